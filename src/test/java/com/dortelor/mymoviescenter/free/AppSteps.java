package com.dortelor.mymoviescenter.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps the screens' tests share: the app started as Android starts it, drawer and card taps, the
 * screen a tap starts, and what a list or dialog shows.
 */
public final class AppSteps {

    private AppSteps() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and waits for the settings its worker thread writes on the first start. */
    public static MainActivity startApp() throws InterruptedException {
        // A new process: no rewarded ad is loaded yet (the flag is static, tests share a process).
        MainActivity.isRewardedVideoAdLoaded = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences limits = activity.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && limits.getInt("limit_old", 0) != 25; i++) {
            Thread.sleep(20);
        }
        idle();
        return activity;
    }

    /** Taps items of the main screen's drawer in turn, as its menus are swapped. */
    public static void tapDrawer(MainActivity main, int... items) {
        for (int item : items) {
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
            idle();
        }
    }

    /** The screen that from started last, created and resumed as Android does. */
    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The text of view id in each row of a list on screen, top to bottom. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row of a list on screen whose view id shows text. */
    public static View row(RecyclerView list, int id, String text) {
        int at = column(list, id).indexOf(text);
        if (at < 0) {
            throw new AssertionError(text + " is not on screen");
        }
        return list.getChildAt(at);
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks item in the dialog on screen; with ok, then presses its OK. */
    public static void pick(int item, boolean ok) {
        AlertDialog dialog = dialog();
        shadowOf(dialog).clickOnItem(item);
        if (ok) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }
}
