/*
 * Starts MainActivity through startApp and checks what the start itself does. It builds the seven
 * tabs, writes the PRODUCTS and LIMITS preferences on a first start, reopens the tab last chosen,
 * and rebases limits earned over an old base onto 25. Each test reads the same preferences the app
 * writes, through the application context.
 */
package com.dortelor.mymoviescenter.free;

import static com.dortelor.mymoviescenter.free.AppSteps.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: MainActivity created and resumed as Android starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Key parts in tab order, used to build the product_<list>_list and limit_<list> keys.
     */
    private static final String[] LISTS = {"watched", "watch", "ignore", "favourites", "saved", "purchased", "purchase"};

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences limits = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

    @Test
    public void firstStartShowsTheSevenListsAndWritesProductsAndLimits() throws Exception {
        MainActivity activity = startApp();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = {"Watched", "Watch", "Ignore", "Favourites", "Saved", "Purchased", "Purchase"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(0, tabs.getSelectedTabPosition());

        SharedPreferences products = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        // The default passed to getBoolean is true, so assertFalse passes only if the start wrote
        // false; likewise the default of 0 below means a reading of 25 proves the limit was
        // written.
        assertFalse(products.getBoolean("product_full", true));
        assertFalse(products.getBoolean("product_remove_ads", true));
        assertFalse(products.getBoolean("product_back_up", true));
        for (String list : LISTS) {
            assertFalse(products.getBoolean("product_" + list + "_list", true));
            assertEquals(25, limits.getInt("limit_" + list, 0));
        }
    }

    @Test
    public void theTabLastChosenIsShownOnTheNextStart() throws Exception {
        TabLayout tabs = startApp().findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();

        // A second start must restore tab 3 in both the tab strip and the pager.
        MainActivity next = startApp();
        assertEquals(3, ((TabLayout) next.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals(3, ((ViewPager2) next.findViewById(R.id.view_pager2)).getCurrentItem());
    }

    @Test
    public void limitsEarnedOnAnOldBaseMoveToTheBaseOf25() throws Exception {
        // Extra titles keep their size: watch at 32 on an old base of 30 has 2 extra and becomes
        // 25 + 2 = 27; saved at exactly 30 has none and becomes 25.
        limits.edit().putInt("limit_old", 30).putInt("limit_watch", 32).putInt("limit_saved", 30).commit();
        startApp();
        assertEquals(27, limits.getInt("limit_watch", 0));
        assertEquals(25, limits.getInt("limit_saved", 0));

        // From an old base of 20, a limit of 22 again has 2 extra, giving 27, and the stored base
        // becomes 25.
        limits.edit().putInt("limit_old", 20).putInt("limit_watch", 22).commit();
        startApp();
        assertEquals(27, limits.getInt("limit_watch", 0));
        assertEquals(25, limits.getInt("limit_old", 0));
    }
}
