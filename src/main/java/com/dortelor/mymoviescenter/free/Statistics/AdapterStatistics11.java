package com.dortelor.mymoviescenter.free.Statistics;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.R;

import java.util.List;

/**
 * One row per list name. Each row's count and click target are derived from its position.
 */
public class AdapterStatistics11 extends RecyclerView.Adapter<AdapterStatistics11.ResultViewHolder> {

    private Context context;
    private List<String> searchResults;
    Long totalMovies;

    public AdapterStatistics11(Context context, List<String> searchResults) {
        this.context = context;
        this.searchResults = searchResults;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with attachToRoot false. RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_statistics11, parent, false);
        return new ResultViewHolder(itemView);
    }

    /**
     * Row position is the fragment number: positions 0..6 map to 0..6, matching the name order in
     * ActivityStatistics11. Positions above 6 keep whatever the recycled holder last showed.
     */
    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {

        holder.list.setText(searchResults.get(position));

        PerformActions getDetails = new PerformActions(context);

        int position1 = 0;
        int position2 = 1;
        int position3 = 2;
        int position4 = 3;
        int position5 = 4;
        int position6 = 5;
        int position7 = 6;

        if(position == position1){
            // Stored on the holder because the click listener is set once in the constructor and
            // reads this field at tap time, so it always uses the current binding.
            holder.fragmentNumber = 0;
            // getTitleCount runs twice per row. totalMovies is overwritten on every bind, so it
            // only holds the last bound row's count.
            holder.total.setText(getDetails.getTitleCount(0).toString());
            totalMovies = getDetails.getTitleCount(0);
        }else if(position == position2){
            holder.fragmentNumber = 1;
            holder.total.setText(getDetails.getTitleCount(1).toString());
            totalMovies = getDetails.getTitleCount(1);
        }else if(position == position3){
            holder.fragmentNumber = 2;
            holder.total.setText(getDetails.getTitleCount(2).toString());
            totalMovies = getDetails.getTitleCount(2);
        }else if(position == position4){
            holder.fragmentNumber = 3;
            holder.total.setText(getDetails.getTitleCount(3).toString());
            totalMovies = getDetails.getTitleCount(3);
        }else if(position == position5){
            holder.fragmentNumber = 4;
            holder.total.setText(getDetails.getTitleCount(4).toString());
            totalMovies = getDetails.getTitleCount(4);
        }else if(position == position6){
            holder.fragmentNumber = 5;
            holder.total.setText(getDetails.getTitleCount(5).toString());
            totalMovies = getDetails.getTitleCount(5);
        } else if(position == position7){
            holder.fragmentNumber = 6;
            holder.total.setText(getDetails.getTitleCount(6).toString());
            totalMovies = getDetails.getTitleCount(6);
        }
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView list, total;
        int fragmentNumber;

        public ResultViewHolder(View view) {
            super(view);

            card = (CardView)view.findViewById(R.id.card_statistics11);

            list = (TextView) view.findViewById(R.id.list);
            total = (TextView) view.findViewById(R.id.total);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the per-year statistics for the tapped list.
                    Intent intent = new Intent(context, ActivityStatistics12.class);
                    intent.putExtra("fragmentNumber", fragmentNumber);
                    context.startActivity(intent);
                }
            });
        }
    }
}
