/*
 * Lists ObjectStatistics rows, each card showing a year and its total, and opens
 * ActivityStatistics13 for the tapped year. Along with the year, it passes on the fragmentNumber
 * this adapter was built with. The adapter keeps the caller's list by reference, so a change to
 * that list shows only after the owner notifies the adapter. An empty year is shown as the UnKnown
 * string resource instead of blank text.
 */
package com.dortelor.mymoviescenter.free.Statistics;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.R;

import java.util.List;

public class AdapterStatistics12 extends RecyclerView.Adapter<AdapterStatistics12.ResultViewHolder> {

    private List<ObjectStatistics> searchResults;
    private Context context;
    /**
     * Value handed unchanged to every ActivityStatistics13 launch as the "fragmentNumber" extra.
     */
    int fragmentNumber;

    public AdapterStatistics12(Context context, List<ObjectStatistics> searchResults, int fragmentNumber) {
        this.context = context;
        this.searchResults = searchResults;
        this.fragmentNumber=fragmentNumber;
    }

    @Override
    public AdapterStatistics12.ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_statistics12, parent, false);
        return new ResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {

        // An empty year is labelled with the UnKnown resource; any other value is shown as it is.
        if (searchResults.get(position).getYear().equalsIgnoreCase("")){
            holder.year.setText(context.getResources().getString(R.string.UnKnown));
        }else {
            holder.year.setText(searchResults.get(position).getYear());
        }
        holder.total.setText(searchResults.get(position).getTotal());
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView total;
        public TextView year;
        public CardView card;

        public ResultViewHolder(View v) {
            super(v);

            card = (CardView) v.findViewById(R.id.card_statistics12);
            year = (TextView) v.findViewById(R.id.year12);
            total = (TextView) v.findViewById(R.id.total12);
            // One listener per holder, set once at creation; it looks up the row only when tapped,
            // so a recycled holder always reports its current row.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ActivityStatistics13.class);
                    intent.putExtra("fragmentNumber",fragmentNumber);
                    // Sends the raw year from the list, so an empty year is passed as an empty
                    // string, not as the UnKnown label shown on the card.
                    intent.putExtra("year", searchResults.get(getAbsoluteAdapterPosition()).getYear());
                    context.startActivity(intent);
                }
            });
        }
    }
}
