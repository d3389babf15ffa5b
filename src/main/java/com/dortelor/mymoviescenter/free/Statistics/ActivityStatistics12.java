/*
 * For one list, chosen by the "fragmentNumber" extra, shows how many titles fall in each year,
 * newest year first. onCreate reads the extra, labels the screen with the list name from
 * PerformActions, and builds the banner and connectivity receiver. It then calls calculateYears.
 * That method gets the list's table name, reads every year from DatabaseHelper, removes
 * duplicates, sorts them in descending order and queries a count for each one. The resulting rows
 * go to AdapterStatistics12 together with fragmentNumber. Banner visibility follows the "PRODUCTS"
 * preference flags in onResume and networkAvailable.
 */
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityStatistics12 extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private Toolbar toolbar;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private int fragmentNumber, selectedButton;
    private AdapterStatistics12 adapter;
    private TextView listName;

    private AdView adView;
    private FrameLayout adViewContainer;

    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics12);

        //GET ANY INTENT
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent; the value is passed unchanged to PerformActions
        // and the adapter.
        fragmentNumber = intent.getIntExtra("fragmentNumber",-1);

        //TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.toolbar_statistics12);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Statistics2);

        //LIST NAME LABEL
        listName = (TextView)findViewById(R.id.list_name_statistics12);

        //RECYCLER VIEW
        recyclerView = findViewById(R.id.recycler_view_statistics12);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //GET LIST NAME AND SHOW ON LABEL
        PerformActions performActions = new PerformActions(this);
        // The label is filled from the same fragmentNumber that later selects the table, so the
        // name and the counts describe the same list.
        String listNameString = performActions.getListName(fragmentNumber);
        listName.setText(listNameString);

        //BANNER
        adViewContainer = (FrameLayout) findViewById(R.id.adViewStatistics12);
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
        // E.g. 1440 px at density 3.5 gives 411.4, truncated to 411 dp.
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
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Needs fragmentNumber read and the RecyclerView configured, both done above.
        calculateYears();
    }

    private void calculateYears() {
        PerformActions performActions = new PerformActions(ActivityStatistics12.this);
        // The table name decides which list's rows both the year query and the count queries read.
        String tableName = performActions.getTableName(fragmentNumber);

        DatabaseHelper databaseHelper = new DatabaseHelper(ActivityStatistics12.this);
        Cursor cursor = databaseHelper.getAllYears(tableName);

        // With a null cursor nothing is bound, and the RecyclerView stays empty without the
        // placeholder row.
        if (cursor != null) {
            List<String> years = new ArrayList<>();

            if(cursor.moveToFirst()){
                do{
                    // Column 0 of the getAllYears cursor holds the year as text; one row is read
                    // per title, so years repeat.
                    String yearString = cursor.getString(0);
                    years.add(yearString);
                }while(cursor.moveToNext());
            }

            // The HashSet drops repeats but loses order, so the list is rebuilt from it and then
            // sorted; e.g. ["2001","1999","2001"] becomes two entries.
            Set<String> hs = new HashSet<>();
            hs.addAll(years);
            years.clear();
            years.addAll(hs);

            // This compares text, not numbers, in descending order. Equal-length digit strings
            // order like numbers, so "2010" comes before "2009".
            Collections.sort(years, Collections.reverseOrder());

            List<ObjectStatistics> objectDetails = new ArrayList<>();

            // An empty list still gets one row, with the list_is_empty text in the year slot and
            // "0" as its total.
            if(years.size() == 0){
                ObjectStatistics objectDetail = new ObjectStatistics();
                objectDetail.setYear(getResources().getString(R.string.list_is_empty));
                objectDetail.setTotal("0");
                objectDetails.add(objectDetail);
            } else {
                for (int i = 0; i < years.size(); i++) {
                    //COUNT NUMBER OF TITLES IN EVERY YEAR
                    Long totalInyear = databaseHelper.getCountedMovieYears(years.get(i), tableName);
                    ObjectStatistics objectDetail = new ObjectStatistics();
                    objectDetail.setYear(years.get(i));
                    objectDetail.setTotal(String.valueOf(totalInyear));
                    objectDetails.add(objectDetail);
                }
            }

            // fragmentNumber is handed on so the adapter can tell which list a tapped year belongs
            // to.
            adapter = new AdapterStatistics12(this, objectDetails, fragmentNumber);
            recyclerView.setAdapter(adapter);
            // The cursor is closed only after every count query has run.
            cursor.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences settings = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean full_key = settings.getBoolean("product_full", false);
        boolean removead_key = settings.getBoolean("product_remove_ads", false);

        // Either stored flag hides the banner; both default to false.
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
        // Unregisters the receiver registered in onCreate.
        this.unregisterReceiver(networkStateReceiver);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        SharedPreferences settings = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean full_key = settings.getBoolean("product_full", false);
        boolean removead_key = settings.getBoolean("product_remove_ads", false);

        if(full_key==true || removead_key==true) {
            //DISABLE ADVERTISEMENT
            adViewContainer.setVisibility(View.GONE);
        }else{
            //DISPLAY ADVERTISEMENT
            AdRequest adRequest = new AdRequest.Builder().build();
            // Requested only when neither flag is set, each time connectivity is reported.
            adView.loadAd(adRequest);
        }
    }

    public void networkUnavailable() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow closes this screen and returns to the one that started it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
