/*
 * Tests PerformActions on its own against the app database, with no screen started. Each test adds
 * rows with addTitle(title, date, time, year, list) and reads them back through getAllList,
 * doSearch, getDetails and the count methods. Rows come back as a raw ArrayList of ObjectMovie, so
 * titles() turns a result into an ordered title list and idOf() recovers the id that rename,
 * update, copy, move and delete need. Sort order comes from the SORTING preferences, one key per
 * list.
 */
package com.dortelor.mymoviescenter.free.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dortelor.mymoviescenter.free.CardView.ObjectMovie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The data rules the seven lists rest on, through PerformActions and DatabaseHelper on the app's
 * own SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformActionsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PerformActions actions = new PerformActions(context);

    /**
     * Casts each element to ObjectMovie and keeps the order, so comparing the result also checks
     * the sorting.
     */
    private static List<String> titles(ArrayList list) {
        List<String> titles = new ArrayList<>();
        for (Object movie : list) {
            titles.add(((ObjectMovie) movie).getTitle());
        }
        return titles;
    }

    /**
     * Returns the id of the first row with exactly this title; getAllList gives null for an empty
     * list, so on an empty list this fails with a NullPointerException rather than the
     * AssertionError.
     */
    private String idOf(String title, int list) {
        for (Object movie : actions.getAllList(list)) {
            if (((ObjectMovie) movie).getTitle().equals(title)) {
                return ((ObjectMovie) movie).getID();
            }
        }
        throw new AssertionError(title + " is not in list " + list);
    }

    @Test
    public void duplicateCheckIsExactIgnoringCaseAndPerList() {
        // addTitle reports success with true.
        assertTrue(actions.addTitle("Alien", "1/2/2024", "9:5", "1979", 0));

        // ALIEN matches Alien ignoring case, Alien 2 does not because only whole titles count, and
        // list 1 has no Alien.
        assertTrue(actions.checkTitle("ALIEN", 0));
        assertFalse(actions.checkTitle("Alien 2", 0));
        assertFalse(actions.checkTitle("Alien", 1));
    }

    @Test
    public void listsFollowTheirStoredSortOrder() {
        // An empty list yields null, not an empty ArrayList.
        assertNull(actions.getAllList(1));
        actions.addTitle("bravo", "", "", "", 1);
        actions.addTitle("Alpha", "", "", "", 1);
        actions.addTitle("charlie", "", "", "", 1);

        // No stored order: A to Z, ignoring case.
        assertEquals(List.of("Alpha", "bravo", "charlie"), titles(actions.getAllList(1)));
        // sort_order_watch sets the order of list 1: 2 gives Z to A, 0 gives the order of adding,
        // and no key gives A to Z.
        context.getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit().putInt("sort_order_watch", 2).commit();
        assertEquals(List.of("charlie", "bravo", "Alpha"), titles(actions.getAllList(1)));
        context.getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit().putInt("sort_order_watch", 0).commit();
        assertEquals(List.of("bravo", "Alpha", "charlie"), titles(actions.getAllList(1)));
        // Another list keeps its own order.
        actions.addTitle("b", "", "", "", 2);
        actions.addTitle("a", "", "", "", 2);
        assertEquals(List.of("a", "b"), titles(actions.getAllList(2)));
    }

    @Test
    public void searchMatchesPartOfTitleOrYear() {
        // doSearch returns null on an empty list, but an empty result when rows exist and none
        // match, as with zzz below.
        assertNull(actions.doSearch("x", 3));
        actions.addTitle("Alien", "", "", "1979", 3);
        actions.addTitle("Aliens", "", "", "1986", 3);
        actions.addTitle("Heat", "", "", "1995", 3);

        // Matching is on part of the title, ignoring case, or part of the year: "199" finds only
        // Heat's 1995.
        assertEquals(List.of("Alien", "Aliens"), titles(actions.doSearch("LIEN", 3)));
        assertEquals(List.of("Heat"), titles(actions.doSearch("199", 3)));
        assertTrue(actions.doSearch("zzz", 3).isEmpty());
    }

    @Test
    public void renameUpdateAndDeleteChangeOnlyTheirRow() {
        actions.addTitle("Heat", "1/1/2020", "10:0", "1995", 4);
        actions.addTitle("Ronin", "2/1/2020", "11:0", "1998", 4);
        String id = idOf("Heat", 4);

        // renameTitle returns how many rows changed: 1 for the known id, 0 for an id that is not
        // there.
        assertEquals(1, actions.renameTitle(id, "Heat (1995)", 4));
        assertEquals("Heat (1995)", actions.getTitleWithID(id, 4, 1));
        assertEquals(0, actions.renameTitle("999", "Nothing", 4));

        // updateTitle rewrites the row's title, date, time and year; getDetails returns them
        // together with the list's display name.
        assertEquals(1, actions.updateTitle(id, "Heat", "3/4/2021", "8:30", "1996", 4));
        ObjectMovie details = actions.getDetails(id, 4);
        assertEquals("Heat", details.getTitle());
        assertEquals("3/4/2021", details.getDate());
        assertEquals("8:30", details.getTime());
        assertEquals("1996", details.getYear());
        assertEquals(actions.getListName(4), details.getList());
        // An unknown id yields null.
        assertNull(actions.getTitleWithID("999", 4, 1));

        // deleteID returns the number of rows removed and leaves Ronin in place.
        assertEquals(Integer.valueOf(1), actions.deleteID(id, 4));
        assertEquals(List.of("Ronin"), titles(actions.getAllList(4)));
        assertEquals(Long.valueOf(1), actions.countAllTitles(4));
    }

    @Test
    public void copyKeepsTheOriginalAndMoveRemovesIt() {
        actions.addTitle("Alien", "1/2/2024", "9:5", "1979", 0);
        actions.addTitle("Heat", "5/6/2023", "7:15", "1995", 0);

        // Arguments are id, title, target list, source list: Alien is copied from 0 to 5 and Heat
        // is moved from 0 to 6.
        assertTrue(actions.copyTitle(idOf("Alien", 0), "Alien", 5, 0));
        assertTrue(actions.moveTitle(idOf("Heat", 0), "Heat", 6, 0));

        assertEquals(List.of("Alien"), titles(actions.getAllList(0)));
        assertEquals(List.of("Alien"), titles(actions.getAllList(5)));
        assertEquals(List.of("Heat"), titles(actions.getAllList(6)));
        // The moved row, found by title in list 6, keeps its date, time and year.
        ObjectMovie moved = actions.getDetails(idOf("Heat", 6), 6);
        assertEquals("5/6/2023", moved.getDate());
        assertEquals("7:15", moved.getTime());
        assertEquals("1995", moved.getYear());
        // A move whose title is no longer in the old list reports failure.
        assertFalse(actions.moveTitle("999", "Ghost", 1, 0));
    }

    @Test
    public void countsAddUpOverAllListsAndDeleteAllEmptiesOneList() {
        actions.addTitle("A", "", "", "", 0);
        actions.addTitle("B", "", "", "", 0);
        actions.addTitle("C", "", "", "", 6);

        // countAllTitlesInDatabase counts across every list: 2 in list 0 plus 1 in list 6.
        assertEquals(3, actions.countAllTitlesInDatabase());
        // deleteAllTitles returns the 2 rows removed from list 0 only, so list 6 keeps its 1.
        assertEquals(Integer.valueOf(2), actions.deleteAllTitles(0));
        assertEquals(Long.valueOf(0), actions.getTitleCount(0));
        assertEquals(1, actions.countAllTitlesInDatabase());
    }
}
