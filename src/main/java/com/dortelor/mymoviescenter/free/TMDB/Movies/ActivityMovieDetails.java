/*
 * Shows one movie's details screen from the TMDB API. onCreate reads the movie id, title and
 * release date from the launching intent, sizes the ad banner, backdrop and poster from the screen
 * width, wires the views and list adapters, then calls loadActivity. loadActivity fetches the
 * details on a background thread and posts the result to the main thread, where it fills the
 * header and info rows and, after a 200 response only, starts three more background fetches for
 * trailers, cast and similar movies. Each fetch stores its status code and parsed response in
 * fields that its posted runnable reads on the main thread before adding entries to the list its
 * adapter was built with. The done flag, set at the end of a successful details load, gates the
 * add and YouTube buttons, and the banner is shown or hidden from two flags in the PRODUCTS
 * preferences.
 */
package com.dortelor.mymoviescenter.free.TMDB.Movies;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.mymoviescenter.free.Add;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;
import com.dortelor.mymoviescenter.free.YouTube.YouTubeActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the receiver's listener so networkAvailable can request the banner ad; the listener
 * is added in onCreate and removed in onDestroy.
 */
public class ActivityMovieDetails extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Becomes true only at the end of a successful details load on the main thread; both button
     * click handlers return early until then, so a tap during loading or after a failed load does
     * nothing.
     */
    private boolean done = false;

    /**
     * Read from the "id" intent extra with -1 as the default; it is used in every TMDB request
     * path and is passed on to the three follow-up fetches.
     */
    private int movieId;
    /**
     * Title from the launching intent rather than the one TMDB returns; it is used for the window
     * title, as the last-resort heading, and as the name handed to Add and YouTubeActivity.
     */
    private String movieTitle;
    /**
     * Release date from the intent, passed unchanged to Add.addMovie; the info row instead uses
     * the date parsed from the details response.
     */
    private String movieReleaseDate;

    private Toolbar toolbar;
    private TextView message;
    /**
     * Registered for connectivity broadcasts in onCreate and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Built in code rather than inflated, so its ad unit and size are set in onCreate before it is
     * placed in the container; an ad is only requested from networkAvailable.
     */
    private AdView adView;
    private FrameLayout adViewContainer;

    /**
     * Filled on the details worker thread and read on the main thread by the posted runnable and
     * the set* helpers; it is created empty in onCreate, so if parsing fails the helpers see a
     * fresh Movie.
     */
    private Movie movie;

    //Backdrop
    private ImageView backdrop;
    /**
     * Backdrop size in pixels: full screen width, with the height derived in onCreate at a ratio
     * of about 16:9. Only the height is written to the view's layout params.
     */
    private int backdropWidth;
    private int backdropHeight;
    /**
     * Hidden in onCreate, shown when the image request starts, and hidden again by the Glide
     * listener on either success or failure.
     */
    private AVLoadingIndicatorView backdropProgressBar;

    private TextView title, genre;
    private TextView ratingTextView;
    private Button addButton;
    private Button youTubeButton;

    //Poster and ImageHolders
    private ImageView poster;
    /**
     * The poster takes 40 percent of the screen width with a 3:4 width-to-height ratio; both sizes
     * are written to the view's layout params.
     */
    private int posterWidth;
    private int posterHeight;
    private AVLoadingIndicatorView posterProgressBar;


    //Info Layout
    private TextView release2, runTime2, language2, status2, budget2, revenue2;
    /**
     * Each row is made visible by its own set* helper once its text is set; a helper that throws
     * before that leaves its row as the layout defines it.
     */
    private LinearLayout layoutRelease, layoutRunTime, layoutLanguage, layoutStatus, layoutBudget, layoutRevenue;
    private LinearLayout ratingLayout;

    //Overview Details Layout
    private Handler handlerActivity;
    /**
     * HTTP status of the details request, written by the worker thread and checked by the posted
     * runnable; it stays 0 when the connection fails before any response, which leads to the error
     * message.
     */
    private int httpCode;
    /**
     * Starts empty; loadActivity appends every line of the details response to it, without line
     * breaks, before parsing it as one JSON object.
     */
    private String jsonString = "";

    private TextView overviewHeading, overviewText;
    /**
     * Divider made visible together with the trailer heading when at least one trailer is kept.
     */
    private View horizontalLine1;

    //Trailer Details Layout
    private Handler handlerTrailers;
    /**
     * Status of the videos request; like httpCode it stays 0 when no response arrives, so the
     * posted runnable then does nothing.
     */
    private int httpCodeTrailers;
    private TextView trailer;
    private RecyclerView trailerRecyclerView;
    private TrailerAdapter trailerAdapter;
    /**
     * Created empty in onCreate and given to TrailerAdapter; the posted runnable adds the kept
     * trailers to this same object and then notifies the adapter.
     */
    private List<Trailer> trailersList;
    /**
     * Raw parsed videos response, assigned on the worker thread; the main thread filters it into
     * trailersList.
     */
    private TrailerResponse trailerResponse;
    /**
     * Shown together with the cast heading when at least one cast entry is kept.
     */
    private View horizontalLine2;

    //Cast Details
    private Handler handlerCasts;
    /**
     * Status of the credits request, 0 if no response arrived.
     */
    private int httpCodeCast;
    private TextView cast;
    private RecyclerView castRecyclerView;
    private CastsAdapter castAdapter;
    /**
     * List given to CastsAdapter in onCreate; only entries that are non-null and have a non-null
     * name are added to it.
     */
    private List<Casts> casts;
    private CastsResponse castsResponse;
    /**
     * Shown together with the similar-movies heading when at least one similar movie is kept.
     */
    private View horizontalLine3;

    //Similar Movies
    private Handler handlerSimilarMovies;
    /**
     * Status of the similar-movies request; unlike the other fetches, the body is read before this
     * value is checked.
     */
    private int httpCodeSimilarMovies;
    private TextView similarMovies;
    private RecyclerView similarMoviesRecyclerView;
    private SimilarMoviesAdapter similarMoviesAdapter;
    /**
     * List given to SimilarMoviesAdapter in onCreate; only entries with a non-null title and
     * poster path are added to it.
     */
    private List<Movie> similarMoviesList;
    /**
     * Parsed similar-movies page, including the page number and totals, which only this object
     * stores.
     */
    private AllMoviesResponse moviesResponse;



    /**
     * Sets everything up synchronously and ends by starting the details fetch; the handler is
     * created here on the main thread, so the work posted to it runs where views can be touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar_movie_detail);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed; the up
        // arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        movieId = intent.getIntExtra("id", -1);
        movieTitle = intent.getStringExtra("title");
        movieReleaseDate = intent.getStringExtra("release_date");
        // finish does not return from onCreate; the setup below still runs, including the details
        // request made with id -1, and the activity closes afterwards.
        if (movieId == -1) finish();//If the movie id is -1 then, finish the activity...

        this.setTitle(movieTitle);
        movie = new Movie();
        // Registered for the CONNECTIVITY_CHANGE action with this activity as listener; ads are
        // requested only from networkAvailable, never directly from onCreate.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        message = (TextView) findViewById(R.id.message_movie_detail);

        //Initialize the AdView
        adViewContainer = findViewById(R.id.ad_view_container_movie_detail);
        adView = new AdView(this);
        // The unit id comes from a string resource; the unit and the size below are both set
        // before any loadAd call.
        adView.setAdUnitId(this.getResources().getString(R.string.BANNER_MOVIE_DETAIL));

        //Replace ad container with new ad view...
        adViewContainer.removeAllViews();
        // The container is emptied first so that this AdView is its only child.
        adViewContainer.addView(adView);

        //Calculate ad size...
        AdSize adSize;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // In onCreate the container has not been laid out yet, so getWidth normally returns 0 and
        // the full screen width is used instead.
        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Adaptive banners take a width in dp: a 1080 px screen at density 2.625 gives 1080 /
        // 2.625 = 411.4, truncated to 411.
        int adWidth = (int) (adWidthPixels / density);
        // The SDK picks the banner height for that width in portrait orientation.
        adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);

        // The container is sized to exactly the banner's pixel size and pinned to the bottom of
        // its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);

        adView.setAdSize(adSize);


        //Get Device Width:
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        backdropWidth = metrics.widthPixels;
        // Uses a 1.77 width-to-height ratio: a 1080 px wide screen gives (int)(1080 / 1.77) = 610
        // px.
        backdropHeight = (int) (backdropWidth / 1.77);

        //Backdrop Image View
        backdrop = (ImageView) findViewById(R.id.backdrop_image);
        // Only the height is overridden; the width comes from the layout.
        backdrop.getLayoutParams().height = backdropHeight;
        backdropProgressBar = (AVLoadingIndicatorView) findViewById(R.id.backdrop_progress);
        // Stays hidden until the details response arrives and the image request begins.
        backdropProgressBar.setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.title);
        genre = (TextView) findViewById(R.id.genre);
        youTubeButton = (Button) findViewById(R.id.youTubeButton);
        youTubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until done is set, that is until the details load has succeeded; it then
                // sends the intent title as "selectedTitle".
                if (!done) {
                    return;
                }
                Intent intent = new Intent(ActivityMovieDetails.this, YouTubeActivity.class);
                intent.putExtra("selectedTitle", movieTitle);
                startActivity(intent);
            }
        });
        ratingLayout = (LinearLayout) findViewById(R.id.layout_rating);
        ratingTextView = (TextView) findViewById(R.id.rating_movie);

        //Initialize Layout Texts
        release2 = (TextView) findViewById(R.id.release2);
        runTime2 = (TextView) findViewById(R.id.runtime2);
        language2 = (TextView) findViewById(R.id.language2);
        status2 = (TextView) findViewById(R.id.status2);
        budget2 = (TextView) findViewById(R.id.budget2);
        revenue2 = (TextView) findViewById(R.id.revenue2);

        //Initialize Layout
        layoutRelease = (LinearLayout) findViewById(R.id.layout_release);
        layoutRunTime = (LinearLayout) findViewById(R.id.layout_runtime);
        layoutLanguage = (LinearLayout) findViewById(R.id.layout_language);
        layoutStatus = (LinearLayout) findViewById(R.id.layout_status);
        layoutBudget = (LinearLayout) findViewById(R.id.layout_budget);
        layoutRevenue = (LinearLayout) findViewById(R.id.layout_revenue);

        //...for poster
        posterWidth = (int) (0.40 * metrics.widthPixels);
        // On a 1080 px screen the width is (int)(0.40 * 1080) = 432 and the height (int)(432 /
        // 0.75) = 576, a 3:4 portrait.
        posterHeight = (int) (posterWidth / 0.75);
        poster = (ImageView) findViewById(R.id.poster_image);
        poster.getLayoutParams().width = posterWidth;
        poster.getLayoutParams().height = posterHeight;
        posterProgressBar = (AVLoadingIndicatorView) findViewById(R.id.poster_progress);
        posterProgressBar.setVisibility(View.GONE);

        addButton = (Button) findViewById(R.id.addMovieButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the YouTube button.
                if (!done) {
                    return;
                }
                //Add the movie...
                Add add = new Add(ActivityMovieDetails.this);
                // Two-argument overload; the options menu instead calls a three-argument overload
                // with an index.
                add.addMovie(movieTitle, movieReleaseDate);
            }
        });

        //Overview Details
        overviewHeading = (TextView) findViewById(R.id.overviewHeading);
        overviewText = (TextView) findViewById(R.id.overviewDetails);
        horizontalLine1 = findViewById(R.id.horizontal_line_1);

        //Trailer Details Layout
        trailer = (TextView) findViewById(R.id.trailer);
        trailerRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_trailers);
        // Snapping is attached only to the trailer list; the cast and similar lists scroll freely.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(trailerRecyclerView);
        // Trailers are later added to this same list object before notifyDataSetChanged is called
        // on the adapter built from it.
        trailersList = new ArrayList<Trailer>();
        trailerAdapter = new TrailerAdapter(ActivityMovieDetails.this, trailersList);
        trailerRecyclerView.setAdapter(trailerAdapter);
        trailerRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityMovieDetails.this, LinearLayoutManager.HORIZONTAL, false));
        horizontalLine2 = findViewById(R.id.horizontal_line_2);
        //Cast Details Layout
        cast = (TextView) findViewById(R.id.cast);
        castRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_cast);
        casts = new ArrayList<Casts>();
        castAdapter = new CastsAdapter(ActivityMovieDetails.this, casts);
        castRecyclerView.setAdapter(castAdapter);
        castRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityMovieDetails.this, LinearLayoutManager.HORIZONTAL, false));
        horizontalLine3 = findViewById(R.id.horizontal_line_3);

        //Similar Movies Layout
        similarMovies = (TextView) findViewById(R.id.similar);
        similarMoviesRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_similar);
        similarMoviesList = new ArrayList<Movie>();
        similarMoviesAdapter = new SimilarMoviesAdapter(ActivityMovieDetails.this, similarMoviesList);
        similarMoviesRecyclerView.setAdapter(similarMoviesAdapter);
        similarMoviesRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityMovieDetails.this, LinearLayoutManager.HORIZONTAL, false));

        // Must exist before loadActivity starts its thread, which posts to it when finished.
        handlerActivity = new Handler();
        loadActivity();
    }

    /**
     * Runs the details request on a plain background thread, then posts exactly one runnable to
     * the main thread whether the request succeeded, failed or threw.
     */
    private void loadActivity() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // MalformedURLException must be caught before IOException, its superclass, and the
                // final Exception catch keeps any other runtime error from ending the thread
                // before the post below.
                try {
                    // Details path for the intent's movie id, e.g. id 550 gives /3/movie/550.
                    String urlString = "https://api.themoviedb.org/3/movie/" + movieId + "?api_key=YOUR_TMDB_API_KEY";
                    URL url = new URL(urlString);
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // Stored in a field so the main-thread runnable can choose between filling the
                    // screen and showing the error.
                    httpCode = conn.getResponseCode();
                    if (httpCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        // Lines are joined without separators; the JSON still parses because line
                        // breaks only appear as whitespace between tokens.
                        Scanner sc = new Scanner(inputStream);
                        while (sc.hasNext()) {
                            jsonString += sc.nextLine();
                        }
                        JSONObject obj = new JSONObject(jsonString);
                        // Each top-level field is read in its own try, so one missing or mistyped
                        // key falls back to a default instead of losing the whole movie.
                        String backdropPath;
                        try {
                            backdropPath = obj.getString("backdrop_path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            backdropPath = "";
                        }
                        // Boxed so that a missing budget can be null; setBudget then fails to
                        // unbox it and leaves the budget row as the layout has it.
                        Long budget;
                        try {
                            budget = obj.getLong("budget");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            budget = null;
                        }
                        // Missing numeric fields fall back to -1, missing strings to an empty
                        // string, a missing video flag to false and a missing vote average to 0.0.
                        int id;
                        try {
                            id = obj.getInt("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            id = -1;
                        }
                        String originalLanguage;
                        try {
                            originalLanguage = obj.getString("original_language");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            originalLanguage = "";
                        }
                        String originalTitle;
                        try {
                            originalTitle = obj.getString("original_title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            originalTitle = "";
                        }
                        String overview;
                        try {
                            overview = obj.getString("overview");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            overview = "";
                        }
                        String posterPath;
                        try {
                            posterPath = obj.getString("poster_path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            posterPath = "";
                        }
                        String releaseDate;
                        try {
                            releaseDate = obj.getString("release_date");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            releaseDate = "";
                        }
                        long revenue;
                        try {
                            revenue = obj.getLong("revenue");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            revenue = -1;
                        }
                        int runTime;
                        try {
                            runTime = obj.getInt("runtime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runTime = -1;
                        }
                        String status;
                        try {
                            status = obj.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            status = "";
                        }
                        String title;
                        try {
                            title = obj.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            title = "";
                        }
                        boolean video;
                        try {
                            video = obj.getBoolean("video");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            video = false;
                        }
                        // A 0.0 average, real or fallback, is shown as "na" by the rating code on
                        // the main thread.
                        double voteAverage;
                        try {
                            voteAverage = obj.getDouble("vote_average");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            voteAverage = 0.0;
                        }

                        // The genre array is optional as a whole: when it is missing the list
                        // stays empty.
                        List<Genre> genres = new ArrayList<Genre>();
                        JSONArray genresJSON = null;
                        try {
                            genresJSON = obj.getJSONArray("genres");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (genresJSON != null) {
                            for (int i = 0; i < genresJSON.length(); i++) {
                                // Inside an entry, id and name have no fallback; a bad entry
                                // throws to the outer catch and skips every setter below, so movie
                                // keeps none of the parsed values.
                                JSONObject jobject = (JSONObject) genresJSON.get(i);
                                Genre g = new Genre();
                                int genreId = jobject.getInt("id");
                                String genreName = jobject.getString("name");
                                g.setId(genreId);
                                g.setGenreName(genreName);
                                genres.add(g);
                            }
                        }

                        // Values are copied onto movie only after all parsing finished, so movie
                        // is either updated in full or left as it was created in onCreate.
                        movie.setBackdropPath(backdropPath);
                        movie.setBudget(budget);
                        movie.setId(id);
                        movie.setOriginalLanguage(originalLanguage);
                        movie.setOriginalTitle(originalTitle);
                        movie.setOverview(overview);
                        movie.setPosterPath(posterPath);
                        movie.setReleaseDate(releaseDate);
                        movie.setRevenue(revenue);
                        movie.setRunTime(runTime);
                        movie.setStatus(status);
                        movie.setTitle(title);
                        movie.setVideo(video);
                        movie.setVoteAverage(voteAverage);
                        movie.setGenres(genres);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted even after an exception, so the screen always leaves the loading state;
                // the runnable chooses a branch from httpCode alone, so a 200 whose body failed to
                // parse still fills the screen from the unchanged movie.
                handlerActivity.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpCode == HttpURLConnection.HTTP_OK) {
                            //Set the images...
                            backdropProgressBar.setVisibility(View.VISIBLE);
                            posterProgressBar.setVisibility(View.VISIBLE);
                            // Loaded with the application context, so the request follows the
                            // application's lifecycle rather than this activity's.
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load("https://image.tmdb.org/t/p/w1280/" + movie.getBackdropPath())
                                    .centerCrop()
                                    .error(R.drawable.err_image)//Set error placeholder image...
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .listener(new RequestListener<Bitmap>() {
                                        // Returning false lets Glide put the bitmap or the error
                                        // drawable into the view as usual; the listener only hides
                                        // the spinner.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            backdropProgressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            backdropProgressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(backdrop);
                            // Made visible at once; the image itself arrives asynchronously.
                            backdrop.setVisibility(View.VISIBLE);

                            // The poster is requested at the same w1280 size as the backdrop and
                            // center-cropped into the 3:4 view sized in onCreate.
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load("https://image.tmdb.org/t/p/w1280/" + movie.getPosterPath())
                                    .centerCrop()
                                    .error(R.drawable.err_image)//Set error placeholder image...
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .listener(new RequestListener<Bitmap>() {
                                        // Same handling as the backdrop listener, for the poster
                                        // spinner.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            posterProgressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            posterProgressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(poster);
                            poster.setVisibility(View.VISIBLE);
                            //Set title
                            if (movie.getTitle() != null && !movie.getTitle().trim().isEmpty()) {
                                title.setText(movie.getTitle());
                                title.setVisibility(View.VISIBLE);
                                youTubeButton.setVisibility(View.VISIBLE);
                                addButton.setVisibility(View.VISIBLE);
                            } else if (movie.getOriginalTitle() != null && !movie.getOriginalTitle().trim().isEmpty()) {
                                title.setText(movie.getOriginalTitle());
                                title.setVisibility(View.VISIBLE);
                                youTubeButton.setVisibility(View.VISIBLE);
                                addButton.setVisibility(View.VISIBLE);
                            } else {
                                title.setText(movieTitle);
                                title.setVisibility(View.VISIBLE);
                                youTubeButton.setVisibility(View.VISIBLE);
                                addButton.setVisibility(View.VISIBLE);
                            }
                            setGenres();

                            // For example 7.456 is formatted as "7.5"; String.format uses the
                            // default locale, so the decimal separator may be a comma. Both null
                            // and 0 show "na".
                            if (movie.getVoteAverage() != null && movie.getVoteAverage() != 0) {
                                String voteText = String.format("%.1f", movie.getVoteAverage());
                                ratingTextView.setText(voteText);
                            } else {
                                ratingTextView.setText("na");
                            }
                            ratingLayout.setVisibility(View.VISIBLE);

                            // Each helper fills and shows one info row and catches its own
                            // exceptions, so one bad field does not stop the rows after it.
                            setReleaseDate();
                            setRunTime();
                            setLanguage();
                            setStatus();
                            setBudget();
                            setRevenue();

                            // When the overview is blank, the heading and text stay as the layout
                            // defines them.
                            if (movie.getOverview() != null && !movie.getOverview().trim().isEmpty()) {
                                overviewText.setText(movie.getOverview());
                                overviewHeading.setVisibility(View.VISIBLE);
                                overviewText.setVisibility(View.VISIBLE);
                            }
                            //Set the trailer list
                            handlerTrailers = new Handler();
                            // The handler is created just before its fetch starts because the
                            // fetch thread posts to it; the three requests run in parallel and may
                            // finish in any order.
                            setTrailersList(movieId);

                            handlerCasts = new Handler();
                            setCasts(movieId);

                            handlerSimilarMovies = new Handler();
                            setSimilarMovies(movieId);

                            // Set last, after every view is filled and all three fetches have
                            // started; this unlocks the two buttons.
                            done = true;
                        } else {
                            //Unknown error occurred
                            message.setText(getResources().getString(R.string.Unknown_error_occured));
                            // Shown when the status was not 200, including 0 when no response
                            // arrived at all.
                            message.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Joins genre names with ", ", e.g. Action and Drama give "Action, Drama" with no trailing
     * separator, and null entries are skipped. A null list leaves the view untouched, while an
     * empty list shows an empty line that is still made visible.
     */
    private void setGenres() {
        try {
            String genreText = "";
            List<Genre> genres = movie.getGenres();
            if (genres != null) {
                for (int i = 0; i < genres.size(); i++) {
                    if (genres.get(i) != null) {
                        // Only the last index leaves out the separator.
                        if (i == genres.size() - 1) {
                            genreText = genreText.concat(genres.get(i).getGenreName());
                        } else {
                            genreText = genreText.concat(genres.get(i).getGenreName() + ", ");
                        }
                    }
                }
                genre.setText(genreText);
                genre.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the year: "2019-07-26" is parsed with yyyy-MM-dd and formatted with yyyy as
     * "2019". A blank or unparseable date shows "-", and the row is made visible in every case.
     */
    private void setReleaseDate() {
        try {
            String releaseDateString = movie.getReleaseDate();
            if (releaseDateString != null && !releaseDateString.trim().isEmpty()) {
                // SimpleDateFormat is lenient by default, so "2019-13-01" rolls over and shows
                // "2020" instead of failing; text after the day is ignored by parse.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
                try {
                    Date releaseDateDate = sdf.parse(releaseDateString);
                    String releaseDateStringNew = sdf2.format(releaseDateDate);
                    release2.setText(releaseDateStringNew);
                    layoutRelease.setVisibility(View.VISIBLE);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    release2.setText("-");
                    layoutRelease.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    release2.setText("-");
                    layoutRelease.setVisibility(View.VISIBLE);
                }
            } else {
                release2.setText("-");
                layoutRelease.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runtimes under 60 show as minutes, e.g. "45 min(s)". Longer runtimes split into hours and
     * minutes: 135 gives "2 hr 15 min" and 120 gives "2 hr 0 min". 0, null and a missing runtime
     * (stored as -1) show "-".
     */
    private void setRunTime() {
        try {
            Integer runTime = movie.getRunTime();
            String runTimeString = "";

            if (runTime != null && runTime > 0) {
                // Exactly 60 takes the hour branch and shows "1 hr 0 min".
                if (runTime < 60) {
                    runTimeString = runTime + " min(s)";
                } else {
                    // Integer division and remainder: 95 gives 95 / 60 = 1 and 95 % 60 = 35, shown
                    // as "1 hr 35 min".
                    int hour = runTime / 60;
                    int min = runTime % 60;
                    runTimeString = hour + " hr " + min + " min";
                }
            } else {
                runTimeString = "-";
            }

            runTime2.setText(runTimeString);
            layoutRunTime.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the original-language value exactly as TMDB returns it; a missing value shows as empty
     * text in a visible row.
     */
    private void setLanguage() {
        try {
            String language = movie.getOriginalLanguage();

            language2.setText(language);
            layoutLanguage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows TMDB's status text unchanged; the row is made visible even when the text is empty.
     */
    private void setStatus() {
        try {
            String status = movie.getStatus();

            status2.setText(status);
            layoutStatus.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the whole number as plain digits with no grouping or currency, e.g. 63000000, and 0
     * shows as "0". A null budget throws while unboxing inside Long.toString; the catch logs it
     * and the row is not made visible.
     */
    private void setBudget() {
        try {
            Long budget = movie.getBudget();

            budget2.setText(Long.toString(budget));
            layoutBudget.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing revenue was stored as -1 and is shown as it is.
     */
    private void setRevenue() {
        try {
            long revenue = movie.getRevenue();
            // Plain digits with no grouping, in the same format as the budget.
            revenue2.setText(Long.toString(revenue));
            layoutRevenue.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the movie's videos off the main thread and keeps, on the main thread, only YouTube
     * entries of type Trailer. Each call appends to trailersList, so it is meant to run once per
     * successful details load.
     */
    private void setTrailersList(int movieId) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The movieId parameter shadows the field and is called with the same value.
                    String urlString = "https://api.themoviedb.org/3/movie/" + movieId + "/videos?api_key=YOUR_TMDB_API_KEY";
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    httpCodeTrailers = conn.getResponseCode();
                    if (httpCodeTrailers == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        Scanner sc = new Scanner(inputStream);
                        // Local buffer: the three detail requests run in parallel threads
                        String jsonString = "";
                        while (sc.hasNext()) {
                            jsonString += sc.nextLine();
                        }
                        JSONObject obj = new JSONObject(jsonString);
                        // A missing "results" array throws to the outer catch, so no trailer is
                        // shown.
                        JSONArray results = obj.getJSONArray("results");
                        // Assigned before the loop runs, so the field already points at this
                        // response object if an entry later throws.
                        trailerResponse = new TrailerResponse();
                        List<Trailer> trailers = new ArrayList<Trailer>();
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject jsonObject = (JSONObject) results.get(i);
                            Trailer t = new Trailer();

                            // String fields fall back to an empty string, which then fails the
                            // site and type checks on the main thread.
                            String id;
                            try {
                                id = jsonObject.getString("id");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                id = "";
                            }

                            String key;
                            try {
                                key = jsonObject.getString("key");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                key = "";
                            }

                            String name;
                            try {
                                name = jsonObject.getString("name");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                name = "";
                            }

                            String site;
                            try {
                                site = jsonObject.getString("site");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                site = "";
                            }

                            String type;
                            try {
                                type = jsonObject.getString("type");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                type = "";
                            }

                            t.setId(id);
                            t.setKey(key);
                            t.setTitle(name);
                            t.setSite(site);
                            t.setType(type);
                            // Unlike the other trailer fields, size has no fallback. A missing or
                            // non-numeric value throws out of the loop to the outer catch, so
                            // setVideos is never reached and no trailer from this response is
                            // shown.
                            t.setSize(jsonObject.getInt("size"));

                            trailers.add(t);
                        }
                        trailerResponse.setVideos(trailers);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // handlerTrailers was created on the main thread before this thread started, so
                // the runnable runs there.
                handlerTrailers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpCodeTrailers == HttpURLConnection.HTTP_OK) {
                            if (trailerResponse == null) {
                                return;
                            }
                            if (trailerResponse.getVideos() == null) {
                                return;
                            }
                            for (Trailer t : trailerResponse.getVideos()) {
                                if (t == null) {
                                    continue;
                                }
                                // Both tests are exact and case-sensitive: a YouTube entry of type
                                // "Teaser" is dropped, as is any entry hosted on another site.
                                if (t.getSite() != null && t.getSite().equals("YouTube")) {
                                    if (t.getType() != null && t.getType().equals("Trailer")) {
                                        trailersList.add(t);
                                    }
                                }
                            }
                            // The heading and its divider appear only when something was kept;
                            // otherwise the whole section stays hidden.
                            if (!trailersList.isEmpty()) {
                                horizontalLine1.setVisibility(View.VISIBLE);
                                trailer.setVisibility(View.VISIBLE);
                            }
                            trailerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Fetches the credits and shows the cast in the order returned; only the "cast" array is read,
     * and per entry only the profile image path, name and character.
     */
    private void setCasts(int movieId) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String urlString = "https://api.themoviedb.org/3/movie/" + movieId + "/credits?api_key=YOUR_TMDB_API_KEY";
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    httpCodeCast = conn.getResponseCode();
                    if (httpCodeCast == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        Scanner sc = new Scanner(inputStream);
                        String jsonString = "";
                        while (sc.hasNext()) {
                            jsonString += sc.nextLine();
                        }
                        JSONObject obj = new JSONObject(jsonString);
                        // A missing "cast" array throws to the outer catch and nothing is shown.
                        JSONArray results = obj.getJSONArray("cast");
                        castsResponse = new CastsResponse();
                        List<Casts> castsList = new ArrayList<Casts>();
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject jsonObject = (JSONObject) results.get(i);
                            Casts c = new Casts();

                            // Missing fields become empty strings rather than dropping the entry.
                            String profilePath;
                            try {
                                profilePath = jsonObject.getString("profile_path");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                profilePath = "";
                            }
                            String name;
                            try {
                                name = jsonObject.getString("name");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                name = "";
                            }
                            String character;
                            try {
                                character = jsonObject.getString("character");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                character = "";
                            }

                            c.setProfilePath(profilePath);
                            c.setName(name);
                            c.setCharacter(character);

                            castsList.add(c);
                        }
                        castsResponse.setCasts(castsList);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // handlerCasts was created on the main thread before this thread started, so the
                // runnable runs there.
                handlerCasts.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpCodeCast == HttpURLConnection.HTTP_OK) {
                            if (castsResponse == null) {
                                return;
                            }
                            if (castsResponse.getCasts() == null) {
                                return;
                            }

                            for (Casts c : castsResponse.getCasts()) {
                                // An entry is kept unless it is null or its name is null; an
                                // empty-string name still passes.
                                if (c != null && c.getName() != null) {
                                    casts.add(c);
                                }
                            }

                            if (!casts.isEmpty()) {
                                horizontalLine2.setVisibility(View.VISIBLE);
                                cast.setVisibility(View.VISIBLE);

                            }
                            castAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Fetches one page of similar movies and shows those with a title and a poster path; per entry
     * only the poster path, title, id and original title are parsed.
     */
    private void setSimilarMovies(int movieId) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String urlString = "https://api.themoviedb.org/3/movie/" + movieId + "/similar?api_key=YOUR_TMDB_API_KEY";
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    httpCodeSimilarMovies = conn.getResponseCode();

                    // The body is read without checking the status first; for an error status
                    // HttpURLConnection.getInputStream throws IOException, which the catch logs,
                    // and the posted runnable then sees a status other than 200 and does nothing.
                    InputStream inputStream = conn.getInputStream();
                    Scanner sc = new Scanner(inputStream);
                    String jsonString = "";
                    while (sc.hasNext()) {
                        jsonString += sc.nextLine();
                    }
                    JSONObject obj = new JSONObject(jsonString);
                    moviesResponse = new AllMoviesResponse();

                    // page, total_pages and total_results have no fallback; a missing one throws
                    // before setResults is reached, so the results are never set on
                    // moviesResponse.
                    int page = obj.getInt("page");
                    moviesResponse.setPage(page);

                    int totalPages = obj.getInt("total_pages");
                    moviesResponse.setTotalPages(totalPages);

                    int totalResults = obj.getInt("total_results");
                    moviesResponse.setTotalResults(totalResults);

                    JSONArray results = obj.getJSONArray("results");
                    List<Movie> movies = new ArrayList<Movie>();
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject jsonObject = (JSONObject) results.get(i);
                        Movie m = new Movie();

                        // Per-movie fields fall back to an empty string or -1, so one incomplete
                        // entry does not drop the page.
                        String posterPath;
                        try {
                            posterPath = jsonObject.getString("poster_path");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            posterPath = "";
                        }
                        String title2;
                        try {
                            title2 = jsonObject.getString("title");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            title2 = "";
                        }
                        int id2;
                        try {
                            id2 = jsonObject.getInt("id");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            id2 = -1;
                        }
                        String originalTitle2;
                        try {
                            originalTitle2 = jsonObject.getString("original_title");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            originalTitle2 = "";
                        }

                        m.setPosterPath(posterPath);
                        m.setTitle(title2);
                        m.setId(id2);
                        m.setOriginalTitle(originalTitle2);

                        movies.add(m);
                    }
                    moviesResponse.setResults(movies);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handlerSimilarMovies.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpCodeSimilarMovies == HttpURLConnection.HTTP_OK) {
                            if (moviesResponse == null) {
                                return;
                            }
                            if (moviesResponse.getResults() == null) {
                                return;
                            }

                            for (Movie m : moviesResponse.getResults()) {
                                // The empty-string fallbacks pass these null checks, so an entry
                                // whose poster path was missing is still kept.
                                if (m != null && m.getTitle() != null && m.getPosterPath() != null) {
                                    similarMoviesList.add(m);
                                }
                            }

                            if (!similarMoviesList.isEmpty()) {
                                horizontalLine3.setVisibility(View.VISIBLE);
                                similarMovies.setVisibility(View.VISIBLE);
                            }
                            similarMoviesAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        thread.start();
    }


    /**
     * Reads the flags on every resume, so changed flags take effect when the activity comes back
     * to the front; only visibility changes here, and no ad is requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Check if the user has purchased the full version or has removed ads
        //If so, then dont't show ads, else show ads
        SharedPreferences prefProducts = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        boolean fullVersion = prefProducts.getBoolean("product_full", false);
        boolean removeAds = prefProducts.getBoolean("product_remove_ads", false);

        // The banner shows only when both flags are false; either flag alone hides the container.
        if (!fullVersion && !removeAds) {//Show ads...
            adViewContainer.setVisibility(View.VISIBLE);
        } else {//Don't show ads...
            adViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        // The receiver is detached and unregistered first, then the AdView is destroyed before
        // super runs.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Called through NetworkStateReceiver's listener; each call builds a fresh request and loads a
     * new ad when neither flag is set, and otherwise hides the container.
     */
    @Override
    public void networkAvailable() {
        //Check if the user has purchased the full version or has removed ads
        //If so, then dont't show ads, else show ads
        SharedPreferences prefProducts = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        boolean fullVersion = prefProducts.getBoolean("product_full", false);
        boolean removeAds = prefProducts.getBoolean("product_remove_ads", false);

        if (!fullVersion && !removeAds) {//Show ads...
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {//Don't show ads...
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is hidden or cancelled when connectivity is lost; an ad already loaded stays.
     */
    @Override
    public void networkUnavailable() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_movie_details, menu);
        // Returning true makes the inflated menu appear in the toolbar.
        return true;
    }

    /**
     * Handles the up arrow and the add entries; each add entry passes a fixed index from 0 to 6 as
     * the third argument of Add.addMovie, together with the intent's title and release date.
     * Unlike the buttons, these entries do not wait for done.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //When toolbar back button is pressed...
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add_to_wm) {
            Add add = new Add(ActivityMovieDetails.this);
            add.addMovie(movieTitle, movieReleaseDate, 0);
        } else if (item.getItemId() == R.id.add_to_wl) {
            Add add = new Add(ActivityMovieDetails.this);
            add.addMovie(movieTitle, movieReleaseDate, 1);
        } else if (item.getItemId() == R.id.add_to_il) {
            Add add = new Add(ActivityMovieDetails.this);
            add.addMovie(movieTitle, movieReleaseDate, 2);
        } else if (item.getItemId() == R.id.add_to_fl) {
            Add add = new Add(ActivityMovieDetails.this);
            add.addMovie(movieTitle, movieReleaseDate, 3);
        } else if (item.getItemId() == R.id.add_to_sl) {
            Add add = new Add(ActivityMovieDetails.this);
            add.addMovie(movieTitle, movieReleaseDate, 4);
        } else if (item.getItemId() == R.id.add_to_pl) {
            Add add = new Add(ActivityMovieDetails.this);
            add.addMovie(movieTitle, movieReleaseDate, 5);
        } else if (item.getItemId() == R.id.add_to_pl2) {
            Add add = new Add(ActivityMovieDetails.this);
            add.addMovie(movieTitle, movieReleaseDate, 6);
        } else if (item.getItemId() == R.id.watch_in_youtube) {
            Intent intent = new Intent(ActivityMovieDetails.this, YouTubeActivity.class);
            intent.putExtra("selectedTitle", movieTitle);
            startActivity(intent);
        }
        // super is called for every item, whether or not it was handled above.
        return super.onOptionsItemSelected(item);
    }
}
