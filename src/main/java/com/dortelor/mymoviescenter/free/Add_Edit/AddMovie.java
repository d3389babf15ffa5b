package com.dortelor.mymoviescenter.free.Add_Edit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.mymoviescenter.free.Add;
import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;

import java.util.Calendar;

/**
 * Adds a title with its year, date and time to the list named by the "fragmentNumber" extra (0 to
 * 6), or to another list picked with the radio buttons. The number of the list saved to is
 * returned as the result code, which MainActivity counts towards its interstitial. Stored forms
 * follow Add: date d/M/yyyy, time H:m, year yyyy or "". EditMovie shares this screen and overrides
 * load and save.
 */
public class AddMovie extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    protected int fragmentNumber;
    protected EditText editTitle, editYear, editDate, editTime;
    private Button pickDate, pickTime, buttonSave, buttonCancel, buttonReset;
    protected RadioButton[] radioLists;
    private NetworkStateReceiver networkStateReceiver;
    private FrameLayout adViewContainer;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_movie);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(screenTitle());

        editTitle = (EditText) findViewById(R.id.editTitle);
        editYear = (EditText) findViewById(R.id.editYear);
        editDate = (EditText) findViewById(R.id.editDate);
        editTime = (EditText) findViewById(R.id.editTime);
        pickDate = (Button) findViewById(R.id.pickDate);
        pickTime = (Button) findViewById(R.id.pickTime);
        buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonReset = (Button) findViewById(R.id.buttonReset);

        radioLists = new RadioButton[]{
                (RadioButton) findViewById(R.id.radioWatched),
                (RadioButton) findViewById(R.id.radioWatch),
                (RadioButton) findViewById(R.id.radioIgnore),
                (RadioButton) findViewById(R.id.radioFavourites),
                (RadioButton) findViewById(R.id.radioSaved),
                (RadioButton) findViewById(R.id.radioPurchased),
                (RadioButton) findViewById(R.id.radioPurchase)
        };

        fragmentNumber = getIntent().getIntExtra("fragmentNumber", -1);

        // Without a valid list (and for an edit, its row) there is nothing to do. Returning before
        // the receiver is registered is why onDestroy checks it for null.
        if (fragmentNumber < 0 || fragmentNumber > 6 || !load()) {
            finish();
            return;
        }
        for (int i = 0; i < radioLists.length; i++) {
            radioLists[i].setChecked(i == fragmentNumber);
        }

        // Date and time change only through the pickers, so they keep the stored forms.
        editDate.setFocusable(false);
        editTime.setFocusable(false);

        View.OnClickListener dateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(editDate);
            }
        };
        pickDate.setOnClickListener(dateListener);
        editDate.setOnClickListener(dateListener);

        View.OnClickListener timeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(editTime);
            }
        };
        pickTime.setOnClickListener(timeListener);
        editTime.setOnClickListener(timeListener);

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTitle.setText("");
                editYear.setText("");
                editDate.setText("");
                editTime.setText("");
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Banner
        adViewContainer = findViewById(R.id.ad_view_container2);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(bannerUnit()));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Before layout the container width is usually 0, so the screen width is used instead.
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // These are RelativeLayout params, so the container's parent must be a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);

        //Network
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Unregistered in onDestroy; the ad request comes from networkAvailable.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected int screenTitle() {
        return R.string.Add_Movie;
    }

    protected int bannerUnit() {
        return R.string.BANNER_ADD_EDIT;
    }

    /**
     * Fills the fields before the screen shows; false closes it. Date and time start at now, as
     * Add stores them.
     */
    protected boolean load() {
        // Every way out of this screen reports a list number: the one opened with, until a save
        // to a picked list reports that one.
        setResult(fragmentNumber, new Intent());

        Calendar today = Calendar.getInstance();
        editDate.setText(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" +
                today.get(Calendar.YEAR));
        editTime.setText(today.get(Calendar.HOUR_OF_DAY) + ":" + today.get(Calendar.MINUTE));
        return true;
    }

    /**
     * Opens a date picker starting at the field's date (d/M/yyyy), or today when the field holds
     * none, and writes the picked date back in the same form.
     */
    private void pickDate(final EditText field) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        String[] parts = field.getText().toString().trim().split("/");
        if (parts.length == 3) {
            try {
                int d = Integer.parseInt(parts[0]);
                int m = Integer.parseInt(parts[1]);
                int y = Integer.parseInt(parts[2]);
                day = d;
                month = m - 1;
                year = y;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker counts months from 0, the stored form from 1.
                field.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker starting at the field's time (H:m), or now, and writes the
     * picked time back unpadded, as Add stores it.
     */
    private void pickTime(final EditText field) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String[] parts = field.getText().toString().trim().split(":");
        if (parts.length == 2) {
            try {
                int h = Integer.parseInt(parts[0]);
                int m = Integer.parseInt(parts[1]);
                hour = h;
                minute = m;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                field.setText(hourOfDay + ":" + minute);
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Checks the title and the year, then hands them on to save them.
     */
    private void save() {
        String title = editTitle.getText().toString().trim();
        String year = editYear.getText().toString().trim();
        String date = editDate.getText().toString().trim();
        String time = editTime.getText().toString().trim();

        if (title.length() == 0) {
            alert(getResources().getString(screenTitle()), getResources().getString(R.string.Please_enter_a_movie));
            return;
        }
        // The year is optional; when given it must be four digits, for example "1999".
        if (!(year.length() == 0 || year.matches("[0-9]{4}"))) {
            alert(getResources().getString(R.string.Invalid_Year), getResources().getString(R.string.Enter_valid_year));
            return;
        }
        save(title, year, date, time);
    }

    /**
     * Saves to the list picked: at its limit the lock notice shows, as Add does; a title the list
     * already holds is added only when asked again; otherwise it is added straight away.
     */
    protected void save(final String title, final String year, final String date, final String time) {
        int picked = fragmentNumber;
        for (int i = 0; i < radioLists.length; i++) {
            if (radioLists[i].isChecked()) {
                picked = i;
            }
        }
        final int listNumber = picked;
        if (!new Add(this).withinLimit(listNumber)) {
            return;
        }

        final PerformActions action = new PerformActions(this);
        final String list = action.getListName(listNumber);

        if (action.checkTitle(title, listNumber)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.Add_Movie));
            builder.setMessage("\"" + title + "\" " + getResources().getString(R.string.is_already_saved_in) + " " + list);
            builder.setPositiveButton(R.string.alert_dialog_duplicate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    addTitle(action, title, date, time, year, listNumber, list);
                }
            });
            builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //Do nothing
                }
            });
            builder.create().show();
        } else {
            addTitle(action, title, date, time, year, listNumber, list);
        }
    }

    /**
     * A successful add closes the screen with the list's number; a failed one keeps the entries so
     * they can be saved again.
     */
    private void addTitle(PerformActions action, String title, String date, String time, String year, int listNumber, String list) {
        boolean added = action.addTitle(title, date, time, year, listNumber);
        if (added) {
            setResult(listNumber, new Intent());
            Toast.makeText(this, "\"" + title + "\" " + getResources().getString(R.string.is_added_to) + " " + list, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "\"" + title + "\" " + getResources().getString(R.string.is_not_added_to) + " " + list, Toast.LENGTH_SHORT).show();
        }
    }

    protected void alert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_baseline_error_24);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Either purchase flag hides the banner.
        SharedPreferences preferencesProducts = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean productFull = preferencesProducts.getBoolean("product_full", false);
        boolean removeAds = preferencesProducts.getBoolean("product_remove_ads", false);
        if (productFull || removeAds)
            adViewContainer.setVisibility(View.GONE);
        else
            adViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if (networkStateReceiver != null) {
            networkStateReceiver.removeListener(this);
            this.unregisterReceiver(networkStateReceiver);
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        SharedPreferences preferencesProducts = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean productFull = preferencesProducts.getBoolean("product_full", false);
        boolean removeAds = preferencesProducts.getBoolean("product_remove_ads", false);
        if (!productFull && !removeAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else
            adViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
