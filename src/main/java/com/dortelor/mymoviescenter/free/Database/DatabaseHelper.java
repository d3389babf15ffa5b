/*
 * Owns the app's SQLite file and the seven movie lists stored in it. onCreate builds every table
 * with the same five columns: an auto-numbered ID plus TITLE, DATE, TIME and YEAR as text. Every
 * query method takes the table name as a parameter, so one set of methods serves all lists. Reads
 * return Cursors that the caller must close, and writes return a success flag or a row count. Rows
 * are looked up by ID, by title ignoring case, or by year.
 */
package com.dortelor.mymoviescenter.free.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "mymoviescenter.db";
    public static final String TABLE_WATCHED = "TABLE_WATCHED";
    public static final String TABLE_WATCH = "TABLE_WATCH";
    public static final String TABLE_IGNORE = "TABLE_IGNORE";
    public static final String TABLE_FAVOURITES = "TABLE_FAVOURITES";
    public static final String TABLE_SAVED = "TABLE_SAVED";
    public static final String TABLE_PURCHASED = "TABLE_PURCHASED";
    public static final String TABLE_PURCHASE = "TABLE_PURCHASE";
    /**
     * The COL_ constants name the shared columns in table order: ID, TITLE, DATE, TIME, YEAR.
     */
    public static final String COL_1 = "ID";
    public static final String COL_2 = "TITLE";
    public static final String COL_3 = "DATE";
    public static final String COL_4 = "TIME";
    public static final String COL_5 = "YEAR";


    public DatabaseHelper(Context context) {
        // Schema version 1: SQLiteOpenHelper calls onCreate when the file is first created and
        // onUpgrade only when this number is raised above the version stored in the file.
        super(context, DATABASE_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing an ID, even after rows are deleted, so new IDs
        // continue above the highest ever given in that table.
        db.execSQL("create table " + TABLE_WATCHED + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DATE TEXT, TIME TEXT, YEAR TEXT);");
        db.execSQL("create table " + TABLE_WATCH + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DATE TEXT, TIME TEXT, YEAR TEXT);");
        db.execSQL("create table " + TABLE_IGNORE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DATE TEXT, TIME TEXT, YEAR TEXT);");
        db.execSQL("create table " + TABLE_FAVOURITES + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DATE TEXT, TIME TEXT, YEAR TEXT);");
        db.execSQL("create table " + TABLE_SAVED + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DATE TEXT, TIME TEXT, YEAR TEXT);");
        db.execSQL("create table " + TABLE_PURCHASED + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DATE TEXT, TIME TEXT, YEAR TEXT);");
        db.execSQL("create table " + TABLE_PURCHASE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DATE TEXT, TIME TEXT, YEAR TEXT);");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    public Cursor getAllTitles(String tableName) {
        // getWritableDatabase opens the file on first use and returns the same open database on
        // later calls.
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows come back in no guaranteed order; the overload below sorts by title.
        return db.rawQuery("select * from " + tableName, null);
    }

    /**
     * ascendOrDescend is placed after COLLATE NOCASE, so it should be ASC or DESC: with
     * TABLE_WATCH and DESC the query is select * from TABLE_WATCH order by TITLE COLLATE NOCASE
     * DESC. NOCASE folds only ASCII letters, so "alien" and "Alien" sort together.
     */
    public Cursor getAllTitles(String tableName, String ascendOrDescend) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Sort to ascend/descend, case insensitive
        return db.rawQuery("select * from " + tableName + " order by " + COL_2 + " COLLATE NOCASE " + ascendOrDescend, null);
    }

    // GET ALL YEARS
    public Cursor getAllYears(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns one YEAR value per row, duplicates and empty values included.
        return db.rawQuery("select YEAR from " + tableName, null);
    }

    public Long getCountedMovieYears(String year, String tableName) {

        String query = "SELECT COUNT (*) FROM " + tableName + " WHERE YEAR =?";
        // COUNT always yields one row, so longForQuery returns 0 when no row has that year. The
        // year is matched as exact text.
        return DatabaseUtils.longForQuery(this.getWritableDatabase(), query, new String[]{year});
    }

    public Cursor getMovieYears(String year, String tableName) {

        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + tableName + " WHERE YEAR = ?", new String[]{year});
    }

    // GET DETAILS OF A TITLE
    public Cursor getTitles(String title, String tableName) throws SQLException {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // With distinct true, identical rows are merged. The NOCASE equality matches whole titles
        // only: "the matrix" finds "The Matrix", but "matrix" does not.
        Cursor mCursor = sqLiteDatabase.query(true, tableName, new String[]
                        {COL_1, COL_2, COL_3, COL_4, COL_5},
                COL_2 + " = ? COLLATE NOCASE", //case insensitive
                new String[]{title},
                null, null, null, null);
        if (mCursor != null) {
            // moveToFirst places the cursor on the first match; with no match it returns false and
            // leaves no current row, so the caller should check getCount before reading.
            mCursor.moveToFirst();
        }

        // The caller closes the cursor
        return mCursor;
    }

    // GET TITLE WITH ID
    public Cursor getTitleWithID(String id, String tableName) throws SQLException {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The string id is compared with the INTEGER column, and SQLite converts the text to a
        // number, so "5" finds row 5.
        Cursor mCursor = sqLiteDatabase.query(true, tableName, new String[]
                        {COL_1, COL_2, COL_3, COL_4, COL_5},
                COL_1 + " = ? COLLATE NOCASE", //case insensitive
                new String[]{id},
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        // The caller closes the cursor
        return mCursor;
    }

    /**
     * Runs the same ID lookup as getTitleWithID and returns its cursor already on the first row.
     */
    public Cursor getDetails(String id, String tableName) throws SQLException {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = sqLiteDatabase.query(true, tableName, new String[]
                        {COL_1, COL_2, COL_3, COL_4, COL_5},
                COL_1 + " = ? COLLATE NOCASE", //case insensitive
                new String[]{id},
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        // The caller closes the cursor
        return mCursor;
    }

    // ADD A TITLE
    public boolean addTitle(String title, String date, String time, String year, String tableName) {
        // ID is left out so SQLite assigns the next number; insert returns -1 on error, which
        // becomes false.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, title);
        contentValues.put(COL_3, date);
        contentValues.put(COL_4, time);
        contentValues.put(COL_5, year);
        long result = db.insert(tableName, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    // RENAME A TITLE
    public int renameTitle(String id, String title, String tableName) {

        // Only TITLE changes. The result is the count of updated rows: 0 when no row has that ID
        // and at most 1, since ID is the primary key.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues newTitle = new ContentValues();
        newTitle.put(COL_2, title);

        // update a table with a new title where id = id
        int valueReturned = db.update(tableName, newTitle, "ID = ?", new String[]{id});

        return valueReturned;
    }

    // UPDATE A TITLE
    public int updateTitle(String id, String title, String date, String time, String year, String tableName) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues newTitle = new ContentValues();
        newTitle.put(COL_2, title);
        newTitle.put(COL_3, date);
        newTitle.put(COL_4, time);
        newTitle.put(COL_5, year);

        // Overwrites all four text columns at once; a null argument stores NULL in that column.
        int valueReturned = db.update(tableName, newTitle, "ID = ?",  new String[] {id});

        return valueReturned;
    }

    // DELETE A TITLE
    public Integer deleteTitle(String title, String tableName) {

        // Removes every row whose title matches ignoring ASCII case, so duplicate titles go
        // together, and returns how many were removed.
        SQLiteDatabase db = this.getWritableDatabase();

        // delete from a table where the title = title, case insensitive
        return db.delete(tableName, COL_2 + " = ? COLLATE NOCASE", new String[] {title});
    }

    public Integer deleteID(String id, String tableName) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Removes at most one row, as ID is the primary key.
        return db.delete(tableName, "ID=?", new String[] {id});
    }

    // DELETE ALL TITLES
    public int deleteAllTitles(String tableName) {

        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row; the table and its AUTOINCREMENT counter remain.
        return db.delete(tableName,null,null);
    }

    // NUMBER OF ROWS/TITLES IN A SPECIFIC TABLE
    public long countAllTitles(String tableName) {

        // queryNumEntries runs a COUNT over the whole table, and the readable handle is enough for
        // that.
        SQLiteDatabase db=getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, tableName);
    }
}
