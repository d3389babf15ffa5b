/*
 * Binds SearchResult rows to cards that show a poster, title, overview and release year, and wires
 * up each card's actions. The list is held by reference, so items the owner adds appear once it
 * calls notifyDataSetChanged. Tapping a card opens movie details with the id, title and release
 * date. The options button adds the movie through Add, and the YouTube text opens YouTubeActivity
 * with the title. The detail and YouTube actions need a connection, and only the detail tap shows
 * an error dialog when there is none.
 */
package com.dortelor.mymoviescenter.free.TMDB.Search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.mymoviescenter.free.Add;
import com.dortelor.mymoviescenter.free.NetworkConnection;
import com.dortelor.mymoviescenter.free.R;
import com.dortelor.mymoviescenter.free.TMDB.Movies.ActivityMovieDetails;
import com.dortelor.mymoviescenter.free.YouTube.YouTubeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ResultViewHolder> {

    private Context context;
    private List<SearchResult> searchResults;
    /**
     * Holds the year last formatted in onBindViewHolder, the only place it is read or written.
     */
    private String year;

    public SearchAdapter(Context context, List<SearchResult> searchResults) {
        // Keeps the caller's list object, so its later changes are seen on the next count or bind.
        this.context = context;
        this.searchResults = searchResults;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.card_search_online, parent, false);
        ResultViewHolder rv = new ResultViewHolder(view);
        return rv;
    }

    //for each item which will be visible on the screen
    @Override
    public void onBindViewHolder(final ResultViewHolder holder, final int position) {

        //set poster
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load("https://image.tmdb.org/t/p/w342/" + searchResults.get(position).getPosterPath()) //URL
                .centerCrop()
                .error(R.drawable.err_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.poster);

        //set title
        if (searchResults.get(position).getName() != null && !searchResults.get(position).getName().trim().isEmpty()) {
            // Each field is set in both branches because holders are recycled; without the
            // empty-text branches a row would keep the title, overview or year of an earlier
            // movie. Blank means null or only whitespace.
            holder.title.setText(searchResults.get(position).getName());
        } else {
            holder.title.setText("");
        }

        //set overview
        if (searchResults.get(position).getOverview() != null && !searchResults.get(position).getOverview().trim().isEmpty()) {
            holder.overview.setText(searchResults.get(position).getOverview());
        } else {
            holder.overview.setText("");
        }

        //set year
        if (searchResults.get(position).getReleaseDate() != null && !searchResults.get(position).getReleaseDate().trim().isEmpty()) {

            // Parses the date and keeps only the year, so 1999-03-31 gives 1999. A date not in
            // yyyy-MM-dd form leaves the year blank.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");

            try {
                Date date = df.parse(searchResults.get(position).getReleaseDate());
                year = formatter.format(date);
                holder.year.setText(year);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.year.setText("");
            }
        } else {
            holder.year.setText("");
        }

        //code to add in lists
        holder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options and YouTube listeners are set again on each bind and read the row at
                // the position passed to that bind.
                new Add(context)
                        .addMovie(searchResults
                                        .get(position)
                                        .getName(),
                                searchResults
                                        .get(position)
                                        .getReleaseDate());
            }
        });

        //code to play youtube videos of listed movie
        holder.youTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the tap does nothing and no dialog is shown.
                if (NetworkConnection.isNetworkConnected(context)) {
                    Intent intent = new Intent(context, YouTubeActivity.class);
                    intent.putExtra("selectedTitle", searchResults.get(position).getName());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Size of the list shared with the owner.
        return searchResults.size();
    }

    /**
     * Looks up the card's views once, sizes the poster from the screen width, and sets the card
     * tap listener that lasts for the holder's lifetime.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView poster;
        public TextView title, overview, year, youTube;
        public ImageButton options;

        public ResultViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_search);
            poster = (ImageView) v.findViewById(R.id.search_poster);
            title = (TextView) v.findViewById(R.id.search_title);
            overview = (TextView) v.findViewById(R.id.search_overview);
            year = (TextView) v.findViewById(R.id.search_year);
            options = (ImageButton) v.findViewById(R.id.search_options);
            youTube = (TextView) v.findViewById(R.id.search_youtube);

            //Poster
            poster.getLayoutParams().width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.31);
            poster.getLayoutParams().height = (int) (((context.getResources().getDisplayMetrics().widthPixels) * 0.31) / 0.66);

            //code to show details of listed movie
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener is set once per holder, so the row is looked up through
                    // getAdapterPosition at click time rather than through a position fixed at
                    // creation.
                    // No position while the list is being updated: the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // Passes the row's id, title and release_date as extras to the details screen,
                    // or shows the network dialog when there is no connection.
                    if (NetworkConnection.isNetworkConnected(context)) {
                        Intent viewIntent = new Intent(context, ActivityMovieDetails.class);
                        viewIntent.putExtra("id", searchResults.get(getAdapterPosition()).getId());
                        viewIntent.putExtra("title", searchResults.get(getAdapterPosition()).getName());
                        viewIntent.putExtra("release_date", searchResults.get(getAdapterPosition()).getReleaseDate());
                        context.startActivity(viewIntent);
                    } else {
                        networkError();
                    }
                }
            });
        }
    }

    /**
     * Builds the same dialog as the activity's network error but from the adapter's context, so
     * that context must be one that can show a dialog.
     */
    private void networkError() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(context.getResources().getString(R.string.Network_Error));
        builder1.setMessage(context.getResources().getString(R.string.check_internet_connection));
        builder1.setIcon(R.drawable.ic_baseline_error_24);
        builder1.setPositiveButton(R.string.alert_dialog_ok, null);
        builder1.show();
    }
}
