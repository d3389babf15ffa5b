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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Steps the tests share: the app started as Android starts it, drawer and card taps, the screen a
 * tap starts, what a list or dialog shows, and waits for worker threads.
 */
public final class AppSteps {

    private AppSteps() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads and image loads run, idling the main looper, until done or seconds pass. */
    public static void waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Starts the app and waits for the settings its worker thread writes on the first start. */
    public static MainActivity startApp() throws InterruptedException {
        return startApp(null).get();
    }

    /** Starts the app with the launch intent (null: Robolectric's own) and waits as above. */
    public static ActivityController<MainActivity> startApp(Intent launch) throws InterruptedException {
        // A new process: no rewarded ad is loaded yet (the flag is static, tests share a process).
        MainActivity.isRewardedVideoAdLoaded = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        SharedPreferences limits = controller.get().getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        waitFor(2, () -> limits.getInt("limit_old", 0) == 25);
        idle();
        return controller;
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

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of view id in each row of a list on screen, top to bottom. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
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

    /** The row at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of view id in every row of list, each scrolled into view. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Presses a button of the dialog on screen. */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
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
