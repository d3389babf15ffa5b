/*
 * Drives MainActivity through Robolectric the way a user would. Rows are first seeded straight
 * into the database with PerformActions. Then start() launches the app on a tab, and the helpers
 * tap views, click menu items and answer dialogs before each test checks cards, messages, toasts
 * and recorded intents. start() sets the shared controller and activity fields, so it must run
 * before page, cards, tap or menu. The tap and menu helpers call idle afterwards so posted work
 * has finished before an assertion. Robolectric only records the screens the app starts, so
 * screen() builds them from the recorded intent and back() resumes MainActivity to show what they
 * saved.
 */
package com.dortelor.mymoviescenter.free.Fragments;

import static com.dortelor.mymoviescenter.free.AppSteps.dialog;
import static com.dortelor.mymoviescenter.free.AppSteps.idle;
import static com.dortelor.mymoviescenter.free.AppSteps.message;
import static com.dortelor.mymoviescenter.free.AppSteps.pick;
import static com.dortelor.mymoviescenter.free.AppSteps.press;
import static com.dortelor.mymoviescenter.free.AppSteps.startApp;
import static com.dortelor.mymoviescenter.free.AppSteps.text;
import static com.dortelor.mymoviescenter.free.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.Add_Edit.AddMovie;
import com.dortelor.mymoviescenter.free.Add_Edit.EditMovie;
import com.dortelor.mymoviescenter.free.CardView.ObjectMovie;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;
import com.dortelor.mymoviescenter.free.TMDB.Search.SearchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The seven lists as a user meets them: MainActivity started, its tabs, buttons, menus and dialogs
 * tapped, the add and edit screens opened with the intents the app starts them with.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Writes and reads rows in the app's database directly, so a list can be filled or checked
     * without going through the screens.
     */
    private final PerformActions actions = new PerformActions(context);
    /**
     * Same LIMITS preferences the app reads; the ad test writes limit_watch back to 25 through it
     * to lock the list again.
     */
    private final SharedPreferences limits = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
    /**
     * Handed to startApp on each start(); a test may replace it before start(), as the share test
     * does with an ACTION_SEND text intent.
     */
    private Intent launch = new Intent(Intent.ACTION_MAIN);
    /**
     * Set by start() and replaced on every call, so after a second start() the helpers act on the
     * new MainActivity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app on a tab and waits for the settings its worker thread writes. */
    private void start(int tab) throws InterruptedException {
        controller = startApp(launch);
        activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
    }

    /** The screen comes back to the front, as after another screen closes. */
    private void back() {
        // A pause and resume runs MainActivity's resume path again; the add and edit tests rely on
        // it so cards saved by the separately built screen appear.
        controller.pause().resume();
        idle();
    }

    private View page(int n) {
        // ViewPager2 tags each page's fragment "f" plus its item id, here the position, so page 3
        // is "f3"; a page not yet created yields no fragment and this call throws.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + n).getView();
    }

    private void tap(View view) {
        // performClick runs the view's click listener at once; idle then drains what it posted,
        // such as a dialog or a list refresh.
        view.performClick();
        idle();
    }

    private void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    private void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    private void menu(int id) {
        // Robolectric delivers the item to the activity's options-menu handling without opening
        // the toolbar menu.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** The cards of a list's page, "title/year" each. */
    private List<String> cards(int n) {
        RecyclerView list = page(n).findViewById(R.id.recycler_view);
        // A RecyclerView creates no child cards until it is measured and laid out; a fixed exact
        // size of 720 by 2000 gives room for every card these tests add, and cards below that
        // height would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // An empty year leaves the part after the slash blank, so a title added with year ""
            // reads "Alien/".
            cards.add(text(card, R.id.title) + "/" + text(card, R.id.year));
        }
        return cards;
    }

    private void options(int n, int card, int option) {
        // cards() is called only to lay the list out so that the child card exists; option is the
        // index in the card's option list, which in these tests is 0 delete, 1 edit, 2 copy, 3
        // move, 4 share, 5 rename and 8 details.
        cards(n);
        tap(page(n).<RecyclerView>findViewById(R.id.recycler_view).getChildAt(card).findViewById(R.id.card_view_movie));
        pick(option, false);
    }

    /** Opens the add or edit screen the app started and types title and year into it. */
    private <T extends Activity> T screen(Class<T> type, Intent started, String title, String year) {
        // Checks that the intent the app recorded targets the expected screen before building it.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() creates, starts and resumes the screen with the given intent, so it reads its
        // extras, such as fragmentNumber, as it would when launched.
        T screen = Robolectric.buildActivity(type, started).setup().get();
        ((EditText) screen.findViewById(R.id.editTitle)).setText(title);
        ((EditText) screen.findViewById(R.id.editYear)).setText(year);
        return screen;
    }

    private void fill(int list, int count) {
        for (int i = 0; i < count; i++) {
            // Titles T0, T1, ... are distinct, so no duplicate prompt interrupts filling; fill(n,
            // 25) brings list n to the starting limit of 25.
            actions.addTitle("T" + i, "", "", "", list);
        }
    }

    @Test
    public void addFromTheListShowsTheNewCard() throws Exception {
        start(0);
        tap(page(0), R.id.fab_add);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The add screen is told which list it was opened from; from tab 0 the extra is 0.
        assertEquals(0, started.getIntExtra("fragmentNumber", -1));

        AddMovie add = screen(AddMovie.class, started, "Alien", "1979");
        tap(add, R.id.buttonSave);
        assertTrue(add.isFinishing());
        // The result code is the list the title was saved to: 0 here, 4 when saved to the Saved
        // list in the next test.
        assertEquals(0, shadowOf(add).getResultCode());
        back();
        assertEquals(List.of("Alien/1979"), cards(0));
    }

    @Test
    public void addScreenRefusesEmptyTitleAndBadYearAsksOnDuplicateAndSavesToThePickedList() {
        // Alien in list 2 (Ignore) makes the later "alien" a duplicate, matched without regard to
        // case.
        actions.addTitle("Alien", "", "", "1979", 2);
        // Watch (list 1) is filled to its limit of 25 so that choosing it later shows the lock
        // notice.
        fill(1, 25);
        Intent opened = new Intent(context, AddMovie.class).putExtra("fragmentNumber", 2);

        // A title made only of a space counts as empty.
        AddMovie add = screen(AddMovie.class, opened, " ", "");
        tap(add, R.id.buttonSave);
        assertEquals("Please enter a movie title.", message());
        // A two-digit year such as 95 is refused.
        screen(AddMovie.class, opened, "Heat", "95").findViewById(R.id.buttonSave).performClick();
        assertEquals("Enter a valid year (for example 2015).", message());

        add = screen(AddMovie.class, opened, "alien", "");
        tap(add, R.id.buttonSave);
        assertEquals("\"alien\" is already saved in Ignore List", message());
        // Confirming the duplicate prompt still saves, so Ignore then holds both Alien and alien.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Long.valueOf(2), actions.countAllTitles(2));

        // A full list picked instead shows the lock notice; another one takes the title.
        add = screen(AddMovie.class, opened, "Heat", "1995");
        tap(add, R.id.radioWatch);
        tap(add, R.id.buttonSave);
        assertEquals("Watch List is locked", shadowOf(dialog()).getTitle().toString());
        tap(add, R.id.radioSaved);
        tap(add, R.id.buttonSave);
        assertTrue(add.isFinishing());
        // radioSaved targets list 4, and the result code reports that list.
        assertEquals(4, shadowOf(add).getResultCode());
        assertEquals("Heat", ((ObjectMovie) actions.getAllList(4).get(0)).getTitle());
        // The refused save to the locked Watch list added nothing, so it stays at 25.
        assertEquals(Long.valueOf(25), actions.countAllTitles(1));
    }

    @Test
    public void atItsLimitAListShowsTheLockDialogUnlessBought() throws Exception {
        // Watched (list 0) reaches its limit of 25; Favourites (list 3) stays one below at 24.
        fill(0, 25);
        fill(3, 24);
        start(0);
        tap(page(0), R.id.fab_add);
        assertEquals("Watched List is locked", shadowOf(dialog()).getTitle().toString());
        assertEquals("Limit is reached : 25", message());
        // The lock dialog takes the place of the add screen, so no intent was recorded.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Buying that list's product lifts the lock: the toolbar Add then opens the add screen for
        // list 0 despite its 25 titles.
        context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).edit().putBoolean("product_watched_list", true).commit();
        menu(R.id.add);
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("fragmentNumber", -1));
        // Below the limit a list opens the add screen.
        start(3);
        tap(page(3), R.id.fab_add);
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("fragmentNumber", -1));
    }

    @Test
    public void editShowsTheRowAndSavesItToTheCard() throws Exception {
        // Date and time are stored as given, so the edit screen must show "1/2/2024" and "9:5"
        // unchanged.
        actions.addTitle("Alien", "1/2/2024", "9:5", "1979", 1);
        start(1);
        // Option 1 on the only card of Watch opens the edit screen with a plain start, not a start
        // for result.
        options(1, 0, 1);
        EditMovie edit = screen(EditMovie.class, shadowOf(activity).getNextStartedActivity(), "Alien", "1979");
        assertEquals("1/2/2024", ((EditText) edit.findViewById(R.id.editDate)).getText().toString());
        assertEquals("9:5", ((EditText) edit.findViewById(R.id.editTime)).getText().toString());

        ((EditText) edit.findViewById(R.id.editTitle)).setText("Aliens");
        ((EditText) edit.findViewById(R.id.editYear)).setText("1986");
        tap(edit, R.id.buttonSave);
        assertTrue(edit.isFinishing());
        back();
        assertEquals(List.of("Aliens/1986"), cards(1));
    }

    @Test
    public void cardOptionsShareDetailsAndDelete() throws Exception {
        actions.addTitle("Alien", "1/2/2024", "9:5", "1979", 0);
        start(0);
        // Option 4 shares through a chooser; the share intent travels inside it as EXTRA_INTENT,
        // with the title in capitals.
        options(0, 0, 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertEquals("Movie: \"ALIEN\"", shared.getStringExtra(Intent.EXTRA_TEXT));

        // Option 8 opens the details dialog, whose list line names the card's list, Watched List
        // for list 0.
        options(0, 0, 8);
        View details = shadowOf(dialog()).getView();
        assertEquals("Alien 1979 1/2/2024 9:5 Watched List", ((TextView) details.findViewById(R.id.title)).getText() + " "
                + ((TextView) details.findViewById(R.id.year1)).getText() + " " + ((TextView) details.findViewById(R.id.date1)).getText()
                + " " + ((TextView) details.findViewById(R.id.time1)).getText() + " " + ((TextView) details.findViewById(R.id.list1)).getText());

        // Option 0 asks before deleting; the positive button removes the card and a toast names
        // it.
        options(0, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), cards(0));
        assertEquals("\"Alien\" is deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyAndMoveKeepToTheTargetsLimitAndRefuseDuplicates() throws Exception {
        actions.addTitle("Alien", "", "", "1979", 0);
        actions.addTitle("Heat", "", "", "1995", 0);
        // Alien already in Ignore (list 2) makes the later copy a duplicate.
        actions.addTitle("Alien", "", "", "1979", 2);
        // Favourites (list 3) full at 25 makes the later move fail.
        fill(3, 25);
        start(0);
        // Copy to Ignore (2nd of the other lists): already there.
        options(0, 0, 2);
        // This pick chooses among the six other lists in order, skipping the current one: from
        // list 0, index 0 is Watch, 1 Ignore, 2 Favourites, 3 Saved.
        pick(1, false);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("\"Alien\" is already present in Ignore List", ShadowToast.getTextOfLatestToast());
        // Move to Favourites: full.
        options(0, 1, 3);
        pick(2, false);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cannot move \"Heat\"\n\nLimit is reached : 25", message());
        // Copy to Watch keeps the card, move to Saved takes it away.
        options(0, 0, 2);
        pick(0, false);
        press(DialogInterface.BUTTON_POSITIVE);
        options(0, 1, 3);
        pick(3, false);
        press(DialogInterface.BUTTON_POSITIVE);
        // Alien stays in Watched after the copy, Heat is gone after the move, and Watch (1) and
        // Saved (4) hold one title each.
        assertEquals(List.of("Alien/1979"), cards(0));
        assertEquals(Long.valueOf(1), actions.countAllTitles(1));
        assertEquals(Long.valueOf(1), actions.countAllTitles(4));
    }

    private void rename(String name) {
        // Option 5 on card 0 of Purchased (list 5), the first title from A to Z, opens the rename
        // dialog.
        options(5, 0, 5);
        ((EditText) shadowOf(dialog()).getView().findViewById(R.id.renamed)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void renameRefusesEmptyAndDuplicateNames() throws Exception {
        actions.addTitle("Alien", "", "", "", 5);
        actions.addTitle("Heat", "", "", "", 5);
        start(5);
        rename(" ");
        assertEquals("No new title was entered.", message());
        // HEAT matches Heat regardless of case, so the rename is refused.
        rename("HEAT");
        assertEquals("\"HEAT\" is already in this list.", message());
        rename("Alien 1979");
        // Only Alien was renamed, and the list stays A to Z.
        assertEquals(List.of("Alien 1979/", "Heat/"), cards(5));
        assertEquals("The title has been renamed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuDeletesByPartOfTheTitleAndDeletesAll() throws Exception {
        actions.addTitle("Alien", "", "", "", 4);
        actions.addTitle("Aliens", "", "", "", 4);
        actions.addTitle("Heat", "", "", "", 4);
        start(4);
        deleteTitle("lien");
        // "lien" matches Alien and Aliens but not Heat; the second match, Aliens, is picked and
        // deleted.
        pick(1, false);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Alien/", "Heat/"), cards(4));

        // Delete All, once confirmed, empties list 4.
        menu(R.id.delete_all);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), cards(4));
    }

    /** Toolbar › Delete with part of a title, which opens the list of matches. */
    private void deleteTitle(String part) {
        menu(R.id.delete);
        ((EditText) shadowOf(dialog()).getView().findViewById(R.id.delete_title)).setText(part);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aCancelledPickIsNotUsedByTheNextDeleteOrCopy() throws Exception {
        actions.addTitle("Alien", "", "", "", 1);
        actions.addTitle("Heat", "", "", "", 1);
        start(1);
        // Delete: Alien picked, then cancelled; OK with no pick in the next list deletes nothing.
        deleteTitle("alien");
        pick(0, false);
        press(DialogInterface.BUTTON_NEGATIVE);
        deleteTitle("heat");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Alien/", "Heat/"), cards(1));

        // Copy To: Purchase List picked, then cancelled; OK with no pick copies nothing.
        options(1, 0, 2);
        // From list 1 the other lists are 0, 2, 3, 4, 5 and 6, so index 5 is Purchase (list 6).
        pick(5, false);
        press(DialogInterface.BUTTON_NEGATIVE);
        options(1, 0, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        // The cancelled pick did not carry over, so Purchase is still empty.
        assertEquals(Long.valueOf(0), actions.countAllTitles(6));
    }

    @Test
    public void countAndLimitsMenus() throws Exception {
        fill(6, 3);
        start(6);
        menu(R.id.count);
        // The count is shown in a Snackbar, found through the Material library's snackbar_text id.
        assertEquals("3 titles in this list.", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        menu(R.id.limits);
        // The limits message gives the current list's count over its limit; once product_full is
        // bought the limit reads Unlimited.
        assertEquals("Purchase List = (3/25)", message());

        context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).edit().putBoolean("product_full", true).commit();
        menu(R.id.limits);
        assertEquals("Purchase List = (3/Unlimited)", message());
    }

    @Test
    public void sortButtonsOrderTheListAndTheOrderIsKept() throws Exception {
        actions.addTitle("bravo", "", "", "", 0);
        actions.addTitle("Alpha", "", "", "", 0);
        actions.addTitle("charlie", "", "", "", 0);
        start(0);
        // With no order chosen the list runs A to Z ignoring case, so lower-case bravo sits after
        // Alpha.
        assertEquals(List.of("Alpha/", "bravo/", "charlie/"), cards(0));
        tap(page(0), R.id.fab_sort);
        tap(page(0), R.id.fabDescending);
        assertEquals(List.of("charlie/", "bravo/", "Alpha/"), cards(0));

        // Starting again keeps the descending order, so the choice outlives the activity.
        start(0);
        assertEquals(List.of("charlie/", "bravo/", "Alpha/"), cards(0));
        tap(page(0), R.id.fab_sort);
        tap(page(0), R.id.fabCreated);
        // fabCreated orders by when titles were added: bravo, Alpha, charlie, as inserted above.
        assertEquals(List.of("bravo/", "Alpha/", "charlie/"), cards(0));
    }

    private SearchView search() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search item is expanded first, and the SearchView it shows is returned; setQuery
        // with submit false acts as typing, with true as pressing search.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void localSearchFiltersAsOneTypesAndOnlineSearchOpensOnSubmit() throws Exception {
        actions.addTitle("Alien", "", "", "1979", 0);
        actions.addTitle("Heat", "", "", "1995", 0);
        // With settings_watched on, typing filters the Watched list in place.
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("settings_watched", true).commit();
        start(0);
        search().setQuery("lie", false);
        assertEquals(List.of("Alien/1979"), cards(0));
        search().setQuery("zzz", false);
        // No title matches zzz, so the page shows its no-result message.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.message_search).getVisibility());

        // The setting is read when the query is handled: turned off after start, submitting opens
        // online search with the query as an extra.
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("settings_watched", false).commit();
        search().setQuery("Heat", true);
        Intent online = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("Heat", online.getStringExtra("query"));
    }

    @Test
    public void aLocalSearchInAListEmptiedByItsCardShowsNoDeletedTitle() throws Exception {
        actions.addTitle("Alien", "", "", "", 0);
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("settings_watched", true).commit();
        start(0);
        options(0, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // After the only card is deleted, a search for A must find nothing, so the search works on
        // the rows left after the delete.
        search().setQuery("A", false);
        assertEquals(List.of(), cards(0));
    }

    /** The colour animations the framework runs now on a page's limit and free texts. */
    private int pulses(View page) throws Exception {
        // Reads the framework AnimationHandler singleton's private list of animation callbacks by
        // reflection, so only animators still running at the call are counted.
        Class<?> handler = Class.forName("android.animation.AnimationHandler");
        Field callbacks = handler.getDeclaredField("mAnimationCallbacks");
        callbacks.setAccessible(true);
        int pulses = 0;
        for (Object callback : (List<?>) callbacks.get(handler.getMethod("getInstance").invoke(null))) {
            // Only ObjectAnimators aimed at this page's limitText or freeText count.
            if (callback instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) callback).getTarget();
                if (target == page.findViewById(R.id.limitText) || target == page.findViewById(R.id.freeText)) pulses++;
            }
        }
        return pulses;
    }

    @Test
    public void eachListPulsesItsLimitBarOnceHoweverOftenTheScreenComesBack() throws Exception {
        // For each of the seven tabs, two more pause and resume cycles must leave exactly 2
        // running animators, one on the limit text and one on the free text, rather than a new
        // pair for each resume.
        for (int tab = 0; tab < 7; tab++) {
            start(tab);
            controller.pause().resume();
            controller.pause().resume();
            assertEquals("tab " + tab, 2, pulses(page(tab)));
        }
    }

    @Test
    public void watchingAnAdRaisesTheListsLimitByTwo() throws Exception {
        fill(1, 25);
        start(1);
        // With Watch full at 25, tapping the free button earns 2 more titles, taking the limit to
        // 27.
        tap(page(1), R.id.freeButtonLayout);
        assertEquals("You have earned 2 more titles. The new limit is:\n\nWatch List = 27.", message());

        // Setting the limit back to 25 locks the list again; on the lock dialog the negative
        // button earns the 2 titles as well, restoring 27.
        limits.edit().putInt("limit_watch", 25).commit();
        tap(page(1), R.id.fab_add);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(27, limits.getInt("limit_watch", 0));
        // Now 25 titles are under the limit of 27, so fab_add opens the add screen for list 1.
        tap(page(1), R.id.fab_add);
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("fragmentNumber", -1));
    }

    @Test
    public void sharedTextOpensTheAddDialogAndAddsToTheChosenList() throws Exception {
        // Launching with shared plain text as an ACTION_SEND intent makes MainActivity offer that
        // text as a title to add.
        launch = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Alien");
        start(0);
        // The add dialog appears only after the start has settled, so the test waits until a
        // dialog is showing before reading its title.
        waitFor(2, () -> dialog() != null);
        assertEquals("Alien", shadowOf(dialog()).getTitle().toString());
        // Index 3 here picks Favourites, list 3, where the title is then saved.
        pick(3, false);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Alien", ((ObjectMovie) actions.getAllList(3).get(0)).getTitle());
    }
}
