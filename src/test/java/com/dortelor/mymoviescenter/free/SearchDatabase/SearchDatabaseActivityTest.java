/*
 * Robolectric tests for the Search Database screen, which opens from the drawer with a scope item
 * that chooses the entire database or one list. Each test seeds titles, opens the screen, types a
 * query into the toolbar SearchView and then reads the rows of its RecyclerView. The checks cover
 * the title and prompt for each scope, matching in title or year without regard to case, the
 * colour and position of the match, a NULL year, the no-result message, moving a title under the
 * Watched limit, and result code 1112.
 */
package com.dortelor.mymoviescenter.free.SearchDatabase;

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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Search Database, opened from the main screen's drawer through MainSearch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SearchDatabaseActivityTest {

    /**
     * The seeded titles and the LIMITS preferences go through the same application context as the
     * screen, so the screen shows them.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PerformActions actions = new PerformActions(context);

    /**
     * scope is a drawer menu item id such as R.id.search_entire_database. It sets the screen title
     * and the prompt, as in "Enter a query to search in\n\nEntire Database".
     */
    private SearchDatabaseActivity open(int scope) throws InterruptedException {
        MainActivity main = startApp();
        tapDrawer(main, R.id.search_database, scope);
        return started(main, SearchDatabaseActivity.class);
    }

    /**
     * The query is set with submit false, so the rows asserted after each call follow from the
     * text change alone, with no submit.
     */
    private static void type(SearchDatabaseActivity screen, String query) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar_search_database);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        idle();
    }

    private static RecyclerView list(SearchDatabaseActivity screen) {
        return screen.findViewById(R.id.recycler_search_database);
    }

    /**
     * The same text view holds both the prompt shown before a query and the message shown when
     * nothing is found.
     */
    private static String message(SearchDatabaseActivity screen) {
        return ((TextView) screen.findViewById(R.id.message_search_database)).getText().toString();
    }

    /** Where the text of view id in the row of title is coloured as a match: {start, end}. */
    private int[] match(SearchDatabaseActivity screen, String title, int id) {
        // The row is found by its title text, and the colour span is read from its view id, which
        // may be the title or the year.
        Spanned text = (Spanned) ((TextView) row(list(screen), R.id.search_title, title).findViewById(id)).getText();
        // Only the first ForegroundColorSpan is read. A row with no coloured match has an empty
        // span array, so indexing [0] throws and the test fails.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary), span.getForegroundColor());
        // The end index is exclusive. For example, "EA" in "Heat" starts at index 1 and ends at 3.
        return new int[]{text.getSpanStart(span), text.getSpanEnd(span)};
    }

    @Test
    public void searchesTheWholeDatabaseOrOneListChosenInItsDrawer() throws Exception {
        // The labels asserted below give the index mapping 6 Purchase, 0 Watched, 1 Watch.
        actions.addTitle("Aliens", "", "", "1986", 6);
        actions.addTitle("Alien", "", "", "1979", 0);
        actions.addTitle("Alien Nation", "", "", "1988", 1);
        SearchDatabaseActivity screen = open(R.id.search_entire_database);
        assertEquals("Search Entire Database", screen.getTitle().toString());
        assertEquals("Enter a query to search in\n\nEntire Database", message(screen));

        type(screen, "alien");
        // The lower-case "alien" matches all three titles. They come back in title order, with
        // "Alien Nation" before "Aliens" because the space sorts ahead of "s".
        assertEquals(List.of("Alien", "Alien Nation", "Aliens"), column(list(screen), R.id.search_title));
        assertEquals(List.of("Watched", "Watch", "Purchase"), column(list(screen), R.id.search_list));

        ((NavigationView) screen.findViewById(R.id.nav_view_search_database)).getMenu()
                .performIdentifierAction(R.id.search_watch_list, 0);
        idle();
        // Choosing Watch List in the screen's own drawer changes the title and returns to the
        // prompt.
        assertEquals("Watch List", screen.getTitle().toString());
        assertEquals("Enter a query to search in\n\nWatch List", message(screen));
        type(screen, "ali");
        // All three titles contain "ali", but only Alien Nation is in Watch (index 1).
        assertEquals(List.of("Alien Nation"), column(list(screen), R.id.search_title));

        row(list(screen), R.id.search_title, "Alien Nation").performClick();
        idle();
        // Rows here open the same nine-option dialog as in My Database.
        assertEquals(9, dialog().getListView().getAdapter().getCount());
        screen.onBackPressed();
        // This screen finishes with result code 1112.
        assertEquals(1112, shadowOf(screen).getResultCode());
    }

    @Test
    public void findsTextInTitleOrYearIgnoringCaseAndColoursTheMatch() throws Exception {
        // The rows mix equal years, an empty year and a NULL year.
        actions.addTitle("Heat", "", "", "1995", 1);
        actions.addTitle("Se7en", "", "", "1995", 3);
        actions.addTitle("Brazil", "", "", "", 2);
        // A year left NULL, as a merged backup file may hold it.
        actions.addTitle("Metropolis", "", "", null, 4);
        SearchDatabaseActivity screen = open(R.id.search_entire_database);

        type(screen, "EA");
        // "EA" in upper case matches "Heat" at 1..3. Metropolis and the other titles do not
        // contain it.
        assertEquals(List.of("Heat"), column(list(screen), R.id.search_title));
        assertEquals(1, match(screen, "Heat", R.id.search_title)[0]);
        assertEquals(3, match(screen, "Heat", R.id.search_title)[1]);

        type(screen, "99");
        // "99" matches the year 1995 of Heat and Se7en, at 1..3 of "1995". The empty year and the
        // NULL year match nothing and do not fail the search.
        assertEquals(List.of("Heat", "Se7en"), column(list(screen), R.id.search_title));
        assertEquals(1, match(screen, "Se7en", R.id.search_year)[0]);
        assertEquals(3, match(screen, "Se7en", R.id.search_year)[1]);

        type(screen, "polis");
        assertEquals(List.of("Metropolis"), column(list(screen), R.id.search_title));
        // Metropolis is found by its title, and its NULL year is shown as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(list(screen), R.id.search_title, "Metropolis").findViewById(R.id.search_year).getVisibility());

        type(screen, "zzz");
        // With no match the list has no children, and the message names the current scope.
        assertEquals(0, list(screen).getChildCount());
        assertEquals("No records found in Entire Database", message(screen));
    }

    @Test
    public void aMoveIntoWatchedKeepsToTheWatchedLimitAndAnAdLiftsIt() throws Exception {
        actions.addTitle("Alien", "", "", "1979", 0);
        actions.addTitle("Heat", "", "", "1995", 1);
        SearchDatabaseActivity screen = open(R.id.search_entire_database);
        SharedPreferences limits = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        // The limit is written after the screen has opened. Alien fills the only Watched slot.
        limits.edit().putInt("limit_watched", 1).commit();
        // Heat must be typed first, since the rows only appear once a query is set.
        type(screen, "Heat");

        row(list(screen), R.id.search_title, "Heat").performClick();
        idle();
        // Option 3 is Move To, and option 0 in the next dialog is Watched.
        pick(3, false);
        pick(0, true);
        AlertDialog locked = dialog();
        assertEquals("Buy Watched List in Menu", locked.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertFalse(actions.checkTitle("Heat", 0));

        press(AlertDialog.BUTTON_NEGATIVE);
        // The negative button raises limit_watched from 1 to 3, as the Copy To flow in My Database
        // does.
        assertEquals(3, limits.getInt("limit_watched", 0));

        row(list(screen), R.id.search_title, "Heat").performClick();
        idle();
        pick(3, false);
        pick(0, true);
        assertTrue(actions.checkTitle("Heat", 0));
        assertFalse(actions.checkTitle("Heat", 1));
        // Unlike a copy, the move takes Heat out of Watch. Its single row now reads Watched.
        assertEquals(List.of("Watched"), column(list(screen), R.id.search_list));

        // Ignore List picked, then cancelled; OK with no pick in the next Move To moves nothing.
        row(list(screen), R.id.search_title, "Heat").performClick();
        idle();
        pick(3, false);
        pick(1, false);
        press(AlertDialog.BUTTON_NEGATIVE);
        row(list(screen), R.id.search_title, "Heat").performClick();
        idle();
        pick(3, false);
        press(AlertDialog.BUTTON_POSITIVE);
        // Heat stays in Watched, so the cancelled Ignore pick is not carried into the next Move To
        // dialog.
        assertTrue(actions.checkTitle("Heat", 0));
    }
}
