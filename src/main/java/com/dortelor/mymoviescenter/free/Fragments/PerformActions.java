/*
 * Gives screens one entry point to seven movie lists, each stored in its own database table and
 * chosen by a list number from 0 to 6. Nearly every method turns that number into a table name
 * with getTableName, opens a new DatabaseHelper on the stored context, runs one call through it,
 * closes the cursor and helper, and returns the result. Listing and search also read a per-list
 * sort choice from the SORTING preferences. Copy and move read a row from one table and write it
 * to another through addTitle. No state is kept between calls except the context.
 */
package com.dortelor.mymoviescenter.free.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.dortelor.mymoviescenter.free.CardView.ObjectMovie;
import com.dortelor.mymoviescenter.free.Database.DatabaseHelper;
import com.dortelor.mymoviescenter.free.R;

import java.util.ArrayList;

public class PerformActions {

    /**
     * Used for the SORTING preferences, the string resources and every DatabaseHelper this class
     * opens.
     */
    private Context context;

    public PerformActions(Context context) {
        this.context = context;
    }

    //Get All List Items
    public ArrayList getAllList(Integer listNumber) {
        // Stays -1 when listNumber is outside 0 to 6, so none of the query branches below are
        // taken.
        int sortOrder = -1;

        //Get Sort Order
        SharedPreferences prefs = context.getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        // Each list has its own preference key. The default of 1 means ascending order when the
        // user never chose one.
        if (listNumber == 0) {
            sortOrder = prefs.getInt("sort_order_watched", 1);
        } else if (listNumber == 1) {
            sortOrder = prefs.getInt("sort_order_watch", 1);
        } else if (listNumber == 2) {
            sortOrder = prefs.getInt("sort_order_ignore", 1);
        } else if (listNumber == 3) {
            sortOrder = prefs.getInt("sort_order_favourites", 1);
        } else if (listNumber == 4) {
            sortOrder = prefs.getInt("sort_order_saved", 1);
        } else if (listNumber == 5) {
            sortOrder = prefs.getInt("sort_order_purchased", 1);
        } else if (listNumber == 6) {
            sortOrder = prefs.getInt("sort_order_purchase", 1);
        }

        //Open Database
        Cursor sql_result = null;
        DatabaseHelper sql_database = new DatabaseHelper(context);
        String table_name = getTableName(listNumber);

        //Get Results
        if (sortOrder == 0) {
            sql_result = sql_database.getAllTitles(table_name);
        } else if (sortOrder == 1) {
            sql_result = sql_database.getAllTitles(table_name, "asc");
        } else if (sortOrder == 2) {
            sql_result = sql_database.getAllTitles(table_name, "desc");
        }

        //Return Results
        if (sql_result.moveToFirst()) {
            ArrayList<ObjectMovie> return_list = new ArrayList<>();
            do {
                // Column 0 is the id, 1 the title and 4 the year, the same order doSearch names
                // them. Columns 2 and 3 hold the date and time, as copyTitle reads them.
                return_list.add(new ObjectMovie(sql_result.getString(0),
                        sql_result.getString(1),
                        sql_result.getString(4)));
            } while (sql_result.moveToNext());
            // Both cursor and helper are closed before returning, since each call opens its own
            // helper.
            sql_result.close();
            sql_database.close();
            return return_list;
        }

        //Close Database
        sql_result.close();
        sql_database.close();
        return null;
    }

    //Do Search
    public ArrayList doSearch(String query, Integer listNumber) {
        // Repeats the same sort lookup as getAllList, so search results keep the list's chosen
        // order.
        int sortOrder = -1;

        //Get Sort Order
        SharedPreferences prefs = context.getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        if (listNumber == 0) {
            sortOrder = prefs.getInt("sort_order_watched", 1);
        } else if (listNumber == 1) {
            sortOrder = prefs.getInt("sort_order_watch", 1);
        } else if (listNumber == 2) {
            sortOrder = prefs.getInt("sort_order_ignore", 1);
        } else if (listNumber == 3) {
            sortOrder = prefs.getInt("sort_order_favourites", 1);
        } else if (listNumber == 4) {
            sortOrder = prefs.getInt("sort_order_saved", 1);
        } else if (listNumber == 5) {
            sortOrder = prefs.getInt("sort_order_purchased", 1);
        } else if (listNumber == 6) {
            sortOrder = prefs.getInt("sort_order_purchase", 1);
        }

        //Open Database
        Cursor sql_result = null;
        DatabaseHelper sql_database = new DatabaseHelper(context);
        String table_name = getTableName(listNumber);

        //Get Results
        if (sortOrder == 0) {
            sql_result = sql_database.getAllTitles(table_name);
        } else if (sortOrder == 1) {
            sql_result = sql_database.getAllTitles(table_name, "asc");
        } else if (sortOrder == 2) {
            sql_result = sql_database.getAllTitles(table_name, "desc");
        }

        //Return Results
        if (sql_result.moveToFirst()) {
            ArrayList<ObjectMovie> return_list = new ArrayList<>();
            do {
                String id = sql_result.getString(0);
                String title = sql_result.getString(1);
                String year = sql_result.getString(4);

                //Check For NULL
                if(title==null || title.equals("")){
                    title = "";
                }
                if(year==null || year.equals("")){
                    year = "";
                }

                //Check Values
                if(title.toLowerCase().contains(query.toLowerCase()) || year.toLowerCase().contains(query.toLowerCase())){
                    return_list.add(new ObjectMovie(id,title,year));
                }
            } while (sql_result.moveToNext());

            //Close Database
            sql_result.close();
            sql_database.close();
            return return_list;
        }

        //Close Database
        sql_result.close();
        sql_database.close();
        return null;
    }

