/*
 * Searches movies by a query and shows the results in a paged list, with an adaptive banner ad at
 * the bottom. A search starts either when a query is submitted from the toolbar SearchView or at
 * creation when the intent carries code 1. Either way the paging state is reset, a progress dialog
 * is shown and loadSearchResults fetches a page on a worker thread. Each page is posted back
 * through a main-thread Handler and appended to the list shared with SearchAdapter, and scrolling
 * near the end asks for the next page. A NetworkStateReceiver registered in onCreate and removed
 * in onDestroy triggers ad loading, and stored purchase flags hide the ad.
 */
package com.dortelor.mymoviescenter.free.TMDB.Search;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.mymoviescenter.free.NetworkConnection;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private FrameLayout adViewContainer;
    private AdView adView;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * code is the launch mode read from the intent: -1 when absent, 1 when a query is passed in.
     * presentPage is the next page to request, previousTotal is the item count last seen by the
     * scroll listener, and visibleThreshold is how many rows from the end trigger the next page.
     */
    private int code = 0, presentPage = 1, previousTotal = 0, visibleThreshold = 5;
    /**
     * pagesOver stops further requests once the last page has arrived. loading starts true, so no
     * scroll event requests a page before the first page has added items.
     */
    private boolean pagesOver = false, loading = true;
    private ProgressDialog progressDialog;
    private TextView message, search;
    private RecyclerView searchResultsRecyclerView;
    private List<SearchResult> searchResults;
    private SearchAdapter searchResultsAdapter;
    private String query;
    // Raised by each submitted search, so a page still on its way for an earlier one is dropped.
    private int searchNumber = 0;
    /**
     * Created in onCreate on the main thread, so the runnables posted to it run on the UI thread,
     * where the views and the shared list are touched.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_online);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search_online);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.Search_Movies);

        Intent intent = getIntent();
        code = intent.getIntExtra("code", -1);

        search = findViewById(R.id.search_online);

        message = (TextView) findViewById(R.id.message_search_online);
        message.setText(getResources().getString(R.string.Enter_query_to_search_in) + " " + getResources().getString(R.string.Movies));
        // The prompt asking for a query is made visible here only when no code was passed.
        if (code == -1) {
            message.setVisibility(View.VISIBLE);
        }

        //Banner
        adViewContainer = findViewById(R.id.ad_view_container_search_online);
        // The AdView is built in code and put into an emptied container, so the container holds
        // just this one banner.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_SEARCH_ONLINE));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adViewContainer.getWidth();

        // Before layout the container width is usually 0, so the full screen width is used
        // instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive size call takes dp: for example, 1080 px at density 2.625 gives 411 dp. The
        // container is then sized to the returned banner and pinned to the bottom of its
        // RelativeLayout parent.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(lp);
        adView.setAdSize(adSize);

        //Network
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered here and unregistered in onDestroy; connectivity changes reach this activity
        // through networkAvailable.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //Initializations
        searchResultsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_search_online);
        searchResults = new ArrayList<>();
        searchResultsAdapter = new SearchAdapter(this, searchResults);
        // The adapter holds this same list object, so pages appended in loadSearchResults show up
        // after notifyDataSetChanged.
        searchResultsRecyclerView.setAdapter(searchResultsAdapter);

        // use a linear layout manager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        searchResultsRecyclerView.setLayoutManager(linearLayoutManager);

        searchResultsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = linearLayoutManager.getItemCount();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                // Clears loading once a page has added items, and records the new count as the
                // baseline for the next page.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Loads the next page once the last visible row is within visibleThreshold of the
                // end. Example: 20 items, 8 visible, first visible 8 gives 20 - 8 = 12 <= 8 + 5 =
                // 13, so it loads. Setting loading afterwards blocks repeat requests until the
                // item count grows or the page fails.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // End has been reached
                    loadSearchResults();
                    loading = true;
                }
            }
        });

        handler = new Handler();

        code = intent.getIntExtra("code", -1);
        // Code 1 starts a search for the query passed in the intent, using the same reset steps as
        // a search submitted in onCreateOptionsMenu.
        if (code == 1) {
            //Search Movies
            query = intent.getStringExtra("query");
            search.setText(getResources().getString(R.string.Search) + ": \"" + query + "\"");
            search.setVisibility(View.VISIBLE);
            searchResults.clear();
            searchResultsRecyclerView.removeAllViewsInLayout();
            pagesOver = false;
            presentPage = 1;
            previousTotal = 0;
            progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            progressDialog.setTitle(getResources().getString(R.string.Searching));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.Looking_for) + ": \"" + query + "\"");
            progressDialog.show();
            loadSearchResults();
        }
    }

    /**
     * Fetches page presentPage of the current query on a new thread and applies the result on the
     * main thread. It does nothing once pagesOver is set. The searchNumber value is captured
     * first, so the result can be matched against the search that asked for it.
     */
    private void loadSearchResults() {

        if (pagesOver)
            return;

        final int pageSearch = searchNumber;
        new Thread() {
            public void run() {
                final SearchResponse searchResponse =
                        new SearchManually(query, String.valueOf(presentPage))
                                .loadInBackground();

                handler.post(new Runnable() {
                    public void run() {
                        // A new search was submitted after this page was requested and its list
                        // was cleared, so this stale page is dropped.
                        if (pageSearch != searchNumber)
                            return;
                        // A null response is shown as an unknown error. loading is cleared and
                        // presentPage is not advanced, so a later scroll asks for the same page
                        // again.
                        if (searchResponse == null) {
                            message.setText(R.string.Unknown_error_occured);
                            message.setVisibility(View.VISIBLE);
                            loading = false;
                            if (progressDialog != null  && progressDialog.isShowing()) {
                                // Dismissing can throw if the window is no longer attached; the
                                // exception is caught so the callback still returns normally.
                                try {
                                    progressDialog.dismiss();
                                } catch (RuntimeException rE) {
                                    StringWriter stringWriter = new StringWriter();
                                    rE.printStackTrace(new PrintWriter(stringWriter));
                                }
                            }
                            return;
                        }
                        // A response without a results list counts as no results, and the paging
                        // counters are left unchanged.
                        if (searchResponse.getResults() == null) {
                            message.setText(R.string.No_results_found);
                            message.setVisibility(View.VISIBLE);
                            loading = false;
                            if (progressDialog != null  && progressDialog.isShowing()) {
                                try {
                                    progressDialog.dismiss();
                                } catch (RuntimeException rE) {
                                    StringWriter stringWriter = new StringWriter();
                                    rE.printStackTrace(new PrintWriter(stringWriter));
                                }
                            }
                            return;
                        }

                        // Null entries are skipped, so the adapter never binds a null row.
                        for (SearchResult sr : searchResponse.getResults()) {
                            if (sr != null)
                                searchResults.add(sr);
                        }

                        searchResultsAdapter.notifyDataSetChanged();

                        // The check runs on the whole list, so a later page that adds nothing
                        // still keeps the message hidden while earlier rows exist.
                        if (searchResults.isEmpty()) {
                            message.setText(R.string.No_results_found);
                            message.setVisibility(View.VISIBLE);
                        } else {
                            message.setVisibility(View.GONE);
                        }

                        // Example: page 3 of 3 sets pagesOver, and every later call returns at
                        // once. Page 1 of 3 moves presentPage to 2 for the next request triggered
                        // by scrolling.
                        if (searchResponse.getPage() == searchResponse.getTotalPages())
                            pagesOver = true;
                        else
                            presentPage++;

                        if (progressDialog != null && progressDialog.isShowing()) {
                            try {
                                progressDialog.dismiss();
                            } catch (RuntimeException rE) {
                                StringWriter stringWriter = new StringWriter();
                                rE.printStackTrace(new PrintWriter(stringWriter));
                            }
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        //Check if full version / ad removed
        SharedPreferences productDetails = getSharedPreferences("PRODUCTS", 0);
        boolean full = productDetails.getBoolean("product_full", false);
        boolean adFree = productDetails.getBoolean("product_remove_ads", false);
        if (full || adFree) {
            adViewContainer.setVisibility(View.GONE);
        } else {
            adViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate before the AdView is destroyed.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        //Check if full version / ad removed
        SharedPreferences productDetails = getSharedPreferences("PRODUCTS", 0);
        boolean full = productDetails.getBoolean("product_full", false);
        boolean adFree = productDetails.getBoolean("product_remove_ads", false);
        if (full || adFree) {
            adViewContainer.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // The SearchView's inner text field is looked up by its AppCompat id so that its colour,
        // background, size and hint can be styled.
        final EditText searchText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        searchText.setBackgroundResource(R.drawable.search_edit_rounded);
        searchText.setTextSize(16);
        searchText.setHintTextColor(Color.GRAY);
        searchText.setHint(getResources().getString(R.string.search_movies) + " ...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Without a connection only the error dialog shows, and the current results and
                // query stay as they are.
                if (NetworkConnection.isNetworkConnected(SearchActivity.this)) {
                    SearchActivity.this.query = query;

                    //reset search
                    searchNumber++;
                    // Raising searchNumber above makes any page still in flight for the old query
                    // get dropped; the list and paging state then restart at page 1.
                    searchResults.clear();
                    searchResultsRecyclerView.removeAllViewsInLayout();
                    pagesOver = false;
                    presentPage = 1;
                    previousTotal = 0;

                    // Collapsing the action view closes the SearchView before the progress dialog
                    // appears.
                    searchMenuItem.collapseActionView();

                    progressDialog = new ProgressDialog(SearchActivity.this, R.style.MyAlertDialogStyle);
                    progressDialog.setTitle(getResources().getString(R.string.Searching));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getResources().getString(R.string.Looking_for) + ": \"" + query + "\"");
                    progressDialog.show();
                    search.setText(getResources().getString(R.string.Search) + ": \"" + query + "\"");
                    search.setVisibility(View.VISIBLE);
                    loadSearchResults();
                } else {
                    networkError();
                }

                // Returning true tells the SearchView the submit was handled, so it takes no
                // default action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the field shows the last submitted query again. query is null before
                // any search, and concatenation would print the word null, so it is set to empty.
                if (TextUtils.isEmpty(newText)) {
                    if (query == null)
                        query = "";
                    search.setText(getResources().getString(R.string.Search) + ": \"" + query + "\"");
                } else {
                    search.setText(getResources().getString(R.string.Search)+ ": \"" + newText + "\"");
                    search.setVisibility(View.VISIBLE);
                }

                // Returning false leaves the SearchView to its default handling of text changes.
                return false;
            }

        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes with result code 1115 and an empty intent, the same result
                // onBackPressed sets, so the caller sees one outcome either way.
                setResult(1115, new Intent());
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        setResult(1115, new Intent());
        finish();
    }

    /**
     * Shows a dialog whose only button closes it; it is used when a search is submitted without a
     * connection.
     */
    private void networkError() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(getResources().getString(R.string.Network_Error));
        builder1.setMessage(getResources().getString(R.string.check_internet_connection));
        builder1.setIcon(R.drawable.ic_baseline_error_24);
        builder1.setPositiveButton(R.string.alert_dialog_ok, null);
        builder1.show();
    }
}
