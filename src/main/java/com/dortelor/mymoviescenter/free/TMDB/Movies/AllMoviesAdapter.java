/*
 * Turns a list of Movie objects into poster cards for a RecyclerView. onCreateViewHolder inflates
 * each card, and the holder constructor sizes the poster from the screen width and wires the card
 * click. onBindViewHolder fills the poster, the title and the options button for one row. A card
 * click checks connectivity, then either opens ActivityMovieDetails or shows an error dialog. The
 * options button hands the row's title and release date to Add.addMovie.
 */
package com.dortelor.mymoviescenter.free.TMDB.Movies;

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

import java.util.List;

public class AllMoviesAdapter extends RecyclerView.Adapter<AllMoviesAdapter.MovieViewHolder> {
    /**
     * One context serves for inflating layouts, reading display metrics, starting activities and
     * building the error dialog.
     */
    private Context context;
    /**
     * Held by reference and read on every call, so a change to this list shows up only when the
     * adapter is notified of it.
     */
    private List<Movie> movies;

    public AllMoviesAdapter(Context mContext, List<Movie> movieList) {
        context = mContext;
        movies = movieList;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false applies the card's layout params, and leaves it
        // to RecyclerView to attach the view.
        return (new MovieViewHolder(inflater.inflate(R.layout.card_all_movie, parent, false)));
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        // The poster path is appended to the w342 image base URL. Going through the application
        // context keeps the load off the activity lifecycle. A failed load shows err_image, and
        // DiskCacheStrategy.ALL caches both the fetched and the cropped bitmap.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load("https://image.tmdb.org/t/p/w342/"+movies.get(position).getPosterPath())
                .centerCrop()
                .error(R.drawable.err_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.poster);

        // A null title is written as an empty string so that a recycled holder does not keep the
        // previous row's title.
        if (movies.get(position).getTitle()!=null)
            holder.title.setText(movies.get(position).getTitle());
        else
            holder.title.setText("");

        // The listener is replaced on every bind, so each click sends this row's title and release
        // date.
        holder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Add(context).addMovie(movies.get(position).getTitle(), movies.get(position).getReleaseDate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView title;
        public ImageButton options;
        public CardView card;

        public MovieViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.card_all_movie);
            poster = view.findViewById(R.id.all_image);
            title = view.findViewById(R.id.all_title);
            options = view.findViewById(R.id.all_options);

            // Poster takes 31% of the screen width; height follows a 0.66 aspect ratio
            poster.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.31);
            // Height divides the unrounded width. On a 1080 px wide screen the width is 334 (from
            // 334.8) and the height is 507 (334.8 / 0.66 = 507.3).
            poster.getLayoutParams().height = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.31 / 0.66);

            // The listener is set once per holder. It reads getAbsoluteAdapterPosition at click
            // time, so it follows whichever item is bound at that moment.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a connection the details screen is not started, and the dialog is
                    // shown in its place.
                    if (NetworkConnection.isNetworkConnected(context)) {
                        Intent intent = new Intent(context, ActivityMovieDetails.class);
                        intent.putExtra("id", movies.get(getAbsoluteAdapterPosition()).getId());
                        intent.putExtra("title", movies.get(getAbsoluteAdapterPosition()).getTitle());
                        intent.putExtra("release_date", movies.get(getAbsoluteAdapterPosition()).getReleaseDate());
                        context.startActivity(intent);
                    } else {
                        networkError();
                    }
                }
            });
        }
    }

    /**
     * Builds and shows a dialog with the network error title, message and icon. The OK button has
     * a null listener, so pressing it only closes the dialog.
     */
    private void networkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.Network_Error));
        builder.setMessage(context.getResources().getString(R.string.check_internet_connection));
        builder.setIcon(R.drawable.ic_baseline_error_24);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }
}
