/*
 * Turns a list of Movie objects into poster cards for a similar-movies list. The holder
 * constructor sizes the poster from the screen width and wires the card click. onBindViewHolder
 * fills the poster and the title of each row. A click checks connectivity, then opens
 * ActivityMovieDetails with only the id and title extras, or shows an error dialog. The list is
 * kept by reference and read on each call.
 */
package com.dortelor.mymoviescenter.free.TMDB.Movies;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.mymoviescenter.free.NetworkConnection;
import com.dortelor.mymoviescenter.free.R;

import java.util.List;

public class SimilarMoviesAdapter extends RecyclerView.Adapter<SimilarMoviesAdapter.MovieViewHolder> {
    private Context context;
    /**
     * Not copied, so the item count and the bindings always reflect the list's current contents.
     */
    private List<Movie> movies;

    public SimilarMoviesAdapter(Context mContext, List<Movie> movieList) {
        context = mContext;
        movies = movieList;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (new MovieViewHolder(inflater.inflate(R.layout.card_similar, parent, false)));
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        // The poster path is appended to the w342 image base URL. no_image shows during the load,
        // err_image on failure, and both the source and the cropped bitmap are cached on disk.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load("https://image.tmdb.org/t/p/w342/"+movies.get(position).getPosterPath())
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.err_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.poster);

        // The displayed title falls back from title to original title, and then to an empty
        // string. The empty string keeps a recycled card from showing an older title.
        if (movies.get(position).getTitle() != null)
            holder.title.setText(movies.get(position).getTitle());
        else if (movies.get(position).getOriginalTitle() != null)
            holder.title.setText(movies.get(position).getOriginalTitle());
        else
            holder.title.setText("");
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView title;
        public CardView card;

        public MovieViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.card_similar);
            poster = view.findViewById(R.id.similar_poster);
            title = view.findViewById(R.id.similar_title);

            // Poster takes 31% of the screen width; height follows a 0.66 aspect ratio
            poster.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.31);
            // The width is truncated to int, but the height divides the unrounded product. On a
            // 720 px screen the width is 223 (223.2) and the height is 338 (223.2 / 0.66 = 338.2).
            poster.getLayoutParams().height = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.31 / 0.66);

            // Set once per holder. getAbsoluteAdapterPosition is read when the click happens, so
            // the extras come from the movie bound at that time.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkConnection.isNetworkConnected(context)) {
                        Intent intent = new Intent(context, ActivityMovieDetails.class);
                        // The title extra is getTitle itself, without the original-title fallback
                        // used for display, so it can be null.
                        intent.putExtra("id", movies.get(getAbsoluteAdapterPosition()).getId());
                        intent.putExtra("title", movies.get(getAbsoluteAdapterPosition()).getTitle());
                        context.startActivity(intent);
                    } else {
                        networkError();
                    }
                }
            });
        }
    }

    /**
     * Shows the network error dialog. The OK button has no listener, so it only dismisses the
     * dialog.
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
