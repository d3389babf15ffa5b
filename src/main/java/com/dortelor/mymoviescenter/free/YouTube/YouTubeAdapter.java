/*
 * Binds a list of search-result videos to cards in a RecyclerView. Each bind loads the thumbnail
 * through Glide from a URL built around the video id, then fills in the title and description. The
 * holder's click listener looks up the tapped row's id in that same list and either starts
 * PlayerActivity or, with no network, shows the alert from networkError. Binding, clicks and the
 * dialog all share the adapter's context and list, so changes to the list show only after the
 * adapter is notified.
 */
package com.dortelor.mymoviescenter.free.YouTube;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.mymoviescenter.free.Constants;
import com.dortelor.mymoviescenter.free.NetworkConnection;
import com.dortelor.mymoviescenter.free.R;

import java.util.List;

/**
 * Shows the videos of a YouTube search as cards with a thumbnail, a title and a description.
 * Tapping a card plays the video in PlayerActivity.
 */
public class YouTubeAdapter extends RecyclerView.Adapter<YouTubeAdapter.YouTubeViewHolder> {
    private Context context;
    /**
     * Held by reference as passed in, not copied: getItemCount, binding and clicks all read this
     * one list.
     */
    private List<YouTubeVideo> videos;

    public YouTubeAdapter(Context context, List<YouTubeVideo> videoList) {
        this.context = context;
        videos = videoList;
    }

    @Override
    public YouTubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the card's root layout params are resolved against it.
        return (new YouTubeViewHolder(inflater.inflate(R.layout.card_youtube_video, parent, false)));
    }

    @Override
    public void onBindViewHolder(YouTubeViewHolder holder, int position) {
        // The application context keeps the load from being tied to the lifecycle of the adapter's
        // context. The URL is the base, then the id, then the quality suffix. The placeholder
        // shows while loading and the error image if the load fails, and DiskCacheStrategy.ALL
        // caches both the downloaded and the cropped image.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(Constants.YOUTUBE_THUMBNAIL_BASE_URL + videos.get(position).getId() + Constants.YOUTUBE_THUMBNAIL_IMAGE_QUALITY)
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.err_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);

        // The search API sends titles and descriptions HTML-escaped ("&#39;", "&amp;"), so they
        // are decoded for display. A null text is cleared so a recycled holder keeps nothing old.
        if (videos.get(position).getTitle() != null)
            holder.title.setText(HtmlCompat.fromHtml(videos.get(position).getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        else
            holder.title.setText("");
        if (videos.get(position).getDescription() != null)
            holder.description.setText(HtmlCompat.fromHtml(videos.get(position).getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        else
            holder.description.setText("");
    }

    @Override
    public int getItemCount() {
        // Follows the live list size; an empty list shows no cards.
        return videos.size();
    }

    /**
     * Not static, so the click listener can reach the adapter's context, videos and networkError.
     */
    public class YouTubeViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView thumbnail;
        public TextView title;
        public TextView description;

        public YouTubeViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.video_card);
            thumbnail = view.findViewById(R.id.video_thumbnail);
            title = view.findViewById(R.id.video_title);
            description = view.findViewById(R.id.video_description);

            // The video is picked by the holder's position at click time.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network is checked at each tap, not at bind time, so a card bound while
                    // online still gets the alert once the connection drops.
                    if (NetworkConnection.isNetworkConnected(context)) {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        // PlayerActivity reads the video id under "VIDEO_ID".
                        intent.putExtra("VIDEO_ID", videos.get(getAbsoluteAdapterPosition()).getId());
                        context.startActivity(intent);
                    } else {
                        networkError();
                    }
                }
            });
        }
    }

    private void networkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.Network_Error));
        builder.setMessage(context.getResources().getString(R.string.check_internet_connection));
        builder.setIcon(R.drawable.ic_baseline_error_24);
        // A null listener makes OK only dismiss the dialog; nothing is retried.
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }
}
