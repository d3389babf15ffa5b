/*
 * Handles a tap on any item of the navigation drawer's main menu or one of its submenus, in two
 * stages. The first stage matches the item id. Most items act at once: they start an activity,
 * launch a purchase through Billing, run a BackUp import or export, or hand off to MainSearch,
 * MainMovies, Statistics or More. Submenu headers only set a local code. The second stage uses
 * that code to replace the NavigationView's menu with the chosen submenu and leave the drawer
 * open, registering a one-shot listener that restores R.menu.main when the drawer closes. Items
 * that set no code close the drawer instead.
 */
package com.dortelor.mymoviescenter.free;

import static com.dortelor.mymoviescenter.free.Constants.SKU_BACK_UP;
import static com.dortelor.mymoviescenter.free.Constants.SKU_FAVOURITES_LIST;
import static com.dortelor.mymoviescenter.free.Constants.SKU_FULL_PRODUCT;
import static com.dortelor.mymoviescenter.free.Constants.SKU_IGNORE_LIST;
import static com.dortelor.mymoviescenter.free.Constants.SKU_PURCHASED_LIST;
import static com.dortelor.mymoviescenter.free.Constants.SKU_PURCHASE_LIST;
import static com.dortelor.mymoviescenter.free.Constants.SKU_REMOVE_ADS;
import static com.dortelor.mymoviescenter.free.Constants.SKU_SAVED_LIST;
import static com.dortelor.mymoviescenter.free.Constants.SKU_WATCHED_LIST;
import static com.dortelor.mymoviescenter.free.Constants.SKU_WATCH_LIST;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.dortelor.mymoviescenter.free.Database.BackUp;
import com.dortelor.mymoviescenter.free.MyDatabase.MyDatabaseActivity;
import com.dortelor.mymoviescenter.free.Statistics.ActivityStatistics11;
import com.dortelor.mymoviescenter.free.Statistics.Statistics;

public class MainNavigation {

    /**
     * Most branches cast this to MainActivity, so it must be that activity; any other Context
     * throws ClassCastException as soon as such a branch runs.
     */
    private Context context;

    public MainNavigation(Context context){
        this.context = context;
    }

