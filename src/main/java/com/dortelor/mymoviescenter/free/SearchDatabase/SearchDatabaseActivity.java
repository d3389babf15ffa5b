/*
 * Screen that searches either the whole database or one of seven lists, chosen by the integer
 * code: 100 means the entire database, 0 to 6 each mean one list picked in the navigation drawer,
 * and any other value runs no search. The starting code comes from the launching intent, and
 * drawer picks replace it. Text from the search view is stored in queryGlobal and passed, with the
 * code, to a new SearchDatabaseOperations that is given the RecyclerView and message TextView;
 * onResume repeats the last non-empty query so results refresh when the screen returns. The banner
 * ad is sized in onCreate and loaded only when the network receiver reports connectivity and no
 * purchase flag is set in the PRODUCTS preferences; its container is hidden when either flag is
 * set.
 */
package com.dortelor.mymoviescenter.free.SearchDatabase;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

public class SearchDatabaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        NetworkStateReceiver.NetworkStateReceiverListener {

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private String activityTitle;
    private String message;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerFastScroller recyclerFastScroller;
    private TextView messageText;
    private EditText searchEditText;
    /**
     * Search scope: 100 for the whole database, and 0 watched, 1 watch, 2 ignore, 3 favourites, 4
     * saved, 5 purchased, 6 purchase list, matching the drawer items; -1 when the intent carries
     * no code, in which case typing or submitting runs no search.
     */
    int code = -1;
    /**
     * Last text typed or submitted; an empty string means onResume has nothing to repeat, so a
     * fresh screen shows only the message text until the user types.
     */
    private String queryGlobal = "";
    /**
     * Registered in onCreate and unregistered in onDestroy; its networkAvailable callback is what
     * triggers the ad load.
     */
    private NetworkStateReceiver networkStateReceiver;

