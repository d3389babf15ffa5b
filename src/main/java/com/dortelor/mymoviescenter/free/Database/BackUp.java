/*
 * Gates database backup and restore behind either a purchase or a rewarded ad. exportToSAF and
 * importFromSAF pass the fixed codes 203 and 103 to checkExportAD and checkImportAD, which read
 * the PRODUCTS preferences. If product_full or product_back_up is true, code 203 or 103 runs
 * DatabaseImportExport directly. Otherwise a BACK_UP flag matching the code decides whether the
 * operation runs at once or a dialog offers an ad. Choosing the ad stores the code under REWARD
 * and asks the host MainActivity to play it.
 */
package com.dortelor.mymoviescenter.free.Database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;

public class BackUp {

    private Activity activity;
    /**
     * Must be a MainActivity whenever the ad path runs, since the dialog handlers cast it to call
     * showRewardedVideoAd.
     */
    private Context context;


    public BackUp(Context context, Activity activity) {

        this.context = context;
        this.activity = activity;
    }


    public void exportToSAF() {

        // 203 is the only export code whose branches start an export; 201 and 202 pass through
        // both paths with no action.
        checkExportAD(203);
    }


    public void checkExportAD(int fragmentNumber) {

        // Missing keys read as false, so a fresh install takes the free branch.
        boolean complete_accessed = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getBoolean("product_full", false);
        boolean backUp_accessed = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getBoolean("product_back_up", false);

        // Built before branching; only the 203 branches use it.
        DatabaseImportExport export = new DatabaseImportExport(context);

        // COMPLETE - BACK_UP HAS NO ADS
        if (complete_accessed || backUp_accessed) {

            if (fragmentNumber == 201) {
                // DO NOTHING - NO ADS SHOWN
            } else if (fragmentNumber == 202) {
                // DO NOTHING - NO ADS SHOWN
            } else if (fragmentNumber == 203) {
                export.exportToSAF();
            }

        } else { // FREE VERSION

            // Each code has its own flag: 201 reads export1, 202 reads export2 and 203 reads
            // export3. Any other code leaves function false and so shows the dialog.
            SharedPreferences preferences = context.getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);

            boolean function = false;
            if (fragmentNumber == 201) {
                function = preferences.getBoolean("export1", false);
            } else if (fragmentNumber == 202) {
                function = preferences.getBoolean("export2", false);
            } else if (fragmentNumber == 203) {
                function = preferences.getBoolean("export3", false);
            }

            // A false flag shows the ad prompt instead, and this call returns without exporting.
            if (!function) {
                alertExport(fragmentNumber);
            } else if (fragmentNumber == 201) {
                // DO NOTHING
            } else if (fragmentNumber == 202) {
                // DO NOTHING
            } else if (fragmentNumber == 203) {
                export.exportToSAF();
            }
        }
    }


    public void alertExport(int fragmentNumber) {

        // Inflated with a null parent because the view is handed to the dialog, which supplies its
        // own container.
        View messageView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_export, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(messageView);

        // If user wants to watch ad
        builder.setPositiveButton(R.string.alert_dialog_watch_ad, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (MainActivity.get()) { // Rewarded ad has loaded

                    // The requesting code is written to REWARD before the ad starts, for export
                    // normally 203. Only 201, 202 or 203 are written, so any other code leaves an
                    // earlier value in place; apply() saves in the background.
                    SharedPreferences preferences = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (fragmentNumber == 201) {
                        editor.putInt("fragmentNumber", 201);
                    } else if (fragmentNumber == 202) {
                        editor.putInt("fragmentNumber", 202);
                    } else if (fragmentNumber == 203) {
                        editor.putInt("fragmentNumber", 203);
                    }
                    editor.apply();

                    ((MainActivity) context).showRewardedVideoAd();

                } else {
                    // When no ad is ready, a plain OK dialog says so and nothing is stored.
                    String message = context.getResources().getString(R.string.Rewarded_ad_not_loaded);
                    alert(message);
                }
            }
        });

        // If user cancels request
        builder.setNeutralButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Both buttons close the dialog through AlertDialog's default handling; cancel adds no
        // action of its own.
        final AlertDialog alert = builder.create();
        alert.show();
    }





    public void importFromSAF() {

        // 103 is the only import code that reaches a restore.
        checkImportAD(103);
    }


    private void checkImportAD(int fragmentNumber) {

        boolean complete_accessed = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getBoolean("product_full", false);
        boolean backUp_accessed = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getBoolean("product_back_up", false);

        DatabaseImportExport restore = new DatabaseImportExport(context);

        // COMPLETE - BACK_UP HAS NO ADS
        if (complete_accessed || backUp_accessed) {

            if (fragmentNumber == 101) {
                // DO NOTHING - NO ADS SHOWN
            } else if (fragmentNumber == 102) {
                // DO NOTHING - NO ADS SHOWN
            } else if (fragmentNumber == 103) {
                restore.importFromSAF();
            }

        } else { // FREE VERSION

            SharedPreferences preferences = context.getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);

            // Starts from import3, and the chain below replaces it with the flag for 101, 102 or
            // 103; for any other code the import3 value stays.
            boolean function = preferences.getBoolean("import3", false);

            if (fragmentNumber == 101) {
                function = preferences.getBoolean("import1", false);
            } else if (fragmentNumber == 102) {
                function = preferences.getBoolean("import2", false);
            } else if (fragmentNumber == 103) {
                function = preferences.getBoolean("import3", false);
            }

            // Mirrors the export check: a false flag opens the import ad dialog and this call does
            // not restore.
            if (!function) {
                alertImport(fragmentNumber);
            } else if (fragmentNumber == 101) {
                // DO NOTHING
            } else if (fragmentNumber == 102) {
                // DO NOTHING
            } else if (fragmentNumber == 103) {
                restore.importFromSAF();
            }
        }
    }


    private void alertImport(int fragmentNumber) {

        View messageView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_import, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(messageView);

        // If user wants to watch ad
        builder.setPositiveButton(R.string.alert_dialog_watch_ad, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (MainActivity.get()) { // Rewarded ad has loaded

                    // Shares the fragmentNumber key with export, so the latest request overwrites
                    // the stored code, for example 103 replacing an earlier 203.
                    SharedPreferences preferences = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (fragmentNumber == 101) {
                        editor.putInt("fragmentNumber", 101);
                    } else if (fragmentNumber == 102) {
                        editor.putInt("fragmentNumber", 102);
                    } else if (fragmentNumber == 103) {
                        editor.putInt("fragmentNumber", 103);
                    }
                    editor.apply();

                    ((MainActivity) context).showRewardedVideoAd();

                } else {
                    String message = context.getResources().getString(R.string.Rewarded_ad_not_loaded);
                    alert(message);
                }
            }
        });

        // If user cancels request
        builder.setNeutralButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Used by both ad dialogs for the not-loaded message; the OK button has a null listener and
     * just closes it.
     */
    public void alert(String message) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);
        alert.setPositiveButton(R.string.alert_dialog_ok, null);
        alert.create().show();
    }
}
