/*
 * Shows the stored titles in a RecyclerView sorted by one of four orders picked from the bottom
 * navigation, with a banner ad unless a purchase flag is set. The navigation listener saves the
 * chosen sort code under "sort" in the "SORTING" preferences and loads the list through
 * MyDatabaseOperations. onResume reads that code back, reselects the matching item and reloads.
 * The "PRODUCTS" flags decide both the banner's visibility in onResume and whether
 * networkAvailable loads an ad. The network receiver is registered in onCreate and unregistered in
 * onDestroy. Leaving by the up button or back sets result code 1111.
 */
package com.dortelor.mymoviescenter.free.MyDatabase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

/**
 * Implements the network listener so the receiver registered in onCreate can tell this activity
 * when connectivity changes.
 */
public class MyDatabaseActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Parent of the banner; it is shown or hidden as a whole, and onCreate resizes it to the
     * adaptive ad size.
     */
    private FrameLayout adViewContainer;
    /**
     * Built in onCreate, loaded in networkAvailable and released in onDestroy.
     */
    private AdView adView;

    /**
     * Passed with recyclerView to every MyDatabaseOperations instance, which fills these views.
     */
    private TextView messageText;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Drag handle for quick scrolling through long lists, bound to recyclerView in onCreate.
     */
    private RecyclerFastScroller recyclerFastScroller;

    private Toolbar toolbar;

    // BroadcastReceiver that tracks network connectivity changes
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Sets the views up in order: toolbar, list, fast scroller, banner and bottom navigation. The
     * network receiver is registered last, so an early networkAvailable call finds adView and its
     * size already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_database);

        // Instantiating toolbar
        toolbar = findViewById(R.id.toolbar_my_database);
        // getSupportActionBar on the next line relies on this toolbar being the action bar. The up
        // arrow it enables reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set title
        this.setTitle(R.string.My_Database);

        // Bottom TextView
        messageText = findViewById(R.id.message_my_database);

        // RecyclerView
        recyclerView = findViewById(R.id.recycler_my_database);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager); // Setting the layout manager

        // RecyclerFastScroller
        recyclerFastScroller = findViewById(R.id.fastscroller_my_database);
        // The scroller follows the list's scroll position only after it is attached; before that
        // its handle does nothing.
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // Banner ad
        adViewContainer = findViewById(R.id.ad_view_container_my_database);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_MY_DATABASE));
        // Clearing first leaves the new AdView as the container's only child.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // Adaptive banner size
        AdSize adSize;
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // At this point the container is usually not yet laid out, so getWidth returns 0 and the
        // fallback below applies.
        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0) { // If the ad hasn't been laid out, default to the full screen width
            adWidthPixels = outMetrics.widthPixels;
        }
        // The adaptive size API takes dp. For example, a 1080-pixel-wide screen at density 2.75
        // gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (adWidthPixels / density);
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Anchor the ad to the bottom of the activity over the bottom navigation
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        adParams.addRule(RelativeLayout.ABOVE, R.id.bottom_navigation_my_database);
        adViewContainer.setLayoutParams(adParams);
        // The size has to be set before loadAd is called in networkAvailable.
        adView.setAdSize(adSize);

        // Bottom navigation
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_my_database);
        // The listener is attached before the default selection below, so that selection is
        // handled the same way as a tap.
        bottomNavigationView.setOnItemSelectedListener(onItemSelectedListener);
        bottomNavigationView.setSelectedItemId(R.id.title_asc); // Default

        // Register BroadcastReceiver to track network connection changes
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Stays registered until onDestroy, which removes the listener and unregisters the
        // receiver.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Runs on every return to the activity, so the list and banner reflect changes made on other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Reference the bottom navigation
        BottomNavigationView navBar = findViewById(R.id.bottom_navigation_my_database);

        // Get list view when returning
        MyDatabaseOperations mDO = new MyDatabaseOperations(this, recyclerView, messageText);

        // Get Sort state
        SharedPreferences preferences_sort = getSharedPreferences("SORTING", MODE_PRIVATE);
        // A value of -1 means no sort has been stored yet. No branch below matches it, so the list
        // is not reloaded here.
        int sort = preferences_sort.getInt("sort", -1); // Filters

        // Select the respective menu item in the bottom navigation
        if (sort == 1) {
            // Codes 1 to 4 map to the same menu items the navigation listener uses when it stores
            // them; the two mappings must stay in step.
            navBar.setSelectedItemId(R.id.title_asc);
            mDO.getListView(1);
        } else if (sort == 2) {
            navBar.setSelectedItemId(R.id.title_desc);
            mDO.getListView(2);
        } else if (sort == 3) {
            navBar.setSelectedItemId(R.id.year_asc);
            mDO.getListView(3);
        } else if (sort == 4) {
            navBar.setSelectedItemId(R.id.year_desc);
            mDO.getListView(4);
        }

        // Get the product_full value
        SharedPreferences preferences_full = getSharedPreferences("PRODUCTS", 0);
        boolean full = preferences_full.getBoolean("product_full", false);
        // Get the product_remove_ads value
        SharedPreferences preferences_remove_ads = getSharedPreferences("PRODUCTS", 0);
        boolean remove_ads = preferences_remove_ads.getBoolean("product_remove_ads", false);

        // Display the banner ad based on the product_full/product_remove_ads value
        if (!full && !remove_ads) { // Show banner ad when there is no purchase

            // Visibility is set on each resume, so a purchase made elsewhere hides the banner as
            // soon as the user comes back.
            adViewContainer.setVisibility(View.VISIBLE);

        } else { // Hide banner ad when there is a purchase

            adViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cleanup runs before super.onDestroy. Without it the receiver would keep a reference to a
     * finished activity.
     */
    @Override
    public void onDestroy() {
        // Unregister BroadcastReceiver
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        adView.destroy();

        super.onDestroy();
    }

    /**
     * Requests a new ad each time connectivity returns. If either purchase flag is set, it hides
     * the container instead.
     */
    @Override
    public void networkAvailable() { // Load the banner ad

        // Get the product_full value
        SharedPreferences preferences_full = getSharedPreferences("PRODUCTS", 0);
        boolean full = preferences_full.getBoolean("product_full", false);
        // Get the product_remove_ads value
        SharedPreferences preferences_remove_ads = getSharedPreferences("PRODUCTS", 0);
        boolean remove_ads = preferences_remove_ads.getBoolean("product_remove_ads", false);

        // Display the banner ad based on the product_full/product_remove_ads value
        if (!full && !remove_ads) { // Show banner ad when there is no purchase

            // Banner ad
            AdRequest adViewRequest = new AdRequest.Builder().build();
            adView.loadAd(adViewRequest);

        } else { // Hide banner ad when there is a purchase

            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens when connectivity drops; the last ad, if any, stays in place.
     */
    @Override
    public void networkUnavailable() { }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.options_my_database, menu);

        return true;
    }

    /**
     * Handles the up button, the record count and the limits dialog. Every path falls through to
     * the superclass call at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();

        // Return the context
        Context context;
        Resources resources;
        context = this;
        resources = getResources();

        if (item.getItemId() == android.R.id.home) { // Back button

            // Gives the caller the same result code as onBackPressed, so both ways out look the
            // same to it.
            setResult(1111, new Intent());
            finish();

        } else if (id == R.id.count) { // Total list items

            // Count the total items in the custom database
            int custom = new PerformActions(this).countAllTitlesInDatabase();

            // Setting up the record message
            if (custom == 0) {
                // These checks are separate ifs, but their conditions cannot overlap, so at most
                // one Snackbar shows. A negative count shows none. For 7 the message is "7 "
                // followed by the records string.
                Snackbar.make(this.findViewById(android.R.id.content), resources.getString(R.string.No_records_in_database), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            } if (custom == 1) {
                Snackbar.make(this.findViewById(android.R.id.content), resources.getString(R.string.One_record_in_database), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            } if (custom > 1) {
                Snackbar.make(this.findViewById(android.R.id.content), custom + " " + resources.getString(R.string.records_in_database), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

        } else if (id == R.id.limits) { // List limits

            // Get the user defined limits
            SharedPreferences preferences_limits = getSharedPreferences("LIMITS", 0);

            // Get the purchased products
            SharedPreferences preferences_products = getSharedPreferences("PRODUCTS", 0);

            // The full product lifts the limit on all seven lists; each list product lifts only
            // its own.
            boolean full = preferences_products.getBoolean("product_full", false);

            boolean product_watched_list = preferences_products.getBoolean("product_watched_list", false);
            boolean product_watch_list = preferences_products.getBoolean("product_watch_list", false);
            boolean product_ignore_list = preferences_products.getBoolean("product_ignore_list", false);
            boolean product_favourites_list = preferences_products.getBoolean("product_favourites_list", false);
            boolean product_saved_list = preferences_products.getBoolean("product_saved_list", false);
            boolean product_purchased_list = preferences_products.getBoolean("product_purchased_list", false);
            boolean product_purchase_list = preferences_products.getBoolean("product_purchase_list", false);

            // Get the number of items for each list
            PerformActions performActions = new PerformActions(this);
            // Arguments 0 to 6 give the counts in the same order as the products and limits:
            // watched, watch, ignore, favourites, saved, purchased, purchase.
            Long total_watched = performActions.countAllTitles(0);
            Long total_watch = performActions.countAllTitles(1);
            Long total_ignore = performActions.countAllTitles(2);
            Long total_favourites = performActions.countAllTitles(3);
            Long total_saved = performActions.countAllTitles(4);
            Long total_purchased = performActions.countAllTitles(5);
            Long total_purchase = performActions.countAllTitles(6);

            // Get the user defined limits
            int limit_watched = preferences_limits.getInt("limit_watched", 25);
            int limit_watch = preferences_limits.getInt("limit_watch", 25);
            int limit_ignore = preferences_limits.getInt("limit_ignore", 25);
            int limit_favourites = preferences_limits.getInt("limit_favourites", 25);
            int limit_saved = preferences_limits.getInt("limit_saved", 25);
            int limit_purchased = preferences_limits.getInt("limit_purchased", 25);
            int limit_purchase = preferences_limits.getInt("limit_purchase", 25);

            // Results spanner; counts over the limit are shown in bold red
            SpannableStringBuilder spanned_watched, spanned_watch, spanned_ignore, spanned_favourites, spanned_saved, spanned_purchased, spanned_purchase;
            // Each of the seven blocks works the same way. An unlocked list shows " =
            // (count/unlimited)". Otherwise it shows " = (count/limit)", and a count strictly
            // above the limit is made red and bold. For 30 against 25 the text is " = (30/25)".
            // The prefix has no digits, so indexOf finds "30" at index 4, and indexes 4 to 6 are
            // styled. A count equal to the limit stays unstyled.
            if (full || product_watched_list) {
                spanned_watched = new SpannableStringBuilder(" = (" + total_watched + "/" + resources.getString(R.string.unlimited) + ")");
            } else {
                // Default text
                String yellow = " = (" + total_watched + "/" + limit_watched + ")";
                spanned_watched = new SpannableStringBuilder(yellow);
                if (total_watched > limit_watched) {
                    // Red text
                    String red = String.valueOf(total_watched);
                    int startIndex = yellow.indexOf(red);
                    int endIndex = startIndex + red.length();
                    spanned_watched.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), startIndex, endIndex, 0);
                    spanned_watched.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Same pattern for the watch list.
            if (full || product_watch_list) {
                spanned_watch = new SpannableStringBuilder(" = (" + total_watch + "/" + resources.getString(R.string.unlimited) + ")");
            } else {
                // Default text
                String yellow = " = (" + total_watch + "/" + limit_watch + ")";
                spanned_watch = new SpannableStringBuilder(yellow);
                if (total_watch > limit_watch) {
                    // Red text
                    String red = String.valueOf(total_watch);
                    int startIndex = yellow.indexOf(red);
                    int endIndex = startIndex + red.length();
                    spanned_watch.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), startIndex, endIndex, 0);
                    spanned_watch.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (full || product_ignore_list)
                spanned_ignore = new SpannableStringBuilder(" = (" + total_ignore + "/" + resources.getString(R.string.unlimited) + ")");
            else {
                // Default text
                String yellow = " = (" + total_ignore + "/" + limit_ignore + ")";
                spanned_ignore = new SpannableStringBuilder(yellow);
                if (total_ignore > limit_ignore) {
                    // Red text
                    String red = String.valueOf(total_ignore);
                    int startIndex = yellow.indexOf(red);
                    int endIndex = startIndex + red.length();
                    spanned_ignore.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), startIndex, endIndex, 0);
                    spanned_ignore.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (full || product_favourites_list)
                spanned_favourites = new SpannableStringBuilder(" = (" + total_favourites + "/" + resources.getString(R.string.unlimited) + ")");
            else {
                // Default text
                String yellow = " = (" + total_favourites + "/" + limit_favourites + ")";
                spanned_favourites = new SpannableStringBuilder(yellow);
                if (total_favourites > limit_favourites) {
                    // Red text
                    String red = String.valueOf(total_favourites);
                    int startIndex = yellow.indexOf(red);
                    int endIndex = startIndex + red.length();
                    spanned_favourites.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), startIndex, endIndex, 0);
                    spanned_favourites.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (full || product_saved_list)
                spanned_saved = new SpannableStringBuilder(" = (" + total_saved + "/" + resources.getString(R.string.unlimited) + ")");
            else {
                // Default text
                String yellow = " = (" + total_saved + "/" + limit_saved + ")";
                spanned_saved = new SpannableStringBuilder(yellow);
                if (total_saved > limit_saved) {
                    // Red text
                    String red = String.valueOf(total_saved);
                    int startIndex = yellow.indexOf(red);
                    int endIndex = startIndex + red.length();
                    spanned_saved.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), startIndex, endIndex, 0);
                    spanned_saved.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (full || product_purchased_list)
                spanned_purchased = new SpannableStringBuilder(" = (" + total_purchased + "/" + resources.getString(R.string.unlimited) + ")");
            else {
                // Default text
                String yellow = " = (" + total_purchased + "/" + limit_purchased + ")";
                spanned_purchased = new SpannableStringBuilder(yellow);
                if (total_purchased > limit_purchased) {
                    // Red text
                    String red = String.valueOf(total_purchased);
                    int startIndex = yellow.indexOf(red);
                    int endIndex = startIndex + red.length();
                    spanned_purchased.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), startIndex, endIndex, 0);
                    spanned_purchased.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Last of the seven blocks; each block's result goes into one TextView of the dialog.
            if (full || product_purchase_list) {
                spanned_purchase = new SpannableStringBuilder(" = (" + total_purchase + "/" + resources.getString(R.string.unlimited) + ")");
            } else {
                // Default text
                String yellow = " = (" + total_purchase + "/" + limit_purchase + ")";
                spanned_purchase = new SpannableStringBuilder(yellow);
                if (total_purchase > limit_purchase) {
                    // Red text
                    String red = String.valueOf(total_purchase);
                    int startIndex = yellow.indexOf(red);
                    int endIndex = startIndex + red.length();
                    spanned_purchase.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), startIndex, endIndex, 0);
                    spanned_purchase.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Alert dialog
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Dialog layout
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated without a parent because the dialog supplies its own container through
            // setView.
            View statistics = inflater.inflate(R.layout.alert_dialog_my_limits, null);
            TextView item_watched = statistics.findViewById(R.id.limit_watched1);
            TextView item_watch = statistics.findViewById(R.id.limit_watch1);
            TextView item_ignore = statistics.findViewById(R.id.limit_ignore1);
            TextView item_favourites = statistics.findViewById(R.id.limit_favourites1);
            TextView item_saved = statistics.findViewById(R.id.limit_saved1);
            TextView item_purchased = statistics.findViewById(R.id.limit_purchased1);
            TextView item_purchase = statistics.findViewById(R.id.limit_purchase1);
            // Each TextView id must match its list, or counts would appear against the wrong
            // label.
            item_watched.setText(spanned_watched);
            item_watch.setText(spanned_watch);
            item_ignore.setText(spanned_ignore);
            item_favourites.setText(spanned_favourites);
            item_saved.setText(spanned_saved);
            item_purchased.setText(spanned_purchased);
            item_purchase.setText(spanned_purchase);
            alertDialog.setView(statistics);
            // OK button
            alertDialog.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            // Show the dialog
            alertDialog.create().show();
        }

        // Handled items also return the superclass result instead of returning true directly.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes with result 1111 without calling super, so the caller gets the same code as from
     * the up button.
     */
    @Override
    public void onBackPressed() {

        setResult(1111, new Intent());
        finish();
    }

    // Anonymous listener for the bottom navigation menu items
    private NavigationBarView.OnItemSelectedListener onItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Maps the four sort items to codes 1 to 4. Each code is stored with commit, which writes
        // synchronously, and the list is reloaded in that order with a new MyDatabaseOperations.
        // Returning true marks the item selected. An unknown id returns false, which leaves the
        // selection and the stored sort unchanged.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Shared preferences for the Sort type
            SharedPreferences preferences = getSharedPreferences("SORTING", MODE_PRIVATE);
            // Create an object for editing the shared preferences
            SharedPreferences.Editor editor = preferences.edit();

            // Sorting
            if (item.getItemId() == R.id.title_asc) {

                editor.putInt("sort", 1);
                editor.commit();
                // The sort code passed here matches the code just stored, so a later onResume
                // rebuilds the same order.
                new MyDatabaseOperations(MyDatabaseActivity.this, recyclerView, messageText).getListView(1);
                return true;

            } else if (item.getItemId() == R.id.title_desc) {

                editor.putInt("sort", 2);
                editor.commit();
                new MyDatabaseOperations(MyDatabaseActivity.this, recyclerView, messageText).getListView(2);
                return true;

            } else if (item.getItemId() == R.id.year_asc) {

                editor.putInt("sort", 3);
                editor.commit();
                new MyDatabaseOperations(MyDatabaseActivity.this, recyclerView, messageText).getListView(3);
                return true;

            } else if (item.getItemId() == R.id.year_desc) {

                editor.putInt("sort", 4);
                editor.commit();
                new MyDatabaseOperations(MyDatabaseActivity.this, recyclerView, messageText).getListView(4);
                return true;

            } return false;
        }
    };
}
