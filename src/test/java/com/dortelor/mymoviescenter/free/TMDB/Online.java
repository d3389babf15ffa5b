package com.dortelor.mymoviescenter.free.TMDB;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Steps of the online tests, which run against the stand-in server (stubs/server) that the build
 * starts before the tests.
 */
public class Online {

    /** Lets worker threads and image loads run, idling the main looper, until done or 15 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app and waits for the settings its worker thread writes. */
    public static MainActivity startApp() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Context context = RuntimeEnvironment.getApplication();
        waitFor(() -> context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_old", 0) == 25);
        return main;
    }

    /** Taps the drawer's Search Movies, then the given item of its submenu. */
    public static void tapSearchMovies(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.search_movies, 0);
        shadowOf(Looper.getMainLooper()).idle();
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of view id in every row of list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The requests the stand-in server has answered so far, one a line. */
    public static String serverLog() throws Exception {
        return Files.readString(Path.of("target/standin/server.log"), StandardCharsets.UTF_8);
    }
}
