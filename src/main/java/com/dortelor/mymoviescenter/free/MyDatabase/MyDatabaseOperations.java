/*
 * Shows the titles from all seven lists in one RecyclerView and runs per-title actions on them.
 * getListView reads each table through DatabaseHelper, tags every row with its list name and
 * fragment number, and merges and sorts the rows. It then installs a new MyDatabaseAdapter, or
 * shows a no-records message when nothing was found. showOptions opens a menu leading to delete,
 * edit, copy, move, share, rename, search, YouTube and details. Delete, copy, move and rename
 * change data through PerformActions and, on success, call getListView again with the same sort so
 * the screen reflects the change. Copy and move pass the chosen target from the picker to its OK
 * button through the MOVETO preferences, and moveto applies a per-list size limit unless a
 * purchase flag in PRODUCTS lifts it.
 */
package com.dortelor.mymoviescenter.free.MyDatabase;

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
import java.util.Comparator;

/**
 * Holds the screen's views and the currently shown rows. The Context is used for resources,
 * preferences, dialogs and starting activities, so it must be one that can show dialogs.
 */
public class MyDatabaseOperations {
    private Context context;
    /**
     * Replaced by a fresh list on every getListView call; the previous rows are dropped rather
     * than updated.
     */
    private ArrayList<MyDatabaseItems> arrayList;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on each load that finds rows, and left as it was when a load finds
     * none.
     */
    private MyDatabaseAdapter adapter;
    /**
     * Made visible with a no-records message when the merged list is empty, and hidden otherwise.
     */
    private TextView messageText;

