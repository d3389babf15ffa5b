/*
 * Presents seven two-way choices between "local" and "online" and keeps each one as a boolean in
 * the "SETTINGS" preferences file, where true means local and false means online. onCreate looks
 * up the views, reads all seven flags, checks the matching radio button in every group, and only
 * then attaches one listener per group. Each listener writes its flag back with commit whenever
 * the user picks a button. The order matters: because restoring happens before any listener
 * exists, the restored checks never trigger a write back to storage. The toolbar's up arrow closes
 * the screen.
 */
package com.dortelor.mymoviescenter.free;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ActivitySettings extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Each group holds exactly one local button and one online button from the fields below, and
     * each group is bound to one preference key.
     */
    private RadioGroup radioWatched, radioWatch, radioIgnore, radioFavourites, radioSaved, radioPurchased, radioPurchase;
    private RadioButton watchedLocal, watchedOnline, watchLocal, watchOnline,
            ignoreLocal, ignoreOnline, favouritesLocal, favouritesOnline,
            savedLocal, savedOnline, purchasedLocal, purchasedOnline,
            purchaseLocal, purchaseOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here reports the android.R.id.home item, which
        // onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Settings);

        radioWatched = (RadioGroup) findViewById(R.id.radioWatched);
        radioWatch = (RadioGroup) findViewById(R.id.radioWatch);
        radioIgnore = (RadioGroup) findViewById(R.id.radioIgnore);
        radioFavourites = (RadioGroup) findViewById(R.id.radioFavourites);
        radioSaved = (RadioGroup) findViewById(R.id.radioSaved);
        radioPurchased = (RadioGroup) findViewById(R.id.radioPurchased);
        radioPurchase = (RadioGroup) findViewById(R.id.radioPurchase);


        watchedLocal = (RadioButton) findViewById(R.id.watched_local);
        watchedOnline = (RadioButton) findViewById(R.id.watched_online);
        watchLocal = (RadioButton) findViewById(R.id.watch_local);
        watchOnline = (RadioButton) findViewById(R.id.watch_online);
        ignoreLocal = (RadioButton) findViewById(R.id.ignore_local);
        ignoreOnline = (RadioButton) findViewById(R.id.ignore_online);
        favouritesLocal = (RadioButton) findViewById(R.id.favourites_local);
        favouritesOnline = (RadioButton) findViewById(R.id.favourites_online);
        savedLocal = (RadioButton) findViewById(R.id.saved_local);
        savedOnline = (RadioButton) findViewById(R.id.saved_online);
        purchasedLocal = (RadioButton) findViewById(R.id.purchased_local);
        purchasedOnline = (RadioButton) findViewById(R.id.purchased_online);
        purchaseLocal = (RadioButton) findViewById(R.id.purchase_local);
        purchaseOnline = (RadioButton) findViewById(R.id.purchase_online);

        SharedPreferences sharedSettings;
        // Every listener below opens this same file by name, so a rename must change all eight
        // calls together.
        sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);

        // A missing key reads as false. On a first run with nothing saved, every group therefore
        // opens with its online button checked.
        boolean watchedBuffer = sharedSettings.getBoolean("settings_watched", false);
        boolean watchBuffer = sharedSettings.getBoolean("settings_watch", false);
        boolean ignoreBuffer = sharedSettings.getBoolean("settings_ignore", false);
        boolean favouritesBuffer = sharedSettings.getBoolean("settings_favourites", false);
        boolean savedBuffer = sharedSettings.getBoolean("settings_saved", false);
        boolean purchasedBuffer = sharedSettings.getBoolean("settings_purchased", false);
        // The purchase flag lives under the key "settings_purchas", and the purchase listener
        // below writes the same string. Both places must be changed together, or the restored
        // value will stop matching what was saved.
        boolean purchaseBuffer = sharedSettings.getBoolean("settings_purchas", false);

        // Both buttons in each pair are set explicitly, so exactly one of them ends up checked.
        // For example, a stored settings_watched of true checks watchedLocal and clears
        // watchedOnline.
        if (watchedBuffer){
            watchedLocal.setChecked(true);
            watchedOnline.setChecked(false);
        } else {
            watchedLocal.setChecked(false);
            watchedOnline.setChecked(true);
        }

        if (watchBuffer) {
            watchLocal.setChecked(true);
            watchOnline.setChecked(false);
        } else {
            watchLocal.setChecked(false);
            watchOnline.setChecked(true);
        }

        if (ignoreBuffer) {
            ignoreLocal.setChecked(true);
            ignoreOnline.setChecked(false);
        } else {
            ignoreLocal.setChecked(false);
            ignoreOnline.setChecked(true);
        }

        if (favouritesBuffer) {
            favouritesLocal.setChecked(true);
            favouritesOnline.setChecked(false);
        } else {
            favouritesLocal.setChecked(false);
            favouritesOnline.setChecked(true);
        }

        if (savedBuffer) {
            savedLocal.setChecked(true);
            savedOnline.setChecked(false);
        } else {
            savedLocal.setChecked(false);
            savedOnline.setChecked(true);
        }

        if (purchasedBuffer) {
            purchasedLocal.setChecked(true);
            purchasedOnline.setChecked(false);
        } else {
            purchasedLocal.setChecked(false);
            purchasedOnline.setChecked(true);
        }

        if (purchaseBuffer) {
            purchaseLocal.setChecked(true);
            purchaseOnline.setChecked(false);
        } else {
            purchaseLocal.setChecked(false);
            purchaseOnline.setChecked(true);
        }

        // The listeners are attached only after all seven groups have been restored above, so none
        // of those restoring setChecked calls reaches a listener or rewrites a key.
        radioWatched.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // This field is filled by the instance initializer below when the listener is
            // constructed during onCreate. It refers to the same named file that onCreate read
            // from.
            SharedPreferences sharedSettings;

            {
                sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is compared with the two button ids of this group. When the group is
                // cleared it reports -1, which matches neither branch, so nothing is written.
                if (checkedId == R.id.watched_local) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_watched", true);
                    // commit writes to storage before returning, on the calling thread. Its
                    // boolean result is not checked, so a failed write goes unnoticed here.
                    editor.commit();
                    // The two buttons are set again to match the value just stored. The group has
                    // already checked the chosen button by this point.
                    watchedLocal.setChecked(true);
                    watchedOnline.setChecked(false);
                } else if (checkedId == R.id.watched_online) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_watched", false);
                    editor.commit();
                    watchedLocal.setChecked(false);
                    watchedOnline.setChecked(true);
                }
            }
        });

        radioWatch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            SharedPreferences sharedSettings;

            {
                sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This block mirrors the watched listener but for the settings_watch key. Choosing
                // watch_local stores true, and choosing watch_online stores false.
                if (checkedId == R.id.watch_local) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_watch", true);
                    editor.commit();
                    watchLocal.setChecked(true);
                    watchOnline.setChecked(false);
                } else if (checkedId == R.id.watch_online) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_watch", false);
                    editor.commit();
                    watchLocal.setChecked(false);
                    watchOnline.setChecked(true);
                }
            }
        });

        radioIgnore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            SharedPreferences sharedSettings;

            {
                sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The ignore choice follows the same rule: the local button stores true under
                // settings_ignore, and the online button stores false.
                if (checkedId == R.id.ignore_local) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_ignore", true);
                    editor.commit();
                    ignoreLocal.setChecked(true);
                    ignoreOnline.setChecked(false);
                } else if (checkedId == R.id.ignore_online) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_ignore", false);
                    editor.commit();
                    ignoreLocal.setChecked(false);
                    ignoreOnline.setChecked(true);
                }
            }
        });

        radioFavourites.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            SharedPreferences sharedSettings;

            {
                sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This listener, like the saved, purchased and purchase listeners below, only
                // writes the flag. It leaves the button states to the RadioGroup itself instead of
                // setting them again.
                if (checkedId == R.id.favourites_local) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_favourites", true);
                    editor.commit();
                } else if (checkedId == R.id.favourites_online) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_favourites", false);
                    editor.commit();
                }
            }
        });

        radioSaved.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            SharedPreferences sharedSettings;

            {
                sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing saved_local stores true under settings_saved, and onCreate then
                // restores savedLocal as checked the next time the screen opens.
                if (checkedId == R.id.saved_local) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_saved", true);
                    editor.commit();
                } else if (checkedId == R.id.saved_online) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_saved", false);
                    editor.commit();
                }
            }
        });

        radioPurchased.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            SharedPreferences sharedSettings;

            {
                sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing purchased_online stores false under settings_purchased. That is the
                // same value a missing key reads as, so it matches the first-run default.
                if (checkedId == R.id.purchased_local) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_purchased", true);
                    editor.commit();
                } else if (checkedId == R.id.purchased_online) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_purchased", false);
                    editor.commit();
                }
            }
        });

        radioPurchase.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            SharedPreferences sharedSettings;

            {
                sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches write the shortened key "settings_purchas", the same key that
                // onCreate reads for the purchase group.
                if (checkedId == R.id.purchase_local) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_purchas", true);
                    editor.commit();
                } else if (checkedId == R.id.purchase_online) {
                    SharedPreferences.Editor editor = sharedSettings.edit();
                    editor.putBoolean("settings_purchas", false);
                    editor.commit();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow closes this screen. Every other item falls through to the superclass,
        // and the superclass result is returned in both cases.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