    //START OF ADMOB BANNER
    private FrameLayout adViewContainer;
    /**
     * Created in onCreate and destroyed in onDestroy.
     */
    private AdView adView;
    //END OF ADMOB BANNER

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_database);

        Intent recdIntent = getIntent();
        // Title, message and starting scope come from the launching intent; a missing code
        // defaults to -1, so no scope is active until a drawer item is picked.
        activityTitle = recdIntent.getStringExtra("activityTitle");
        message = recdIntent.getStringExtra("message");
        code = recdIntent.getIntExtra("code", -1);

        toolbar = findViewById(R.id.toolbar_search_database);
        setSupportActionBar(toolbar);
        setTitle(activityTitle);

        //START OF ADMOB BANNER
        adViewContainer = findViewById(R.id.ad_view_container_search_database);
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_SEARCH_DATABASE));
        // Clears any earlier child so the container holds just this one AdView.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();

        // getWidth is 0 until the container has been laid out, which has not happened yet in
        // onCreate, so the full display width in pixels is used instead.
        if (adWidthPixels == 0)
        {
            adWidthPixels  = outMetrics.widthPixels;
        }

        // Adaptive banner sizes take density-independent pixels: for example 1080 px at density
        // 2.75 gives 392.7, truncated by the int cast to 392 dp.
        int adWidth  = (int) (adWidthPixels / density);
        AdSize adSize  =  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // The container is sized to the banner's exact pixel size and placed below the app bar, so
        // the layout reserves the ad's height before any ad is loaded.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        lp.addRule(RelativeLayout.BELOW, R.id.app_bar_layout_search_database);
        adViewContainer.setLayoutParams(lp);
        adView.setAdSize(adSize);
        //END OF ADMOB BANNER

        recyclerView = findViewById(R.id.recycler_search_database);
        // A vertical list; the fast scroller below needs this RecyclerView to be set up first.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerFastScroller = (RecyclerFastScroller) findViewById(R.id.fastscroller_search_database);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        // The fast scroller is attached to the same RecyclerView and its handle tinted with the
        // dark primary colour.
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        messageText = findViewById(R.id.message_search_database);
        // Initial prompt from the intent, shown until a scope is chosen or results are shown.
        messageText.setText(message);

        drawer = findViewById(R.id.drawerLayoutDatabase);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle
                (this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view_search_database);
        // A null tint list keeps the menu icons' own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        //Listen for connectivity changes; the banner ad is loaded once the network is available
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Listens for the CONNECTIVITY_ACTION broadcast for the whole life of the activity; the
        // matching unregister in onDestroy is needed to avoid leaking the receiver.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onResume(){
        super.onResume();

        // A new operations object is built on every resume but only used when a query is stored.
        SearchDatabaseOperations dbOps_onResume = new SearchDatabaseOperations(this, recyclerView, messageText);
        /*
        when this screen is shown again, check whether a query is stored in queryGlobal
        if it is, run that search again to refresh the results
        */
        if (code == 100) {
            if (!queryGlobal.equals("")) { //if queryGlobal is not empty, get the search results again
                dbOps_onResume.getSearchResultsAll(queryGlobal);
            }
        }
        else if (code >= 0 && code <= 6) {
            if (!queryGlobal.equals("")) { //if queryGlobal is not empty, get the search results again
                dbOps_onResume.getSearchResults(queryGlobal, code);
            }
        }

        // Mode 0 is private mode and both flags default to false, so the banner shows unless a
        // purchase was recorded; reading them on every resume hides the banner as soon as a flag
        // appears.
        SharedPreferences prefs = getSharedPreferences("PRODUCTS", 0);
        Boolean is_product_purchased_full = prefs.getBoolean("product_full", false);
        Boolean is_product_purchased_remove_ads = prefs.getBoolean("product_remove_ads", false);

        if (is_product_purchased_full || is_product_purchased_remove_ads) {
            //BANNER AD CODE
            adViewContainer.setVisibility(View.GONE);
            //END OF BANNER AD
        }
        else {
            adViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener is removed and the receiver unregistered before super.onDestroy, and the
        // AdView is destroyed to release what it holds.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        adView.destroy();

        super.onDestroy();
    }


    //START OF DRAWER NAVIGATION
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.back) {
            // The back item and onBackPressed both finish with result code 1112 and an empty
            // intent, which is how the caller learns this screen closed.
            setResult(1112, new Intent());
            finish();
        } else if (id == R.id.search_entire_database) {

            // Each scope item clears the adapter so results from the old scope disappear, then
            // sets the title, the code and a prompt naming the scope, and closes the drawer; the
            // next query uses the new code.
            recyclerView.setAdapter(null);

            this.setTitle(getResources().getString(R.string.Search) + " " + getResources().getString(R.string.Entire_Database));
            code = 100;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" +
                    getResources().getString(R.string.Entire_Database));
            messageText.setVisibility(View.VISIBLE);

            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.search_watched_list) {

            recyclerView.setAdapter(null);

            this.setTitle(getResources().getString(R.string.Watched_List));
            code = 0;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" +
                    getResources().getString(R.string.Watched_List));
            messageText.setVisibility(View.VISIBLE);

            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.search_watch_list) {

            recyclerView.setAdapter(null);

            this.setTitle(getResources().getString(R.string.Watch_List));
            code = 1;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" +
                    getResources().getString(R.string.Watch_List));
            messageText.setVisibility(View.VISIBLE);

            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.search_ignore_list) {

            recyclerView.setAdapter(null);

            this.setTitle(getResources().getString(R.string.Ignore_List));
            code = 2;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" +
                    getResources().getString(R.string.Ignore_List));
            messageText.setVisibility(View.VISIBLE);

            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.search_favourites_list) {

            recyclerView.setAdapter(null);

            this.setTitle(getResources().getString(R.string.Favourites_List));
            code = 3;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" +
                    getResources().getString(R.string.Favourites_List));
            messageText.setVisibility(View.VISIBLE);

            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.search_saved_list) {

            recyclerView.setAdapter(null);

            this.setTitle(getResources().getString(R.string.Saved_List));
            code = 4;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" +
                    getResources().getString(R.string.Saved_List));
            messageText.setVisibility(View.VISIBLE);

            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.search_purchased_list) {

            recyclerView.setAdapter(null);

            this.setTitle(getResources().getString(R.string.Purchased_List));
            code = 5;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" +
                    getResources().getString(R.string.Purchased_List));
            messageText.setVisibility(View.VISIBLE);

            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.search_purchase_list) {

            recyclerView.setAdapter(null);

            this.setTitle(getResources().getString(R.string.Purchase_List));
            code = 6;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" +
                    getResources().getString(R.string.Purchase_List));
            messageText.setVisibility(View.VISIBLE);

            drawer.closeDrawer(Gravity.LEFT);
        } else {
            // Any other item only closes the drawer and leaves the scope unchanged.
            drawer.closeDrawer(GravityCompat.START);
        }

        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: the screen finishes with result 1112 even while the
        // drawer is open.
        setResult(1112, new Intent());
        finish();
    }
    //END OF NAVIGATION DRAWER

    //START OF SEARCH VIEW
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);

        // Retrieve the SearchView and style its text field
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // The SearchView's inner text field is found by the AppCompat id so its colour,
        // background, size and hint can be set.
        searchEditText = (EditText) searchView.findViewById(
                androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setHint(getResources().getString(R.string.enter_query_here) + " ...");

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the search icon is tapped the hint names the current scope; with code -1
                // the generic hint set above stays.
                if (code == 100)
                    searchEditText.setHint(getResources().getString(R.string.search_entire_database));
                else if (code == 0)
                    searchEditText.setHint(getResources().getString(R.string.search_watched_list));
                else if (code == 1)
                    searchEditText.setHint(getResources().getString(R.string.search_watch_list));
                else if (code == 2)
                    searchEditText.setHint(getResources().getString(R.string.search_ignore_list));
                else if (code == 3)
                    searchEditText.setHint(getResources().getString(R.string.search_favourites_list));
                else if (code == 4)
                    searchEditText.setHint(getResources().getString(R.string.search_saved_list));
                else if (code == 5)
                    searchEditText.setHint(getResources().getString(R.string.search_purchased_list));
                else if (code == 6)
                    searchEditText.setHint(getResources().getString(R.string.search_purchase_list));

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Stored before searching so onResume can repeat the same query.
                queryGlobal = query;

                if (code == 100) {
                    SearchDatabaseOperations dbOps = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
                    dbOps.getSearchResultsAll(query);
                }
                else if (code >= 0 && code <= 6) {
                    SearchDatabaseOperations dbOps = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
                    dbOps.getSearchResults(query, code);
                }

                // True tells the SearchView the submit is handled, so it takes no default action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text empties queryGlobal so onResume repeats nothing, but the
                // current results stay on screen.
                if (TextUtils.isEmpty(newText)) {
                    queryGlobal = newText;
                } else {

                    // Every change runs a new search, so typing "abc" searches "a", then "ab",
                    // then "abc", each with a new operations object.
                    queryGlobal = newText;
                    if (code == 100) {
                        SearchDatabaseOperations dbOps = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
                        dbOps.getSearchResultsAll(newText);
                    }
                    else if (code >= 0 && code <= 6) {
                        SearchDatabaseOperations dbOps = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
                        dbOps.getSearchResults(newText, code);
                    }
                }
                // False lets the SearchView apply its default handling of text changes.
                return false;
            }

        });

        return true;
    }
    //END OF SEARCH VIEW

    //CODE TO CHECK IF NETWORK IS AVAILABLE

    @Override
    public void networkAvailable() {
        // The flags are read again here because this runs each time the receiver reports a
        // connection; with a flag set the container is hidden and no request is made.
        SharedPreferences prefs = getSharedPreferences("PRODUCTS", 0);
        Boolean is_product_purchased_full = prefs.getBoolean("product_full", false);
        Boolean is_product_purchased_remove_ads = prefs.getBoolean("product_remove_ads", false);

        if (is_product_purchased_full || is_product_purchased_remove_ads) {
            //BANNER AD CODE
            adViewContainer.setVisibility(View.GONE);
            //END OF BANNER AD
        }
        else {
            // Otherwise a new AdRequest is built and loaded on every report of an available
            // network.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Nothing is done when the connection is lost; the ad view is left as it is.
     */
    @Override
    public void networkUnavailable() {
    }

    //END OF CODE TO CHECK IF NETWORK IS AVAILABLE

}
