/*
 * RecyclerView adapter that turns SearchDatabaseItems into cards showing title, year and list
 * name, colouring the first case-insensitive match of the search query in the title and in the
 * year. It keeps the query and scope code it was built with, plus the RecyclerView and message
 * TextView, and on a card tap passes them, with that item's id, title and fragment number, to
 * showOptions on a new SearchDatabaseOperations.
 */
package com.dortelor.mymoviescenter.free.SearchDatabase;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.R;

import java.util.List;

public class SearchDatabaseAdapter extends RecyclerView.Adapter<SearchDatabaseAdapter.ResultViewHolder> {

    private List<SearchDatabaseItems> searchResults;
    private Context context;
    private String searchQuery;
    private RecyclerView recyclerView;
    private TextView messageText;
    private int code;

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, list, fragmentNumber;
        public CardView cardView;
        public ResultViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view_search_database);
            title = (TextView) view.findViewById(R.id.search_title);
            year = (TextView) view.findViewById(R.id.search_year);
            list = (TextView) view.findViewById(R.id.search_list);
            fragmentNumber = (TextView) view.findViewById(R.id.search_fragmentNumber);
        }
    }


    /**
     * The list reference is stored as is and getItemCount reads its size, so the list must not be
     * null.
     */
    public SearchDatabaseAdapter(Context context, List<SearchDatabaseItems> searchResults, RecyclerView recyclerView, TextView messageText, String searchQuery, int code) {
        this.searchQuery = searchQuery;
        this.context = context;
        this.searchResults = searchResults;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
        this.code = code;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.card_search_database, parent, false);
        return new ResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ResultViewHolder holder, int position) {
        int index1 = -1;
        int index2 = -1;
        int start1, start2, end1, end2;

        ForegroundColorSpan colorSpan;
        ForegroundColorSpan colorSpan2;

        // The title must not be null because it is lowercased before matching.
        String titleToMatch = searchResults.get(position).getTitle();
        String titleLowercase = titleToMatch.toLowerCase();
        String yearToMatch = searchResults.get(position).getYear();

        // The field itself is overwritten, so later binds and the click handler also get the
        // lowercase query.
        searchQuery = searchQuery.toLowerCase();

        // Example: title "The Matrix" and query "Mat" give "the matrix" and "mat", found at index
        // 4, so characters 4 to 7, the "Mat" in the original title, are coloured.
        index1 = titleLowercase.indexOf(searchQuery);
        start1 = index1;
        end1 = start1 + searchQuery.length();

        // The year is not lowercased, only the query; a null year counts as no match.
        index2= yearToMatch == null ? -1 : yearToMatch.indexOf(searchQuery);
        start2 = index2;
        end2 = start2 +searchQuery.length();

        String title = searchResults.get(position).getTitle();
        String year = searchResults.get(position).getYear();

        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(title);
        // A null year becomes an empty builder, and the year view is hidden further down.
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(year == null ? "" : year);

        // Highlight the matched part of the title and the year
        if (index1 != -1) {
            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
            spannableStringBuilder1.setSpan(colorSpan, start1, end1, 0);
            holder.title.setText(spannableStringBuilder1);
        }
        else
            holder.title.setText(title);
        if (index2 != -1) {
            colorSpan2= new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
            spannableStringBuilder2.setSpan(colorSpan2,start2,end2,0);
            holder.year.setText(spannableStringBuilder2);
        }
        else
            holder.year.setText(year);

        // INVISIBLE keeps the year's space in the card so rows stay aligned.
        if (year == null || year.isEmpty()) {
            holder.year.setVisibility(View.INVISIBLE);
        }
        else {
            holder.year.setVisibility(View.VISIBLE);
        }

        holder.list.setText(searchResults.get(position).getList());

        final String id = searchResults.get(position).getID();
        // The fragment number string must be a decimal integer or this bind throws
        // NumberFormatException.
        final int fragmentNumber = Integer.parseInt(searchResults.get(position).getFragmentNumber());

        // The listener captures this row's values; when the holder is recycled, binding replaces
        // it.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDatabaseOperations dbOps = new SearchDatabaseOperations(context, recyclerView, messageText);
                dbOps.showOptions(id, title, fragmentNumber, searchQuery, code);

            }
        });
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

}
