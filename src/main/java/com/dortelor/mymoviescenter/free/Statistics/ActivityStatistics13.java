package com.dortelor.mymoviescenter.free.Statistics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.mymoviescenter.free.Database.DatabaseHelper;
import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the titles of one list that carry one year, sorted by title. The list and year arrive as
 * the "fragmentNumber" and "year" extras.
 */
public class ActivityStatistics13 extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private Toolbar toolbar;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private int fragmentNumber;
    private String year;
    private AdapterStatistics13 adapter;
    private TextView listName;

    private AdView adView;
    private FrameLayout adViewContainer;

    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics13);

        //GET ANY INTENT
        Intent intent = getIntent();
        // fragmentNumber is -1 and year is null when the extras are missing. Both are passed on as
        // is.
        fragmentNumber = intent.getIntExtra("fragmentNumber",-1);
        year = intent.getStringExtra("year");

        //TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.toolbar_statistics13);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Statistics3);

        //LIST NAME LABEL
        listName = (TextView)findViewById(R.id.list_name_statistics13);

        //GET LIST NAME AND SHOW ON LABEL
        PerformActions performActions = new PerformActions(this);
        String listNameString = performActions.getListName(fragmentNumber);
        listName.setText(listNameString);

        //RECYCLER VIEW
        recyclerView = findViewById(R.id.recycler_view_statistics13);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //BANNER
        adViewContainer = (FrameLayout) findViewById(R.id.adViewStatistics13);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_STATISTICS));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // Step 1 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Pixels to dp, truncated. For example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels  / density);
        // Step 2 - Determine the adaptive ad height (depends on ad width)
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Step 3 - Get adaptive ad view
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);
        // Step 4 - Set the adaptive ad size on the ad view
        adView.setAdSize(adSize);

        //NETWORK STATE
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered here, unregistered in onDestroy. Keep the two paired.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Must run after the RecyclerView has its layout manager, because it sets the adapter
        // directly.
        loadTitles();
    }

    private void loadTitles() {
        PerformActions performActions = new PerformActions(ActivityStatistics13.this);
        String tableName = performActions.getTableName(fragmentNumber);

        DatabaseHelper databaseHelper = new DatabaseHelper(ActivityStatistics13.this);
        Cursor cursor = databaseHelper.getMovieYears(year, tableName);
        if (cursor != null) {
            List<ObjectStatistics> objectDetails = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    // Cursor columns 1 and 4 are the title and the year. ObjectStatistics fields
                    // are reused here: total holds the title and year holds the year.
                    String movieTitle = cursor.getString(1);
                    String movieYear = cursor.getString(4);

                    ObjectStatistics objectDetail = new ObjectStatistics();
                    objectDetail.setTotal(movieTitle);
                    objectDetail.setYear(movieYear);
                    objectDetails.add(objectDetail);
                } while (cursor.moveToNext());
            }

            // The placeholder follows the same reuse: list_is_empty goes in the total (title)
            // slot and "0" in the year slot. This is the reverse of ActivityStatistics12.
            if(objectDetails.size() == 0){
                ObjectStatistics objectDetail = new ObjectStatistics();
                objectDetail.setTotal(getResources().getString(R.string.list_is_empty));
                objectDetail.setYear("0");
                objectDetails.add(objectDetail);
            } else {
                //SORT BY TITLE, IGNORING CASE
                Collections.sort(objectDetails, new Comparator<ObjectStatistics>() {
                    @Override
                    public int compare(ObjectStatistics e1, ObjectStatistics e2) {
                        String s1 = e1.getTotal();
                        String s2 = e2.getTotal();

                        // Case-insensitive text compare. Collections.sort is stable, so equal
                        // titles keep cursor order.
                        return s1.compareToIgnoreCase(s2);
                    }
                });
            }

            adapter = new AdapterStatistics13(this, objectDetails);
            recyclerView.setAdapter(adapter);
            // Closed inside the null check because a null cursor has nothing to close.
            cursor.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This only toggles visibility. Ads are requested in networkAvailable.
        SharedPreferences settings = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean full_key = settings.getBoolean("product_full", false);
        boolean removead_key = settings.getBoolean("product_remove_ads", false);

        if(full_key==true || removead_key==true) {
            //DISABLE ADVERTISEMENT
            adViewContainer.setVisibility(View.GONE);
        }else{
            //DISPLAY ADVERTISEMENT
            adViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // Same purchase check as onResume. The not-purchased branch requests an ad without
        // changing visibility.
        SharedPreferences settings = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean full_key = settings.getBoolean("product_full", false);
        boolean removead_key = settings.getBoolean("product_remove_ads", false);

        if(full_key==true || removead_key==true) {
            //DISABLE ADVERTISEMENT
            adViewContainer.setVisibility(View.GONE);
        }else{
            //DISPLAY ADVERTISEMENT
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public void networkUnavailable() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes this activity instead of navigating to a declared parent.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
