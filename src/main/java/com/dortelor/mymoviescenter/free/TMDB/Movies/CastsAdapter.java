/*
 * Turns a list of Casts entries into cards that show a profile image, a name and a character.
 * There is no click handling, so the holder only caches its three views. Each bind reads the entry
 * at the given position straight from the list, which is held by reference.
 */
package com.dortelor.mymoviescenter.free.TMDB.Movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.mymoviescenter.free.R;

import java.util.List;

public class CastsAdapter extends RecyclerView.Adapter<CastsAdapter.CastViewHolder> {
    private Context context;
    private List<Casts> casts;

    public CastsAdapter(Context mContext, List<Casts> castList) {
        context = mContext;
        casts = castList;
    }

    @Override
    public CastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, the card gets its layout params from parent, and RecyclerView
        // attaches it itself.
        return (new CastViewHolder(inflater.inflate(R.layout.card_cast, parent, false)));
    }

    @Override
    public void onBindViewHolder(CastViewHolder holder, int position) {
        // The profile path is appended to the w342 image base URL. no_image shows while loading
        // and err_image on failure, and both the fetched and the cropped bitmaps are disk-cached.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load("https://image.tmdb.org/t/p/w342/" + casts.get(position).getProfilePath())
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.err_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);

        // Each null field is set to an empty string so that a recycled card does not keep another
        // person's name or role.
        if (casts.get(position).getName() != null)
            holder.title.setText(casts.get(position).getName());
        else
            holder.title.setText("");
        if (casts.get(position).getCharacter() != null)
            holder.character.setText(casts.get(position).getCharacter());
        else
            holder.character.setText("");
    }

    @Override
    public int getItemCount() {
        return casts.size();
    }

    /**
     * The three views are looked up once at creation, so binding does no findViewById calls.
     */
    public class CastViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView character;

        public CastViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.cast_image);
            title = view.findViewById(R.id.cast_title);
            character = view.findViewById(R.id.cast_as);
        }
    }
}
