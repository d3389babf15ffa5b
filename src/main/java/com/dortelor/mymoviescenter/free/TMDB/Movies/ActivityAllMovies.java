/*
 * Shows an endlessly scrolling three-column grid of movies fetched page by page from TMDB, for the
 * category given by the "movies_type" extra, with an adaptive banner ad at the bottom. onCreate
 * builds the views and starts the first load, and the scroll listener starts further loads as the
 * end of the list nears. loadMovies runs loadInBackground on a new thread and posts the result to
 * the main thread, where movies and the adapter are updated. presentPage, previousTotal, loading
 * and pagesOver are shared by the scroll listener and that posted callback and decide which page
 * comes next and when fetching stops.
 */
package com.dortelor.mymoviescenter.free.TMDB.Movies;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAllMovies extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener  {

    /**
     * One-based number of the page to request next; it is read on the worker thread and advanced
     * only after a page arrives that is not the last.
     */
    private int presentPage = 1;
    /**
     * Adapter item count recorded when the last load was seen to finish; growth past it marks the
     * current load as done.
     */
    private int previousTotal = 0;
    /**
     * Maximum number of unseen items left below the first visible one before the next page is
     * requested.
     */
    private int visibleThreshold = 5;
    private RecyclerView recyclerView;
    /**
     * True while a page is in flight; it starts true because onCreate issues the first load
     * itself.
     */
    private boolean loading = true;
    private ProgressDialog progressDialog;
    private TextView message;
    private int moviesType;
    private String moviesTypeTitle;
    private AllMoviesAdapter moviesAdapter;
    private List<Movie> movies;
    private Handler handler;
    /**
     * Set once a page reports page == total_pages; loadMovies then returns at once.
     */
    private boolean pagesOver = false;
    private NetworkStateReceiver networkStateReceiver;
    private FrameLayout adViewContainer;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_movies);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_all_movies);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // -1 marks a missing extra. finish only schedules the close, so the rest of onCreate still
        // runs.
        moviesType = intent.getIntExtra("movies_type", -1);
        moviesTypeTitle = intent.getStringExtra("movies_type_title");

        if (moviesType == -1)
            finish();

        setTitle(moviesTypeTitle);

        message = (TextView) findViewById(R.id.message_all_movies);
        adViewContainer = this.findViewById(R.id.ad_view_container_all_movies);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_ALL_MOVIES));

        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container has no width before layout, which is the case during onCreate, so the
        // screen width is used instead.
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive banner API takes dp, so pixels are divided by density: for example, 1080 px
        // at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // The container is sized to the ad's pixel size and pinned to the bottom of its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adViewContainer.setLayoutParams(params);

        adView.setAdSize(adSize);

        // Connectivity broadcasts reach networkAvailable, which is where the banner is loaded; the
        // receiver is unregistered in onDestroy.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_all_movies);
        movies = new ArrayList<>();
        moviesAdapter = new AllMoviesAdapter(this, movies);
        recyclerView.setAdapter(moviesAdapter);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // A load counts as finished once the adapter holds more items than before. A
                    // page that fails or adds no items clears loading where its result arrives.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Loads when the items not yet scrolled past fall within the threshold: with 60
                // items, 12 visible and the first at 43, 60 - 12 = 48 <= 43 + 5, so a load starts.
                // After pagesOver, no items are added, so loading stays true and this stops
                // firing.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    loadMovies();
                    // Setting the flag after the call still comes first, because the result is
                    // posted back to this same main thread and can't be handled before this
                    // handler returns.
                    loading = true;
                }
            }
        });

        // The spinner covers only the first load; the first successful page or a failure inside
        // loadInBackground dismisses it.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setTitle(getResources().getString(R.string.Loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(moviesTypeTitle);
        progressDialog.show();

        // Created on the main thread, so runnables posted to it run on the UI thread, where views
        // and the adapter's list may be touched.
        handler = new Handler();

        loadMovies();
    }

    private void loadMovies() {

        if (pagesOver) {
            return;
        }

        // A new thread per page, since network I/O isn't allowed on the main thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                final AllMoviesResponse pageResponse = loadInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // loadInBackground returns null for any failure: a non-200 status, a bad
                        // URL, an I/O error or unparseable JSON.
                        if (pageResponse == null) {
                            message.setText(getResources().getString(R.string.Unknown_error_occured));
                            message.setVisibility(View.VISIBLE);
                            loading = false;
                        } else if (pageResponse.getResults() == null) {
                            message.setText(getResources().getString(R.string.No_results_found));
                            message.setVisibility(View.VISIBLE);
                            loading = false;
                        } else {
                            // Items are appended, so earlier pages stay in place and the adapter
                            // shows the growing list.
                            for (Movie movie : pageResponse.getResults()) {
                                movies.add(movie);
                            }
                            // A page that adds nothing lets the next scroll ask for the next one.
                            if (pageResponse.getResults().isEmpty())
                                loading = false;
                            moviesAdapter.notifyDataSetChanged();
                            if (movies != null)
                                message.setVisibility(View.GONE);
                            // For example, page 3 of 3 ends paging, while page 2 of 3 moves
                            // presentPage to 3 for the next scroll-triggered load.
                            if (pageResponse.getPage() == pageResponse.getTotalPages()) {
                                pagesOver = true;
                            }
                            else
                                presentPage++;

                            // Only the first successful page finds the dialog showing; later pages
                            // skip this.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                try {
                                    progressDialog.dismiss();
                                } catch (RuntimeException e) {
                                    StringWriter errors = new StringWriter();
                                    e.printStackTrace(new PrintWriter(errors));
                                }
                            }
                        }
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Builds the request from moviesType and presentPage, fetches it and turns the JSON into an
     * AllMoviesResponse. Types 1 to 4 map to the /movie/ lists, and 5 and 6 to weekly and daily
     * trending. It runs on the worker thread and returns null on any failure, after also closing
     * the progress dialog.
     */
    public AllMoviesResponse loadInBackground() {

        String typeString = "";

        if (moviesType == 1)
            typeString = "now_playing";
        else if (moviesType == 2)
            typeString = "popular";
        else if (moviesType == 3)
            typeString = "upcoming";
        else if (moviesType == 4)
            typeString = "top_rated";

        try {
            String MOVIES_REQUEST_URL = "";

            // Any other type leaves the URL empty, and new URL("") throws MalformedURLException,
            // which ends in null.
            if (moviesType > 0 && moviesType < 5)
                MOVIES_REQUEST_URL = "https://api.themoviedb.org/3/movie/" +
                        typeString + "?api_key=YOUR_TMDB_API_KEY" +
                        "&page=" + String.valueOf(presentPage);
            else if (moviesType == 5)
                MOVIES_REQUEST_URL = "https://api.themoviedb.org/3/trending/movie/week" +
                        "?api_key=YOUR_TMDB_API_KEY" +
                        "&page=" + String.valueOf(presentPage);
            else if (moviesType == 6)
                MOVIES_REQUEST_URL = "https://api.themoviedb.org/3/trending/movie/day" +
                        "?api_key=YOUR_TMDB_API_KEY" +
                        "&page=" + String.valueOf(presentPage);

            URL url = new URL(MOVIES_REQUEST_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // Any status other than 200 gives null, and the dialog is closed so a failed first
            // load doesn't leave the spinner up.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                return null;
            }

            InputStream stream = connection.getInputStream();
            // Lines are joined without separators, which JSON parsing tolerates because newlines
            // are only whitespace there.
            Scanner scanner = new Scanner(stream);
            String response = "";
            while (scanner.hasNext())
                response += scanner.nextLine();

            JSONObject jsonObject = new JSONObject(response);
            AllMoviesResponse pageResponse = new AllMoviesResponse();
            // A missing page, total_pages or results field throws JSONException, so the whole page
            // becomes null rather than a partial result.
            pageResponse.setPage(jsonObject.getInt("page"));
            pageResponse.setTotalPages(jsonObject.getInt("total_pages"));
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            List<Movie> moviesResults = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject movieObject = (JSONObject) jsonArray.get(i);
                Movie movie = new Movie();
                // Each field is read in its own try, so a missing field keeps its default (-1 or
                // empty) instead of dropping the whole page.
                int id = -1;
                try {
                    id = movieObject.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String title = "";
                try {
                    title = movieObject.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String posterPath = "";
                try {
                    // getString gives a JSON null as the text "null".
                    posterPath = movieObject.isNull("poster_path") ? "" : movieObject.getString("poster_path");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String backdropPath = "";
                try {
                    backdropPath = movieObject.isNull("backdrop_path") ? "" : movieObject.getString("backdrop_path");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String releaseDate = "";
                try {
                    releaseDate = movieObject.getString("release_date");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String originalTitle = "";
                try {
                    originalTitle = movieObject.getString("original_title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A movie is kept only if its title, poster, backdrop and release date are all
                // non-blank; id and original title may stay at their defaults. A page can
                // therefore yield fewer items than results holds, or none at all.
                if (title != null  &&
                        !title.trim().isEmpty() &&
                        posterPath != null  &&
                        !posterPath.trim().isEmpty() &&
                        backdropPath != null  &&
                        !backdropPath.trim().isEmpty() &&
                        releaseDate != null  &&
                        !releaseDate.trim().isEmpty()) {
                    movie.setId(id);
                    movie.setTitle(title);
                    movie.setPosterPath(posterPath);
                    movie.setReleaseDate(releaseDate);
                    movie.setBackdropPath(backdropPath);
                    movie.setOriginalTitle(originalTitle);
                    moviesResults.add(movie);
                }
            }
            pageResponse.setResults(moviesResults);
            return pageResponse;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a purchase recorded in PRODUCTS while away hides the banner
        // on return.
        SharedPreferences preferencesProducts = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean productFull = preferencesProducts.getBoolean("product_full", false);
        boolean removeAds = preferencesProducts.getBoolean("product_remove_ads", false);
        if (productFull == true || removeAds == true)
            adViewContainer.setVisibility(View.GONE);
        else
            adViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener and receiver are removed before the AdView is destroyed, so no later
        // broadcast reaches the ad code.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {

        // Each connectivity-available broadcast re-checks the purchase flags; without a purchase
        // it requests a fresh ad.
        SharedPreferences preferencesProducts = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean productFull = preferencesProducts.getBoolean("product_full", false);
        boolean removeAds = preferencesProducts.getBoolean("product_remove_ads", false);
        if (productFull == false && removeAds == false) {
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
            // Up navigation and back both return result code 1113 with an empty intent, so the
            // caller sees the same result either way.
            setResult(1113, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(1113, new Intent());
        finish();
    }
}
