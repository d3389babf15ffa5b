/*
 * Shows the favourites list (list number 3) in a RecyclerView with a fast scroller, an adaptive
 * banner ad, a floating sort menu and a search action in the toolbar. Frag_Operations and
 * PerformActions do the list work (loading, searching, adding, deleting, counting); this fragment
 * wires the views to them and chooses when to reload: on resume, after a sort choice, on search
 * input, and when the "DATABASE" preference key "imported_done" changes. The sort order lives in
 * the "SORTING" preferences, purchase flags in "PRODUCTS" decide whether the banner and the reward
 * button appear, and the scroll position is kept in two static fields. The receiver and both
 * preference listeners registered in onCreateView are released in onDestroy.
 */
package com.dortelor.mymoviescenter.free.Fragments;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.NetworkStateReceiver;
import com.dortelor.mymoviescenter.free.R;
import com.dortelor.mymoviescenter.free.TMDB.Search.SearchActivity;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

/**
 * Receives network callbacks so the banner is requested once connectivity is reported. The same
 * fragmentNumber value, 3, goes to every list call.
 */
public class Frag_3Favourites extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener
{
    /**
     * Created and registered in onCreateView and unregistered in onDestroy, so the two must stay
     * paired.
     */
    private NetworkStateReceiver networkStateReceiver;
    private AdView adView;
    private FrameLayout adViewContainer;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Static, so the first visible row and its pixel offset outlive this fragment instance. Both
     * start at -1 until the first scroll event writes them, and onResume reads them back.
     */
    static public int favouriteIndex = -1;
    static public int favouriteTop = -1;

    private RecyclerFastScroller recyclerFastScroller;

    private TextView messageMain;
    private TextView messageSearch;

    private FloatingActionButton fabAdd;
    private FloatingActionButton fabSort;
    private FloatingActionButton fabCreated;
    private FloatingActionButton fabAscending;
    private FloatingActionButton fabDescending;

    private LinearLayout freeButtonLayout;
    private LinearLayout layoutFabs;

    /**
     * The search item stays null until onCreateOptionsMenu runs, which is why every
     * collapseActionView call is null-checked.
     */
    private MenuItem menuItem;
    private EditText searchEditText;

    private TextView limitText;
    private TextView freeText;

    /**
     * Built at the end of onCreateView from the views found there, so click handlers and onResume
     * may only use it after the view exists.
     */
    private Frag_Operations fo;

    private int fragmentNumber = 3;

