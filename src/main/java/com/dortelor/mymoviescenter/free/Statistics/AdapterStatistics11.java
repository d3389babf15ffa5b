/*
 * Binds the seven list names to cards. Each card shows the title count of the list whose index
 * equals the row position. Tapping a card opens ActivityStatistics12 with that index as the
 * "fragmentNumber" extra. Each holder stores the index during binding, and its click listener,
 * created once in the constructor, reads it when tapped.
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

import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.R;

import java.util.List;

public class AdapterStatistics11 extends RecyclerView.Adapter<AdapterStatistics11.ResultViewHolder> {

    private Context context;
    private List<String> searchResults;

    public AdapterStatistics11(Context context, List<String> searchResults) {
        this.context = context;
        this.searchResults = searchResults;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_statistics11, parent, false);
        return new ResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {

        // The name comes from the list built in ActivityStatistics11, whose order matches the
        // indices used below.
        holder.list.setText(searchResults.get(position));

        // A new PerformActions is created on every bind to look up that row's count.
        PerformActions performActions = new PerformActions(context);

        // Each branch sets the index equal to the position, for positions 0 through 6, one per
        // name in the list.
        if(position == 0){
            holder.fragmentNumber = 0;
            // getTitleCount returns an object, so toString is used to set the text.
            holder.total.setText(performActions.getTitleCount(0).toString());
        }else if(position == 1){
            holder.fragmentNumber = 1;
            holder.total.setText(performActions.getTitleCount(1).toString());
        }else if(position == 2){
            holder.fragmentNumber = 2;
            holder.total.setText(performActions.getTitleCount(2).toString());
        }else if(position == 3){
            holder.fragmentNumber = 3;
            holder.total.setText(performActions.getTitleCount(3).toString());
        }else if(position == 4){
            holder.fragmentNumber = 4;
            holder.total.setText(performActions.getTitleCount(4).toString());
        }else if(position == 5){
            holder.fragmentNumber = 5;
            holder.total.setText(performActions.getTitleCount(5).toString());
        } else if(position == 6){
            holder.fragmentNumber = 6;
            holder.total.setText(performActions.getTitleCount(6).toString());
        }
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView list, total;
        /**
         * Rewritten on each bind, because recycled holders are bound again to other positions; the
         * click listener reads the current value.
         */
        int fragmentNumber;

        public ResultViewHolder(View view) {
            super(view);

            card = (CardView)view.findViewById(R.id.card_statistics11);

            list = (TextView) view.findViewById(R.id.list);
            total = (TextView) view.findViewById(R.id.total);

            // The listener is attached once per holder, not once per bind, and it reads
            // fragmentNumber at the moment of the click.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored context starts the next screen; ActivityStatistics11 passes
                    // itself as this context.
                    Intent intent = new Intent(context, ActivityStatistics12.class);
                    intent.putExtra("fragmentNumber", fragmentNumber);
                    context.startActivity(intent);
                }
            });
        }
    }
}
