/*
 * Shows the seven user lists as cards, each with its title count, above an adaptive banner ad that
 * is hidden when a purchase flag is stored. onCreate sets up the toolbar and the RecyclerView,
 * then sizes the banner. It registers a connectivity receiver and then fills the adapter. onResume
 * and networkAvailable both read the same "PRODUCTS" preferences: onResume only shows or hides the
 * banner container, while networkAvailable requests an ad when neither flag is set. onDestroy
 * unregisters the receiver added in onCreate and destroys the AdView.
 */
package com.dortelor.mymoviescenter.free.Statistics;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own NetworkStateReceiver listener, so connectivity broadcasts call networkAvailable
 * and networkUnavailable on this activity.
 */
public class ActivityStatistics11 extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private Toolbar toolbar;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private int fragmentNumber, selectedButton;
    private AdapterStatistics11 adapter;

    private AdView adView;
    private FrameLayout adViewContainer;

    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics11);

        //TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.toolbar_statistics11);
        setSupportActionBar(toolbar);
        // The action bar exists because the toolbar was just installed as the support action bar;
        // the up arrow it enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Statistics1);

        //RECYCLER VIEW
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_statistics11);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //BANNER
        adViewContainer = (FrameLayout) findViewById(R.id.adViewStatistics11);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_STATISTICS));
        // Clearing the container first makes the freshly created AdView its only child.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // Step 1 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        // The display density, used as the px-to-dp divisor.
        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The cast truncates the dp width, e.g. 1080 px at density 2.75 gives 392.7, so 392 dp is
        // passed to the adaptive size call.
        int adWidth = (int) (adWidthPixels  / density);
        // Step 2 - Determine the adaptive ad height (depends on ad width)
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Step 3 - Get adaptive ad view
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        // These are RelativeLayout params, so the container's parent must be a RelativeLayout; the
        // rule pins the banner to its bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);
        // Step 4 - Set the adaptive ad size on the ad view
        adView.setAdSize(adSize);

        //NETWORK STATE
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // The receiver is registered here and unregistered in onDestroy; the two must stay paired,
        // because unregistering a receiver that was never registered throws.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs last, after the RecyclerView has its layout manager, so the adapter can be laid out
        // at once.
        loadlists();
    }

    private void loadlists() {
        // The order of this array is significant: AdapterStatistics11 treats row position i as
        // list index i, so entry 0 must be the list PerformActions numbers 0, and so on through 6.
        String[] stringArray = new String[] {
                getResources().getString(R.string.Watched_List),
                getResources().getString(R.string.Watch_List),
                getResources().getString(R.string.Ignore_List),
                getResources().getString(R.string.Favourites_List),
                getResources().getString(R.string.Saved_List),
                getResources().getString(R.string.Purchased_List),
                getResources().getString(R.string.Purchase_List)};

        // The strings are copied into a List because the adapter takes a List<String>.
        List<String> listName = new ArrayList<>();
        int lengthStringArray = stringArray.length;

        //CREATE LIST
        for(int i=0;i<lengthStringArray;i++) {
            listName.add(stringArray[i]);
        }

        adapter = new AdapterStatistics11(ActivityStatistics11.this, listName);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both flags default to false, so when no purchase has been stored the banner is shown.
        SharedPreferences settings = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean full_key = settings.getBoolean("product_full", false);
        boolean removead_key = settings.getBoolean("product_remove_ads", false);

        // Either flag alone hides the banner. Because this runs on every resume, a flag saved
        // while the activity was in the background takes effect on return.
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
        // The listener is removed and the receiver unregistered before the AdView is destroyed.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        SharedPreferences settings = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean full_key = settings.getBoolean("product_full", false);
        boolean removead_key = settings.getBoolean("product_remove_ads", false);

        // This path never sets the container VISIBLE; onResume does that. Here an ad is only
        // requested.
        if(full_key==true || removead_key==true) {
            //DISABLE ADVERTISEMENT
            adViewContainer.setVisibility(View.GONE);
        }else{
            //DISPLAY ADVERTISEMENT
            AdRequest adRequest = new AdRequest.Builder().build();
            // A new ad is requested each time connectivity is reported, using the size set in
            // onCreate.
            adView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // finish closes the screen, and the item is still passed on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void networkUnavailable() {

    }
}
