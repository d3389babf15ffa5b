/*
 * Tests, run under Robolectric, for the screen that lists a title's videos and for the trailer
 * player. The first test reaches the videos screen from a card in the main list. It builds that
 * screen in steps so the waiting message can be checked before the search answers. The second test
 * opens a movie's details, taps a trailer, and drives the player's WebView by hand: it reports a
 * network, then calls the page's ready signals and the full-screen callbacks. The third checks
 * matches, the cap on results, the no-results message and the offline dialog. All tests share the
 * application context and its ConnectivityManager, which Robolectric shadows.
 */
package com.dortelor.mymoviescenter.free.YouTube;

import static com.dortelor.mymoviescenter.free.AppSteps.dialog;
import static com.dortelor.mymoviescenter.free.AppSteps.idle;
import static com.dortelor.mymoviescenter.free.AppSteps.pick;
import static com.dortelor.mymoviescenter.free.AppSteps.row;
import static com.dortelor.mymoviescenter.free.AppSteps.startApp;
import static com.dortelor.mymoviescenter.free.AppSteps.started;
import static com.dortelor.mymoviescenter.free.AppSteps.text;
import static com.dortelor.mymoviescenter.free.AppSteps.texts;
import static com.dortelor.mymoviescenter.free.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.R;
import com.dortelor.mymoviescenter.free.TMDB.Movies.ActivityMovieDetails;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/**
 * The videos found for a title and the trailer player, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager supplies the network callbacks that the second test fires, and it
     * is the manager whose active network the third test clears.
     */
    private final ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    /** Opens the videos screen for title and waits for its answer. */
    private static YouTubeActivity videos(String title) {
        // setup() runs create, start, resume and visible, so the search has begun before this
        // returns; callers still use waitFor for the answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeActivity.class).putExtra("selectedTitle", title);
        return Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null. A view that is
     * neither a WebView nor a ViewGroup fails the loop condition at once.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCardsYouTubeOptionListsTheVideosOfItsTitleAndATapPlaysOne() throws Exception {
        // Stores one title before the app starts, so the main list has a row 0 to click.
        new PerformActions(context).addTitle("Inception", "1/2/2024", "9:5", "2010", 0);
        MainActivity main = startApp();
        row(main.findViewById(R.id.recycler_view), 0).performClick();
        pick(7, false);

        // Only create() runs here, so the message can be read before start and resume, when the
        // search may already have answered.
        ActivityController<YouTubeActivity> controller = Robolectric.buildActivity(YouTubeActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        YouTubeActivity screen = controller.get();
        TextView message = screen.findViewById(R.id.message_youtube);
        assertEquals("Finding videos for \"Inception\"", message.getText().toString());
        controller.start().resume().visible();
        RecyclerView videos = screen.findViewById(R.id.recycler_youtube);
        // The lambda is evaluated again on each poll, so it reads the adapter's current count.
        waitFor(15, () -> videos.getAdapter().getItemCount() > 0);
        // Once rows arrive, the waiting message is hidden.
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(List.of("Inception | Official Trailer", "Inception | Teaser", "Inception | Building the Rotating Hallway"),
                texts(videos, R.id.video_title));
        View first = row(videos, 0);
        assertTrue(text(first, R.id.video_description).startsWith("A specialist in stealing secrets"));
        ImageView thumbnail = first.findViewById(R.id.video_thumbnail);
        // Thumbnails load asynchronously. After one arrives, the next check makes sure it is not
        // the err_image drawable set on failure.
        waitFor(15, () -> thumbnail.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.err_image, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        // A tap on the second row starts PlayerActivity with that video's id in the "VIDEO_ID"
        // extra.
        row(videos, 1).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("GCM7I66b5kP", play.getStringExtra("VIDEO_ID"));
    }

    @Test
    public void aTrailerOpensThePlayerWhichLoadsItWhenReadyAndSwitchesToFullScreen() throws Exception {
        Intent intent = new Intent(context, ActivityMovieDetails.class).putExtra("id", 27205).putExtra("title", "Inception");
        ActivityMovieDetails details = Robolectric.buildActivity(ActivityMovieDetails.class, intent).setup().get();
        RecyclerView trailers = details.findViewById(R.id.recycler_view_trailers);
        waitFor(15, () -> trailers.getAdapter().getItemCount() > 0);
        row(trailers, 0).performClick();
        PlayerActivity player = started(details, PlayerActivity.class);

        // Android reports the network to the player view, which then sets up its WebView.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            // Each registered callback gets the active network, so the test does not depend on
            // which component registered.
            callback.onAvailable(network.getActiveNetwork());
        }
        // Runs the tasks the callbacks posted, so the WebView exists and has loaded its page
        // before the search below.
        idle();
        ShadowWebView web = shadowOf(webView(player.findViewById(R.id.youtube_player_view)));
        // The check uses contains() on one exact substring, so these keys must appear in this
        // order with no others between them.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(
                "{\"autoplay\":1,\"mute\":0,\"controls\":1,\"enablejsapi\":1,\"fs\":1,"));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("\"iv_load_policy\":3,\"modestbranding\":1,"));
        // The IFrame API's page says that the API, then the player, is ready.
        YouTubePlayerBridge page = (YouTubePlayerBridge) web.getJavascriptInterface("YouTubePlayerBridge");
        page.sendYouTubeIFrameAPIReady();
        page.sendReady();
        // After both signals, the player's posted work calls loadVideo with the trailer's id and a
        // start time of 0.0 seconds.
        idle();
        assertEquals("javascript:loadVideo('paszCKa0wJH',0.0)", web.getLastLoadedUrl());

        // Its full-screen button.
        View fullScreen = new View(player);
        // The empty lambda serves as the CustomViewCallback. Showing the view hides the normal UI,
        // puts the view in the full-screen container and asks for sensor landscape.
        web.getWebChromeClient().onShowCustomView(fullScreen, () -> { });
        assertEquals(View.GONE, player.findViewById(R.id.player_ui_container).getVisibility());
        assertSame(player.findViewById(R.id.full_screen_view_container), fullScreen.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        // Hiding reverses each step, and the orientation goes back to SENSOR rather than to
        // unspecified.
        web.getWebChromeClient().onHideCustomView();
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_ui_container).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.full_screen_view_container).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());
    }

    @Test
    public void theVideosAreThoseOfTheTitleUpToTheLimitElseAMessage() throws Exception {
        RecyclerView starWars = videos("Star Wars").findViewById(R.id.recycler_youtube);
        waitFor(15, () -> starWars.getAdapter().getItemCount() > 0);
        // Only the one video whose title matches is listed.
        assertEquals(List.of("Star Wars | Official Trailer"), texts(starWars, R.id.video_title));

        // 45 videos are named trailers.
        RecyclerView trailers = videos("Trailer").findViewById(R.id.recycler_youtube);
        waitFor(15, () -> trailers.getAdapter().getItemCount() > 0);
        // 40 rows, not 45: the list is capped below the number of matches.
        assertEquals(40, trailers.getAdapter().getItemCount());

        TextView none = videos("Shadows of the Pier").findViewById(R.id.message_youtube);
        // The adapter stays empty here, so the wait is on the message text instead.
        waitFor(15, () -> none.getText().toString().startsWith("No results"));
        assertEquals("No results found for \"Shadows of the Pier\"", none.getText().toString());

        // With no active network info, the dialog is already showing once setup() returns, so no
        // waitFor is needed.
        shadowOf(network).setActiveNetworkInfo(null);
        videos("Inception");
        assertEquals("Network Error", shadowOf(dialog()).getTitle().toString());
    }
}
