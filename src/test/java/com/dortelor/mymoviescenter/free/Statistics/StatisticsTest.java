/*
 * Robolectric tests that walk the three Statistics screens in order. ActivityStatistics11 shows
 * one total for each list, tapping a list opens ActivityStatistics12 with counts by year, and
 * tapping a year opens ActivityStatistics13 with that year's titles. Each test seeds titles, opens
 * the first screen from the drawer and moves on with tap(), which clicks the row that shows a
 * given text and returns the activity it started.
 */
package com.dortelor.mymoviescenter.free.Statistics;

import static com.dortelor.mymoviescenter.free.AppSteps.column;
import static com.dortelor.mymoviescenter.free.AppSteps.row;
import static com.dortelor.mymoviescenter.free.AppSteps.startApp;
import static com.dortelor.mymoviescenter.free.AppSteps.started;
import static com.dortelor.mymoviescenter.free.AppSteps.tapDrawer;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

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
 * Statistics, opened from the main screen's drawer: lists, a list's years, a year's titles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StatisticsTest {

    /**
     * Titles added through the application context are the ones the Statistics screens count.
     */
    private final PerformActions actions = new PerformActions(RuntimeEnvironment.getApplication());

    private ActivityStatistics11 open() throws InterruptedException {
        MainActivity main = startApp();
        tapDrawer(main, R.id.statistics);
        return started(main, ActivityStatistics11.class);
    }

    /** Taps the row showing text in list and opens the screen that starts. */
    private static <T extends Activity> T tap(Activity screen, int list, int id, String text, Class<T> next) {
        // The row is found by the text of the view id within the given RecyclerView. started()
        // takes the screen that was tapped, because that screen launched the next one.
        row(screen.findViewById(list), id, text).performClick();
        return started(screen, next);
    }

    private static List<String> texts(Activity screen, int list, int id) {
        // The view with the given list id is cast to RecyclerView and read one text per row.
        return column((RecyclerView) screen.findViewById(list), id);
    }

    @Test
    public void listsThenAListsYearsThenAYearsTitles() throws Exception {
        // Three titles go into Watch (index 1) and one into Watched (index 0).
        actions.addTitle("Se7en", "", "", "1995", 1);
        actions.addTitle("Heat", "", "", "1995", 1);
        actions.addTitle("Ronin", "", "", "1998", 1);
        actions.addTitle("Alien", "", "", "1979", 0);
        ActivityStatistics11 lists = open();
        // The seven rows follow the list indices 0 to 6, and a list with no titles still gets a
        // row with total 0.
        assertEquals(List.of("Watched List", "Watch List", "Ignore List", "Favourites List", "Saved List",
                "Purchased List", "Purchase List"), texts(lists, R.id.recycler_view_statistics11, R.id.list));
        assertEquals(List.of("1", "3", "0", "0", "0", "0", "0"), texts(lists, R.id.recycler_view_statistics11, R.id.total));

        ActivityStatistics12 years = tap(lists, R.id.recycler_view_statistics11, R.id.list, "Watch List", ActivityStatistics12.class);
        assertEquals("Watch List", ((TextView) years.findViewById(R.id.list_name_statistics12)).getText().toString());
        // Watch holds 1998 Ronin and 1995 Se7en and Heat, so the years come newest first with
        // counts 1 and 2.
        assertEquals(List.of("1998", "1995"), texts(years, R.id.recycler_view_statistics12, R.id.year12));
        assertEquals(List.of("1", "2"), texts(years, R.id.recycler_view_statistics12, R.id.total12));

        ActivityStatistics13 titles = tap(years, R.id.recycler_view_statistics12, R.id.year12, "1995", ActivityStatistics13.class);
        // The titles of 1995 are sorted as Heat, Se7en, not kept in the order they were seeded.
        assertEquals(List.of("Heat", "Se7en"), texts(titles, R.id.recycler_view_statistics13, R.id.title13));
    }

    @Test
    public void yearsAreCountedNewestFirstWithAnEmptyYearAsUnknown() throws Exception {
        // All five titles go into Favourites (index 3), and one has an empty year.
        actions.addTitle("Brazil", "", "", "", 3);
        actions.addTitle("Heat", "", "", "1995", 3);
        actions.addTitle("Tenet", "", "", "2020", 3);
        actions.addTitle("Soul", "", "", "2020", 3);
        actions.addTitle("Alien", "", "", "1979", 3);
        ActivityStatistics11 lists = open();

        ActivityStatistics12 years = tap(lists, R.id.recycler_view_statistics11, R.id.list, "Favourites List", ActivityStatistics12.class);
        // 2020 counts Tenet and Soul. The empty year is labelled Unknown and placed after all real
        // years.
        assertEquals(List.of("2020", "1995", "1979", "Unknown"), texts(years, R.id.recycler_view_statistics12, R.id.year12));
        assertEquals(List.of("2", "1", "1", "1"), texts(years, R.id.recycler_view_statistics12, R.id.total12));
        ActivityStatistics13 titles = tap(years, R.id.recycler_view_statistics12, R.id.year12, "Unknown", ActivityStatistics13.class);
        assertEquals(List.of("Brazil"), texts(titles, R.id.recycler_view_statistics13, R.id.title13));
        // The Unknown label carries through to the title screen in the year column.
        assertEquals(List.of("Unknown"), texts(titles, R.id.recycler_view_statistics13, R.id.year13));

        // The first screen is tapped again after two screens have opened on top of it. Ignore has
        // no titles, so its year list holds a single "List is empty" row with total 0.
        ActivityStatistics12 empty = tap(lists, R.id.recycler_view_statistics11, R.id.list, "Ignore List", ActivityStatistics12.class);
        assertEquals(List.of("List is empty"), texts(empty, R.id.recycler_view_statistics12, R.id.year12));
        assertEquals(List.of("0"), texts(empty, R.id.recycler_view_statistics12, R.id.total12));
    }
}
