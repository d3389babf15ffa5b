/*
 * Drives the app's database export and import end to end under Robolectric. Each test starts
 * MainActivity and opens the Import/Export part of the drawer, then either walks the rewarded-ad
 * dialogs before tapping the drawer items or calls DatabaseImportExport directly. Picker answers
 * arrive through receiveResult with content Uris whose streams the shadow content resolver serves.
 * Source databases are built on disk with SQLite from the seven-table schema and read back as
 * bytes, and the import result is read from the alert that replaces the progress dialog.
 */
package com.dortelor.mymoviescenter.free.Database;

import static com.dortelor.mymoviescenter.free.AppSteps.dialog;
import static com.dortelor.mymoviescenter.free.AppSteps.idle;
import static com.dortelor.mymoviescenter.free.AppSteps.message;
import static com.dortelor.mymoviescenter.free.AppSteps.press;
import static com.dortelor.mymoviescenter.free.AppSteps.startApp;
import static com.dortelor.mymoviescenter.free.AppSteps.tapDrawer;
import static com.dortelor.mymoviescenter.free.AppSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.CardView.ObjectMovie;
import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Export and import of the database from the drawer's Import/Export, the document requests
 * answered as the system picker would, with content Uris served by the content resolver.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseImportExportTest {

    /**
     * The app's seven tables in list order: the merge test counts index 4 as the saved rows and
     * index 6 as the purchase rows, the same positions these names hold here.
     */
    private static final String[] TABLES = {"TABLE_WATCHED", "TABLE_WATCH", "TABLE_IGNORE", "TABLE_FAVOURITES", "TABLE_SAVED", "TABLE_PURCHASED", "TABLE_PURCHASE"};
    /**
     * The layout the import accepts; the refusal test renames TITLE to NAME or appends a RATING
     * column to reach the other failures.
     */
    private static final String COLUMNS = "ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DATE TEXT, TIME TEXT, YEAR TEXT";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Writes to and counts the app's own database, so titles added here are what export copies and
     * what import merges into.
     */
    private final PerformActions actions = new PerformActions(context);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app, waits for the settings its worker thread writes and opens Import/Export. */
    private void start() throws InterruptedException {
        controller = startApp(null);
        activity = controller.get();
        tapDrawer(activity, R.id.import_export);
    }

    @After
    public void close() {
        // Each test here calls start, which this relies on for a controller to destroy.
        controller.destroy();
    }

    /** Taps a drawer item with no reward yet: the "watch ad" dialog, then the ad and its reward. */
    private void watchAdFor(int item, int rewardMessage) {
        // With no reward yet, the drawer item only opens a dialog whose positive button is the
        // watch-ad choice. Pressing it runs the ad and shows the reward dialog, and only the next
        // tap of the item does the job.
        tapDrawer(activity, item);
        assertEquals(activity.getString(R.string.alert_dialog_watch_ad), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.Your_Reward), shadowOf(dialog()).getTitle().toString());
        assertEquals(activity.getString(rewardMessage), message());
    }

    /** Answers the document request the app made with the Uri; returns the request. */
    private Intent answer(Uri uri) {
        // Takes the latest for-result request and answers it with RESULT_OK and the Uri as data;
        // idle then runs the activity's result handling on the main looper.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return request.intent;
    }

    /** A document holding a database made by the statements, on the given version. */
    private Uri document(String name, int version, String... statements) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // openOrCreateDatabase would add to a file already holding that name, so each document in
        // a test gets its own name.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : statements) {
            db.execSQL(statement);
        }
        // Sets the file's user_version; the refusal test uses 2 for a version the import has no
        // checks for.
        db.setVersion(version);
        db.close();
        // The bytes are read only after close, so everything written is in the file.
        return document(name, Files.readAllBytes(file.toPath()));
    }

    private Uri document(String name, byte[] bytes) {
        Uri uri = Uri.parse("content://documents/" + name);
        // A ByteArrayInputStream can be read through once, so each registered Uri serves one
        // import.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    /** Statements that make the seven tables of the app, then the given rows. */
    private static String[] schema(String columns, String... rows) {
        // Creates come first so the inserts find their tables. With two rows the array holds nine
        // statements: the seven creates at 0 to 6 and the rows at 7 and 8.
        String[] statements = new String[TABLES.length + rows.length];
        for (int i = 0; i < TABLES.length; i++) {
            statements[i] = "create table " + TABLES[i] + " (" + columns + ")";
        }
        System.arraycopy(rows, 0, statements, TABLES.length, rows.length);
        return statements;
    }

    /** Imports the document as the picker's answer does and returns the message shown at the end. */
    private String importFrom(Uri uri) throws InterruptedException {
        // Calls the picker's result path directly, skipping the drawer, the ad and the picker.
        new DatabaseImportExport(activity).importFromSAF1(uri);
        return awaitImport();
    }

    private static String awaitImport() throws InterruptedException {
        // The import runs on a worker thread behind a ProgressDialog. waitFor polls for up to five
        // seconds, 250 rounds of 20 ms, until the latest dialog is no longer that progress dialog,
        // then the alert that followed is read.
        waitFor(5, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return message();
    }

    @Test
    public void exportAfterTheRewardedAdWritesTheWholeDatabase() throws Exception {
        start();
        actions.addTitle("Alien", "1/2/2024", "9:5", "1979", 0);
        actions.addTitle("Heat", "", "", "1995", 6);
        watchAdFor(R.id.export_to_saf, R.string.message_export);

        tapDrawer(activity, R.id.export_to_saf);
        Uri uri = Uri.parse("content://documents/mymoviescenter.db");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Registered before the answer so what the export writes lands in this buffer.
        shadowOf(context.getContentResolver()).registerOutputStream(uri, written);
        Intent request = answer(uri);

        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("mymoviescenter.db", request.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.Database_exported_to_selected_location), message());
        // Byte for byte the same as the app's database file, so the export copies the whole file.
        assertArrayEquals(Files.readAllBytes(context.getDatabasePath("mymoviescenter.db").toPath()), written.toByteArray());
        // The reward served one export: the next one asks for an ad again.
        watchAdFor(R.id.export_to_saf, R.string.message_export);
    }

    @Test
    public void exportToADocumentThatCannotBeWrittenShowsTheFailure() throws Exception {
        start();
        // Nothing is registered for this Uri; the test expects the export to end in the failure
        // message.
        new DatabaseImportExport(activity).exportToSAF1(Uri.parse("content://nowhere/mymoviescenter.db"));
        assertEquals(activity.getString(R.string.Failed_export_database_to_selected_location), message());
    }

    @Test
    public void importAfterTheRewardedAdAddsTheTitlesToTheListsOnScreen() throws Exception {
        Uri uri = document("in.db", 1, schema(COLUMNS,
                "insert into TABLE_WATCHED (TITLE, DATE, TIME, YEAR) values ('Alien', '1/2/2024', '9:5', '1979'), ('Heat', '', '', '1995')"));
        start();
        watchAdFor(R.id.import_from_saf, R.string.message_import);

        tapDrawer(activity, R.id.import_from_saf);
        // Import first explains the picker in a dialog; only its positive button sends the
        // GET_CONTENT request.
        assertEquals(activity.getString(R.string.Select_location_and_file_to_import), message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_GET_CONTENT, answer(uri).getAction());

        assertEquals(activity.getString(R.string.Database_imported_successfully), awaitImport());
        // The list view found first on screen already shows both imported rows, without a restart.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("1979", ((ObjectMovie) actions.getAllList(0).get(0)).getYear());
    }

    @Test
    public void importSkipsTitlesAListHasAndRaisesLimitsAbove25() throws Exception {
        start();
        actions.addTitle("Alien", "", "", "", 0);
        actions.addTitle("Heat", "", "", "", 1);
        // A limit already raised by a reward; the imported 25 titles do not pass 25.
        context.getSharedPreferences("LIMITS", 0).edit().putInt("limit_purchase", 27).commit();
        String saved = "insert into TABLE_SAVED (TITLE) values ('S0')";
        for (int i = 1; i < 26; i++) {
            // Builds one insert of 26 rows, S0 to S25; the purchase copy below drops S25 and so
            // holds 25.
            saved += ", ('S" + i + "')";
        }
        Uri uri = document("merge.db", 1, schema(COLUMNS,
                "insert into TABLE_WATCHED (TITLE) values ('ALIEN'), ('Heat'), ('heat')",
                "insert into TABLE_WATCH (TITLE) values ('Heat'), ('Alien')",
                saved, saved.replace("SAVED", "PURCHASE").replace(", ('S25')", "")));

        assertEquals(activity.getString(R.string.Database_imported_successfully), importFrom(uri));
        // Trace: watched already has Alien, so ALIEN is skipped despite its case, and of Heat and
        // heat only one is added, giving 2. Watch has Heat, so only Alien is added, giving 2.
        // Saved gains 26 and its limit rises to 26. Purchase gains 25, which does not pass 25, so
        // its limit stays 27.
        assertEquals(2L, (long) actions.countAllTitles(0));
        assertEquals(2L, (long) actions.countAllTitles(1));
        assertEquals(26L, (long) actions.countAllTitles(4));
        assertEquals(25L, (long) actions.countAllTitles(6));
        assertEquals(26, context.getSharedPreferences("LIMITS", 0).getInt("limit_saved", 0));
        assertEquals(27, context.getSharedPreferences("LIMITS", 0).getInt("limit_purchase", 0));
    }

    @Test
    public void filesThatAreNotTheAppsDatabaseAreRefusedAndChangeNothing() throws Exception {
        start();
        String row = "insert into TABLE_WATCHED values (1, 'Intruder', '', '', ''";
        String[] wrongName = schema(COLUMNS.replace("TITLE", "NAME"), row + ")");
        String[] tableMissing = schema(COLUMNS, row + ")");
        // Replaces the seventh create, TABLE_PURCHASE, so one expected table is missing.
        tableMissing[6] = "create table TABLE_OTHER (" + COLUMNS + ")";
        // An unknown version has no checks of its own and ends in the generic failure.

        assertEquals(activity.getString(R.string.Database_is_corrupt_unknown_exception), importFrom(document("v2.db", 2, schema(COLUMNS, row + ")"))));
        assertEquals(activity.getString(R.string.Database_is_corrupt_sqlite_exception), importFrom(document("six.db", 1, tableMissing)));
        assertEquals(activity.getString(R.string.Database_is_corrupt_invalid_cloumn_name), importFrom(document("name.db", 1, wrongName)));
        // One extra column, with a sixth value in the row so the insert itself succeeds.
        assertEquals(activity.getString(R.string.Database_is_corrupt_invalid_column_count), importFrom(document("count.db", 1, schema(COLUMNS + ", RATING TEXT", row + ", '')"))));
        // Plain text bytes, not a SQLite file, end in the same SQLite failure as the missing
        // table.
        assertEquals(activity.getString(R.string.Database_is_corrupt_sqlite_exception), importFrom(document("text.db", "movies: Alien, Heat".getBytes())));
        // None of the refused files added a row to the watched list.
        assertEquals(0L, (long) actions.countAllTitles(0));
    }
}
