/*
 * Runs case-insensitive title searches over the app's seven list tables, shows the sorted hits in
 * a RecyclerView or a "no records" message, and offers an options dialog for one title: delete,
 * edit, copy, move, share, rename, web search, YouTube and details. Each search replaces arrayList
 * and builds a new SearchDatabaseAdapter, passing 100 for the all-lists search or the list index
 * for a single-list search. The delete, copy/move and rename actions take that value back as their
 * code and rerun the matching search, so the view reflects the change. A copy or move carries the
 * chosen target list from the choice callback to the OK callback through the "MOVETO" preferences.
 * moveto then applies per-list title limits from "LIMITS", unless flags in "PRODUCTS" lift them,
 * and falls back to alertAdd when a limit is hit.
 */
package com.dortelor.mymoviescenter.free.SearchDatabase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.Add_Edit.EditMovie;
import com.dortelor.mymoviescenter.free.CardView.ObjectMovie;
import com.dortelor.mymoviescenter.free.Database.DatabaseHelper;
import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.NetworkConnection;
import com.dortelor.mymoviescenter.free.R;
import com.dortelor.mymoviescenter.free.TMDB.Search.SearchActivity;
import com.dortelor.mymoviescenter.free.YouTube.YouTubeActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * List indexes 0 to 6 mean Watched, Watch, Ignore, Favourites, Saved, Purchased and Purchase
 * throughout, in that order. A code of 100 stands for a search across all lists.
 */
public class SearchDatabaseOperations {

    private Context context;
    /**
     * Gets a new adapter after every search that has hits, and a null adapter when there are none,
     * so old results never stay on screen.
     */
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every non-empty search. It is only assigned here, never read.
     */
    private SearchDatabaseAdapter adapter;
    /**
     * Visible only when the last search found nothing; hidden as soon as a search has hits.
     */
    private TextView messageText;
    /**
     * Each search assigns a fresh list instead of clearing the old one, so a list handed to an
     * earlier adapter is not changed by a later search.
     */
    private ArrayList<SearchDatabaseItems> arrayList;