    /**
     * True while the sort submenu is open. Only openSubMenusFab and closeSubMenusFab change it,
     * and they also swap the icons, so the flag and the icons stay in step.
     */
    private boolean fabExpanded = false;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    /**
     * Finds the views, builds and sizes the banner, sets up the list and the fast scroller, and
     * registers the network receiver and two preference listeners. Frag_Operations is created last
     * because it needs the list and both message views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_3favourites, container, false);

        adViewContainer = view.findViewById(R.id.ad_view_container);

        messageMain = view.findViewById(R.id.message_main);
        messageSearch = view.findViewById(R.id.message_search);

        fabAdd = view.findViewById(R.id.fab_add);
        fabSort = view.findViewById(R.id.fab_sort);
        fabCreated = view.findViewById(R.id.fabCreated);
        fabAscending = view.findViewById(R.id.fabAscending);
        fabDescending = view.findViewById(R.id.fabDescending);
        layoutFabs = view.findViewById(R.id.layoutFabs);

        freeButtonLayout = view.findViewById(R.id.freeButtonLayout);
        limitText = view.findViewById(R.id.limitText);
        freeText = view.findViewById(R.id.freeText);

        // The banner is built in code and put into the empty container. removeAllViews makes sure
        // only this AdView sits there when the view is recreated.
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.BANNER_FAVOURITE));

        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Before the first layout pass the container reports width 0, so the screen width is used
        // instead.
        float widthPixels = adViewContainer.getWidth();

        if (widthPixels == 0)
        {
            widthPixels = outMetrics.widthPixels;
        }

        // The adaptive banner API takes the width in dp. For example, 1080 px at density 3.0 gives
        // an adWidth of 360.
        int adWidth = (int) (widthPixels / density);

        AdSize adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);

        // The container is resized to the banner's exact pixel size and pinned to the top. These
        // are RelativeLayout params, so they only apply as intended while the container's parent
        // is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adaptiveSize.getWidthInPixels(getActivity()), adaptiveSize.getHeightInPixels(getActivity()));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(params);

        adView.setAdSize(adaptiveSize);

        recyclerView = view.findViewById(R.id.recycler_view);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerFastScroller = view.findViewById(R.id.fast_scroller);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        // Registered with the activity, not the fragment, so the activity must unregister it in
        // onDestroy, or the receiver would keep calling this fragment.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(CONNECTIVITY_ACTION));

        // Both listeners are held in fields as well as being registered. SharedPreferences keeps
        // its listeners only weakly, so without the fields they could be garbage collected and
        // stop firing.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", 0);
        sharedPreferences.registerOnSharedPreferenceChangeListener(listenerProducts);

        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE);
        sharedPreferences2.registerOnSharedPreferenceChangeListener(listenerImported);

        fo = new Frag_Operations(getActivity(), recyclerView, messageMain, messageSearch);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Wires the buttons and the scroll tracking. This runs after onCreateView, so every field
        // used here is already set.
        fabAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fo.add(fragmentNumber);
            }
        });

        // The sort button toggles the submenu based on fabExpanded.
        fabSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (fabExpanded)
                {
                    closeSubMenusFab();
                }
                else
                {
                    openSubMenusFab();
                }
            }
        });

        // Each of the three sort buttons writes its own code to "sort_order_favourites": 0 for
        // created, 1 for ascending, 2 for descending. commit() writes synchronously, so the
        // getListView call below already reads the new order.
        fabCreated.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor sortOrderEditor = sharedPreferences.edit();
                sortOrderEditor.putInt("sort_order_favourites", 0);
                sortOrderEditor.commit();

                // Update list
                fo.getListView(fragmentNumber);

                // After a sort choice the submenu is closed and any open search is collapsed, so
                // the reloaded list is not left filtered by an old query.
                closeSubMenusFab();

                if (menuItem != null) menuItem.collapseActionView();
            }
        });

        fabAscending.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor sortOrderEditor = sharedPreferences.edit();
                sortOrderEditor.putInt("sort_order_favourites", 1);
                sortOrderEditor.commit();

                // Update list
                fo.getListView(fragmentNumber);

                closeSubMenusFab();

                if (menuItem != null) menuItem.collapseActionView();
            }
        });

        fabDescending.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor sortOrderEditor = sharedPreferences.edit();
                sortOrderEditor.putInt("sort_order_favourites", 2);
                sortOrderEditor.commit();

                // Update list
                fo.getListView(fragmentNumber);

                closeSubMenusFab();

                if (menuItem != null) menuItem.collapseActionView();
            }
        });

        // Offers the rewarded ad. Only MainActivity.get() decides whether the ad is shown or the
        // user is told it is not loaded; the cast requires this fragment to be hosted by
        // MainActivity.
        freeButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Check if ad is loaded
                if (MainActivity.get())
                {
                    // commit() stores this list's number under "REWARD"/"fragmentNumber"
                    // synchronously, before showRewardedVideoAd is called.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("REWARD", 0);
                    SharedPreferences.Editor fragmentNumberEditor = sharedPreferences.edit();
                    fragmentNumberEditor.putInt("fragmentNumber", fragmentNumber);
                    fragmentNumberEditor.commit();

                    // Show ad
                    ((MainActivity) getActivity()).showRewardedVideoAd();
                }
                else
                {
                    ((MainActivity) getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        // On each scroll the position is saved for onResume, and an open sort submenu is closed so
        // it does not float over moving rows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // The layout manager is always the LinearLayoutManager set in onCreateView, so the
                // cast holds.
                favouriteIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                View v = recyclerView.getChildAt(0);

                // Stores the first child's top edge minus 6, or 0 when the list has no children.
                // onResume passes this value as the offset.
                favouriteTop = (v == null) ? 0 : (v.getTop() - 6);

                if (fabExpanded)
                {
                    closeSubMenusFab();
                }
            }
        });
    }

    /**
     * Marks the button that matches the stored order with a white icon. A missing key counts as 1
     * (ascending), so on first use the ascending button is marked.
     */
    private void openSubMenusFab()
    {
        fabExpanded = true;

        fabSort.setImageResource(R.drawable.ic_close_black_24dp);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        int sortOrder = sharedPreferences.getInt("sort_order_favourites", 1);

        // An order value other than 0, 1 or 2 marks no button, but the submenu still opens.
        if (sortOrder == 0)
        {
            fabCreated.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
        }
        else if (sortOrder == 1)
        {
            fabAscending.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        }
        else if (sortOrder == 2)
        {
            fabDescending.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        }

        layoutFabs.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the submenu and resets all three icons to black, undoing whichever one openSubMenusFab
     * turned white.
     */
    private void closeSubMenusFab()
    {
        fabExpanded = false;

        layoutFabs.setVisibility(View.INVISIBLE);
        fabSort.setImageResource(R.drawable.ic_sort_white_24dp);
        fabCreated.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
        fabAscending.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
        fabDescending.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
    }

    /**
     * Refreshes everything that may have changed while the fragment was hidden: the empty message,
     * the list, the scroll position, search and submenu state, ad visibility and the text
     * animation.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        PerformActions db = new PerformActions(getActivity());
        Long count = db.countAllTitles(fragmentNumber);

        // The main message is shown only when the list holds no titles.
        if (count < 1)
        {
            messageMain.setVisibility(View.VISIBLE);
        }
        else
        {
            messageMain.setVisibility(View.INVISIBLE);
        }

        fo.getListView(fragmentNumber);

        // Runs after the reload so that the saved row and offset apply to the refreshed rows.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(favouriteIndex, favouriteTop);

        if (menuItem != null) menuItem.collapseActionView();
        if (fabExpanded) closeSubMenusFab();

        SharedPreferences productsPreferences = getActivity().getSharedPreferences("PRODUCTS", 0);
        boolean productFull = productsPreferences.getBoolean("product_full", false);
        boolean productRemoveAds = productsPreferences.getBoolean("product_remove_ads", false);

        // The banner and the reward button appear only when neither the full product nor the
        // remove-ads product is owned. This is the only place they are made visible again; the
        // products listener only hides them.
        if (!productFull && !productRemoveAds)
        {
            adViewContainer.setVisibility(View.VISIBLE);
            freeButtonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            adViewContainer.setVisibility(View.GONE);
            freeButtonLayout.setVisibility(View.GONE);
        }

        startAnimation();
    }

    /**
     * Undoes the registrations made in onCreateView and frees the banner. It uses getActivity(),
     * so it relies on the fragment still being attached at this point.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", 0).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        adView.destroy();
    }

    /**
     * Requests a banner each time the receiver reports a network, unless a purchase removes ads,
     * in which case the container is hidden instead.
     */
    @Override
    public void networkAvailable()
    {
        SharedPreferences productsPreferences = getActivity().getSharedPreferences("PRODUCTS", 0);
        boolean productFull = productsPreferences.getBoolean("product_full", false);
        boolean productRemoveAds = productsPreferences.getBoolean("product_remove_ads", false);

        if (!productFull && !productRemoveAds)
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        else
        {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Losing the network does nothing here; any loaded banner stays in place.
     */
    @Override
    public void networkUnavailable()
    {
    }

    /**
     * Reacts only to the two purchase keys. When either one turns true, the banner and the reward
     * button are hidden at once, without waiting for the next resume.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener()
    {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            if (key.equals("product_full") || key.equals("product_remove_ads"))
            {
                boolean productFull = sharedPreferences.getBoolean("product_full", false);
                boolean productRemoveAds = sharedPreferences.getBoolean("product_remove_ads", false);

                if (productFull || productRemoveAds)
                {
                    adViewContainer.setVisibility(View.GONE);
                    freeButtonLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Reloads the list whenever the "imported_done" key is written in the "DATABASE" preferences.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener()
    {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            if (key.equals("imported_done"))
            {
                fo.getListView(fragmentNumber);
            }
        }
    };

    /**
     * Makes limitText and freeText fade between white and black.
     */
    public void startAnimation()
    {
        ObjectAnimator textColorAnim = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE, Color.BLACK);
        // With REVERSE and INFINITE each text goes white to black over 4000 ms, then back over the
        // next 4000 ms, and repeats until cancelled.
        textColorAnim.setDuration(4000);
        textColorAnim.setEvaluator(new ArgbEvaluator());
        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
        // autoCancel ends the pair an earlier resume started, so only one runs per text.
        textColorAnim.setAutoCancel(true);
        textColorAnim.start();

        ObjectAnimator textColorAnim2 = ObjectAnimator.ofInt(freeText, "textColor", Color.WHITE, Color.BLACK);
        textColorAnim2.setDuration(4000);
        textColorAnim2.setEvaluator(new ArgbEvaluator());
        textColorAnim2.setRepeatCount(ValueAnimator.INFINITE);
        textColorAnim2.setRepeatMode(ValueAnimator.REVERSE);
        textColorAnim2.setAutoCancel(true);
        textColorAnim2.start();
    }

    /**
     * Puts a SearchView into the search item and routes queries either to the local list or to
     * SearchActivity. The "settings_favourites" flag is read again on every event, so a settings
     * change takes effect without rebuilding the menu.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.options, menu);

        menuItem = menu.findItem(R.id.action_search);

        // The SearchView uses the action bar's themed context so it matches the toolbar style; the
        // cast requires MainActivity as host.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorBlack));
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);

        // COLLAPSE_ACTION_VIEW lets the other handlers call collapseActionView to close the search
        // field.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menuItem.setActionView(searchView);

        // When user clicks on search icon
        searchView.setOnSearchClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Change Hint
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                // The hint tells the user which search mode applies; a missing flag means online
                // search.
                boolean favouritesList = sharedPreferences.getBoolean("settings_favourites", false);

                if (favouritesList)
                {
                    searchEditText.setHint(getResources().getString(R.string.search_favourites_list));
                }
                else
                {
                    searchEditText.setHint(getResources().getString(R.string.search_online));
                }
            }
        });

        // Both callbacks return false, so the SearchView still does its own default handling after
        // them.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean favouritesList = sharedPreferences.getBoolean("settings_favourites", false);

                // Favourites List
                if (favouritesList)
                {
                    fo.getSearchView(query, fragmentNumber);
                }
                // Online
                else
                {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("code", 1);
                    intent.putExtra("query", query);
                    startActivity(intent);
                }

                // In online mode the query is handed to SearchActivity with "code" 1, and the list
                // here stays unchanged.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean favouritesList = sharedPreferences.getBoolean("settings_favourites", false);

                // Favourites List
                if (favouritesList)
                {
                    // When the field is cleared, the empty search runs first and the full list
                    // load runs last, so the full list is what remains on screen.
                    if (TextUtils.isEmpty(newText))
                    {
                        // Search list
                        fo.getSearchView("", fragmentNumber);

                        // Reset list
                        fo.getListView(fragmentNumber);
                    }
                    else
                    {
                        fo.getSearchView(newText, fragmentNumber);
                    }
                }

                return false;
            }
        });
    }

    /**
     * Handles the add, delete, delete-all, count and limits menu items. It always returns false,
     * so the event also continues to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.add)
        {
            fo.add(fragmentNumber);
        }
        else if (item.getItemId() == R.id.delete)
        {
            String title = getResources().getString(R.string.Delete) + " " + getResources().getString(R.string.Movie);
            String message = getResources().getString(R.string.exact_title);

            fo.deleteTitle(title, message, fragmentNumber);
        }
        else if (item.getItemId() == R.id.delete_all)
        {
            String title = getResources().getString(R.string.Delete_All_Movies);
            String message = getResources().getString(R.string.sure_delete_all_titles);

            fo.deleteAllTitles(title, message, fragmentNumber);
        }
        else if (item.getItemId() == R.id.count)
        {
            PerformActions db = new PerformActions(getActivity());
            Long count = db.countAllTitles(fragmentNumber);

            // The three checks cover disjoint ranges, so at most one snackbar shows: 0, exactly 1,
            // or more than 1 with the number in front, e.g. "7 " followed by the plural text.
            if (count == 0)
            {
                Snackbar snackbar = Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null);
                snackbar.show();
            }

            if (count == 1)
            {
                Snackbar snackbar = Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null);
                snackbar.show();
            }

            if (count > 1)
            {
                Snackbar snackbar = Snackbar.make(getView(), count + " " + getResources().getString(R.string.titles_in_list), Snackbar.LENGTH_LONG).setAction("Action", null);
                snackbar.show();
            }
        }
        else if (item.getItemId() == R.id.limits)
        {
            // Builds the limits dialog text. Without the full product or the favourites product
            // the text is "label = (count/limit)", with a limit of 25 when none is stored;
            // otherwise the limit shows as the unlimited string.
            SpannableStringBuilder message;
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", 0);
            boolean productFull = sharedPreferences.getBoolean("product_full", false);
            boolean productFavouritesList = sharedPreferences.getBoolean("product_favourites_list", false);

            SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("LIMITS", 0);

            // Favourites List
            PerformActions db = new PerformActions(getActivity());
            Long count = db.countAllTitles(fragmentNumber);

            if (!productFull && !productFavouritesList)
            {
                int limitFavourites = sharedPreferences2.getInt("limit_favourites", 25);

                String text = getResources().getString(R.string.Favourites_List) + " = (" + count + "/" + limitFavourites + ")";
                message = new SpannableStringBuilder(text);

                // Only when over the limit, the count digits are marked red and bold. For example,
                // with 30 titles and limit 25 the text ends in "(30/25)", and the span covers the
                // first "30" that indexOf finds.
                if (count > limitFavourites)
                {
                    String textCount = String.valueOf(count);

                    int start = text.indexOf(textCount);
                    int end = start + textCount.length();

                    final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed));
                    message.setSpan(foregroundColorSpan, start, end, 0);

                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    message.setSpan(bss, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            else
            {
                String text = getResources().getString(R.string.Favourites_List) + " = (" + count + "/" + getResources().getString(R.string.unlimited) + ")";
                message = new SpannableStringBuilder(text);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.Limits));
            builder.setMessage(message);

            builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        // Returning false leaves the item unconsumed for every branch, including items that
        // matched none of the checks.
        return false;
    }
}
