/*
 * Main screen that hosts the seven list tabs, the navigation drawer, the ads and the billing
 * client, and keeps its state in several SharedPreferences files. onCreate builds the tabs and
 * drawer, asks for ad consent, registers a connectivity receiver and starts a background thread.
 * That thread seeds the PRODUCTS and LIMITS files, then hands any shared text back to the main
 * thread to add a movie. Rewarded ads raise a list limit in LIMITS or set an import/export flag in
 * BACK_UP, chosen by the number stored in REWARD. Results from screens started through the public
 * launchers are counted to show an interstitial on every third return, or are passed to the
 * database import/export.
 */
package com.dortelor.mymoviescenter.free;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dortelor.mymoviescenter.free.Database.DatabaseImportExport;

/**
 * The activity is its own drawer-item listener and connectivity listener, so it is passed to
 * NavigationView and NetworkStateReceiver. The static fields let other screens read the ad and
 * billing state through get() and getBilling() without holding a reference.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * canRequestAds on this manager gates SDK initialization and each rewarded load made from the
     * consent callback, onResume and networkAvailable.
     */
    private GMAConsentManager gmaConsentManager;
    private NetworkStateReceiver networkStateReceiver;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager2 = null;
    /**
     * Holds the rewarded ad that is ready to show. It is null before the first load, after a
     * failed load, and after the ad is dismissed or fails to show.
     */
    private RewardedAd rewardedAd;
    /**
     * Static, so it is shared by every instance and by other screens. It is set true only in the
     * load callback and set false on a failed load, on dismissal, on a failed show and in
     * onDestroy.
     */
    public static boolean isRewardedVideoAdLoaded = false;
    /**
     * The running main screen, so the screens it starts (My Database, Search Database) can show
     * its rewarded ad once get() reports it loaded.
     */
    public static MainActivity instance;
    /**
     * Set when loadInterstitialMid succeeds. It is cleared as soon as the ad shows or a load
     * fails, so each loaded ad can be shown only once.
     */
    public InterstitialAd interstitialMid;
    /**
     * Shared by both interstitial launchers. It cycles 0, 1, 2 and returns to 0 when
     * showInterstitialMid is called.
     */
    private int midCounter = 0;
    private Billing billing;
    /**
     * Static readiness flag read through getBilling(). onBackPressed and onDestroy reset it to
     * false, which makes onResume set up the billing client again.
     */
    public static boolean isBillingClientReady = false;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the loader thread run
     * on the main thread.
     */
    private Handler handlerIntentAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        //Reference of Toolbar.
        toolbar = findViewById(R.id.toolbar);

        //Set Toolbar as ActionBar.
        setSupportActionBar(toolbar);

        //Set Activity Title.
        setTitle(R.string.app_name);

        //Reference of TabLayout.
        tabLayout = findViewById(R.id.tab_layout);

        //Reference of ViewPager2.
        viewPager2 = findViewById(R.id.view_pager2);

        //Set Adapter to ViewPager2.
        viewPager2.setAdapter(new ViewPagerAdapter(MainActivity.this));

        //Read value from SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("FRAGMENT", MODE_PRIVATE);
        // Restores the tab chosen last time from the FRAGMENT file, or the first tab on a first
        // run.
        int fragmentSelected = preferences.getInt("fragment_selected", 0);

        //Set selected Fragment.
        viewPager2.setCurrentItem(fragmentSelected);

        //Create TabLayoutMediator.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Positions 0 to 6 follow the same order as fragmentNumber 0 to 6 and the limit
                // keys in showRewardedVideoAd. Any other position gets no text.
                if (position == 0){
                    tab.setText(R.string.Watched);
                }  else if (position == 1){
                    tab.setText(R.string.Watch);
                } else if (position == 2){
                    tab.setText(R.string.Ignore);
                } else if (position == 3){
                    tab.setText(R.string.Favourites);
                } else if (position == 4){
                    tab.setText(R.string.Saved);
                } else if (position == 5){
                    tab.setText(R.string.Purchased);
                } else if (position == 6){
                    tab.setText(R.string.Purchase);
                }
            }
        }).attach();

        // Added after attach. Each selection moves the pager and saves the position with commit,
        // so the next onCreate reopens the same tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager2.setCurrentItem(tab.getPosition());

                //Write value to SharedPreferences.
                SharedPreferences preferences = getSharedPreferences("FRAGMENT", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putInt("fragment_selected", tab.getPosition());
                editor.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Navigation Drawer.
        drawer = findViewById(R.id.drawerLayout);
        // The toggle connects the drawer to the toolbar's navigation button and opens or closes
        // the drawer when that button is pressed.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        //Reference of NavigationView.
        navigationView = findViewById(R.id.nav_view);
        // A null tint list turns off NavigationView's icon tint, so menu icons keep their own
        // colours.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(this);

        gmaConsentManager = GMAConsentManager.getInstance(getApplicationContext());

        // The callback runs after the consent flow finishes, possibly after onResume has already
        // run.
        gmaConsentManager.gatherConsent(this, consentError -> {
            // An error is only logged. Processing continues, so ads can still start if the manager
            // reports that requests are allowed.
            if (consentError != null) {
                Log.i("My Movies Database", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
            }


            if (gmaConsentManager.canRequestAds()) {
                initializeMobileAdsSdk();
                // onResume may have run before consent was known and then requested no ad.
                if (!isRewardedVideoAdLoaded) {
                    loadRewardedAd();
                }
            }

            // The adchoices drawer item is visible only while the manager reports that privacy
            // options are required.
            if (gmaConsentManager.isPrivacyOptionsRequired()) {
                navigationView.getMenu().findItem(R.id.adchoices).setVisible(true);
            } else {
                navigationView.getMenu().findItem(R.id.adchoices).setVisible(false);
            }
        });

        // Checked at once as well, so a consent stored earlier can start the SDK without waiting
        // for the gather callback.
        if (gmaConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }

        // The receiver reports connectivity changes to networkAvailable and networkUnavailable.
        // onDestroy removes the listener and unregisters the receiver.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        billing = new Billing(this);

        handlerIntentAdd = new Handler();

        // Called last, after handlerIntentAdd exists, because the thread posts its work to that
        // handler.
        load();
    }

    /**
     * The completion callback is empty, so ad loads are not held back until initialization
     * finishes.
     */
    private void initializeMobileAdsSdk() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Runs the preference seeding off the main thread. It then posts the shared-intent handling to
     * the main thread, so Add only runs after PRODUCTS and LIMITS are filled in.
     */
    private void load(){
        Thread thread = new Thread(){
            @Override
            public void run() {

                // Products are seeded before limits, then the post follows, all in order on the
                // same thread.
                loadProducts();

                loadLimits();

                //Add Movie Send Intent Entry.
                handlerIntentAdd.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = getIntent();
                            String type = intent.getType();

                            // For an intent without a MIME type, getType returns null and equals
                            // throws. The catch prints the trace and no movie is added.
                            if (type.equals("text/plain")) {

                                String text = intent.getStringExtra(Intent.EXTRA_TEXT);

                                // Only a text/plain intent that carries EXTRA_TEXT adds a movie.
                                // Other types, and text intents without the extra, are ignored.
                                if (text != null) {
                                    new Add(MainActivity.this).addMovie(text, "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };
        thread.start();
    }

    /**
     * Writes false for each of the ten product keys that PRODUCTS does not yet contain. Keys that
     * already have a value are left untouched, so this step only fills in gaps.
     */
    private void loadProducts() {
        //Read value from SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);

        if (!preferences.contains("product_full")) {
            writeProduct("product_full", false);
        }
        if (!preferences.contains("product_remove_ads")) {
            writeProduct("product_remove_ads", false);
        }
        if (!preferences.contains("product_back_up")) {
            writeProduct("product_back_up", false);
        }
        if (!preferences.contains("product_watched_list")) {
            writeProduct("product_watched_list", false);
        }
        if (!preferences.contains("product_watch_list")) {
            writeProduct("product_watch_list", false);
        }
        if (!preferences.contains("product_ignore_list")) {
            writeProduct("product_ignore_list", false);
        }
        if (!preferences.contains("product_favourites_list")) {
            writeProduct("product_favourites_list", false);
        }
        if (!preferences.contains("product_saved_list")) {
            writeProduct("product_saved_list", false);
        }
        if (!preferences.contains("product_purchased_list")) {
            writeProduct("product_purchased_list", false);
        }
        if (!preferences.contains("product_purchase_list")) {
            writeProduct("product_purchase_list", false);
        }
    }

    /**
     * On a first run, writes 25 to each of the seven list limits and to limit_old. Later, if
     * limit_old is not 25, it shifts every list limit by (25 - limit_old) and stores 25. Any
     * amount a list had gained above the old base is then kept above the new base.
     */
    private void loadLimits() {
        //Read value from SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("LIMITS", MODE_PRIVATE);

        //Applying App Update Limits code. (Start)
        if (preferences.contains("limit_watch")) {
            // If limit_old is missing it reads as 25, so neither branch below runs.
            int limit_old = preferences.getInt("limit_old", 25);

            // Example: limit_old 30 gives limit -5, so a limit_watched of 31 becomes 26. Any list
            // key that is missing reads as -1 before the shift.
            if (limit_old != 25 && limit_old > 25) {
                int limitNew = 25;
                int limit = limitNew - limit_old;

                int limitWatched = preferences.getInt("limit_watched", -1) + limit;
                writeLimit("limit_watched", limitWatched);

                int limitWatch = preferences.getInt("limit_watch", -1) + limit;
                writeLimit("limit_watch", limitWatch);

                int limitIgnore = preferences.getInt("limit_ignore", -1) + limit;
                writeLimit("limit_ignore", limitIgnore);

                int limitFavourites = preferences.getInt("limit_favourites", -1) + limit;
                writeLimit("limit_favourites", limitFavourites);

                int limitSaved = preferences.getInt("limit_saved", -1) + limit;
                writeLimit("limit_saved", limitSaved);

                int limitPurchased = preferences.getInt("limit_purchased", -1) + limit;
                writeLimit("limit_purchased", limitPurchased);

                int limitPurchase = preferences.getInt("limit_purchase", -1) + limit;
                writeLimit("limit_purchase", limitPurchase);

                writeLimit("limit_old", 25);

            } else if (limit_old != 25 && limit_old < 25) {
                int limitNew = 25;
                int limit = limit_old - limitNew;

                int limitWatched = preferences.getInt("limit_watched", -1) - limit;
                writeLimit("limit_watched", limitWatched);

                int limitWatch = preferences.getInt("limit_watch", -1) - limit;
                writeLimit("limit_watch", limitWatch);

                int limitIgnore = preferences.getInt("limit_ignore", -1) - limit;
                writeLimit("limit_ignore", limitIgnore);

                int limitFavourites = preferences.getInt("limit_favourites", -1) - limit;
                writeLimit("limit_favourites", limitFavourites);

                int limitSaved = preferences.getInt("limit_saved", -1) - limit;
                writeLimit("limit_saved", limitSaved);

                int limitPurchased = preferences.getInt("limit_purchased", -1) - limit;
                writeLimit("limit_purchased", limitPurchased);

                int limitPurchase = preferences.getInt("limit_purchase", -1) - limit;
                writeLimit("limit_purchase", limitPurchase);

                writeLimit("limit_old", 25);
            }

        } else if (!preferences.contains("limit_watch")) {

            writeLimit("limit_watched", 25);
            writeLimit("limit_watch", 25);
            writeLimit("limit_ignore", 25);
            writeLimit("limit_favourites", 25);
            writeLimit("limit_saved", 25);
            writeLimit("limit_purchased", 25);
            writeLimit("limit_purchase", 25);
            writeLimit("limit_old", 25);
        }
        //Applying App Update Limits code. (End)
    }

    /**
     * Uses commit, which writes synchronously. This method is called from the loader thread, so
     * later reads in that thread see the value.
     */
    private void writeProduct(String productKey, boolean isProduct) {
        //Write value to SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(productKey, isProduct);
        editor.commit();
    }

    /**
     * Like writeProduct but for integer limits in the LIMITS file. It also commits synchronously.
     */
    private void writeLimit(String limitKey, int limit) {
        //Write value to SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("LIMITS", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(limitKey, limit);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets up the billing client again whenever the static flag is false, for example after
        // onBackPressed or onDestroy cleared it.
        if (!getBilling()) {
            billing.setBillingClient();
        }

        // Unlike networkAvailable, this does not check the purchase flags before loading. Both ask
        // the consent first, as the SDK initialization does.
        if (!isRewardedVideoAdLoaded && gmaConsentManager.canRequestAds()) {
            loadRewardedAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Reset before teardown because the flags are static and would otherwise outlive this
        // instance; the next instance's billing client is then set up in onResume.
        isRewardedVideoAdLoaded = false;
        isBillingClientReady = false;

        // Pairs with the registration in onCreate. This runs before super.onDestroy so the
        // receiver no longer calls this instance.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);

        super.onDestroy();
    }

    /**
     * Called by NetworkStateReceiver when connectivity returns.
     */
    @Override
    public void networkAvailable() {
        //Read value from SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);

        boolean productFull = preferences.getBoolean("product_full", false);
        boolean productRemoveAds = preferences.getBoolean("product_remove_ads", false);

        // A rewarded ad is fetched on reconnect only when no ad-removing product is owned, none
        // is already loaded and the consent allows ads.
        if (!productFull && !productRemoveAds && !isRewardedVideoAdLoaded && gmaConsentManager.canRequestAds()) {
            loadRewardedAd();
        }
    }

    @Override
    public void networkUnavailable() {
    }

    /**
     * Skips the load when either the full product or the remove-ads product is owned. The
     * launchers call it when midCounter reaches 2.
     */
    public void loadInterstitialMid() {
        //Read value from SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);

        boolean productFull = preferences.getBoolean("product_full", false);
        boolean productRemoveAds = preferences.getBoolean("product_remove_ads", false);

        if (!productFull && !productRemoveAds) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, getResources().getString(R.string.INTERSTITIAL_MID), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    interstitialMid = ad;
                    interstitialMid.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        // Clearing the field here means a second showInterstitialMid call finds
                        // null and shows nothing until the next load.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialMid = null;
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // A failed load leaves no ad. The next attempt happens when the counter
                    // reaches 2 again.
                    interstitialMid = null;
                }
            });
        }
    }

    /**
     * Checks the purchase flags again when showing, so a purchase made after the ad loaded stops
     * it from appearing. It does nothing when no ad is loaded.
     */
    private void showInterstitialMid() {
        //Read value from SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);

        boolean productFull = preferences.getBoolean("product_full", false);
        boolean productRemoveAds = preferences.getBoolean("product_remove_ads", false);

        if (!productFull && !productRemoveAds) {
            if (interstitialMid != null) {
                interstitialMid.show(MainActivity.this);
            }
        }
    }

    /**
     * The result arrives later through the callback. Both outcomes update rewardedAd and the
     * static flag together, so get() stays in step with the field.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getResources().getString(R.string.REWARDED_VIDEO_AD), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                isRewardedVideoAdLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                rewardedAd = null;
                isRewardedVideoAdLoaded = false;
            }
        });
    }

    /**
     * Does nothing when no rewarded ad is loaded. The reward is chosen by the fragmentNumber
     * stored in the REWARD file at the moment the reward is earned.
     */
    public void showRewardedVideoAd() {
        if (rewardedAd != null) {
            // After dismissal the next ad is loaded at once. After a failed show the state is only
            // cleared, and a later onResume, consent result or reconnect loads again.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAd = null;
                    isRewardedVideoAdLoaded = false;
                    loadRewardedAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd = null;
                    isRewardedVideoAdLoaded = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });

            rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    //Read value of fragmentNumber from SharedPreferences.
                    SharedPreferences preferences = getSharedPreferences("REWARD", MODE_PRIVATE);
                    // A missing key reads -1, which matches no branch, so no reward is given.
                    int fragmentNumber = preferences.getInt("fragmentNumber", -1);

                    // Numbers 0 to 6 pick a list in tab order and add 2 to its limit key.
                    if (fragmentNumber >= 0 && fragmentNumber <= 6) { //Limits Code. (Start)
                        int limit = 2;

                        String fragmentName = null;
                        String limitKey = null;

                        if (fragmentNumber == 0) {
                            fragmentName = getResources().getString(R.string.Watched_List);
                            limitKey = "limit_watched";

                        } else if (fragmentNumber == 1) {
                            fragmentName = getResources().getString(R.string.Watch_List);
                            limitKey = "limit_watch";

                        } else if (fragmentNumber == 2) {
                            fragmentName = getResources().getString(R.string.Ignore_List);
                            limitKey = "limit_ignore";

                        } else if (fragmentNumber == 3) {
                            fragmentName = getResources().getString(R.string.Favourites_List);
                            limitKey = "limit_favourites";

                        } else if (fragmentNumber == 4) {
                            fragmentName = getResources().getString(R.string.Saved_List);
                            limitKey = "limit_saved";

                        } else if (fragmentNumber == 5) {
                            fragmentName = getResources().getString(R.string.Purchased_List);
                            limitKey = "limit_purchased";

                        } else if (fragmentNumber == 6) {
                            fragmentName = getResources().getString(R.string.Purchase_List);
                            limitKey = "limit_purchase";
                        }

                        //Write value to SharedPreferences.
                        preferences = getSharedPreferences("LIMITS", MODE_PRIVATE);
                        // Example: fragmentNumber 1 with a limit_watch of 25 stores 27, and the
                        // dialog message ends with "= 27.".
                        int limitOld = preferences.getInt(limitKey, -1);
                        int limitNew = limitOld + limit;

                        SharedPreferences.Editor editorLimits = preferences.edit();
                        editorLimits.putInt(limitKey, limitNew);
                        // apply writes asynchronously. The reward dialog is built from limitNew
                        // and does not read the value back.
                        editorLimits.apply();

                        //Reward.
                        String title = getResources().getString(R.string.Your_Reward);
                        String message = getResources().getString(R.string.earned_entry) + "\n\n" + fragmentName + " = " + limitNew + ".";
                        reward(title, message);
                        //Limits Code. (End)


                    } else if (fragmentNumber == 201 || fragmentNumber == 202 || fragmentNumber == 203) {
                        //Write value to SharedPreferences.
                        preferences = getSharedPreferences("BACK_UP", MODE_PRIVATE);
                        SharedPreferences.Editor editorLimits = preferences.edit();

                        // Numbers 201, 202 and 203 set export1, export2 and export3 to true in
                        // BACK_UP.
                        if (fragmentNumber == 201) {
                            editorLimits.putBoolean("export1", true);

                        } else if (fragmentNumber == 202) {
                            editorLimits.putBoolean("export2", true);

                        } else if (fragmentNumber == 203) {
                            editorLimits.putBoolean("export3", true);
                        }

                        editorLimits.apply();

                        //Reward.
                        String title = getResources().getString(R.string.Your_Reward);
                        String message = getResources().getString(R.string.message_export);
                        reward(title, message);

                    } else if (fragmentNumber == 101 || fragmentNumber == 102 || fragmentNumber == 103) {
                        //Write value to SharedPreferences.
                        preferences = getSharedPreferences("BACK_UP", MODE_PRIVATE);
                        SharedPreferences.Editor editorLimits = preferences.edit();

                        // Numbers 101, 102 and 103 set import1, import2 and import3 to true in
                        // BACK_UP.
                        if (fragmentNumber == 101) {
                            editorLimits.putBoolean("import1", true);

                        } else if (fragmentNumber == 102) {
                            editorLimits.putBoolean("import2", true);

                        } else if (fragmentNumber == 103) {
                            editorLimits.putBoolean("import3", true);
                        }

                        editorLimits.apply();

                        //Reward.
                        String title = getResources().getString(R.string.Your_Reward);
                        String message = getResources().getString(R.string.message_import);
                        reward(title, message);
                    }
                }
            });
        }
    }

    /**
     * Static accessor for the rewarded-ad flag, so other screens can check it before asking this
     * instance to show the ad.
     */
    public static boolean get() {
        return isRewardedVideoAdLoaded;
    }

    /**
     * Only the result codes 1111, 1112, 1113 and 1115 are counted; every other code leaves
     * midCounter unchanged.
     */
    public ActivityResultLauncher<Intent> activityResultLaunchInterstitialMid = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == 1111 || result.getResultCode() == 1112 || result.getResultCode() == 1113 || result.getResultCode() == 1115) {

                // Example: with the counter at 0, the first counted return makes it 1 and the
                // second makes it 2 and starts a load. The third resets it to 0 and shows the ad.
                if (midCounter >= 2) {

                    midCounter = 0;
                    showInterstitialMid();

                } else if (midCounter < 2) {

                    // The load starts on the second count, so the ad has a return's worth of time
                    // to load before the third count shows it.
                    midCounter++;

                    if (midCounter >= 2) {
                        loadInterstitialMid();
                    }
                }
            }
        }
    });

    /**
     * Counts result codes 0 to 6. It shares midCounter with the launcher above, so returns from
     * either screen move the same cycle.
     */
    public ActivityResultLauncher<Intent> activityResultLaunchInterstitialAdd = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == 0 || result.getResultCode() == 1 || result.getResultCode() == 2 || result.getResultCode() == 3 || result.getResultCode() == 4 || result.getResultCode() == 5 || result.getResultCode() == 6) {

                if (midCounter >= 2) {

                    midCounter = 0;
                    showInterstitialMid();

                } else if (midCounter < 2) {

                    midCounter++;

                    if (midCounter >= 2) {
                        loadInterstitialMid();
                    }
                }
            }
        }
    });

    public ActivityResultLauncher<Intent> activityResultLaunchExport = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            // Only RESULT_OK is handled. In that case the document URI in the returned intent is
            // passed to exportToSAF1, and any other result does nothing.
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                Uri exportUri = data.getData();

                DatabaseImportExport databaseImportExport = new DatabaseImportExport(MainActivity.this);
                databaseImportExport.exportToSAF1(exportUri);
            }
        }
    });

    // Import Database from SAF
    public ActivityResultLauncher<Intent> activityResultLaunchImport = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            // As with export, only RESULT_OK is handled. The chosen document URI is passed to
            // importFromSAF1.
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                Uri importUri = data.getData();

                DatabaseImportExport databaseImportExport = new DatabaseImportExport(MainActivity.this);
                databaseImportExport.importFromSAF1(importUri);
            }
        }
    });

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // A new MainNavigation is built for each selection and receives the drawer, toolbar,
        // billing and consent manager. Its boolean is returned, which the framework uses to decide
        // whether to show the item as selected.
        MainNavigation mainNavigation = new MainNavigation(this);
        return mainNavigation.onNavigationItemSelected(item, drawer,toolbar,billing, gmaConsentManager);
    }

    /**
     * Replaces the drawer's menu with the products menu. Each product's title gets either the
     * Bought text or the price stored in the PRICES file, or an empty string if no price is
     * stored.
     */
    public void loadInAppMenu() {

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The menu is fetched before clear and inflate. It is the NavigationView's own menu
        // object, so findItem below searches the newly inflated products items.
        Menu menu = navigationView.getMenu();

        //Clean the menu.
        navigationView.getMenu().clear();

        //Inflate the Products menu.
        navigationView.inflateMenu(R.menu.products);

        //Change Title.
        SharedPreferences preferencesProducts = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        SharedPreferences preferencesPrices = getSharedPreferences("PRICES", MODE_PRIVATE);

        //Full Product Version.
        MenuItem item = menu.findItem(R.id.buy_full_product);

        // Holds the title text as inflated so the price can be appended to it. The Bought branch
        // instead builds its title from the string resource.
        String itemTitle = item.toString();
        boolean productFull = preferencesProducts.getBoolean("product_full", false);

        if (productFull) {
            item.setTitle(getResources().getString(R.string.Buy_Full_Product) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String priceFull = preferencesPrices.getString("price_full_product", "");
            item.setTitle(itemTitle + " (" + priceFull + ")");
        }

        //Remove Ads Product.
        item = menu.findItem(R.id.buy_remove_ads);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productRemoveAds = preferencesProducts.getBoolean("product_remove_ads", false);

        // Owning the full product counts as owning every other product, so those items are marked
        // Bought as well.
        if (productFull || productRemoveAds) {
            item.setTitle(getResources().getString(R.string.Buy_Remove_Ads) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String priceRemoveAds = preferencesPrices.getString("price_remove_ads", "");
            item.setTitle(itemTitle + " (" + priceRemoveAds + ")");
        }

        //Back Up Product.
        item = menu.findItem(R.id.buy_back_up);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productBackUp = preferencesProducts.getBoolean("product_back_up", false);

        if (productFull || productBackUp) {
            item.setTitle(getResources().getString(R.string.Buy_Back_Up) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String priceBackUp = preferencesPrices.getString("price_back_up", "");
            item.setTitle(itemTitle + " (" + priceBackUp + ")");
        }

        //Watched List Product.
        item = menu.findItem(R.id.buy_watched_list);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productWatchedList = preferencesProducts.getBoolean("product_watched_list", false);

        if (productFull || productWatchedList) {
            item.setTitle(getResources().getString(R.string.Buy_Watched_List) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String priceWatchedList = preferencesPrices.getString("price_watched_list", "");
            item.setTitle(itemTitle + " (" + priceWatchedList + ")");
        }

        //Watch List Product.
        item = menu.findItem(R.id.buy_watch_list);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productWatchList = preferencesProducts.getBoolean("product_watch_list", false);

        if (productFull || productWatchList) {
            item.setTitle(getResources().getString(R.string.Buy_Watch_List) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String priceWatchList = preferencesPrices.getString("price_watch_list", "");
            item.setTitle(itemTitle + " (" + priceWatchList + ")");
        }

        //Ignore List Product.
        item = menu.findItem(R.id.buy_ignore_list);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productIgnoreList = preferencesProducts.getBoolean("product_ignore_list", false);

        if (productFull || productIgnoreList) {
            item.setTitle(getResources().getString(R.string.Buy_Ignore_List) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String priceIgnoreList = preferencesPrices.getString("price_ignore_list", "");
            item.setTitle(itemTitle + " (" + priceIgnoreList + ")");
        }

        //Favourites List Product.
        item = menu.findItem(R.id.buy_favourites_list);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productFavouritesList = preferencesProducts.getBoolean("product_favourites_list", false);

        if (productFull || productFavouritesList) {
            item.setTitle(getResources().getString(R.string.Buy_Favourites_List) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String priceFavouritesList = preferencesPrices.getString("price_favourites_list", "");
            item.setTitle(itemTitle + " (" + priceFavouritesList + ")");
        }

        //Saved List Product.
        item = menu.findItem(R.id.buy_saved_list);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productSavedList = preferencesProducts.getBoolean("product_saved_list", false);

        if (productFull || productSavedList) {
            item.setTitle(getResources().getString(R.string.Buy_Saved_List) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String priceSavedList = preferencesPrices.getString("price_saved_list", "");
            item.setTitle(itemTitle + " (" + priceSavedList + ")");
        }

        //Purchased List Product.
        item = menu.findItem(R.id.buy_purchased_list);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productPurchasedList = preferencesProducts.getBoolean("product_purchased_list", false);

        if (productFull || productPurchasedList) {
            item.setTitle(getResources().getString(R.string.Buy_Purchased_List) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String pricePurchasedList = preferencesPrices.getString("price_purchased_list", "");
            item.setTitle(itemTitle + " (" + pricePurchasedList + ")");
        }

        //Purchase List Product.
        item = menu.findItem(R.id.buy_purchase_list);

        itemTitle = item.toString();
        productFull = preferencesProducts.getBoolean("product_full", false);
        boolean productPurchaseList = preferencesProducts.getBoolean("product_purchase_list", false);

        if (productFull || productPurchaseList) {

            item.setTitle(getResources().getString(R.string.Buy_Purchase_List) + " (" +  getResources().getString(R.string.Bought) + ")");

        } else {
            String pricePurchaseList = preferencesPrices.getString("price_purchase_list", "");
            item.setTitle(itemTitle + " (" + pricePurchaseList + ")");
        }
    }

    /**
     * Sets every product flag to false and rebuilds the products menu with prices only. It then
     * adds a drawer listener that restores the main menu when the drawer closes.
     */
    private void reset() {
        String[] products = {"product_full", "product_remove_ads", "product_back_up", "product_watched_list", "product_watch_list", "product_ignore_list", "product_favourites_list", "product_saved_list", "product_purchased_list", "product_purchase_list"};

        for (String product : products) {
            writeProduct(product, false);
        }

        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        //Clean the menu.
        navigationView.getMenu().clear();

        //Inflate the Products menu.
        navigationView.inflateMenu(R.menu.products);

        //Change Title.
        SharedPreferences preferencesPrices = getSharedPreferences("PRICES", MODE_PRIVATE);

        //Full Product Version.
        MenuItem item = menu.findItem(R.id.buy_full_product);

        String priceFull = preferencesPrices.getString("price_full_product", "");
        item.setTitle(getResources().getString(R.string.Buy_Full_Product) + " (" + priceFull + ")");

        //Remove Ads Product.
        item = menu.findItem(R.id.buy_remove_ads);

        String priceRemoveAds = preferencesPrices.getString("price_remove_ads", "");
        item.setTitle(getResources().getString(R.string.Buy_Remove_Ads) + " (" + priceRemoveAds + ")");

        //Back Up Product.
        item = menu.findItem(R.id.buy_back_up);

        String priceBackUp = preferencesPrices.getString("price_back_up", "");
        item.setTitle(getResources().getString(R.string.Buy_Back_Up) + " (" + priceBackUp + ")");

        //Watched List Product.
        item = menu.findItem(R.id.buy_watched_list);

        String priceWatchedList = preferencesPrices.getString("price_watched_list", "");
        item.setTitle(getResources().getString(R.string.Buy_Watched_List) + " (" + priceWatchedList + ")");

        //Watch List Product.
        item = menu.findItem(R.id.buy_watch_list);

        String priceWatchList = preferencesPrices.getString("price_watch_list", "");
        item.setTitle(getResources().getString(R.string.Buy_Watch_List) + " (" + priceWatchList + ")");

        //Ignore List Product.
        item = menu.findItem(R.id.buy_ignore_list);

        String priceIgnoreList = preferencesPrices.getString("price_ignore_list", "");
        item.setTitle(getResources().getString(R.string.Buy_Ignore_List) + " (" + priceIgnoreList + ")");

        //Favourites List Product.
        item = menu.findItem(R.id.buy_favourites_list);

        String priceFavouritesList = preferencesPrices.getString("price_favourites_list", "");
        item.setTitle(getResources().getString(R.string.Buy_Favourites_List) + " (" + priceFavouritesList + ")");

        //Saved List Product.
        item = menu.findItem(R.id.buy_saved_list);

        String priceSavedList = preferencesPrices.getString("price_saved_list", "");
        item.setTitle(getResources().getString(R.string.Buy_Saved_List) + " (" + priceSavedList + ")");

        //Purchased List Product.
        item = menu.findItem(R.id.buy_purchased_list);

        String pricePurchasedList = preferencesPrices.getString("price_purchased_list", "");
        item.setTitle(getResources().getString(R.string.Buy_Purchased_List) + " (" + pricePurchasedList + ")");

        //Purchase List Product.
        item = menu.findItem(R.id.buy_purchase_list);

        String pricePurchaseList = preferencesPrices.getString("price_purchase_list", "");
        item.setTitle(getResources().getString(R.string.Buy_Purchase_List) + " (" + pricePurchaseList + ")");

        //Navigation Drawer.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                NavigationView navigationView = findViewById(R.id.nav_view);

                //Clean the menu.
                navigationView.getMenu().clear();

                //Inflate the Main menu.
                navigationView.inflateMenu(R.menu.main);
            }

        };
        drawer.addDrawerListener(actionBarDrawerToggle);
    }

    /**
     * Public message dialog. Its OK button has no listener and only dismisses the dialog.
     */
    public void alert (String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message);

        alert.setPositiveButton(R.string.alert_dialog_ok,null);

        alert.create().show();
    }

    /**
     * Shows the reward result with a title and an OK button that only dismisses.
     */
    private void reward (String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        //AlertDialog Positive Button.
        alertDialog.setPositiveButton(R.string.alert_dialog_ok,null);

        alertDialog.show();
    }

    /**
     * Either closes an open drawer or does the default back action. In both cases it then ends the
     * billing connection and clears the ready flag, and it resets the import3 and export3 flags
     * that reward numbers 103 and 203 set.
     */
    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            super.onBackPressed();
        }

        billing.endConnection();
        isBillingClientReady = false;

        //Write value to SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("BACK_UP", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("import3", false);
        editor.putBoolean("export3", false);

        editor.apply();
    }

    /**
     * Static accessor for the billing readiness flag. onResume uses it to decide whether to set up
     * the billing client again.
     */
    public static boolean getBilling() {
        return isBillingClientReady;
    }

}