    /**
     * Always returns true, so NavigationView treats every tap as handled and marks the item
     * selected. my_database starts its activity through MainActivity's
     * activityResultLaunchInterstitialMid launcher, while statistics, settings and about use plain
     * startActivity, so only the first reports a result back to that launcher.
     */
    public boolean onNavigationItemSelected(MenuItem item, DrawerLayout drawer, Toolbar toolbar, Billing mBilling, GMAConsentManager gmaConsentManager){
        // -1 means "no submenu": after the id chain it routes control to the final branch that
        // closes the drawer. Codes 1, 2, 3, 4, 6 and 111 leave the drawer open and swap its menu.
        int menu = -1;
        if (item.getItemId() == R.id.buy_products){
            menu = 1;
        } else if (item.getItemId() == R.id.adchoices) {
            // Change Privacy Settings
            gmaConsentManager.showPrivacyOptionsForm((MainActivity)context, new ConsentForm.OnConsentFormDismissedListener() {
                // Only a dismissal that carries an error is reported; a normal dismissal does
                // nothing. Because menu stays -1, the drawer is closed as soon as this method
                // returns, without waiting for the form.
                @Override
                public void onConsentFormDismissed(@Nullable FormError formError) {
                    if (formError != null) {
                        // Handle the error.
                        Toast.makeText(context, formError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (item.getItemId() == R.id.import_export){
            // Import/export only swaps in a submenu; its leaves, import_from_saf and
            // export_to_saf, then run BackUp on the next tap.
            menu = 2;
        } else if (item.getItemId() == R.id.my_database) {
            // go to my database
            Intent intent = new Intent(context, MyDatabaseActivity.class);
            ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
        } else if (item.getItemId() == R.id.search_database) {
            menu = 3;
        } else if (item.getItemId() == R.id.search_movies) {
            menu = 4;
        } else if (item.getItemId() == R.id.statistics) {
            // Statistics
            Intent intent = new Intent(context, ActivityStatistics11.class);
            ((MainActivity)context).startActivity(intent);
        } else if (item.getItemId() == R.id.settings) {
            // go to settings
            Intent intent = new Intent(context, ActivitySettings.class);
            ((MainActivity)context).startActivity(intent);
        } else if (item.getItemId() == R.id.more){
            menu = 6;
        } else if (item.getItemId() == R.id.about) {
            // go to about
            Intent intent = new Intent(context, ActivityAbout.class);
            ((MainActivity)context).startActivity(intent);
        } else if (item.getItemId() == R.id.close) {
            ((MainActivity)context).finish();
        } else if(item.getItemId() == R.id.back){
            // Back is the item that returns from a submenu to the main menu; 111 is handled on its
            // own below.
            menu = 111;
        } else if(item.getItemId() == R.id.buy_full_product){
            // Each buy item maps to its SKU constant from Constants. menu stays -1, so the drawer
            // closes as the purchase flow starts.
            mBilling.launchPurchaseFlow(SKU_FULL_PRODUCT);
        } else if(item.getItemId() == R.id.buy_remove_ads){
            mBilling.launchPurchaseFlow(SKU_REMOVE_ADS);
        } else if(item.getItemId() == R.id.buy_back_up){
            mBilling.launchPurchaseFlow(SKU_BACK_UP);
        } else if(item.getItemId() == R.id.buy_watched_list){
            mBilling.launchPurchaseFlow(SKU_WATCHED_LIST);
        } else if(item.getItemId() == R.id.buy_watch_list){
            mBilling.launchPurchaseFlow(SKU_WATCH_LIST);
        } else if(item.getItemId() == R.id.buy_ignore_list){
            mBilling.launchPurchaseFlow(SKU_IGNORE_LIST);
        } else if(item.getItemId() == R.id.buy_favourites_list){
            mBilling.launchPurchaseFlow(SKU_FAVOURITES_LIST);
        } else if(item.getItemId() == R.id.buy_saved_list){
            mBilling.launchPurchaseFlow(SKU_SAVED_LIST);
        } else if(item.getItemId() == R.id.buy_purchased_list){
            mBilling.launchPurchaseFlow(SKU_PURCHASED_LIST);
        } else if(item.getItemId() == R.id.buy_purchase_list){
            mBilling.launchPurchaseFlow(SKU_PURCHASE_LIST);
        } else if(item.getItemId() == R.id.import_from_saf){
            // A new BackUp is built on each tap, with the activity passed both as its Context and
            // as its MainActivity.
            new BackUp(context,(MainActivity)context).importFromSAF();
        } else if(item.getItemId() == R.id.export_to_saf){
            new BackUp(context,(MainActivity)context).exportToSAF();
        } else if (item.getItemId() == R.id.search_entire_database){
            // Search, movie, statistics and More items are leaves of the submenus. They set no
            // code, so the drawer closes, and the close listener left by the submenu restores the
            // main menu.
            new MainSearch(context).searchEntireDatabase();
        } else if (item.getItemId() == R.id.search_watched_list){
            new MainSearch(context).searchWatchedList();
        } else if (item.getItemId() == R.id.search_watch_list){
            new MainSearch(context).searchWatchList();
        } else if (item.getItemId() == R.id.search_ignore_list){
            new MainSearch(context).searchIgnoreList();
        } else if (item.getItemId() == R.id.search_favourites_list){
            new MainSearch(context).searchFavouritesList();
        } else if (item.getItemId() == R.id.search_saved_list){
            new MainSearch(context).searchSavedList();
        } else if (item.getItemId() == R.id.search_purchased_list){
            new MainSearch(context).searchPurchasedList();
        } else if (item.getItemId() == R.id.search_purchase_list){
            new MainSearch(context).searchPurchaseList();
        } else if(item.getItemId() == R.id.search_movies_online){
            new MainMovies(context).searchMovies();
        } else if(item.getItemId() == R.id.now_playing_movies){
            new MainMovies(context).nowPlayingMovies();
        } else if(item.getItemId() == R.id.popular_movies){
            new MainMovies(context).popularMovies();
        } else if(item.getItemId() == R.id.up_coming_movies){
            new MainMovies(context).upComingMovies();
        } else if(item.getItemId() == R.id.top_rated_movies){
            new MainMovies(context).topRatedMovies();
        } else if(item.getItemId() == R.id.trending_weekly_movies){
            new MainMovies(context).trendingWeeklyMovies();
        } else if(item.getItemId() == R.id.trending_daily_movies){
            new MainMovies(context).trendingDailyMovies();
        } else if(item.getItemId() == R.id.statictics_watched_list){
            // Statistics list indices follow the list order used across Constants: 0 watched, 1
            // watch, 2 ignore, 3 favourites, 4 saved, 5 purchased, 6 purchase.
            new Statistics(context).statistics(0);
        } else if(item.getItemId() == R.id.statictics_watch_list){
            new Statistics(context).statistics(1);
        } else if(item.getItemId() == R.id.statictics_ignore_list){
            new Statistics(context).statistics(2);
        } else if(item.getItemId() == R.id.statictics_favourites_list){
            new Statistics(context).statistics(3);
        } else if(item.getItemId() == R.id.statictics_saved_list){
            new Statistics(context).statistics(4);
        } else if(item.getItemId() == R.id.statictics_purchased_list){
            new Statistics(context).statistics(5);
        } else if(item.getItemId() == R.id.statictics_purchase_list){
            new Statistics(context).statistics(6);
        } else if(item.getItemId() == R.id.feedback){
            new More(context).feedback();
        } else if(item.getItemId() == R.id.rate){
            new More(context).rate();
        } else if(item.getItemId() == R.id.share){
            new More(context).share();
        } else if(item.getItemId() == R.id.terms_of_use){
            new More(context).terms_of_use();
        } else if(item.getItemId() == R.id.privacy_policy){
            new More(context).privacy_policy();
        } else if (item.getItemId() == R.id.faq){
            new More(context).showFAQ();
        }

        // Each submenu branch registers a toggle whose onDrawerClosed inflates R.menu.main again
        // and removes the toggle. Closing the drawer therefore leaves the main menu for the next
        // opening. For 1, the swap itself is left to loadInAppMenu, and only the restore listener
        // is added here.
        if(menu == 1) {
            ((MainActivity)context).loadInAppMenu();
            // change action bar drawer toggle
            drawer.addDrawerListener(new ActionBarDrawerToggle((MainActivity)context, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    // Calling super keeps the toggle's normal closed-drawer handling, which resets
                    // its drawer indicator, before the menu is replaced.
                    super.onDrawerClosed(drawerView);
                    // Removing itself makes the listener one-shot; without it, each submenu visit
                    // would leave one more listener behind, and all of them would re-inflate the
                    // main menu on every later close.
                    drawer.removeDrawerListener(this);
                    // The view is looked up again at close time rather than captured, so the
                    // listener uses whatever view MainActivity holds under that id at that moment.
                    NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
                    // inflateMenu adds items to whatever the menu already holds, so the menu is
                    // cleared first; without this, the main and submenu items would show together.
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if (menu == 2){
            // import export
            NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            // No closeDrawer call follows in this branch, so the drawer stays open with the
            // import/export items in place for the next tap.
            navigationView.inflateMenu(R.menu.import_export);
            // Here the toggle is only added as a DrawerListener, so its open and close handling
            // runs alongside any toggle the activity already has.
            drawer.addDrawerListener(new ActionBarDrawerToggle((MainActivity)context, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if(menu == 3){
            // search database
            NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            // Leaves under R.menu.search_database call the matching MainSearch method.
            navigationView.inflateMenu(R.menu.search_database);
            drawer.addDrawerListener(new ActionBarDrawerToggle((MainActivity)context, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if(menu == 4){
            // search movies online
            NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            // Leaves under R.menu.search_movies call MainMovies, which checks the network before
            // launching anything.
            navigationView.inflateMenu(R.menu.search_movies);
            drawer.addDrawerListener(new ActionBarDrawerToggle((MainActivity)context, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if(menu == 5){
            NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.statistics);
            drawer.addDrawerListener(new ActionBarDrawerToggle((MainActivity)context, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if(menu == 6){
            // more
            NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            // Leaves under R.menu.more call the matching More method.
            navigationView.inflateMenu(R.menu.more);
            drawer.addDrawerListener(new ActionBarDrawerToggle((MainActivity)context, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if(menu == 111){
            // Back restores the main menu at once and keeps the drawer open. The restore listener
            // added on the way into the submenu is still registered, so the next close re-inflates
            // R.menu.main once more and then removes itself.
            NavigationView navigationView = (NavigationView) ((MainActivity)context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.main);
        } else{
            // Reached by every leaf action and by items such as close or adchoices that set no
            // code. Closing here fires any pending restore listener: for example, buy_remove_ads
            // from the in-app submenu starts the purchase and closes the drawer, and then the
            // listener from code 1 puts R.menu.main back.
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }
}
