/*
 * Turns a list of Trailer entries into video cards, each showing a YouTube thumbnail and a title.
 * The holder constructor finds the views and wires a card click. With a connection, the click
 * starts PlayerActivity with the trailer's key as VIDEO_ID; without one, it shows an error dialog.
 * The binding and the click handler both read the same list, which is held by reference.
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
import com.dortelor.mymoviescenter.free.YouTube.PlayerActivity;

import java.util.List;

public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.VideoViewHolder> {
    private Context context;
    private List<Trailer> trailers;

    /**
     * The list is stored as given, and the context is later used to start the player and to build
     * the dialog.
     */
    public TrailerAdapter(Context context, List<Trailer> trailerList) {
        this.context = context;
        trailers = trailerList;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (new VideoViewHolder(inflater.inflate(R.layout.card_video, parent, false)));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load("https://i.ytimg.com/vi/" + trailers.get(position).getKey() + "/hqdefault.jpg")
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);

        // A null title becomes an empty string so that a recycled card does not show an earlier
        // trailer's title.
        if (trailers.get(position).getTitle() != null)
            holder.title.setText(trailers.get(position).getTitle());
        else holder.title.setText("");
    }

    @Override
    public int getItemCount() {
        return trailers.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public CardView card;

        public VideoViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.card_video);
            image = view.findViewById(R.id.video_image);
            title = view.findViewById(R.id.video_title);

            // Registered once per holder. The trailer key is looked up by
            // getAbsoluteAdapterPosition when clicked, not by the bind position.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkConnection.isNetworkConnected(context)) {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra("VIDEO_ID", trailers.get(getAbsoluteAdapterPosition()).getKey());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context
                        // is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        networkError();
                    }
                }
            });
        }
    }

    /**
     * Builds and shows the network error dialog. The OK button with a null listener just closes
     * it.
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
