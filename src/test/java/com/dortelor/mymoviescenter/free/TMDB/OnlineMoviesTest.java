/*
 * Robolectric tests for the online movie screens, run against a local HTTP server whose request
 * log Online.serverLog reads. A list is opened from the drawer's Search Movies submenu, and the
 * test waits with waitFor(15, …) until the adapter has its first page. Asking for the last row
 * then brings the next page, and scrollUpTo repeats this until it reaches an exact row count. The
 * details screen is reached from a card, from a similar movie, or directly by an Intent. The
 * checks cover list titles and counts, paging and its last page, skipping items with missing data,
 * detail formatting, adding to lists under limits, and the network error.
 */
package com.dortelor.mymoviescenter.free.TMDB;

import static com.dortelor.mymoviescenter.free.AppSteps.dialog;
import static com.dortelor.mymoviescenter.free.AppSteps.message;
import static com.dortelor.mymoviescenter.free.AppSteps.pick;
import static com.dortelor.mymoviescenter.free.AppSteps.row;
import static com.dortelor.mymoviescenter.free.AppSteps.startApp;
import static com.dortelor.mymoviescenter.free.AppSteps.started;
import static com.dortelor.mymoviescenter.free.AppSteps.tapDrawer;
import static com.dortelor.mymoviescenter.free.AppSteps.text;
import static com.dortelor.mymoviescenter.free.AppSteps.texts;
import static com.dortelor.mymoviescenter.free.AppSteps.waitFor;
import static com.dortelor.mymoviescenter.free.TMDB.Online.serverLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.CardView.ObjectMovie;
import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;
import com.dortelor.mymoviescenter.free.TMDB.Movies.ActivityAllMovies;
import com.dortelor.mymoviescenter.free.TMDB.Movies.ActivityMovieDetails;
import com.dortelor.mymoviescenter.free.TMDB.Search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The online screens from the drawer's Search Movies submenu, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMoviesTest {

    /**
     * Both the list checks and the LIMITS preferences go through this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens a list from the drawer and waits for its first page. */
    private static RecyclerView openList(MainActivity main, int itemId, String title) throws Exception {
        // itemId is a submenu item under search_movies. The toolbar title is checked before the
        // wait, so a wrong screen fails before any waiting.
        tapDrawer(main, R.id.search_movies, itemId);
        ActivityAllMovies list = started(main, ActivityAllMovies.class);
        assertEquals(title, ((Toolbar) list.findViewById(R.id.toolbar_all_movies)).getTitle().toString());
        RecyclerView grid = list.findViewById(R.id.recycler_all_movies);
        // Pages arrive asynchronously, so the grid is only returned once it holds at least one
        // row.
        waitFor(15, () -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Scrolls to the end while the pages bring more rows, up to count rows. */
    private static void scrollUpTo(RecyclerView list, int count) throws Exception {
        // Each pass asks for the last row and then waits until the count grows. The loop ends once
        // the target is reached. For example, top rated at 20 asks for row 19 and waits for more
        // than 20 rows; it reaches 37, and since 37 < 37 is false the loop stops.
        for (int before = 0; before < list.getAdapter().getItemCount() && list.getAdapter().getItemCount() < count; ) {
            before = list.getAdapter().getItemCount();
            row(list, before - 1);
            // before changes on every pass, so it is copied into an effectively final local that
            // the lambda can capture.
            int shown = before;
            waitFor(15, () -> list.getAdapter().getItemCount() > shown);
        }
        // The count must equal the target exactly, so a page that brings more rows than expected
        // fails here.
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static ActivityMovieDetails details(int id, String title) throws Exception {
        // The screen gets only the extras "id" and "title", with no list in front of it. setup()
        // takes it through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMovieDetails.class)
                .putExtra("id", id).putExtra("title", title);
        return loaded(Robolectric.buildActivity(ActivityMovieDetails.class, intent).setup().get());
    }

    /** Waits for the details and for the trailers, cast and similar movies below them. */
    private static ActivityMovieDetails loaded(ActivityMovieDetails details) throws Exception {
        // Similar movies, cast and trailers arrive after the main details, so all three sections
        // must be visible before any check.
        waitFor(15, () -> details.findViewById(R.id.similar).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.cast).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.trailer).getVisibility() == View.VISIBLE);
        return details;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void search(SearchActivity screen, String query) {
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar_search_online)).getMenu().findItem(R.id.action_search);
        // The action view is expanded first, and the query is then submitted with true, unlike the
        // local search, which only sets the text.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    @Test
    public void eachListShowsItsPostersUnderItsTitleAndLoadsMoreOnScroll() throws Exception {
        // Each test starts the app afresh and opens every screen from it.
        MainActivity main = startApp();
        // items, titles and firsts are parallel arrays, one entry per list.
        int[] items = {R.id.now_playing_movies, R.id.popular_movies, R.id.up_coming_movies,
                R.id.top_rated_movies, R.id.trending_weekly_movies, R.id.trending_daily_movies};
        String[] titles = {"Now Playing Movies", "Popular Movies", "Upcoming Movies", "Top Rated Movies",
                "Trending Movies This Week", "Trending Movies Today"};
        // The first two titles and the count of the first page.
        String[] firsts = {"Harbour Lights, The Last Cartographer: 7", "Harbour Lights, Orbit of Ashes: 20",
                "Orbit of Ashes, The Winter Orchard: 3", "The Godfather, The Shawshank Redemption: 20",
                "Harbour Lights, The Last Cartographer: 20", "Harbour Lights, Fast Lane Summer: 20"};
        // Every pass opens a new list screen from the same MainActivity.
        for (int i = 0; i < items.length; i++) {
            RecyclerView grid = openList(main, items[i], titles[i]);
            // The first two titles and the first page's count are joined into one string, for
            // example "Orbit of Ashes, The Winter Orchard: 3", so a single assert checks all
            // three.
            assertEquals(firsts[i], text(row(grid, 0), R.id.all_title) + ", " + text(row(grid, 1), R.id.all_title)
                    + ": " + grid.getAdapter().getItemCount());
        }

        RecyclerView topRated = openList(main, R.id.top_rated_movies, "Top Rated Movies");
        ImageView poster = row(topRated, 0).findViewById(R.id.all_image);
        waitFor(15, () -> poster.getDrawable() instanceof BitmapDrawable);
        // The poster must be a loaded bitmap, not one created from the err_image resource.
        assertNotEquals(R.drawable.err_image, shadowOf(poster.getDrawable()).getCreatedFromResId());
        assertEquals(20, topRated.getAdapter().getItemCount());
        // 38 rated movies on two pages; one of them has no poster.
        scrollUpTo(topRated, 37);
        // After both pages, row 18 holds Star Wars.
        assertEquals("Star Wars", text(row(topRated, 18), R.id.all_title));

        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping a list shows a Network Error dialog instead of the list.
        shadowOf(network).setActiveNetworkInfo(null);
        tapDrawer(main, R.id.search_movies, R.id.popular_movies);
        assertEquals("Network Error", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void searchFindsTitlesWithSpacesAndAmpersandsAndLoadsMoreOnScroll() throws Exception {
        MainActivity main = startApp();
        tapDrawer(main, R.id.search_movies, R.id.search_movies_online);
        SearchActivity screen = started(main, SearchActivity.class);
        RecyclerView rows = screen.findViewById(R.id.recycler_view_search_online);

        // The page of a search still on its way when the next is submitted is not shown.
        search(screen, "a");
        // The second query is submitted at once. The result of exactly one row shows that the page
        // for "a", which holds 20 rows, did not replace it.
        search(screen, "Fast & Furious");
        waitFor(15, () -> rows.getAdapter().getItemCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = row(rows, 0);
        assertEquals("Fast & Furious", text(row, R.id.search_title));
        assertEquals("2009", text(row, R.id.search_year));
        assertTrue(text(row, R.id.search_overview).startsWith("A street racer and the federal agent"));

        search(screen, "a");
        waitFor(15, () -> rows.getAdapter().getItemCount() == 20);
        // Scrolling then brings the "a" search up to 34 rows.
        scrollUpTo(rows, 34);
    }

    @Test
    public void aTappedMovieShowsItsDetailsTrailersCastAndSimilarMovies() throws Exception {
        MainActivity main = startApp();
        RecyclerView grid = openList(main, R.id.popular_movies, "Popular Movies");
        View card = row(grid, 5);
        assertEquals("Avengers: Endgame", text(card, R.id.all_title));
        card.performClick();
        // The RecyclerView's context is the list activity, which is the one that started the
        // details screen.
        ActivityMovieDetails details = loaded(started((Activity) grid.getContext(), ActivityMovieDetails.class));

        assertEquals("Avengers: Endgame", shown(details, R.id.title));
        assertEquals("Adventure, Science Fiction, Action", shown(details, R.id.genre));
        assertEquals("8.2", shown(details, R.id.rating_movie));
        assertEquals("2019", shown(details, R.id.release2));
        // A runtime of 181 minutes is written as "3 hr 1 min". Budget and revenue are shown as
        // plain digits with no separators.
        assertEquals("3 hr 1 min", shown(details, R.id.runtime2));
        assertEquals("en", shown(details, R.id.language2));
        assertEquals("Released", shown(details, R.id.status2));
        assertEquals("356000000", shown(details, R.id.budget2));
        assertEquals("2799439100", shown(details, R.id.revenue2));
        assertTrue(shown(details, R.id.overviewDetails).startsWith("Five years after half of all life vanished"));
        // A trailer and a teaser on YouTube: only the trailer is listed.
        assertEquals(List.of("Official Trailer"), texts(details.findViewById(R.id.recycler_view_trailers), R.id.video_title));
        RecyclerView cast = details.findViewById(R.id.recycler_view_cast);
        // The cast list holds four entries, and the first gives both the actor and the role.
        assertEquals(4, cast.getAdapter().getItemCount());
        assertEquals("Robert Downey Jr.", text(row(cast, 0), R.id.cast_title));
        assertEquals("Tony Stark / Iron Man", text(row(cast, 0), R.id.cast_as));

        View similar = row(details.findViewById(R.id.recycler_view_similar), 0);
        assertEquals("Inception", text(similar, R.id.similar_title));
        similar.performClick();
        // Tapping a similar movie opens a new details screen on top of the current one, and that
        // screen is loaded in turn.
        ActivityMovieDetails next = loaded(started(details, ActivityMovieDetails.class));
        assertEquals("Inception", shown(next, R.id.title));
        assertEquals("2 hr 28 min", shown(next, R.id.runtime2));
    }

    @Test
    public void cardsAndTheDetailsScreenAddTheMovieToTheChosenList() throws Exception {
        MainActivity main = startApp();
        PerformActions lists = new PerformActions(context);
        RecyclerView grid = openList(main, R.id.up_coming_movies, "Upcoming Movies");
        View card = row(grid, 0);
        card.findViewById(R.id.all_options).performClick();
        // The card's options button opens the list picker, and index 1 is Watch.
        pick(1, true);
        assertEquals("\"Orbit of Ashes\" is added to Watch List", ShadowToast.getTextOfLatestToast());
        // getAllList(1) returns the Watch list, and its first entry holds the title and year taken
        // from the card.
        ObjectMovie added = (ObjectMovie) lists.getAllList(1).get(0);
        assertEquals("Orbit of Ashes", added.getTitle());
        assertEquals("2026", added.getYear());

        card.performClick();
        ActivityMovieDetails details = loaded(started((Activity) grid.getContext(), ActivityMovieDetails.class));
        details.findViewById(R.id.addMovieButton).performClick();
        // The details screen's add button opens the same picker, and index 3 is Favourites.
        pick(3, true);
        assertTrue(lists.checkTitle("Orbit of Ashes", 3));

        // Already in the Watch list: Add asks first.
        shadowOf(details).clickMenuItem(R.id.add_to_wl);
        // Adding to a list that already holds the title shows a question instead of adding again.
        assertEquals("\"Orbit of Ashes\" is already saved in Watch List", message());
        // A full list is locked.
        context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).edit().putInt("limit_ignore", 0).commit();
        shadowOf(details).clickMenuItem(R.id.add_to_il);
        assertEquals("Ignore List is locked", shadowOf(dialog()).getTitle().toString());
        // With limit_ignore set to 0, Ignore counts as full, so a locked dialog is shown and the
        // title stays out of the list.
        assertFalse(lists.checkTitle("Orbit of Ashes", 2));
    }

    @Test
    public void listsLeaveOutItemsWithoutPosterBackdropOrDateAndStopAtTheLastPage() throws Exception {
        MainActivity main = startApp();
        // Upcoming: five movies, one without a poster and one without a backdrop.
        RecyclerView upcoming = openList(main, R.id.up_coming_movies, "Upcoming Movies");
        // Two of the five upcoming movies are dropped, which leaves three rows, the same count as
        // in the first test.
        assertEquals(List.of("Orbit of Ashes", "The Winter Orchard", "Echoes Under Glass"), texts(upcoming, R.id.all_title));

        // Popular: 44 movies on three pages, four of them without a poster, backdrop or date.
        RecyclerView popular = openList(main, R.id.popular_movies, "Popular Movies");
        // Of 44 popular movies, four are dropped, leaving 40 rows.
        scrollUpTo(popular, 40);
        assertEquals("Echoes Under Glass", text(row(popular, 39), R.id.all_title));
        row(popular, 0);
        row(popular, 39);
        // Scrolling back to the start and then to the end again must not request another page. The
        // pause gives any such request time to reach the server log.
        Thread.sleep(500);
        // The trailing space ends the page number, so "page=3 " cannot match a longer number such
        // as page=30.
        assertTrue(serverLog().contains("/3/movie/popular?api_key=YOUR_TMDB_API_KEY&page=3 "));
        assertFalse(serverLog().contains("/3/movie/popular?api_key=YOUR_TMDB_API_KEY&page=4 "));

        // Search: a movie without a date is left out.
        tapDrawer(main, R.id.search_movies, R.id.search_movies_online);
        SearchActivity screen = started(main, SearchActivity.class);
        search(screen, "lighthouse");
        TextView message = screen.findViewById(R.id.message_search_online);
        // The only result has no date and is dropped, so the message is shown even though the
        // server returned an item.
        waitFor(15, () -> message.getText().toString().equals("No results found."));
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_view_search_online)).getAdapter().getItemCount());
    }

    @Test
    public void detailsListOnlyYouTubeTrailersAndWriteRuntimeAndRatingAsTheyShould() throws Exception {
        // The screen is opened straight from an id and a title, with no list before it.
        ActivityMovieDetails titanic = details(597, "Titanic");
        // Its other trailer is on Vimeo.
        assertEquals(List.of("Official Trailer"), texts(titanic.findViewById(R.id.recycler_view_trailers), R.id.video_title));
        assertEquals("3 hr 14 min", shown(titanic, R.id.runtime2));
        assertEquals("7.9", shown(titanic, R.id.rating_movie));

        // Not yet released: no runtime and no votes.
        ActivityMovieDetails echoes = details(9000011, "Echoes Under Glass");
        // A movie with no runtime and no votes shows "-" and "na", and its revenue shows as "0".
        assertEquals("-", shown(echoes, R.id.runtime2));
        assertEquals("na", shown(echoes, R.id.rating_movie));
        assertEquals("0", shown(echoes, R.id.revenue2));
    }
}
