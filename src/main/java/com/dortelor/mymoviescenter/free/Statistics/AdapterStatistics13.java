/*
 * Shows ObjectStatistics rows read-only, each with a year and the value of getTotal placed in the
 * title view. Unlike AdapterStatistics12 it sets no click handling, so its rows lead nowhere. The
 * list is kept by reference and read at each bind.
 */
package com.dortelor.mymoviescenter.free.Statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.R;

import java.util.List;

public class AdapterStatistics13 extends RecyclerView.Adapter<AdapterStatistics13.ResultViewHolder> {

    private List<ObjectStatistics> searchResults;
    private Context context;

    public AdapterStatistics13(Context context, List<ObjectStatistics> searchResults) {
        this.context = context;
        this.searchResults = searchResults;
    }

    @Override
    public AdapterStatistics13.ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_statistics13, parent, false);
        return new ResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {

        // An empty year gets the UnKnown resource text; otherwise the stored year string is shown.
        if (searchResults.get(position).getYear().equalsIgnoreCase("")){
            holder.year.setText(context.getResources().getString(R.string.UnKnown));
        }else {
            holder.year.setText(searchResults.get(position).getYear());
        }
        // The title view is filled from getTotal, the same getter the year-total adapter uses for
        // its total.
        holder.movie.setText(searchResults.get(position).getTotal());
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView movie;
        public TextView year;

        public ResultViewHolder(View v) {
            super(v);

            year = (TextView) v.findViewById(R.id.year13);
            movie = (TextView) v.findViewById(R.id.title13);
        }
    }
}
