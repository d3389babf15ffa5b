/*
 * Plays one YouTube video whose id comes from the launching intent's "VIDEO_ID" extra, in an
 * embedded player view bound to the activity lifecycle. The player is initialized manually with
 * explicit iframe options, and the video is loaded only once the player reports ready. A
 * fullscreen listener moves the player's fullscreen view into a separate container, hides the
 * normal layout and locks landscape, then undoes all three on exit. Configuration changes make the
 * player fill its parent in landscape or wrap its content in portrait.
 */
package com.dortelor.mymoviescenter.free.YouTube;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortelor.mymoviescenter.free.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PlayerActivity extends AppCompatActivity {
    private YouTubePlayerView youTubePlayerView;
    private FrameLayout fullscreenViewContainer;
    private LinearLayout playerUiContainer;
    private boolean isFullscreen = false;
    String videoId="";
    public YouTubePlayer youTubePlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        videoId = getIntent().getStringExtra("VIDEO_ID");
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        fullscreenViewContainer = findViewById(R.id.full_screen_view_container);
        playerUiContainer = findViewById(R.id.player_ui_container);
        // The containers must be looked up before this call because the fullscreen callbacks use
        // them.
        initYouTubePlayerView(youTubePlayerView);
    }

    private void initYouTubePlayerView(YouTubePlayerView youTubePlayerView){
        // Lets the view follow the activity lifecycle, so it can pause and release itself without
        // explicit calls here.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addFullscreenListener(new FullscreenListener() {
            @Override
            public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {
                isFullscreen = true;

                playerUiContainer.setVisibility(View.GONE);
                fullscreenViewContainer.setVisibility(View.VISIBLE);
                // Adding the view the library hands over to this container is what makes
                // fullscreen visible.
                fullscreenViewContainer.addView(fullscreenView);
                // forcing orientation to be Landscape.
                if(PlayerActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    // Sensor landscape allows either landscape direction, and the check avoids a
                    // redundant request.
                    PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            @Override
            public void onExitFullscreen() {
                isFullscreen = false;

                playerUiContainer.setVisibility(View.VISIBLE);
                fullscreenViewContainer.setVisibility(View.GONE);
                // Detaching the fullscreen view lets it be added again next time, since adding a
                // view that already has a parent throws IllegalStateException.
                fullscreenViewContainer.removeAllViews();

                // resetting orientation, so that activity can rotated again
                if(PlayerActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    // Requesting portrait first snaps the screen back upright, and the sensor
                    // request then frees rotation again.
                    PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
        AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                // The player is only usable once onReady delivers it, so loading starts here at 0
                // seconds.
                youTubePlayer.loadVideo(videoId,0);
            }
        };


        // ivLoadPolicy(3) hides video annotations, and the 1 values turn on controls, autoplay and
        // the fullscreen button.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                .controls(1)
                .autoplay(1)
                .fullscreen(1)
                .ivLoadPolicy(3)
                .modestBranding(1)
                .build();

        // Automatic initialization has to be off before initialize is called with custom options,
        // or the view would initialize itself with defaults first.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        youTubePlayerView.initialize(listener, options);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientations, such as undefined, leave the view size unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            youTubePlayerView.matchParent();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            youTubePlayerView.wrapContent();
        }
    }
}
