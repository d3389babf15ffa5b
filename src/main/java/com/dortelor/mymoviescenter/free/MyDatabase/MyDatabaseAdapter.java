package com.dortelor.mymoviescenter.free.MyDatabase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.R;

import java.util.List;

/**
 * Binds database rows to cards. An empty or null year is made INVISIBLE, which keeps its layout
 * space. The RecyclerView, message text and sort are kept so a tapped card can open options that
 * rebuild the list in the same order.
 */
public class MyDatabaseAdapter extends RecyclerView.Adapter<MyDatabaseAdapter.ResultViewHolder> {

    private Context context;
    private RecyclerView mRecyclerView;
    private List<MyDatabaseItems> mSearchResults;
    private TextView messageText;
    private int sort;

    // Constructor
    public MyDatabaseAdapter(Context context, List<MyDatabaseItems> mSearchResults, RecyclerView mRecyclerView, TextView messageText, int sort) {
        this.context = context;
        this.mSearchResults = mSearchResults;
        this.mRecyclerView = mRecyclerView;
        this.messageText = messageText;
        this.sort = sort;
    }

    // Inflate the layout by using the ViewHolder
    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.card_my_database, viewGroup, false));
    }

    // Bind the data and set the click action
    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int i) {

        // Get the value of the current item
        final String id = mSearchResults.get(i).getID();

        // Get the value of the current item
        final String title = mSearchResults.get(i).getTitle();

        // Get the value of the current item
        final int fragmentNumber = mSearchResults.get(i).getFragmentNumber();

        // Get the value of the current item
        String year = mSearchResults.get(i).getYear();

        // Hide the year label in the card if there is no year
        if (year == null || year.isEmpty()) {
            // Set the visibility for the year label
            holder.year.setVisibility(View.INVISIBLE);
        } else {
            // Set the visibility for the year label
            holder.year.setVisibility(View.VISIBLE);
        }

        // Get the value of the current item
        String the_title = mSearchResults.get(i).getTitle();
        // Set the value for the title label
        holder.title.setText(the_title);

        // Get the value of the current item
        String the_year = mSearchResults.get(i).getYear();
        // Set the value for the year label
        holder.year.setText(the_year);

        // Get the value of the current item
        String the_list = mSearchResults.get(i).getList();
        // Set the value for the list label
        holder.list.setText(the_list);

        // Set the text color for the list label
        if (fragmentNumber == 0) {
            // Holders are reused, so each number from 0 to 6 sets its own color. Any other value
            // keeps the color the recycled view already had.
            holder.list.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else if (fragmentNumber == 1) {
            holder.list.setTextColor(context.getResources().getColor(R.color.colorRed));
        } else if (fragmentNumber == 2) {
            holder.list.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else if (fragmentNumber == 3) {
            holder.list.setTextColor(context.getResources().getColor(R.color.colorOrange));
        } else if (fragmentNumber == 4) {
            holder.list.setTextColor(context.getResources().getColor(R.color.colorBlue));
        } else if (fragmentNumber == 5) {
            holder.list.setTextColor(context.getResources().getColor(R.color.colorCyan));
        } else if (fragmentNumber == 6) {
            holder.list.setTextColor(context.getResources().getColor(R.color.colorMagenta));
        }

        // id, title and fragmentNumber are final locals captured at bind time, so each card
        // reports the values of its own row.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh operations object is made per tap, given the same RecyclerView and
                // message text this adapter was built with.
                MyDatabaseOperations mDO = new MyDatabaseOperations(context, mRecyclerView, messageText);
                mDO.showOptions(id, title, fragmentNumber, sort);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchResults.size();
    }

    /**
     * Holds the card's views, looked up once per inflated layout rather than on every bind.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView title, year, list, fragmentNumber;

        public ResultViewHolder(View view) {
            super(view);

            // Setup the view
            cardView = view.findViewById(R.id.card_view_my_database);
            title = view.findViewById(R.id.my_title);
            year = view.findViewById(R.id.my_year);
            list = view.findViewById(R.id.my_list);
            fragmentNumber = view.findViewById(R.id.my_fragmentNumber);
        }
    }
}
