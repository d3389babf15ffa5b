/*
 * Robolectric tests for the My Database screen, which shows the titles of all lists in one
 * RecyclerView. Each test first seeds titles with PerformActions.addTitle, whose last argument
 * picks the list. It then starts MainActivity, taps the drawer item and takes the
 * MyDatabaseActivity that the tap started. Rows are read by view id through the column and row
 * helpers. The checks cover sorting, list labels and colours, the count and limits menus, the
 * options dialog, copying under the Watched limit, the empty message and the result code set on
 * back.
 */
package com.dortelor.mymoviescenter.free.MyDatabase;

import static com.dortelor.mymoviescenter.free.AppSteps.column;
import static com.dortelor.mymoviescenter.free.AppSteps.dialog;
import static com.dortelor.mymoviescenter.free.AppSteps.idle;
import static com.dortelor.mymoviescenter.free.AppSteps.pick;
import static com.dortelor.mymoviescenter.free.AppSteps.press;
import static com.dortelor.mymoviescenter.free.AppSteps.row;
import static com.dortelor.mymoviescenter.free.AppSteps.startApp;
import static com.dortelor.mymoviescenter.free.AppSteps.started;
import static com.dortelor.mymoviescenter.free.AppSteps.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * My Database, opened from the main screen's drawer: every list's movies in one view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MyDatabaseActivityTest {

    /**
     * The seeded titles and the LIMITS preferences both go through this application context, and
     * the screen opened later shows those titles, so each test seeds its data before calling
     * open().
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PerformActions actions = new PerformActions(context);

    /**
     * The steps must run in this order: the app is started, the drawer item is tapped, and only
     * then does the started MyDatabaseActivity exist to be fetched.
     */
    private MyDatabaseActivity open() throws InterruptedException {
        MainActivity main = startApp();
        tapDrawer(main, R.id.my_database);
        return started(main, MyDatabaseActivity.class);
    }

    private static RecyclerView list(MyDatabaseActivity screen) {
        return screen.findViewById(R.id.recycler_my_database);
    }

    @Test
    public void showsEveryListsMoviesWithCountLimitsAndOptions() throws Exception {
        // The list labels asserted below give the index mapping 0 Watched, 1 Watch, 2 Ignore. The
        // rows are inserted as Heat, Alien, Brazil but come back sorted by title as Alien, Brazil,
        // Heat, and Brazil's empty year shows as empty text.
        actions.addTitle("Heat", "1/2/2024", "9:5", "1995", 1);
        actions.addTitle("Alien", "1/2/2024", "9:5", "1979", 0);
        actions.addTitle("Brazil", "1/2/2024", "9:5", "", 2);
        MyDatabaseActivity screen = open();

        RecyclerView list = list(screen);
        assertEquals(List.of("Alien", "Brazil", "Heat"), column(list, R.id.my_title));
        assertEquals(List.of("Watched", "Ignore", "Watch"), column(list, R.id.my_list));
        assertEquals(List.of("1979", "", "1995"), column(list, R.id.my_year));
        // Heat was seeded with index 1, so its list label reads Watch, and that label is drawn in
        // colorRed.
        TextView watch = row(list, R.id.my_title, "Heat").findViewById(R.id.my_list);
        assertEquals(ContextCompat.getColor(context, R.color.colorRed), watch.getCurrentTextColor());

        // The count menu reports the three seeded rows.
        shadowOf(screen).clickMenuItem(R.id.count);
        idle();
        TextView snackbar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("3 records in the database.", snackbar.getText().toString());
        shadowOf(screen).clickMenuItem(R.id.limits);
        idle();
        // One title is in Watch, and 25 is the Watch limit, the same value limit_watch holds in
        // the last test.
        assertEquals(" = (1/25)", ((TextView) dialog().findViewById(R.id.limit_watch1)).getText().toString());

        row(list, R.id.my_title, "Heat").performClick();
        idle();
        // Tapping a row opens a dialog with nine options. Picking option 0 and pressing OK removes
        // Heat from the rows that follow.
        assertEquals(9, dialog().getListView().getAdapter().getCount());
        pick(0, false);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("Alien", "Brazil"), column(list, R.id.my_title));

        screen.onBackPressed();
        // The screen finishes with result code 1111, while Search Database's back press sets 1112.
        assertEquals(1111, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyDatabaseShowsNoRecords() throws Exception {
        TextView message = open().findViewById(R.id.message_my_database);
        assertEquals(View.VISIBLE, message.getVisibility());
        // With no seeded titles the screen shows a message in place of rows.
        assertEquals("No records found in Entire Database", message.getText().toString());
    }

    @Test
    public void bottomBarSortsByTitleOrYearUpAndDown() throws Exception {
        // The list indices are mixed, and "alien" is lower case. title_asc gives alien, Brazil,
        // Heat, Ronin, so titles compare without regard to case; a plain character order would put
        // "alien" after "Ronin".
        actions.addTitle("Ronin", "", "", "1979", 3);
        actions.addTitle("alien", "", "", "1986", 0);
        actions.addTitle("Heat", "", "", "1995", 1);
        actions.addTitle("Brazil", "", "", "1985", 2);
        MyDatabaseActivity screen = open();

        // items and orders are parallel arrays: clicking items[i] must give orders[i]. Sorting by
        // year ascending gives 1979 Ronin, 1985 Brazil, 1986 alien, 1995 Heat. title_desc is
        // clicked first, so the first check cannot pass on the initial order alone.
        int[] items = {R.id.title_desc, R.id.year_asc, R.id.year_desc, R.id.title_asc};
        String[][] orders = {{"Ronin", "Heat", "Brazil", "alien"}, {"Ronin", "Brazil", "alien", "Heat"},
                {"Heat", "alien", "Brazil", "Ronin"}, {"alien", "Brazil", "Heat", "Ronin"}};
        for (int i = 0; i < items.length; i++) {
            screen.findViewById(items[i]).performClick();
            idle();
            // The list is fetched again on every pass instead of being held across sorts.
            assertEquals(List.of(orders[i]), column(list(screen), R.id.my_title));
        }
    }

    @Test
    public void aCopyIntoWatchedKeepsToTheWatchedLimitAndAnAdLiftsIt() throws Exception {
        actions.addTitle("Alien", "", "", "1979", 0);
        actions.addTitle("Heat", "", "", "1995", 1);
        MyDatabaseActivity screen = open();
        SharedPreferences limits = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        // The limit is written after the screen has opened, and commit() stores it before the next
        // tap reads it. Alien already fills the single Watched slot, so Watched is at 1 of 1.
        limits.edit().putInt("limit_watched", 1).commit();

        row(list(screen), R.id.my_title, "Heat").performClick();
        idle();
        // Option 2 of the options dialog is Copy To, and option 0 in the dialog that follows is
        // Watched.
        pick(2, false);
        pick(0, true);
        AlertDialog locked = dialog();
        assertEquals("Buy Watched List in Menu", locked.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Because Watched is full, the copy is refused with a locked dialog, and Heat does not
        // reach Watched.
        assertFalse(actions.checkTitle("Heat", 0));

        press(AlertDialog.BUTTON_NEGATIVE);
        // Pressing the negative button raises limit_watched from 1 to 3, two more slots, and
        // leaves limit_watch at 25.
        assertEquals(3, limits.getInt("limit_watched", 0));
        assertEquals(25, limits.getInt("limit_watch", 0));

        row(list(screen), R.id.my_title, "Heat").performClick();
        idle();
        pick(2, false);
        pick(0, true);
        assertTrue(actions.checkTitle("Heat", 0));
        // With one of three Watched slots used, the copy now succeeds. Heat stays in Watch as
        // well, so it appears in two rows.
        assertEquals(List.of("Alien", "Heat", "Heat"), column(list(screen), R.id.my_title));

        // Ignore List picked, then cancelled; OK with no pick in the next Copy To copies nothing.
        row(list(screen), R.id.my_title, "Alien").performClick();
        idle();
        pick(2, false);
        pick(1, false);
        press(AlertDialog.BUTTON_NEGATIVE);
        row(list(screen), R.id.my_title, "Alien").performClick();
        idle();
        pick(2, false);
        press(AlertDialog.BUTTON_POSITIVE);
        // Index 2 is Ignore. Alien is not there, so the Ignore pick cancelled earlier is not
        // carried into the next Copy To dialog.
        assertFalse(actions.checkTitle("Alien", 2));
    }
}