    /**
     * Only stores the views; nothing is read from the database until getListView is called.
     */
    public MyDatabaseOperations(Context context, RecyclerView recyclerView, TextView messageText) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
    }

    /**
     * Rebuilds the whole list from the database and redraws it. sort 1 and 2 order by title, A to
     * Z and Z to A, ignoring case; 3 and 4 do the same by year. Year is compared as text, so
     * values of equal length, such as four-digit years, come out in numeric order.
     */
    public void getListView(int sort) {
        // A new helper is opened for each load and closed once all seven tables have been read.
        DatabaseHelper myDB = new DatabaseHelper(context);
        arrayList = new ArrayList<>();
        String[] tables = new String[]{"TABLE_WATCHED", "TABLE_WATCH", "TABLE_IGNORE", "TABLE_FAVOURITES", "TABLE_SAVED", "TABLE_PURCHASED", "TABLE_PURCHASE"};
        int fragmentNumber = -1;
        String listName = null;

        // Index i selects both the table in tables and the fragment number, so the table order
        // must stay aligned with fragment numbers 0 to 6 and with the list order in move and
        // moveto.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                listName = context.getResources().getString(R.string.Watched);
                fragmentNumber = 0;
            }
            else if (i == 1) {
                listName = context.getResources().getString(R.string.Watch);
                fragmentNumber = 1;
            }
            else if (i == 2) {
                listName = context.getResources().getString(R.string.Ignore);
                fragmentNumber = 2;
            }
            else if (i == 3) {
                listName = context.getResources().getString(R.string.Favourites);
                fragmentNumber = 3;
            }
            else if (i == 4) {
                listName = context.getResources().getString(R.string.Saved);
                fragmentNumber = 4;
            }
            else if (i == 5) {
                listName = context.getResources().getString(R.string.Purchased);
                fragmentNumber = 5;
            }
            else if (i == 6) {
                listName = context.getResources().getString(R.string.Purchase);
                fragmentNumber = 6;
            }

            // Each table is read in full. The cursor is closed after every table, including one
            // with no rows.
            Cursor res = myDB.getAllTitles(tables[i]);
            // moveToFirst returns false on an empty table, which skips the do-while, so that table
            // adds no items.
            if (res.moveToFirst()) {
                do {
                    // Columns 0, 1 and 4 of the row are passed to the item in that order and no
                    // other column is read, so the query behind getAllTitles must keep these
                    // positions.
                    MyDatabaseItems obj = new MyDatabaseItems(res.getString(0), res.getString(1), res.getString(4));
                    // Every row from the same table gets the same list name and fragment number.
                    // showOptions later receives this number and passes it on to PerformActions,
                    // which uses it to reach the right table.
                    obj.setList(listName);
                    obj.setFragmentNumber(fragmentNumber);
                    arrayList.add(obj);
                }
                while (res.moveToNext());
            }
            res.close();
        }
        myDB.close();
        // Sorting happens only after all seven tables are merged, so rows from different lists
        // interleave. For example, with sort 1, "Alien" from Watch comes before "brave" from
        // Watched because case is ignored.
        Collections.sort(arrayList, new Comparator<MyDatabaseItems>() {
            @Override
            public int compare(MyDatabaseItems m1, MyDatabaseItems m2) {
                if (sort == 1)
                    return m1.getTitle().compareToIgnoreCase(m2.getTitle());
                else if (sort == 2)
                    return m2.getTitle().compareToIgnoreCase(m1.getTitle());
                else if (sort == 3)
                    return m1.getYear().compareToIgnoreCase(m2.getYear());
                else if (sort == 4)
                    return m2.getYear().compareToIgnoreCase(m1.getYear());
                else
                    return -1;
            }
        });
        // With no rows in any of the seven tables, the message names the entire database instead
        // of a single list.
        if (arrayList.size() == 0) {
            messageText.setText(context.getResources().getString(R.string.No_records_found_in) + " " + context.getResources().getString(R.string.Entire_Database));
            messageText.setVisibility(View.VISIBLE);
            // Clearing the adapter removes rows left on screen from an earlier load, such as after
            // the last title was deleted.
            recyclerView.setAdapter(null);
        }
        else if (arrayList.size() > 0) {
            messageText.setVisibility(View.GONE);
            // The adapter is built over the new list and given the same views and sort mode that
            // this load used.
            adapter = new MyDatabaseAdapter(context, arrayList, recyclerView, messageText, sort);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Opens the action menu for one title. id and fragmentNumber identify the row and its table,
     * and sort is carried through so any reload keeps the current order.
     */
    public void showOptions(final String id, final String selectedTitle, final int fragmentNumber, final int sort) {
        // The index of each label in this array is the value the click handler tests. Reordering
        // the labels without changing the branches to match would run the wrong action.
        final String[] options = new String[]{context.getResources().getString(R.string.Delete), context.getResources().getString(R.string.Edit), context.getResources().getString(R.string.Copy_To), context.getResources().getString(R.string.Move_to), context.getResources().getString(R.string.Share), context.getResources().getString(R.string.Rename), context.getResources().getString(R.string.Search), context.getResources().getString(R.string.YouTube), context.getResources().getString(R.string.Details)};
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.Options);
        // Copy and Move both go through move(). The last argument, 1 for copy and 2 for move, is
        // passed on to moveto, which chooses between copyTitle and moveTitle.
        dialog.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // position 0 : Delete
                        if (i == 0)
                            delete(id, selectedTitle, fragmentNumber, sort);
                        // position 1 : Edit
                        else if (i == 1)
                            edit(id, selectedTitle, fragmentNumber);
                        // position 2 : Copy To
                        else if (i == 2)
                            move(id, selectedTitle, fragmentNumber, sort, 1);
                            // position 3 : Move To
                        else if (i == 3)
                            move(id, selectedTitle, fragmentNumber, sort, 2);
                        // position 4 : Share
                        else if (i == 4)
                            share(selectedTitle);
                        // position 5 : Rename Movie
                        else if (i == 5)
                            rename(id, selectedTitle, fragmentNumber, sort);
                        // position 6 : Search TMDB
                        else if (i == 6)
                            search(selectedTitle);
                        // position 7 : YouTube
                        else if (i == 7)
                            youtube(selectedTitle);
                        // position 8 : Details
                        else if (i == 8)
                            details(id, fragmentNumber);
                    }
                }
        );
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Asks for confirmation before deleting, with the quoted title in the dialog title. Cancel
     * does nothing.
     */
    private void delete(final String id, final String selectedTitle, final int fragmentNumber, final int sort) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getResources().getString(R.string.Delete) + ": " + "\"" + selectedTitle + "\"");
        alertDialog.setMessage(R.string.sure_delete_title);
        alertDialog.setPositiveButton(R.string.alert_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // deleteID returns the number of rows removed. A result of 0 means the id
                        // was no longer in that table, so only a positive count reloads the list
                        // and reports the deletion.
                        int num = new PerformActions(context).deleteID(id, fragmentNumber);
                        if (num == 0)
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
                        else if (num >= 1) {
                            getListView(sort);
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_deleted), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        alertDialog.setNegativeButton(R.string.alert_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }

    /**
     * Opens EditMovie with the row's id, title and list number as extras. This screen is not
     * reloaded here.
     */
    private void edit(String id, String selectedTitle, int fragmentNumber) {
        Intent intent = new Intent(context, EditMovie.class);
        intent.putExtra("id", id);
        intent.putExtra("selectedTitle", selectedTitle);
        intent.putExtra("fragmentNumber", fragmentNumber);
        context.startActivity(intent);
    }

    /**
     * Lets the user pick a target list other than the title's own. which only changes the dialog
     * title here and is passed on unchanged to moveto.
     */
    private void move(final String id, final String selectedTitle, final int fragmentNumber, final int sort, final int which) {
        // The seven display names are in list-number order 0 to 6. The same strings are compared
        // in the OK handler to recover the number, so the two must use the same resources.
        final String[] listNames = new String[]{context.getResources().getString(R.string.Watched_List), context.getResources().getString(R.string.Watch_List), context.getResources().getString(R.string.Ignore_List), context.getResources().getString(R.string.Favourites_List), context.getResources().getString(R.string.Saved_List), context.getResources().getString(R.string.Purchased_List), context.getResources().getString(R.string.Purchase_List)};

        // exclude equals fragmentNumber for 0 to 6. Any other value leaves it at 0, so the Watched
        // list is the one left out.
        int exclude = 0;
        if (fragmentNumber == 0)
            exclude = 0;
        else if (fragmentNumber == 1)
            exclude = 1;
        else if (fragmentNumber == 2)
            exclude = 2;
        else if (fragmentNumber == 3)
            exclude = 3;
        else if (fragmentNumber == 4)
            exclude = 4;
        else if (fragmentNumber == 5)
            exclude = 5;
        else if (fragmentNumber == 6)
            exclude = 6;

        // Every list except the current one
        String[] lists = new String[6];
        // Fills six slots and shifts by one from the excluded index onward. With exclude 2: slots
        // 0 and 1 take names 0 and 1, slot 2 takes name 3, and so on up to slot 5, which takes
        // name 6. The result is every list except Ignore, still in order. The break at i equal to
        // 6 stops the loop before it can index past the six slots.
        int j = 0;
        for (int i = 0; i < 7; i++) {
            if (i == 6) break;
            if (i == exclude) j = 1;
            lists[i] = listNames[i + j];
        }

        // The title uses Copy To when which is 1 and Move to for any other value.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        if (which == 1)
            builderSingle.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Copy_To) + ":");
        else
            builderSingle.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Move_to) + ":");
        // Nothing is preselected (-1). A tap only records the chosen display name and sets the
        // selected flag in the MOVETO preferences. The copy or move itself happens only when OK is
        // pressed.
        builderSingle.setSingleChoiceItems(lists, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                SharedPreferences moveToPrefs = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = moveToPrefs.edit();
                edit.putString("which_list", lists[item]);
                edit.putBoolean("selected", true);
                edit.commit();
            }
        });
        builderSingle.setPositiveButton(R.string.alert_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        SharedPreferences moveToPrefs = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
                        // If OK is pressed without any tap, selected is still false from the reset
                        // done before the dialog was shown, so nothing happens.
                        String whichList = moveToPrefs.getString("which_list", "none");
                        boolean selected = moveToPrefs.getBoolean("selected", false);
                        if (selected) {
                            int listNumber;
                            // Maps the chosen display name back to a list number by comparing it
                            // with the same string resources used to build listNames. This relies
                            // on the seven names being distinct. A name that matches none gives
                            // -1, which matches no branch in moveto.
                            if (whichList.equals(context.getResources().getString(R.string.Watched_List)))
                                listNumber = 0;
                            else if (whichList.equals(context.getResources().getString(R.string.Watch_List)))
                                listNumber = 1;
                            else if (whichList.equals(context.getResources().getString(R.string.Ignore_List)))
                                listNumber = 2;
                            else if (whichList.equals(context.getResources().getString(R.string.Favourites_List)))
                                listNumber = 3;
                            else if (whichList.equals(context.getResources().getString(R.string.Saved_List)))
                                listNumber = 4;
                            else if (whichList.equals(context.getResources().getString(R.string.Purchased_List)))
                                listNumber = 5;
                            else if (whichList.equals(context.getResources().getString(R.string.Purchase_List)))
                                listNumber = 6;
                            else
                                listNumber = -1;
                            // The flag is cleared here and when the dialog is shown, so a
                            // choice left by Cancel or Back is not used.
                            SharedPreferences.Editor edit = moveToPrefs.edit();
                            edit.putBoolean("selected", false);
                            edit.commit();
                            // listNumber is the target list and fragmentNumber the source. An
                            // unmatched name reaches moveto as -1.
                            moveto(id, selectedTitle, listNumber, fragmentNumber, sort, which);
                        }
                    }
                });
        builderSingle.setNegativeButton(R.string.alert_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog1 = builderSingle.create();
        context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE).edit().putBoolean("selected", false).commit();
        alertDialog1.show();
    }

    /**
     * Copies or moves one title into the list numbered listNumber. Each branch picks that list's
     * display name, lock title, purchase label, size-limit key and product key. The checks that
     * follow use these values and refresh the screen on success.
     */
    private void moveto(String id, String selectedTitle, Integer listNumber, Integer fragmentNumber, int sort, int which) {
        SharedPreferences limit = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        String listName = null;
        String alertTitle = null;
        String billingTitle = null;
        int numLimit = 0;
        String packageName = null;

        if (listNumber == 0) {
            listName = context.getResources().getString(R.string.Watched_List);
            alertTitle = listName + " " + context.getResources().getString(R.string.is_locked);
            billingTitle = context.getResources().getString(R.string.Buy_Watched_List);
            // Each limit is read from the LIMITS preferences and falls back to 25 when no value
            // has been stored for that list.
            numLimit = limit.getInt("limit_watched", 25);
            packageName = "product_watched_list";
        }
        else if (listNumber == 1) {
            listName = context.getResources().getString(R.string.Watch_List);
            alertTitle = listName + " " + context.getResources().getString(R.string.is_locked);
            billingTitle = context.getResources().getString(R.string.Buy_Watch_List);
            numLimit = limit.getInt("limit_watch", 25);
            packageName = "product_watch_list";
        }
        else if (listNumber == 2) {
            listName = context.getResources().getString(R.string.Ignore_List);
            alertTitle = listName + " " + context.getResources().getString(R.string.is_locked);
            billingTitle = context.getResources().getString(R.string.Buy_Ignore_List);
            numLimit = limit.getInt("limit_ignore", 25);
            packageName = "product_ignore_list";
        }
        else if (listNumber == 3) {
            listName = context.getResources().getString(R.string.Favourites_List);
            alertTitle = listName + " " + context.getResources().getString(R.string.is_locked);
            billingTitle = context.getResources().getString(R.string.Buy_Favourites_List);
            numLimit = limit.getInt("limit_favourites", 25);
            packageName = "product_favourites_list";
        }
        else if (listNumber == 4) {
            listName = context.getResources().getString(R.string.Saved_List);
            alertTitle = listName + " " + context.getResources().getString(R.string.is_locked);
            billingTitle = context.getResources().getString(R.string.Buy_Saved_List);
            numLimit = limit.getInt("limit_saved", 25);
            packageName = "product_saved_list";
        }
        else if (listNumber == 5) {
            listName = context.getResources().getString(R.string.Purchased_List);
            alertTitle = listName + " " + context.getResources().getString(R.string.is_locked);
            billingTitle = context.getResources().getString(R.string.Buy_Purchased_List);
            numLimit = limit.getInt("limit_purchased", 25);
            packageName = "product_purchased_list";
        }
        else if (listNumber == 6) {
            listName = context.getResources().getString(R.string.Purchase_List);
            alertTitle = listName + " " + context.getResources().getString(R.string.is_locked);
            billingTitle = context.getResources().getString(R.string.Buy_Purchase_List);
            numLimit = limit.getInt("limit_purchase", 25);
            packageName = "product_purchase_list";
        }

        final PerformActions performActions = new PerformActions(context);
        boolean check2;
        // Two flags in PRODUCTS remove the size limit: product_full for every list, or the key
        // chosen above for the target list alone.
        SharedPreferences products = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = products.getBoolean("product_full", false);
        boolean product_im = products.getBoolean(packageName, false);

        // Without either flag the target must hold fewer titles than its limit. With the default
        // of 25, a list of 24 accepts one more title, while a list of 25 opens the locked dialog
        // instead.
        if (! product_full && ! product_im) {
            if (performActions.countAllTitles(listNumber) < numLimit) {
                // Duplicates are checked by title in the target list, so a title already there is
                // refused even if its row id differs.
                check2 = performActions.checkTitle(selectedTitle, listNumber);
                if (check2)
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + listName, Toast.LENGTH_LONG).show();
                else {
                    boolean check1;
                    // copyTitle and moveTitle both report success as a boolean. On false, no toast
                    // is shown and the list is not reloaded.
                    if (which == 1)
                        check1 = performActions.copyTitle(id, selectedTitle, listNumber, fragmentNumber);
                    else
                        check1 = performActions.moveTitle(id, selectedTitle, listNumber, fragmentNumber);

                    if (check1) {
                        getListView(sort);
                        if (which == 1)
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + listName, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + listName, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                String message;
                // The message names the blocked title and the limit in force, for example "limit
                // is reached : 25".
                if (which == 1)
                    message = context.getResources().getString(R.string.Cannot_copy) + " \"" + selectedTitle + "\"\n\n" + context.getResources().getString(R.string.limit_is_reached) + " : " + numLimit;
                else
                    message = context.getResources().getString(R.string.Cannot_move) + " \"" + selectedTitle + "\"\n\n" + context.getResources().getString(R.string.limit_is_reached) + " : " + numLimit;
                // listNumber is passed as the fragmentNumber that alertAdd stores under REWARD, so
                // the stored number is the target list, not the source.
                alertAdd(alertTitle, message, billingTitle, listNumber);
            }
        }
        else {
            // With a purchase in place this branch runs the same duplicate check, transfer and
            // reload as above, but never counts titles.
            check2 = performActions.checkTitle(selectedTitle, listNumber);
            if (check2)
                Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + listName, Toast.LENGTH_LONG).show();
            else {
                boolean check1;
                if (which == 1)
                    check1 = performActions.copyTitle(id, selectedTitle, listNumber, fragmentNumber);
                else
                    check1 = performActions.moveTitle(id, selectedTitle, listNumber, fragmentNumber);

                if (check1) {
                    getListView(sort);
                    if (which == 1)
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + listName, Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + listName, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Sends the title as plain text through the system chooser. The title is upper-cased and
     * prefixed with the localized word for movie.
     */
    private void share(String selectedTitle) {
        String mo = context.getResources().getString(R.string.Movie);
        Intent share_title = new Intent();
        share_title.setAction(Intent.ACTION_SEND);
        share_title.putExtra(Intent.EXTRA_TEXT, mo + ": " + "\"" + selectedTitle.toUpperCase() + "\"");
        share_title.setType("text/plain");
        context.startActivity(Intent.createChooser(share_title, context.getResources().getString(R.string.Share) + " ..."));
    }

    /**
     * Lets the user edit the title in a dialog. The new name is checked against the same list
     * before renameTitle is called, and the list is reloaded on success.
     */
    private void rename(final String id, final String selectedTitle, final int fragmentNumber, final int sort) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View alertLayout = layoutInflater.inflate(R.layout.alert_dialog_edit_movie, null);
        TextView myTitle = alertLayout.findViewById(R.id.title);
        myTitle.setText("\"" + selectedTitle + "\"");
        // The field starts with the current title, so pressing OK without edits renames the title
        // to itself.
        final EditText renamed = (EditText) alertLayout.findViewById(R.id.renamed);
        renamed.setText(selectedTitle);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);
        alert.setPositiveButton(R.string.alert_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String new_title = renamed.getText().toString();
                        // A name made only of spaces counts as empty and shows an alert instead. A
                        // non-blank name is saved exactly as typed, including any leading or
                        // trailing spaces.
                        if (new_title.trim().length() > 0) {
                            PerformActions performActions = new PerformActions(context);
                            // A match is refused only when the new name differs from the old one
                            // ignoring case. Renaming "alien" to "Alien" therefore goes through
                            // even if checkTitle reports that title as present, so case-only
                            // changes are allowed.
                            boolean check = performActions.checkTitle(new_title, fragmentNumber);
                            //For uppercase-lowercase check:
                            if (check && ! selectedTitle.equalsIgnoreCase(new_title))
                                showDialog(context.getResources().getString(R.string.Rename), "\"" + new_title + "\" " + context.getResources().getString(R.string.title_already_in_list));
                            else {
                                // renameTitle returns the number of rows changed. Only a positive
                                // count reloads the list and reports success; 0 reports failure.
                                int num = performActions.renameTitle(id, new_title, fragmentNumber);
                                if (num > 0) {
                                    getListView(sort);
                                    Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();
                                }
                                else
                                    Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                            alert(context.getResources().getString(R.string.Rename), context.getResources().getString(R.string.no_title_for_rename));
                    }
                });
        alert.setNegativeButton(R.string.alert_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert2 = alert.create();
        alert2.show();
    }

    /**
     * Opens the search screen only when NetworkConnection reports a connection, passing the title
     * as query and the fixed code 1. Without a connection it shows a network alert.
     */
    private void search(String selectedTitle) {
        boolean netCheck = NetworkConnection.isNetworkConnected(context);
        if (netCheck) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("query", selectedTitle);
            intent.putExtra("code", 1);
            context.startActivity(intent);
        }
        else
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
    }

    /**
     * Opens the YouTube screen with the title when a connection is reported, and otherwise shows
     * the same network alert as search.
     */
    private void youtube(String selectedTitle) {
        boolean netCheck = NetworkConnection.isNetworkConnected(context);
        if (netCheck) {
            Intent intent = new Intent(context, YouTubeActivity.class);
            intent.putExtra("selectedTitle", selectedTitle);
            context.startActivity(intent);
        }
        else
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
    }

    /**
     * Loads the row through getDetails and shows its title, year, date, time and list in a
     * read-only dialog whose only button closes it.
     */
    private void details(String id, int fragmentNumber) {
        PerformActions performActions = new PerformActions(context);
        ObjectMovie obj = performActions.getDetails(id, fragmentNumber);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View alertLayout = layoutInflater.inflate(R.layout.alert_dialog_details, null);
        TextView myTitle = alertLayout.findViewById(R.id.title);
        TextView myYear = alertLayout.findViewById(R.id.year1);
        TextView myDate = alertLayout.findViewById(R.id.date1);
        TextView myTime = alertLayout.findViewById(R.id.time1);
        TextView myList = alertLayout.findViewById(R.id.list1);
        myTitle.setText(obj.getTitle());
        myYear.setText(obj.getYear());
        myDate.setText(obj.getDate());
        myTime.setText(obj.getTime());
        myList.setText(obj.getList());

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);
        alert.setPositiveButton(R.string.alert_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert2 = alert.create();
        alert2.show();
    }

    /**
     * Shown when a list is full. OK and the neutral button both just close the dialog; the neutral
     * label combines the list's purchase text with the in-menu text. The negative button tries to
     * play a rewarded ad. fragmentNumber holds whatever list number the caller passes; moveto
     * passes the target list.
     */
    public void alertAdd(String list_name_alert, String message, String buy_list, final int fragmentNumber) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(list_name_alert);
        alert.setMessage(message);
        alert.setIcon(R.drawable.ic_lock_black_24dp);
        alert.setPositiveButton(R.string.alert_dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        alert.setNegativeButton(context.getResources().getString(R.string.Watch_ad_to_get_2_free_limits),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The ad is the main screen's, which stays open under this one.
                        boolean mRewardedVideoAd = MainActivity.get();
                        if (mRewardedVideoAd) {
                            SharedPreferences perf = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = perf.edit();
                            // The list number is kept in the REWARD preferences so it is still
                            // available after this dialog closes. apply stores it without waiting
                            // for the disk write.
                            edit.putInt("fragmentNumber", fragmentNumber);
                            edit.apply();
                            MainActivity.instance.showRewardedVideoAd();
                        }
                        else
                            alert(context.getResources().getString(R.string.Rewarded_ad_not_loaded), "");
                    }
                });
        alert.setNeutralButton(buy_list + context.getResources().getString(R.string.in_menu),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert1 = alert.create();
        alert1.show();
    }

    /**
     * Generic notice with the lock icon and an OK button that only closes it. It serves network
     * errors, an empty rename and an unloaded ad, and Builder.show creates and shows the dialog in
     * one call.
     */
    private void alert(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setIcon(R.drawable.ic_lock_black_24dp);
        alert.setPositiveButton(R.string.alert_dialog_ok,
                null);
        alert.show();
    }

    /**
     * Same as alert but without an icon. It is used when a rename would duplicate a title already
     * in the list.
     */
    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok,
                null);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
