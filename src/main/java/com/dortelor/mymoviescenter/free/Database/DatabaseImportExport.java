/*
 * Copies the app's SQLite database out to a user-chosen document, and merges a user-chosen
 * database file back into it. Export and import each run in two steps: one method launches a
 * system picker through the launchers held by MainActivity, and a second method takes the chosen
 * Uri. Import copies the picked file to a temporary file on a worker thread, checks its schema,
 * then adds to the local tables only the titles they do not yet hold. It then raises per-table
 * limits and posts the outcome back to the caller's thread as a dialog. Results travel between
 * threads through the message and code fields.
 */
package com.dortelor.mymoviescenter.free.Database;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;

import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseImportExport  {

/**
 * Written by the import worker thread and by checkDbisValid, then read by the runnable posted to
 * handler to choose which message the dialog shows.
 */
private String successMessage,errorMessage;
/**
 * A value of 1 marks failure or success; the posted runnable checks errorCode before successCode.
 */
private int errorCode,successCode;
/**
 * Shown by importFromSAF1 before the worker starts and dismissed by the posted runnable once the
 * import ends.
 */
private ProgressDialog progressDialog;
/**
 * Built inside importFromSAF1 with no Looper argument, so it posts to the thread that called that
 * method.
 */
private Handler handler;

/**
 * Must be a MainActivity for the picker methods, because they cast it to reach the activity's
 * result launchers.
 */
private Context context;

    public DatabaseImportExport(Context context) {

        this.context = context;
    }

    public void exportToSAF()
    {

        // ACTION_CREATE_DOCUMENT lets the user pick a new document location, with the suggested
        // file name and SQLite MIME type below; the chosen Uri comes back through the activity's
        // export launcher.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.sqlite3");
        intent.putExtra(Intent.EXTRA_TITLE, "mymoviescenter.db");
        ((MainActivity)context).activityResultLaunchExport.launch(intent);

    }

    /**
     * Copies the local database file byte for byte into the document at uri, then shows a success
     * or failure dialog.
     */
    public void exportToSAF1(Uri uri)
    {

        try{

            File file = context.getDatabasePath("mymoviescenter.db");
            Uri sourceFileUri = Uri.fromFile(new File(file.getAbsolutePath()));
            InputStream inputStream =  context.getContentResolver().openInputStream(sourceFileUri);

            // The buffer is sized from available() and filled with a single read call, so the
            // whole file is held in memory before writing.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();


            OutputStream outputStream  = context.getContentResolver().openOutputStream(uri);
            outputStream.write(buffer);
            outputStream.close();

            alert(context.getResources().getString(R.string.Database_exported_to_selected_location));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            alert(context.getResources().getString(R.string.Failed_export_database_to_selected_location));
        }

        // Runs after both the success and the failure path, so the export3 flag is cleared
        // whatever the outcome; commit writes it synchronously.
        SharedPreferences pref2 = context.getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = pref2.edit();
        editor2.putBoolean("export3", false);
        editor2.commit();

    }

    /**
     * Asks the user to confirm before opening the picker; Cancel only dismisses the dialog.
     */
    public void importFromSAF()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setMessage(context.getResources().getString(R.string.Select_location_and_file_to_import));

        alert.setPositiveButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The type is a wildcard so that no file is filtered out, while EXTRA_MIME_TYPES
                // lists the SQLite and generic binary types that pickers can favour.
                intent.setType("*/*");
                String[] mimeTypes = {"application/x-sqlite3","application/vnd.sqlite3","application/octet-stream", "application/*"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                ((MainActivity)context).activityResultLaunchImport.launch(intent);
            }
        });


        alert.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    /**
     * Must be called on a thread with a Looper, normally the UI thread, because the dialog and
     * handler are created here. The copy, check and merge happen on a new thread.
     */
    public void importFromSAF1(Uri uri)
    {

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getResources().getString(R.string.Importing)+" "+context.getResources().getString(R.string.Database));
        progressDialog.setMessage(context.getResources().getString(R.string.Importing)+"...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        handler = new Handler();



        new Thread(new Runnable() {
            @Override
            public void run() {

                try{
                    //read file selected through system picker to inputstream
                    File tmpFile = File.createTempFile( "sqlite", "" );
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    FileOutputStream fos = new FileOutputStream(tmpFile);

                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns no bytes or -1 at end of
                    // stream.
                    while ((len = inputStream.read(buf, 0, buf.length)) > 0) {
                        fos.write(buf, 0, len);
                    }

                    inputStream.close();
                    fos.close();

                    File selectedDbfile = new File(tmpFile.getPath());


                    // check if file selected is correct database format
                    if(checkDbisValid(selectedDbfile))
                    {
                        importDatabase(selectedDbfile);
                    }
                    else
                    {
                        // checkDbisValid has already set errorMessage on every false path; only
                        // the flag is set here.
                        errorCode=1;
                    }
                    // The copy is not needed once it has been checked and merged.
                    tmpFile.delete();

                }catch (IOException e)
                {
                    e.printStackTrace();
                    errorCode=1;
                    errorMessage = context.getResources().getString(R.string.Failed_import_with_IO_exception);
                }
                catch (SQLiteException e)
                {
                    e.printStackTrace();
                    errorCode=1;
                    errorMessage = context.getResources().getString(R.string.Failed_import_with_sqlexception);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    errorCode=1;
                    errorMessage = context.getResources().getString(R.string.Failed_import_with_unknown_exception);
                }

            // UI work must happen on the handler's thread, so the dialog and preference updates
            // are posted instead of run by the worker.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog!=null)
                        progressDialog.dismiss();
                    if(errorCode==1)
                    {
                        alert(errorMessage);
                    }
                    else {

                        if (successCode == 1) {


                            alert(successMessage);

                            SharedPreferences sp = context.getSharedPreferences("DATABASE", Context.MODE_PRIVATE);
                            // The default of -1 means the first successful import stores 0, the
                            // next stores 1, and so on.
                            int imported_done = sp.getInt("imported_done", -1);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("imported_done", imported_done + 1);
                            editor.apply();
                        }
                    }

                    // Cleared on every outcome, success or failure.
                    SharedPreferences pref2 = context.getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putBoolean("import3", false);
                    editor2.apply();

                }
            });
            }
        }).start();


    }

    /**
     * Accepts only version 1 files in which all seven tables exist with exactly five columns, in
     * the order ID, TITLE, DATE, TIME, YEAR, compared without regard to case. For example, a
     * TABLE_SAVED with six columns fails with the column-count message. A missing table throws
     * SQLiteException from rawQuery and lands in that catch.
     */
    private boolean checkDbisValid(File file)
    {

        try{

            SQLiteDatabase importedDb = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);

            int dbVersion = importedDb.getVersion();

             String[] colNames = null;
            Cursor[] cursorArray = null;
            int colCount=0;

            if(dbVersion ==1)
            {
                 colCount = 5;
                 colNames = new String[]{"ID", "TITLE", "DATE", "TIME", "YEAR"};
                cursorArray = new Cursor[7];

                String[] tableList = new String[]{"TABLE_WATCHED", "TABLE_WATCH", "TABLE_IGNORE", "TABLE_FAVOURITES", "TABLE_SAVED", "TABLE_PURCHASED", "TABLE_PURCHASE"};

                for(int i=0; i<cursorArray.length;i++)
                    cursorArray[i] = importedDb.rawQuery("select * from " + tableList[i] + " order by ID", null);

            }

            // an unsupported version leaves cursorArray null and ends in the generic exception handler
            for (int i = 0; i < cursorArray.length; i++) {

                int colCountDb = cursorArray[i].getColumnCount();
                // A count match alone is not enough; each column name is then checked in position.
                if (colCountDb == colCount) {

                    for (int j = 0; j < colCount; j++) {
                        if (!cursorArray[i].getColumnName(j).equalsIgnoreCase(colNames[j])) {
                            errorMessage = context.getResources().getString(R.string.Database_is_corrupt_invalid_cloumn_name);
                            // Every cursor in the array was opened before the loop, so all of them
                            // are closed here, not just the failing one.
                            for (Cursor cursor : cursorArray) cursor.close();
                            importedDb.close();
                            return false;
                        }
                    }
                } else {
                    errorMessage = context.getResources().getString(R.string.Database_is_corrupt_invalid_column_count);
                    for (Cursor cursor : cursorArray) cursor.close();
                    importedDb.close();
                    return false;
                }
            }

            importedDb.close();

            for(int i=0; i<cursorArray.length;i++)
                cursorArray[i].close();

            return true;

        }
        catch (IllegalArgumentException ie)
        {
            ie.printStackTrace();
            // Exception paths set errorCode themselves, so the caller sees the failure even though
            // it only reads the return value.
            errorCode = 1;
            errorMessage = context.getResources().getString(R.string.Database_is_corrupt_illegal_argument_exception);
            return false;
        }
        catch (SQLiteException sq)
        {
            sq.printStackTrace();
            errorCode = 1;
            errorMessage = context.getResources().getString(R.string.Database_is_corrupt_sqlite_exception);
                return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            errorCode = 1;
            errorMessage = context.getResources().getString(R.string.Database_is_corrupt_unknown_exception);
            return false;
        }
    }

    /**
     * Merges rows from a file already accepted by checkDbisValid. Column 0 (ID) is not copied, so
     * added rows take the local table's own IDs.
     */
    private void importDatabase(File file)
    {

         String [] tableList = new String[]{"TABLE_WATCHED","TABLE_WATCH","TABLE_IGNORE","TABLE_FAVOURITES","TABLE_SAVED","TABLE_PURCHASED","TABLE_PURCHASE"};


        DatabaseHelper db = new DatabaseHelper(context);
        // Opened only to read the schema version, and closed at once; getAllRows opens its own
        // connection for each table.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        int version = database.getVersion();
        database.close();

        if(version == 1)
        {
            for (int i = 0;i<7;i++)
            {
                // The caller closes the returned cursor and then its database.
                Cursor cur = getAllRows(file,tableList[i]);
                if (cur.moveToFirst())
                {
                    do {

                        // skip titles that already exist in the local table
                        String selectedTitle = cur.getString(1);
                        Cursor curDuplicate = db.getTitles(selectedTitle,tableList[i]);
                        boolean isAlreadyAdded=false;
                        // Compares against every local match of the title and stops at the first
                        // one equal without regard to case.
                        if (curDuplicate.moveToFirst())
                        {
                            do {

                                String existingTitle = curDuplicate.getString(1);

                                if(selectedTitle.equalsIgnoreCase(existingTitle))
                                {
                                    isAlreadyAdded=true;
                                }

                            } while (isAlreadyAdded==false && curDuplicate.moveToNext());

                        }
                        curDuplicate.close();

                        if(isAlreadyAdded == false)
                        db.addTitle(cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4),tableList[i]);

                    }while(cur.moveToNext());
                }

                cur.close();
                ((SQLiteCursor) cur).getDatabase().close();
            }
        }

        db.close();

        // Reached only when no exception escaped the merge loop; a throw skips to the worker's
        // catch blocks, leaving successCode untouched.
        successCode =1;
        successMessage = context.getResources().getString(R.string.Database_imported_successfully);
        updateLimits();

    }

    /**
     * Lifts the stored limit of any table now holding more than 25 titles. For example, 40 rows in
     * TABLE_WATCHED stores 40 under limit_watched, while 25 rows leave the stored value unchanged.
     * The two arrays pair up by index.
     */
    private void updateLimits()
    {
        String [] tableList = {"TABLE_WATCHED","TABLE_WATCH","TABLE_IGNORE","TABLE_FAVOURITES","TABLE_SAVED","TABLE_PURCHASED","TABLE_PURCHASE"};
        String [] intentList = new String[]{"limit_watched","limit_watch","limit_ignore","limit_favourites","limit_saved","limit_purchased","limit_purchase"};

        SharedPreferences sp = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

        DatabaseHelper db = new DatabaseHelper(context);
        try{

            // raise a table's stored limit to its row count when it holds more than 25 titles
            for (int i = 0; i < 7; i++)
            {

                long size = db.countAllTitles(tableList[i]);

                if(size>25)
                {
                    SharedPreferences.Editor editor1 = sp.edit();
                    // The long count is narrowed to int for SharedPreferences.
                    editor1.putInt(intentList[i], (int) size);
                    editor1.commit();
                }
            }
            db.close();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
            // The helper is closed on this path too, so a failed count still releases it.
            db.close();
        }
    }

    /**
     * Opens the file read-only and returns a cursor over every row of the table. The caller closes
     * the cursor and then its database.
     */
    private Cursor getAllRows(File file,String table) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return database.rawQuery("select * from " + table, null);
    }

    /**
     * Shows a message with a single OK button; the null listener means the button only dismisses
     * the dialog.
     */
    private void alert(String message)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setMessage(message);

        alert.setPositiveButton(R.string.alert_dialog_ok, null);

        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }



}
