package com.dortelor.mymoviescenter.free;

import android.content.Context;
import android.content.Intent;

import com.dortelor.mymoviescenter.free.SearchDatabase.SearchDatabaseActivity;

/**
 * Starts the local search screen on one scope. The context must be a MainActivity, because every
 * launch casts to it to reach activityResultLaunchInterstitialMid; the search screen returns 1112,
 * which that launcher counts.
 */
public class MainSearch {

    private Context context;

    public MainSearch(Context context){
        this.context = context;
    }

    public void searchEntireDatabase(){
        // Title and prompt are built the same way as the search screen's own drawer builds them,
        // so a scope looks the same whichever way it was chosen.
        search(context.getResources().getString(R.string.Search) + " " + context.getResources().getString(R.string.Entire_Database),
                context.getResources().getString(R.string.Entire_Database), 100);
    }

    public void searchWatchedList(){
        search(context.getResources().getString(R.string.Watched_List), context.getResources().getString(R.string.Watched_List), 0);
    }

    public void searchWatchList(){
        search(context.getResources().getString(R.string.Watch_List), context.getResources().getString(R.string.Watch_List), 1);
    }

    public void searchIgnoreList(){
        search(context.getResources().getString(R.string.Ignore_List), context.getResources().getString(R.string.Ignore_List), 2);
    }

    public void searchFavouritesList(){
        search(context.getResources().getString(R.string.Favourites_List), context.getResources().getString(R.string.Favourites_List), 3);
    }

    public void searchSavedList(){
        search(context.getResources().getString(R.string.Saved_List), context.getResources().getString(R.string.Saved_List), 4);
    }

    public void searchPurchasedList(){
        search(context.getResources().getString(R.string.Purchased_List), context.getResources().getString(R.string.Purchased_List), 5);
    }

    public void searchPurchaseList(){
        search(context.getResources().getString(R.string.Purchase_List), context.getResources().getString(R.string.Purchase_List), 6);
    }

    /**
     * code selects the scope the search screen reads: 100 the entire database, 0 to 6 one list in
     * the tab order. scopeName is shown under the prompt.
     */
    private void search(String activityTitle, String scopeName, int code){
        Intent intent = new Intent(context, SearchDatabaseActivity.class);
        intent.putExtra("activityTitle", activityTitle);
        intent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + scopeName);
        intent.putExtra("code", code);
        ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
    }
}
