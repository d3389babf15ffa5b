/*
 * Exercises the main screen's drawer jobs and its ads under Robolectric. start resets the static
 * billing flag, launches MainActivity through AppSteps and settles it. tap opens the drawer,
 * checks that the item is on the current menu and taps it, and settle runs the looper and draws
 * the screen so slide animations finish. Purchases are injected by calling the app's own billing
 * listener through reflection. Returns from started screens are fed back with receiveResult, and
 * the interstitial counter is read from the activity's interstitialMid field.
 */
package com.dortelor.mymoviescenter.free;

import static com.dortelor.mymoviescenter.free.AppSteps.dialog;
import static com.dortelor.mymoviescenter.free.AppSteps.startApp;
import static com.dortelor.mymoviescenter.free.AppSteps.started;
import static com.dortelor.mymoviescenter.free.AppSteps.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.MyDatabase.MyDatabaseActivity;
import com.dortelor.mymoviescenter.free.TMDB.Search.SearchActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The drawer's jobs from the main screen: products and purchases, ad choices, Settings, More,
 * About and Close; and the ads: banners and the interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app as a new process would and waits for the settings its worker thread writes. */
    private void start() throws InterruptedException {
        // Static, so it outlives the previous test's activity; clearing it makes this start see
        // billing as not ready, as a fresh process would.
        MainActivity.isBillingClientReady = false;
        controller = startApp(null);
        activity = controller.get();
        settle();
    }

    /** Runs the main looper and draws the screen, so the drawer's slides come to rest. */
    private void settle() {
        // A 1x1 bitmap is enough to run draw passes; 30 rounds of 20 ms give the looper 600 ms,
        // with a draw after each round.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private Menu drawerMenu() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Opens the drawer and taps one of the items it shows. */
    private void tap(int id) {
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        // The drawer swaps menus (products, More), so an item must be visible on the menu showing
        // before it is tapped.
        assertTrue(drawerMenu().findItem(id).isVisible());
        tapDrawer(activity, id);
        settle();
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START);
    }

    /** What only a test may do: the store reports a paid purchase to the app's own listener. */
    private void pay(String productId) throws Exception {
        // billing is a private field of the activity and the listener a private field of that
        // object, so both are reached through reflection.
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "billing"), "purchasesUpdatedListener");
        // The purchase JSON carries the product id, purchaseState 1, which the billing library
        // reads as purchased, and a token; the signature is empty.
        Purchase purchase = new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":1,\"purchaseToken\":\"t\"}", "");
        // Delivered with an OK response, as the store would after payment; settle lets the screen
        // update.
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(purchase));
        settle();
    }

    /** The products menu: each product's title ends in its price or, where owned, "Bought". */
    private void assertProductTitles(List<String> owned) {
        // Prices are read back from the PRICES preferences the app fills; each must be present and
        // non-empty.
        SharedPreferences prices = context.getSharedPreferences("PRICES", Context.MODE_PRIVATE);
        Menu menu = drawerMenu();
        // The ten products, then Back.
        assertEquals(11, menu.size());
        assertEquals(R.id.back, menu.getItem(10).getItemId());
        for (int i = 0; i < 10; i++) {
            MenuItem item = menu.getItem(i);
            // substring(4) drops the "buy_" prefix of the item's id name: buy_watched_list becomes
            // watched_list, the key used in price_watched_list and in the owned list.
            String product = activity.getResources().getResourceEntryName(item.getItemId()).substring(4);
            String price = prices.getString("price_" + product, "");
            assertFalse(price.isEmpty());
            String end = owned.contains(product) ? "Bought" : price;
            String title = item.getTitle().toString();
            assertTrue(title, title.startsWith("Buy ") && title.endsWith(" (" + end + ")"));
        }
    }

    @Test
    public void buyProductsShowsTheTenPricesAndTheStoreEndsTheFlowUnpaid() throws Exception {
        start();
        tap(R.id.buy_products);
        assertTrue(drawerOpen());
        assertProductTitles(List.of());

        // Cleared so the first FadeMove entry is the one this tap logs.
        ShadowLog.clear();
        tap(R.id.buy_remove_ads);
        assertFalse(drawerOpen());
        // In the test environment the purchase flow ends with the user-cancelled code, and no
        // product is marked owned.
        assertTrue(ShadowLog.getLogsForTag("FadeMove").get(0).msg.endsWith(activity.getString(R.string.Billing_code_1_USER_CANCELED)));
        for (Object owned : context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getAll().values()) {
            assertEquals(false, owned);
        }
        // The closed drawer shows the main menu again.
        assertTrue(drawerMenu().findItem(R.id.buy_products).isVisible());
    }

    @Test
    public void aPaidListIsMarkedBoughtAndUnlimitedAndTheFullProductMarksAll() throws Exception {
        start();
        pay("buy_watched_list");
        SharedPreferences products = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        assertTrue(products.getBoolean("product_watched_list", false));
        // The default here is true, so the check fails if the watch-list flag is missing, not only
        // if it is set.
        assertFalse(products.getBoolean("product_watch_list", true));
        tap(R.id.buy_products);
        assertProductTitles(List.of("watched_list"));
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.START);
        settle();

        // The Watched list's limits: no number, unlimited.
        shadowOf(activity).clickMenuItem(R.id.limits);
        AlertDialog limits = dialog();
        assertEquals("Watched List = (0/Unlimited)", ((TextView) limits.findViewById(android.R.id.message)).getText().toString());
        limits.dismiss();

        pay("buy_full_product");
        tap(R.id.buy_products);
        // The full product marks all ten products Bought, not only itself.
        assertProductTitles(List.of("full_product", "remove_ads", "back_up", "watched_list", "watch_list", "ignore_list",
                "favourites_list", "saved_list", "purchased_list", "purchase_list"));
    }

    @Test
    public void aProductStillStartsThePurchaseFlowAfterTheScreenIsRecreated() throws Exception {
        start();
        controller.recreate();
        // recreate makes a new activity instance, so the field is read again from the controller
        // before use.
        activity = controller.get();
        settle();
        tap(R.id.buy_products);
        ShadowLog.clear();
        tap(R.id.buy_full_product);
        // The product tap still reaches the billing flow on the new instance, logging the same
        // cancel.
        assertTrue(ShadowLog.getLogsForTag("FadeMove").get(0).msg.endsWith(activity.getString(R.string.Billing_code_1_USER_CANCELED)));
    }

    @Test
    public void adChoicesIsOfferedAndItsFormClosesBackToTheMainScreen() throws Exception {
        start();
        tap(R.id.adchoices);
        assertFalse(drawerOpen());
        // The ad-choices form closes without a toast and leaves the main screen running.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsChoiceIsKeptAndDecidesWhatTheListSearchSearches() throws Exception {
        PerformActions actions = new PerformActions(context);
        // Added before start so tab 6's list loads both titles.
        actions.addTitle("Alien", "", "", "1979", 6);
        actions.addTitle("Heat", "", "", "1995", 6);
        start();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(6).select();
        settle();
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();

        // By default the Purchase list's search goes online.
        search.setQuery("Alien", true);
        Intent online = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("Alien", online.getStringExtra("query"));

        tap(R.id.settings);
        Intent settingsIntent = shadowOf(activity).getNextStartedActivity();
        // Settings is built from the intent the main screen sent, as Android would start it.
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, settingsIntent).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.purchase_online)).isChecked());
        settings.findViewById(R.id.purchase_local).performClick();
        settings.finish();

        // The query is cleared first so Heat is typed into an empty field.
        search.setQuery("", false);
        search.setQuery("Heat", true);
        // With the local choice kept, nothing is started and the list of the fragment tagged f6,
        // tab 6, filters to the one match.
        assertNull(shadowOf(activity).getNextStartedActivity());
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("f6").getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // A new Settings instance reads the kept choice, and the Watched list's local option stays
        // unchecked.
        settings = Robolectric.buildActivity(ActivitySettings.class, settingsIntent).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.purchase_local)).isChecked());
        assertFalse(((RadioButton) settings.findViewById(R.id.watched_local)).isChecked());
    }

    @Test
    public void moreOffersFeedbackRateShareTermsPrivacyAndTheFaq() throws Exception {
        start();
        tap(R.id.more);
        assertTrue(drawerOpen());

        tap(R.id.feedback);
        // Feedback and Share wrap their intents in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("App version: 1.0"));

        tap(R.id.more);
        tap(R.id.rate);
        // Rate opens the store page through the market scheme with the app's own package.
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        tap(R.id.more);
        tap(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + context.getPackageName()));

        // Terms of use and privacy policy each open an https page in a viewer.
        for (int id : new int[] {R.id.terms_of_use, R.id.privacy_policy}) {
            tap(R.id.more);
            tap(id);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().startsWith("https://"));
        }

        tap(R.id.more);
        tap(R.id.faq);
        AlertDialog faq = dialog();
        assertTrue(faq.isShowing());
        assertEquals(activity.getString(R.string.faqs), shadowOf(faq).getTitle().toString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() throws Exception {
        start();
        tap(R.id.about);
        // started checks that About is the screen the tap asked for and builds it from that
        // intent.
        ActivityAbout about = started(activity, ActivityAbout.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());

        about.findViewById(R.id.tmdb_terms).performClick();
        assertEquals("https://www.themoviedb.org/api-terms-of-use", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.mmd_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void closeFinishesTheApp() throws Exception {
        start();
        tap(R.id.close);
        // The test checks isFinishing, not that the screen has been destroyed.
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen the main screen started for a result, goes back, and hands its result back. */
    private void returnFromTheStartedScreen() throws Exception {
        // Builds whatever screen the request names and presses back so it sets its own result.
        // That code and intent are then handed to the main screen as Android would.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
        screen.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    private static View banner(View screen, int container) {
        // The banner is the first child of the container.
        return ((ViewGroup) screen.findViewById(container)).getChildAt(0);
    }

    @Test
    public void eachScreensBannerShowsUntilRemoveAdsIsBought() throws Exception {
        start();
        View list = activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
        // The first list's banner is an AdView and is shown before anything is bought.
        assertTrue(banner(list, R.id.ad_view_container) instanceof AdView);
        assertTrue(banner(list, R.id.ad_view_container).isShown());
        tap(R.id.my_database);
        Activity database = started(activity, MyDatabaseActivity.class);
        assertTrue(banner(database.getWindow().getDecorView(), R.id.ad_view_container_my_database).isShown());

        // Remove-ads hides the banner already on screen and keeps it off the database screen
        // opened afterwards.
        pay("buy_remove_ads");
        assertFalse(banner(list, R.id.ad_view_container).isShown());
        tap(R.id.my_database);
        database = started(activity, MyDatabaseActivity.class);
        assertFalse(banner(database.getWindow().getDecorView(), R.id.ad_view_container_my_database).isShown());
    }

    @Test
    public void theInterstitialShowsOnEveryThirdReturnFromTheOnlineAndDatabaseScreens() throws Exception {
        start();
        tap(R.id.my_database);
        returnFromTheStartedScreen();
        // Trace: the first return leaves no interstitial held. The second, from the
        // entire-database search, leaves one held, and the third, from a list's add screen, uses
        // it up so the field is null again.
        assertNull(activity.interstitialMid);
        tap(R.id.search_database);
        tap(R.id.search_entire_database);
        returnFromTheStartedScreen();
        assertNotNull(activity.interstitialMid);
        // A list's add screen counts with the same counter; the third return shows the ad.
        activity.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.fab_add).performClick();
        returnFromTheStartedScreen();
        assertNull(activity.interstitialMid);
    }

    @Test
    public void theCounterSkipsOtherResultsRestartsAfterAnAdAndStopsWhenAdsAreRemoved() throws Exception {
        start();
        // Four returns with these result codes leave an interstitial held; a fifth, with 1115,
        // clears it again.
        int[] results = {Activity.RESULT_OK, 1114, 1111, 1113};
        for (int result : results) {
            tap(R.id.my_database);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), result, new Intent());
            settle();
        }
        assertNotNull(activity.interstitialMid);
        tap(R.id.my_database);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1115, new Intent());
        settle();
        assertNull(activity.interstitialMid);

        pay("buy_remove_ads");
        // After remove-ads, two more returns hold no interstitial.
        for (int i = 0; i < 2; i++) {
            tap(R.id.my_database);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1112, new Intent());
            settle();
        }
        assertNull(activity.interstitialMid);
    }
}
