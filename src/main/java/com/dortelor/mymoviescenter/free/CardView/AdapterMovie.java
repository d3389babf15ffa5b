/*
 * Feeds a RecyclerView with movie cards: onCreateViewHolder inflates card_movie, and
 * onBindViewHolder fills in the title and year of the item at each position. When highlightQuery
 * is true, it also colours the first match of searchQuery in them. Each holder keeps the bound
 * item's ID and title in its own fields. Its card's click listener, set once when the holder is
 * built, passes those values with fragmentNumber to a new Frag_Operations built from the adapter's
 * context, list view and two message views.
 */
package com.dortelor.mymoviescenter.free.CardView;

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

import com.dortelor.mymoviescenter.free.Fragments.Frag_Operations;
import com.dortelor.mymoviescenter.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ObjectMovie items to card_movie cards. When highlightQuery is set, the part of the title
 * and year matching searchQuery is drawn in colorPrimary.
 */
public class AdapterMovie extends RecyclerView.Adapter<AdapterMovie.ResultViewHolder> {

    /**
     * Used for the highlight colour lookup and handed on to Frag_Operations on a click.
     */
    private Context context;
    private List<ObjectMovie> searchResults;
    /**
     * recyclerView and the two message views are not used by the adapter itself; they are only
     * forwarded to Frag_Operations when a card is clicked.
     */
    private RecyclerView recyclerView;
    private TextView messageMain, messageSearch;
    private boolean highlightQuery;
    /**
     * Replaced by its lowercase form on every highlighted bind, so after the first such bind it
     * holds the lowercase query.
     */
    private String searchQuery;
    private int fragmentNumber;


    public AdapterMovie(Context context, ArrayList<ObjectMovie> searchResults, RecyclerView recyclerView,
                        TextView messageMain, TextView messageSearch, boolean highlightQuery, String query, int fragmentNumber) {
        this.context = context;
        this.searchResults = searchResults;
        this.recyclerView = recyclerView;
        this.messageMain = messageMain;
        this.messageSearch = messageSearch;
        this.highlightQuery = highlightQuery;
        this.searchQuery = query;
        this.fragmentNumber = fragmentNumber;
    }


    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_movie, parent, false);
        return new ResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {

        if (highlightQuery) {

            String objectTitle = searchResults.get(position).getTitle().toLowerCase();
            String objectYear = searchResults.get(position).getYear();

            // Title and query are both lowered so the title match ignores case: for the title "The
            // Matrix" and query "Mat", indexOf finds "mat" at 4, end is 7, and the span below
            // colours characters 4 to 6 of the original-case title.
            searchQuery = searchQuery.toLowerCase();
            int indexQueryTitle = objectTitle.indexOf(searchQuery);
            int endQueryTitle = indexQueryTitle + searchQuery.length();

            // The year is searched as stored, without lowering. A miss gives -1, making the end
            // value query length minus one, but that end is only used when the index is not -1.
            int indexQueryYear = objectYear.indexOf(searchQuery);
            int endQueryYear = indexQueryYear + searchQuery.length();

            String title = searchResults.get(position).getTitle();
            SpannableStringBuilder titleColor = new SpannableStringBuilder(title);

            String year = searchResults.get(position).getYear();
            SpannableStringBuilder yearColor = new SpannableStringBuilder(year);

            // Only the first occurrence is coloured, since indexOf returns the earliest match.
            if (indexQueryTitle != -1) {// we have a result
                int currentColor = ContextCompat.getColor(context, R.color.colorPrimary);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(currentColor);
                titleColor.setSpan(fgcspan, indexQueryTitle, endQueryTitle, 0);
                holder.title.setText(titleColor);
            } else {
                holder.title.setText(title);
            }

            if (indexQueryYear != -1) {
                int currentColor = ContextCompat.getColor(context, R.color.colorPrimary);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(currentColor);
                yearColor.setSpan(fgcspan, indexQueryYear, endQueryYear, 0);
                holder.year.setText(yearColor);
            } else {
                holder.year.setText(year);
            }

            // INVISIBLE rather than GONE keeps the year's space in the card, so cards with and
            // without a year are laid out alike.
            if (year != null && !year.isEmpty()) {
                holder.year.setVisibility(View.VISIBLE);
            } else {
                holder.year.setVisibility(View.INVISIBLE);
            }

        } else {

            holder.title.setText(searchResults.get(position).getTitle());
            holder.year.setText(searchResults.get(position).getYear());

            String year = searchResults.get(position).getYear();
            if (year != null && !year.isEmpty()) {
                holder.year.setVisibility(View.VISIBLE);
            } else {
                holder.year.setVisibility(View.INVISIBLE);
            }
        }

        // Holders are recycled and the click listener is created once per holder, so these fields
        // must be reset on every bind or a click would act on the movie the card showed before.
        holder.selectedId = searchResults.get(position).getID();
        holder.selectedTitle = searchResults.get(position).getTitle();
    }


    @Override
    public int getItemCount() {
        return searchResults.size();
    }


    public class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView year;
        /**
         * Filled by onBindViewHolder; they hold the movie shown by this card at the moment it is
         * clicked.
         */
        public String selectedId;
        public String selectedTitle;
        public CardView cardView;

        public ResultViewHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.card_view_movie);
            title = (TextView) view.findViewById(R.id.title);
            year = (TextView) view.findViewById(R.id.year);

            // A new Frag_Operations is built for each click, and fragmentNumber is the
            // adapter-wide value, the same for every card.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Frag_Operations(context, recyclerView, messageMain, messageSearch)
                            .showOptions(selectedId, selectedTitle, fragmentNumber);
                }
            });
        }

    }

}