    //Check If Already Title(To Avoid Duplicate)
    public boolean checkTitle(String title, Integer listNumber) {
        // Every returned row's column 1 is compared with title ignoring case, so "Alien" matches a
        // stored "ALIEN". True means the title is already in the list.
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        Cursor sql_cursor = sql_database.getTitles(title, table_name);
        boolean checker = false;
        if (sql_cursor.moveToFirst()) {
            do {
                if (title.equalsIgnoreCase(sql_cursor.getString(1))) {
                    checker = true;
                }
            } while (sql_cursor.moveToNext());
        }
        sql_cursor.close();
        sql_database.close();
        return checker;
    }

    //Add Title
    public boolean addTitle(String title, String date, String time, String year, int listNumber) {
        // The helper's boolean is returned unchanged.
        String table_name = getTableName(listNumber);
        boolean success;
        DatabaseHelper sql_database = new DatabaseHelper(context);
        success = sql_database.addTitle(title, date, time, year, table_name);
        sql_database.close();
        return success;
    }

    //Get Title With ID From Database
    public String getTitleWithID(String ID, int listNumber, int column) {
        // column picks the field to return: 0 id, 1 title, 2 date, 3 time, 4 year. The result is
        // null when no row has this ID.
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        String return_value = null;
        Cursor sql_cursor = sql_database.getTitleWithID(ID, table_name);
        if (sql_cursor.moveToFirst()) {
            return_value = sql_cursor.getString(column);
        }
        sql_cursor.close();
        sql_database.close();
        return return_value;
    }

    //Copy Title
    public boolean copyTitle(String ID, String title, Integer new_list, Integer old_list) {
        // Date, time and year are read from the old row, but the title comes from the caller. If
        // the ID is not found, all three stay null and are added that way. The old row is left in
        // place.
        String oldListTable = getTableName(old_list);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        Cursor sql_cursor = sql_database.getTitleWithID(ID, oldListTable);
        String date = null, time = null, year = null;
        if (sql_cursor.moveToFirst()) {
            date = sql_cursor.getString(2);
            time = sql_cursor.getString(3);
            year = sql_cursor.getString(4);
        }
        sql_cursor.close();
        // This helper is closed before addTitle opens its own.
        sql_database.close();
        boolean addToNew = addTitle(title, date, time, year, new_list);
        return addToNew;
    }

    //Move Title
    public boolean moveTitle(String ID, String title, Integer new_list, Integer old_list) {
        // Adds to the new list first and deletes from the old one only if the add succeeded, so a
        // failed add leaves the title where it was.
        String oldListTable = getTableName(old_list);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        Cursor sql_cursor = sql_database.getTitleWithID(ID, oldListTable);
        int deleteOldSuccessful;
        String date = null, time = null, year = null;
        if (sql_cursor.moveToFirst()) {
            date = sql_cursor.getString(2);
            time = sql_cursor.getString(3);
            year = sql_cursor.getString(4);
        }
        // The first helper is still open here while addTitle and deleteID each open and close
        // their own.
        boolean addToNew = addTitle(title, date, time, year, new_list);
        sql_cursor.close();
        if (addToNew) {
            deleteOldSuccessful = deleteID(ID, old_list);
        } else {
            deleteOldSuccessful = -1;
        }
        // Success needs a delete count other than 0 and -1, where -1 marks a skipped delete. For
        // example, add true and delete 1 gives true. Add true and delete 0 gives false, even
        // though the new row was already added.
        boolean success = (!(deleteOldSuccessful == -1) && !(deleteOldSuccessful == 0));

        sql_database.close();
        return success;
    }