    /**
     * context is used to build dialogs and start activities.
     */
    public SearchDatabaseOperations(Context context, RecyclerView recyclerView, TextView messageText) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
    }

    /**
     * Scans all seven tables in index order, keeps every row whose title or column 4 contains the
     * query, tags each hit with its list's short name and index, then sorts and displays the hits.
     */
    public void getSearchResultsAll(String query) {

        // One helper serves all seven cursors and is closed only after the loop ends.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        arrayList = new ArrayList<>();

        // These starting values are never used, because j runs only from 0 to 6 and every one of
        // those values sets both variables.
        String listName = null;
        int listNumber = -1;

        // The order here must match the 0 to 6 list numbering, since the branches below pick the
        // list name by position j.
        String[] dbTables = {
                "TABLE_WATCHED",
                "TABLE_WATCH",
                "TABLE_IGNORE",
                "TABLE_FAVOURITES",
                "TABLE_SAVED",
                "TABLE_PURCHASED",
                "TABLE_PURCHASE"
        };

        for (int j = 0; j < dbTables.length; j++) {

            // listName and listNumber follow the table index j, so each hit records its list.
            // The fragment number is stored as a string.
            if (j == 0) {
                listName = context.getResources().getString(R.string.Watched);
                listNumber = 0;

            } else if (j == 1) {
                listName = context.getResources().getString(R.string.Watch);
                listNumber = 1;

            } else if (j == 2) {
                listName = context.getResources().getString(R.string.Ignore);
                listNumber = 2;

            } else if (j == 3) {
                listName = context.getResources().getString(R.string.Favourites);
                listNumber = 3;

            } else if (j == 4) {
                listName = context.getResources().getString(R.string.Saved);
                listNumber = 4;

            } else if (j == 5) {
                listName = context.getResources().getString(R.string.Purchased);
                listNumber = 5;

            } else if (j == 6) {
                listName = context.getResources().getString(R.string.Purchase);
                listNumber = 6;
            }

            // Column 0 becomes the item's id, column 1 its title, and column 4, which may be null,
            // its third value.
            Cursor cursor = databaseHelper.getAllTitles(dbTables[j]);

            if (cursor.moveToFirst()) {

                do {

                    // The match ignores case on both sides, so the query "ali" matches "Alien". An
                    // empty query matches every row, because every string contains "".
                    if (cursor.getString(1).toLowerCase().contains(query.toLowerCase()) ||
                            (cursor.getString(4) != null && cursor.getString(4).toLowerCase().contains(query.toLowerCase()))) {

                        SearchDatabaseItems searchDatabaseItems = new SearchDatabaseItems(cursor.getString(0), cursor.getString(1), cursor.getString(4));

                        searchDatabaseItems.setList(listName);
                        searchDatabaseItems.setFragmentNumber(Integer.toString(listNumber));
                        arrayList.add(searchDatabaseItems);
                    }
                }

                while (cursor.moveToNext());
            }

            // Each cursor is closed before the next table's cursor is opened.
            cursor.close();
        }

        databaseHelper.close();

        // Collections.sort is stable, so the same title held in several lists stays in table order
        // after sorting. For example, "Alien" in Watch (1) and Saved (4) lists Watch first.
        Collections.sort(arrayList, (o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()));

        if (arrayList.size() == 0) {
            // Names the whole database rather than a single list, since this search spans all
            // seven tables.
            messageText.setText(context.getResources().getString(R.string.No_records_found_in) + " " + context.getResources().getString(R.string.Entire_Database));
            messageText.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);

        } else if (arrayList.size() > 0) {
            messageText.setVisibility(View.GONE);
            // 100 is the code value that delete, moveto and rename treat as "rerun
            // getSearchResultsAll".
            adapter = new SearchDatabaseAdapter(context, arrayList, recyclerView, messageText, query, 100);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Same matching, sorting and display as the all-lists search, but over the single table picked
     * by fragmentNumber, with hits tagged by that list's full "_List" name.
     */
    public void getSearchResults(String query, int fragmentNumber) {

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        arrayList = new ArrayList<>();
        String listName;
        int listNumber;

        String[] dbTables = {
                "TABLE_WATCHED",
                "TABLE_WATCH",
                "TABLE_IGNORE",
                "TABLE_FAVOURITES",
                "TABLE_SAVED",
                "TABLE_PURCHASED",
                "TABLE_PURCHASE"
        };

        // Uses the "_List" display strings, unlike the short names that the all-lists search
        // stores on its items.
        if (fragmentNumber == 0) {
            listName = context.getResources().getString(R.string.Watched_List);
            listNumber = 0;

        } else if (fragmentNumber == 1) {
            listName = context.getResources().getString(R.string.Watch_List);
            listNumber = 1;

        } else if (fragmentNumber == 2) {
            listName = context.getResources().getString(R.string.Ignore_List);
            listNumber = 2;

        } else if (fragmentNumber == 3) {
            listName = context.getResources().getString(R.string.Favourites_List);
            listNumber = 3;

        } else if (fragmentNumber == 4) {
            listName = context.getResources().getString(R.string.Saved_List);
            listNumber = 4;

        } else if (fragmentNumber == 5) {
            listName = context.getResources().getString(R.string.Purchased_List);
            listNumber = 5;

        } else if (fragmentNumber == 6) {
            listName = context.getResources().getString(R.string.Purchase_List);
            listNumber = 6;

        } else {
            listName = null;
            listNumber = -1;
        }

        Cursor cursor = databaseHelper.getAllTitles(dbTables[fragmentNumber]);

        if (cursor.moveToFirst()) {

            do {

                if (cursor.getString(1).toLowerCase().contains(query.toLowerCase()) ||
                        (cursor.getString(4) != null && cursor.getString(4).toLowerCase().contains(query.toLowerCase()))) {

                    SearchDatabaseItems searchDatabaseItems = new SearchDatabaseItems(cursor.getString(0), cursor.getString(1), cursor.getString(4));

                    searchDatabaseItems.setList(listName);
                    searchDatabaseItems.setFragmentNumber(Integer.toString(listNumber));
                    arrayList.add(searchDatabaseItems);
                }
            }

            while (cursor.moveToNext());
        }

        cursor.close();
        // The cursor and helper are both closed before sorting, so building the adapter holds no
        // database resources.
        databaseHelper.close();

        Collections.sort(arrayList, (o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()));

        if (arrayList.size() == 0) {
            // The empty-result message names the searched list, for example the Watch_List text.
            messageText.setText(context.getResources().getString(R.string.No_records_found_in) + " " + listName);
            messageText.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);

        } else if (arrayList.size() > 0) {
            messageText.setVisibility(View.GONE);
            // The list index doubles as the code, so later actions rerun this same single-list
            // search.
            adapter = new SearchDatabaseAdapter(context, arrayList, recyclerView, messageText, query, fragmentNumber);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * id and fragmentNumber identify the row and the list it lives in. query and code are used
     * only to rerun the current search after a change. The whichItem branches rely on the exact
     * order of myItems.
     */
    public void showOptions(final String id, final String selectedTitle, final int fragmentNumber, final String query, final int code) {

        // Position in this array is the whichItem value checked below. Reordering it changes which
        // action each entry runs.
        final String[] myItems = {context.getResources().getString(R.string.Delete),
                context.getResources().getString(R.string.Edit),
                context.getResources().getString(R.string.Copy_To),
                context.getResources().getString(R.string.Move_to),
                context.getResources().getString(R.string.Share),
                context.getResources().getString(R.string.Rename),
                context.getResources().getString(R.string.Search),
                context.getResources().getString(R.string.YouTube),
                context.getResources().getString(R.string.Details)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.Options);
        builder.setItems(myItems, (dialog, whichItem) -> {

            if (whichItem == 0) {
                delete(id, selectedTitle, fragmentNumber, query, code);

            } else if (whichItem == 1) {
                edit(id, selectedTitle, fragmentNumber);

            } else if (whichItem == 2) {
                // copyMove 1 means copy, leaving the title in its list. Item 3 passes 2, which
                // means move.
                move(id, selectedTitle, fragmentNumber, query, 1, code);

            } else if (whichItem == 3) {
                move(id, selectedTitle, fragmentNumber, query, 2, code);

            } else if (whichItem == 4) {
                share(selectedTitle);

            } else if (whichItem == 5) {
                rename(id, selectedTitle, fragmentNumber, query, code);

            } else if (whichItem == 6) {
                search(selectedTitle);

            } else if (whichItem == 7) {
                youtube(selectedTitle);

            } else if (whichItem == 8) {
                // Details only reads the row, so query and code are not passed.
                details(id, fragmentNumber);
            }

        });

        AlertDialog optionsDialog = builder.create();
        optionsDialog.show();
    }

    /**
     * Asks for confirmation, then deletes by id from the given list. On success it reruns the
     * search that code names before showing the toast.
     */
    private void delete(final String id, final String selectedTitle, final int fragmentNumber, final String query, final int code) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.Delete) + ": \"" + selectedTitle + "\"");
        builder.setMessage(R.string.sure_delete_title);
        builder.setPositiveButton(R.string.alert_dialog_ok, (di, id1) -> {
            PerformActions performActions = new PerformActions(context);
            int rowsAffected = performActions.deleteID(id, fragmentNumber);

            // A count of 0 means no row had that id in the list.
            if (rowsAffected == 0) {
                Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();

            } else if (rowsAffected >= 1) {
                // 100 refreshes the all-lists search and 0 to 6 refresh that list's search. Any
                // other code leaves the view as it is.
                if (code == 100) {
                    getSearchResultsAll(query);
                } else if (code >= 0 && code <= 6) {
                    getSearchResults(query, code);
                }
                Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_deleted), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, (di, which) -> {});
        builder.create().show();
    }

    /**
     * Opens EditMovie for the row. No search is rerun here, so the results shown are not refreshed
     * by this call.
     */
    private void edit(String id, String selectedTitle, int fragmentNumber) {
        Intent intent = new Intent(context, EditMovie.class);
        intent.putExtra("id", id);
        intent.putExtra("selectedTitle", selectedTitle);
        intent.putExtra("fragmentNumber", fragmentNumber);
        context.startActivity(intent);
    }

    /**
     * Shows a single-choice dialog of the six lists other than the title's own list. On OK it maps
     * the choice back to an index and calls moveto, passing copyMove through (1 copy, 2 move).
     */
    private void move(String id, final String selectedTitle, int fragmentNumber, final String query, int copyMove, final int code) {

        final String[] lists = {
                context.getResources().getString(R.string.Watched_List),
                context.getResources().getString(R.string.Watch_List),
                context.getResources().getString(R.string.Ignore_List),
                context.getResources().getString(R.string.Favourites_List),
                context.getResources().getString(R.string.Saved_List),
                context.getResources().getString(R.string.Purchased_List),
                context.getResources().getString(R.string.Purchase_List)};

        // For 0 to 6, skip equals fragmentNumber. Any other value leaves skip at 0, so the Watched
        // list is the one left out.
        int skip = 0;
        switch (fragmentNumber) {
            case 0:
                skip = 0;
                break;
            case 1:
                skip = 1;
                break;
            case 2:
                skip = 2;
                break;
            case 3:
                skip = 3;
                break;
            case 4:
                skip = 4;
                break;
            case 5:
                skip = 5;
                break;
            case 6:
                skip = 6;
                break;
        }

        // Build the target lists, leaving out the list the title is currently in
        int offset = 0;
        // Seven lists minus the current one gives six slots.
        String[] items = new String[lists.length - 1];

        // offset turns to 1 at the skipped index, shifting later entries down by one. With skip 2,
        // items become lists 0, 1, 3, 4, 5 and 6, so the Ignore list is left out.
        for (int i = 0; i < lists.length; i++) {

            if (i == skip) {
                offset = 1;
            }

            // Stops at i 6, since items has only six slots and lists[6 + 1] would be past the end
            // of lists.
            if (i != 6) {
                items[i] = lists[i + offset];
            } else {
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (copyMove == 1) {
            builder.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Copy_To) + ":");
        } else {
            builder.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Move_to) + ":");
        }

        // No item is pre-checked (-1), so "selected" stays false until the user taps a list.
        builder.setSingleChoiceItems(items, -1, (dialog, item) -> {
            // Store selected item in preferences
            SharedPreferences.Editor editor = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE).edit();
            editor.putString("which_list", items[item]);
            editor.putBoolean("selected", true);
            // commit writes at once, so the OK callback reads the choice that was just tapped.
            editor.commit();
        });

        builder.setPositiveButton(R.string.alert_dialog_ok, (dialog, which) -> {
            SharedPreferences prefs = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);

            // The "none" default matches no list name, so toList would stay -1.
            String which_list = prefs.getString("which_list", "none");

            if (prefs.getBoolean("selected", false) == true) {
                int toList = -1;

                // Turns the chosen display string back into its index by comparing it with the
                // same resource strings used to build the items. This relies on the seven list
                // names being distinct.
                if (which_list.equals(context.getResources().getString(R.string.Watched_List))) {
                    toList = 0;

                } else if (which_list.equals(context.getResources().getString(R.string.Watch_List))) {
                    toList = 1;

                } else if (which_list.equals(context.getResources().getString(R.string.Ignore_List))) {
                    toList = 2;

                } else if (which_list.equals(context.getResources().getString(R.string.Favourites_List))) {
                    toList = 3;

                } else if (which_list.equals(context.getResources().getString(R.string.Saved_List))) {
                    toList = 4;

                } else if (which_list.equals(context.getResources().getString(R.string.Purchased_List))) {
                    toList = 5;

                } else if (which_list.equals(context.getResources().getString(R.string.Purchase_List))) {
                    toList = 6;
                }

                // Clearing the flag before moving means a later OK press without a new tap does
                // nothing.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("selected", false);
                editor.commit();

                moveto(id, selectedTitle, toList, fragmentNumber, query, copyMove, code);
            }
        });

        builder.setNegativeButton(R.string.alert_dialog_cancel, (dialog, which) -> {});
        // A choice left by a cancelled dialog is dropped, so OK with no pick does nothing.
        context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE).edit().putBoolean("selected", false).commit();
        builder.create().show();
    }

    /**
     * toList is the target list and fragmentNumber the source list. The Integer parameters are
     * unboxed in the == checks against the int literals.
     */
    private void moveto(String id, final String selectedTitle, Integer toList, Integer fragmentNumber, final String query, int copyMove, final int code) {

        // notAllowedToAddMore is decided only in the branch where the list is still limited.
        int currentLimit = 0;
        String currentList = null;
        String currentListText = null;
        String buyText = null;
        String productID = null;
        boolean notAllowedToAddMore = false;

        // Each list keeps its own title limit here, under a "limit_" key, defaulting to 25 when
        // nothing is stored.
        SharedPreferences prefsLimits = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

        // Each branch sets four things for the target list: its display name, the "locked"
        // heading, the buy hint, and its limit and product key.
        if (toList == 0) {
            currentList = context.getResources().getString(R.string.Watched_List);
            currentListText = currentList + " " + context.getResources().getString(R.string.is_locked);
            buyText = context.getResources().getString(R.string.Buy_Watched_List);
            currentLimit = prefsLimits.getInt("limit_watched", 25);
            productID = "product_watched_list";

        } else if (toList == 1) {
            currentList = context.getResources().getString(R.string.Watch_List);
            currentListText = currentList + " " + context.getResources().getString(R.string.is_locked);
            buyText = context.getResources().getString(R.string.Buy_Watch_List);
            currentLimit = prefsLimits.getInt("limit_watch", 25);
            productID = "product_watch_list";

        } else if (toList == 2) {
            currentList = context.getResources().getString(R.string.Ignore_List);
            currentListText = currentList + " " + context.getResources().getString(R.string.is_locked);
            buyText = context.getResources().getString(R.string.Buy_Ignore_List);
            currentLimit = prefsLimits.getInt("limit_ignore", 25);
            productID = "product_ignore_list";

        } else if (toList == 3) {
            currentList = context.getResources().getString(R.string.Favourites_List);
            currentListText = currentList + " " + context.getResources().getString(R.string.is_locked);
            buyText = context.getResources().getString(R.string.Buy_Favourites_List);
            currentLimit = prefsLimits.getInt("limit_favourites", 25);
            productID = "product_favourites_list";

        } else if (toList == 4) {
            currentList = context.getResources().getString(R.string.Saved_List);
            currentListText = currentList + " " + context.getResources().getString(R.string.is_locked);
            buyText = context.getResources().getString(R.string.Buy_Saved_List);
            currentLimit = prefsLimits.getInt("limit_saved", 25);
            productID = "product_saved_list";

        } else if (toList == 5) {
            currentList = context.getResources().getString(R.string.Purchased_List);
            currentListText = currentList + " " + context.getResources().getString(R.string.is_locked);
            buyText = context.getResources().getString(R.string.Buy_Purchased_List);
            currentLimit = prefsLimits.getInt("limit_purchased", 25);
            productID = "product_purchased_list";

        } else if (toList == 6) {
            currentList = context.getResources().getString(R.string.Purchase_List);
            currentListText = currentList + " " + context.getResources().getString(R.string.is_locked);
            buyText = context.getResources().getString(R.string.Buy_Purchase_List);
            currentLimit = prefsLimits.getInt("limit_purchase", 25);
            productID = "product_purchase_list";
        }

        PerformActions performActions = new PerformActions(context);

        // "product_full" lifts the limit on all lists. The per-list productID key lifts it on the
        // target list only.
        SharedPreferences transferredProducts = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean productFull = transferredProducts.getBoolean("product_full", false);
        boolean product = transferredProducts.getBoolean(productID, false);

        // With either flag set, the copy or move skips the limit check. The duplicate check still
        // runs first.
        if (productFull || product) {
            // A title already in the target list stops the copy or move and shows a toast naming
            // that list.
            if (performActions.checkTitle(selectedTitle, toList)) {
                Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + currentList, Toast.LENGTH_LONG).show();

            } else if (copyMove == 1 ? performActions.copyTitle(id, selectedTitle, toList, fragmentNumber) :
                    performActions.moveTitle(id, selectedTitle, toList, fragmentNumber)) {
                // Runs only when copyTitle or moveTitle returns true. On a false return no refresh
                // or toast is shown.
                if (code == 100) {
                    getSearchResultsAll(query);
                } else if (code >= 0 && code <= 6) {
                    getSearchResults(query, code);
                }
                if (copyMove == 1) {
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + currentList, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + currentList, Toast.LENGTH_LONG).show();
                }
            }

        } else {
            // The count must be below the limit. With a limit of 25, 24 titles still allow one
            // more, while 25 titles block the copy or move.
            if (performActions.countAllTitles(toList) < currentLimit) {
                notAllowedToAddMore = false;
            } else {
                notAllowedToAddMore = true;
            }

            if (!notAllowedToAddMore) {
                if (performActions.checkTitle(selectedTitle, toList)) {
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + currentList, Toast.LENGTH_LONG).show();

                } else if (copyMove == 1 ? performActions.copyTitle(id, selectedTitle, toList, fragmentNumber) :
                        performActions.moveTitle(id, selectedTitle, toList, fragmentNumber)) {
                    if (code == 100) {
                        getSearchResultsAll(query);
                    } else if (code >= 0 && code <= 6) {
                        getSearchResults(query, code);
                    }
                    if (copyMove == 1) {
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + currentList, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + currentList, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                // When the limit is reached, the dialog shows the list's locked heading, a message
                // ending in the limit number, and a buy hint for the target list.
                String title = currentListText;
                String limit;
                if (copyMove == 1) {
                    limit = context.getResources().getString(R.string.Cannot_copy) + " \"" + selectedTitle + "\"\n\n" + context.getResources().getString(R.string.limit_is_reached) + " : " + currentLimit;
                } else {
                    limit = context.getResources().getString(R.string.Cannot_move) + " \"" + selectedTitle + "\"\n\n" + context.getResources().getString(R.string.limit_is_reached) + " : " + currentLimit;
                }
                alertAdd(title, limit, buyText, toList);
            }
        }
    }

    /**
     * Sends plain text through the share chooser, built from the Movie string and the title in
     * upper case. For example, "Alien" is sent as the Movie string, then ": ", then "ALIEN" in
     * quotes.
     */
    private void share(String selectedTitle) {
        String movie = context.getResources().getString(R.string.Movie);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, movie + ": " + "\"" + selectedTitle.toUpperCase() + "\"");
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.Share) + " ..."));
    }

    /**
     * The dialog shows the old title in quotes and pre-fills the field with it. On OK it checks
     * the new text, renames the row in its list, and on success reruns the search that code names.
     */
    private void rename(String id, final String selectedTitle, final int fragmentNumber, final String query, final int code) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View myView = layoutInflater.inflate(R.layout.alert_dialog_edit_movie, null);
        TextView titleTextView = myView.findViewById(R.id.title);
        titleTextView.setText("\"" + selectedTitle + "\"");

        EditText editText = myView.findViewById(R.id.renamed);
        editText.setText(selectedTitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(myView);

        builder.setPositiveButton(R.string.alert_dialog_ok, (dialog, id1) -> {
            String renamed = editText.getText().toString();

            // Input that is empty or only whitespace gets the no-title dialog, and nothing is
            // written.
            if (renamed.trim().length() > 0) {
                PerformActions performActions = new PerformActions(context);

                // A new title already in the same list is refused. A change that differs only in
                // case from the old title passes this check, because equalsIgnoreCase treats it as
                // the same title.
                if (performActions.checkTitle(renamed, fragmentNumber) && !selectedTitle.equalsIgnoreCase(renamed)) {
                    showDialog(context.getResources().getString(R.string.Rename), "\"" + renamed + "\" " +
                            context.getResources().getString(R.string.title_already_in_list));

                } else {
                    // The text is stored exactly as typed. Only the emptiness check trims, so
                    // leading or trailing spaces are kept.
                    int noOfRowsAffected = performActions.renameTitle(id, renamed, fragmentNumber);

                    // A count of 0 means no row was updated, and the failure toast is shown.
                    if (noOfRowsAffected > 0) {
                        if (code == 100) {
                            getSearchResultsAll(query);
                        } else if (code >= 0 && code <= 6) {
                            getSearchResults(query, code);
                        }
                        Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                showDialog(context.getResources().getString(R.string.Rename), context.getResources().getString(R.string.no_title_for_rename));
            }
        });

        builder.setNegativeButton(R.string.alert_dialog_cancel, (dialog, which) -> {});
        builder.create().show();
    }

    /**
     * Opens SearchActivity with the title as the query and code 1, but only when NetworkConnection
     * reports a connection. Otherwise it shows the network error alert.
     */
    private void search(String selectedTitle) {
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("query", selectedTitle);
            intent.putExtra("code", 1);
            context.startActivity(intent);

        } else {
            alert(context.getResources().getString(R.string.Network_Error),
                    context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Opens YouTubeActivity with the title under "selectedTitle", behind the same network check as
     * search.
     */
    private void youtube(String selectedTitle) {
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, YouTubeActivity.class);
            intent.putExtra("selectedTitle", selectedTitle);
            context.startActivity(intent);

        } else {
            alert(context.getResources().getString(R.string.Network_Error),
                    context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Loads the row's details by id from the given list and shows the title, year, date, time and
     * list fields in a dialog that has only an OK button.
     */
    private void details(String id, int fragmentNumber) {

        PerformActions performActions = new PerformActions(context);
        ObjectMovie object = performActions.getDetails(id, fragmentNumber);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View myView = layoutInflater.inflate(R.layout.alert_dialog_details, null);

        TextView titleTextView = (TextView) myView.findViewById(R.id.title);
        TextView yearTextView = (TextView) myView.findViewById(R.id.year1);
        TextView dateTextView = (TextView) myView.findViewById(R.id.date1);
        TextView timeTextView = (TextView) myView.findViewById(R.id.time1);
        TextView listTextView = (TextView) myView.findViewById(R.id.list1);

        titleTextView.setText(object.getTitle());
        yearTextView.setText(object.getYear());
        dateTextView.setText(object.getDate());
        timeTextView.setText(object.getTime());
        listTextView.setText(object.getList());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(myView)
                .setPositiveButton(R.string.alert_dialog_ok, (di, which) -> {});
        builder.create().show();
    }

    /**
     * Shown when a list's limit blocks a copy or move. OK closes it, the negative button offers a
     * rewarded ad for the list at fragmentNumber, and the neutral button only shows the buy hint.
     */
    public void alertAdd(String title, String message, final String buyText, final int fragmentNumber) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_lock_black_24dp);
        builder.setPositiveButton(R.string.alert_dialog_ok, (dialog, which) -> {});
        builder.setNegativeButton(context.getResources().getString(R.string.Watch_ad_to_get_2_free_limits), (dialog, which) -> {

            // The target list index is saved under "REWARD" before the ad starts. The ad is the
            // main screen's, which stays open under this one.
            if (MainActivity.get()) {
                SharedPreferences.Editor editor = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE).edit();
                editor.putInt("fragmentNumber", fragmentNumber);
                editor.apply();

                MainActivity.instance.showRewardedVideoAd();

            } else {
                // This branch runs when MainActivity.get() returns false. It shows an alert whose
                // message is empty.
                alert(context.getResources().getString(R.string.Rewarded_ad_not_loaded), "");
            }
        });

        // The neutral button has no action. Its label points the user to the buy option in the
        // menu.
        builder.setNeutralButton(buyText + context.getResources().getString(R.string.in_menu), (dialog, which) -> {});
        builder.create().show();
    }

    /**
     * Unlike showDialog, this alert carries the lock icon, which also appears on the network error
     * alerts from search and youtube.
     */
    private void alert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_lock_black_24dp);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }

    /**
     * A plain title-and-message dialog with an OK button, used by rename for its validation
     * messages.
     */
    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }
}
