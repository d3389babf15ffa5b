/*
 * Searches YouTube for the title passed in the intent and lists the videos found, with an adaptive
 * banner at the bottom. onCreate reads the title, builds the banner, registers a
 * NetworkStateReceiver, attaches an empty list to the adapter and then either starts the search or
 * shows a network dialog. The search runs in loadInBackground on a worker thread, and its result
 * comes back through handler to the main thread, where it fills the shared videos list or sets the
 * message. Ads are requested only from networkAvailable, and the PRODUCTS preferences decide in
 * onResume and networkAvailable whether the banner shows.
 */
package com.dortelor.mymoviescenter.free.YouTube;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.mymoviescenter.free.Constants;
import com.dortelor.mymoviescenter.free.NetworkConnection;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the YouTube videos found for the "selectedTitle" extra through the YouTube Data API v3
 * search. A tapped video plays in PlayerActivity. The banner is hidden for buyers.
 */
public class YouTubeActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Set once in onCreate before the worker thread starts; the worker reads it to build the query
     * and the main thread reuses it in the messages.
     */
    private String selectedTitle;
    private TextView message;
    private RecyclerView recyclerView;
    private List<YouTubeVideo> videos;
    private YouTubeAdapter videosAdapter;
    /**
     * Built with the no-argument constructor on the main thread in onCreate, so everything posted
     * to it runs on the main looper.
     */
    private Handler handler;
    private NetworkStateReceiver networkStateReceiver;
    private FrameLayout adViewContainer;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_youtube);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.YouTube);

        Intent intent = getIntent();
        selectedTitle = intent.getStringExtra("selectedTitle");
        // Without a title there is nothing to search. Returning before the receiver is registered
        // is why onDestroy checks it for null.
        if (selectedTitle == null) {
            // finish only schedules the closing, so the return is what stops the rest of onCreate
            // from running.
            finish();
            return;
        }

        message = (TextView) findViewById(R.id.message_youtube);

        //Banner
        adViewContainer = findViewById(R.id.ad_view_container_youtube);
        // Built in code and put into the emptied container, so the container holds only this one
        // banner.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_YOUTUBE));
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

        // Converts pixels to dp, which the adaptive size expects: a 1080 px wide screen at density
        // 2.625 gives 1080 / 2.625 = 411.4, cut to 411.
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
        // The first report is posted to the main thread, so networkAvailable runs after onCreate
        // has returned and adView is already sized.
        networkStateReceiver.addListener(this);
        // Unregistered in onDestroy; the ad request comes from networkAvailable.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //Videos
        recyclerView = (RecyclerView) findViewById(R.id.recycler_youtube);
        // The adapter holds this list object, so it is filled in place on the main thread.
        videos = new ArrayList<>();
        videosAdapter = new YouTubeAdapter(this, videos);
        recyclerView.setAdapter(videosAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The handler exists before the thread starts, since the thread posts its result to it.
        handler = new Handler();

        // Checked once: networkAvailable only loads the banner, so a search not started here is
        // not started later by a reconnect.
        if (NetworkConnection.isNetworkConnected(this)) {
            message.setText(getResources().getString(R.string.Finding_videos_for) + " \"" + selectedTitle + "\"");
            message.setVisibility(View.VISIBLE);
            loadVideos();
        } else {
            message.setText(getResources().getString(R.string.check_internet_connection));
            message.setVisibility(View.VISIBLE);
            networkError();
        }
    }

    /**
     * Searches on a worker thread and shows the result on the main thread through handler,
     * because views may only be touched there.
     */
    private void loadVideos() {
        Thread t = new Thread() {
            @Override
            public void run() {
                final List<YouTubeVideo> found = loadInBackground();
                // Posted rather than run here, because message, videos and videosAdapter may only
                // be touched on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // null covers a non-200 status, a bad URL, an I/O failure or a JSON
                        // failure in loadInBackground.
                        if (found == null) {
                            message.setText(getResources().getString(R.string.Unknown_error_occured));
                            message.setVisibility(View.VISIBLE);
                        } else if (found.isEmpty()) {
                            message.setText(getResources().getString(R.string.No_results_found_for) + " \"" + selectedTitle + "\"");
                            message.setVisibility(View.VISIBLE);
                        } else {
                            // Appended to the list the adapter holds, so notifyDataSetChanged is
                            // needed for the new rows to show.
                            videos.addAll(found);
                            videosAdapter.notifyDataSetChanged();
                            message.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Runs on the worker thread: one search request for up to YOUTUBE_MAXRESULTS videos, each
     * with its id, title and description. Items without a video id are skipped.
     */
    public List<YouTubeVideo> loadInBackground() {
        try {
            // The title is URL-encoded so spaces and symbols survive in the query, for example
            // "Star Wars" becomes "Star+Wars"; maxResults caps how many items one request returns.
            String YOUTUBE_REQUEST_URL = "https://www.googleapis.com/youtube/v3/search" +
                    "?part=snippet&type=video" +
                    "&maxResults=" + Constants.YOUTUBE_MAXRESULTS +
                    "&q=" + URLEncoder.encode(selectedTitle, "UTF-8") +
                    "&key=" + Constants.YOUTUBE;

            URL url = new URL(YOUTUBE_REQUEST_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // Any status other than 200 returns null, which the main thread shows as an unknown
            // error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;

            InputStream stream = connection.getInputStream();
            Scanner scanner = new Scanner(stream);
            // Lines are joined without their line breaks; the parsed JSON is the same, because raw
            // line breaks may only sit between tokens and those inside strings arrive escaped.
            String response = "";
            while (scanner.hasNext())
                response += scanner.nextLine();

            JSONObject jsonObject = new JSONObject(response);
            List<YouTubeVideo> results = new ArrayList<>();
            // A response without "items" holds no videos.
            JSONArray items = jsonObject.optJSONArray("items");
            if (items == null)
                return results;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);

                // Stays empty when "id" or "videoId" is missing, so the check below drops that one
                // item instead of failing the whole search.
                String videoId = "";
                try {
                    videoId = item.getJSONObject("id").getString("videoId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The empty defaults keep a video whose snippet, title or description is missing,
                // showing empty text for the missing part.
                String title = "";
                String description = "";
                try {
                    JSONObject snippet = item.getJSONObject("snippet");
                    title = snippet.optString("title", "");
                    description = snippet.optString("description", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // trim also drops an id made only of spaces, such as " ".
                if (videoId != null && !videoId.trim().isEmpty()) {
                    YouTubeVideo video = new YouTubeVideo();
                    video.setId(videoId);
                    video.setTitle(title);
                    video.setDescription(description);
                    results.add(video);
                }
            }
            return results;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Either purchase flag hides the banner.
        SharedPreferences preferencesProducts = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        // Both keys default to false, so a device with no stored purchase shows the banner.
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
            // adView is made in the same onCreate run as the receiver, after the title check, so
            // it exists whenever the receiver does.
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
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only informs: the OK button has no listener, so it just closes the dialog and the screen
     * stays with its message.
     */
    private void networkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.Network_Error));
        builder.setMessage(getResources().getString(R.string.check_internet_connection));
        builder.setIcon(R.drawable.ic_baseline_error_24);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }
}