    //Get Movie Details When ID is passed
    public ObjectMovie getDetails(String ID, int listNumber) {
        // Always returns a non-null object. Its fields stay unset when the ID is not found, and
        // list gets the localized name from getListName.
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        String list_name = getListName(listNumber);
        ObjectMovie returnObject = null;
        Cursor sql_cursor = sql_database.getDetails(ID, table_name);
        returnObject = new ObjectMovie();
        if (sql_cursor.moveToFirst()) {
            returnObject.setTitle(sql_cursor.getString(1));
            returnObject.setYear(sql_cursor.getString(4));
            returnObject.setDate(sql_cursor.getString(2));
            returnObject.setTime(sql_cursor.getString(3));
            returnObject.setList(list_name);
        }
        sql_cursor.close();
        sql_database.close();
        return returnObject;
    }

    //Rename Movie
    public int renameTitle(String ID, String title, Integer listNumber) {
        // Returns the helper's int unchanged.
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        int returnValue = sql_database.renameTitle(ID, title, table_name);
        sql_database.close();
        return returnValue;
    }

    //Update Movie Details
    public int updateTitle(String ID, String title, String date, String time, String year, Integer listNumber) {
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        int returnValue = sql_database.updateTitle(ID, title, date, time, year, table_name);
        sql_database.close();
        return returnValue;
    }


    //Delete Perticular Movie
    public Integer deleteID(String ID, Integer listNumber) {
        // moveTitle checks this count to decide whether a move succeeded.
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        int returnValue = sql_database.deleteID(ID, table_name);
        sql_database.close();
        return returnValue;
    }

    //Delete All Movies In List
    public Integer deleteAllTitles(Integer listNumber) {
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        int returnValue = sql_database.deleteAllTitles(table_name);
        sql_database.close();
        return returnValue;
    }

    //Count All Movies in List
    public Long countAllTitles(Integer listNumber) {
        // Returns the helper's count unchanged.
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        Long returnValue = sql_database.countAllTitles(table_name);
        sql_database.close();
        return returnValue;
    }

    //Count Movies in List
    public Long getTitleCount(Integer listNumber) {
        // Gives the same result as countAllTitles for the same list number.
        String table_name = getTableName(listNumber);
        DatabaseHelper sql_database = new DatabaseHelper(context);
        Long number = sql_database.countAllTitles(table_name);
        sql_database.close();
        return number;
    }


    //Get Database TableName based on Integer
    public String getTableName(int listNumber) {
        // Numbers outside 0 to 6 give null. This order must stay in step with getListName, the
        // sort preference keys and the array in countAllTitlesInDatabase.
        String table_name = null;
        if (listNumber == 0) {
            table_name = "TABLE_WATCHED";
        } else if (listNumber == 1) {
            table_name = "TABLE_WATCH";
        } else if (listNumber == 2) {
            table_name = "TABLE_IGNORE";
        } else if (listNumber == 3) {
            table_name = "TABLE_FAVOURITES";
        } else if (listNumber == 4) {
            table_name = "TABLE_SAVED";
        } else if (listNumber == 5) {
            table_name = "TABLE_PURCHASED";
        } else if (listNumber == 6) {
            table_name = "TABLE_PURCHASE";
        }
        return table_name;
    }

    //Get List name from Integer
    public String getListName(int listNumber) {
        // Uses the same numbering as getTableName but returns localized display names from string
        // resources. Numbers outside 0 to 6 give null.
        String return_value = null;
        if (listNumber == 0) {
            return_value = context.getResources().getString(R.string.Watched_List);
        } else if (listNumber == 1) {
            return_value = context.getResources().getString(R.string.Watch_List);
        } else if (listNumber == 2) {
            return_value = context.getResources().getString(R.string.Ignore_List);
        } else if (listNumber == 3) {
            return_value = context.getResources().getString(R.string.Favourites_List);
        } else if (listNumber == 4) {
            return_value = context.getResources().getString(R.string.Saved_List);
        } else if (listNumber == 5) {
            return_value = context.getResources().getString(R.string.Purchased_List);
        } else if (listNumber == 6) {
            return_value = context.getResources().getString(R.string.Purchase_List);
        }
        return return_value;
    }

    //Count Movies in Database
    public int countAllTitlesInDatabase() {
        // The same seven table names, in list-number order. The loop bound of 7 below matches this
        // array's length.
        String[] temp_table = {"TABLE_WATCHED", "TABLE_WATCH", "TABLE_IGNORE", "TABLE_FAVOURITES",
                "TABLE_SAVED", "TABLE_PURCHASED", "TABLE_PURCHASE"};
        int count = 0;
        // One helper serves all seven counts and is closed after the loop.
        DatabaseHelper db = new DatabaseHelper(context);
        for (int i = 0; i < 7; i++) {
            // The running total is cast to int after each addition, so a total above the int range
            // would wrap.
            count = (int) (count + db.countAllTitles(temp_table[i]));
        }
        db.close();
        return count;
    }
}
