/*
 * Shows list number 2 (fragmentNumber) in a RecyclerView and lets the user sort, search, add and
 * delete entries through fo and PerformActions, alongside a banner ad and a rewarded-video button.
 * onCreateView binds the views, sizes the banner, registers a connectivity receiver and two
 * preference listeners, and builds fo last; the click, scroll and menu handlers attached
 * afterwards use fo and those views. A sort choice is written to the "SORTING" preferences before
 * the list is requested again. Purchase flags in "PRODUCTS" decide ad visibility on resume, on
 * preference change and when the network comes up. The static ignoreIndex and ignoreTop carry the
 * scroll position from onScrolled to the next onResume, and onDestroy undoes every registration.
 */
package com.dortelor.mymoviescenter.free.Fragments;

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
import android.net.ConnectivityManager;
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

public class Frag_2Ignore extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener
{
    /**
     * Shared by every instance, so the scroll position survives recreation of this fragment within
     * the process; both stay -1 until the first onScrolled, are written only there, and are
     * replayed in onResume.
     */
    public static int ignoreIndex = -1;
    public static int ignoreTop = -1;

    private Frag_Operations fo;
    private MenuItem menuItem;
    private EditText searchEditText;
    private TextView messageMain, messageSearch;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerFastScroller recyclerFastScroller;
    private FloatingActionButton fabAdd, fabSort, fabCreated, fabAscending, fabDescending;
    /**
     * True while the sort sub-menu (layoutFabs) is shown; only openSubMenusFab and
     * closeSubMenusFab change it, while the sort FAB, scrolling and onResume read it.
     */
    private boolean fabExpanded = false;
    private LinearLayout layoutFabs, freeButtonLayout;
    /**
     * Identifies this list to fo and PerformActions on every call, and is stored under "REWARD"
     * before a rewarded ad is shown.
     */
    private int fragmentNumber = 2;
    private NetworkStateReceiver networkStateReceiver;
    private AdView adView;
    private FrameLayout adViewContainer;
    private TextView limitText, freeText;

    /**
     * Kept in a field because SharedPreferences holds its change listeners weakly; a listener
     * passed inline could be garbage collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener()
    {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
        {
            if (key.equals("product_full") || key.equals("product_remove_ads"))
            {
                // Only hides: a purchase flag turning back to false leaves both views hidden until
                // onResume recomputes visibility.
                if (prefs.getBoolean("product_full", false) || prefs.getBoolean("product_remove_ads", false))
                {
                    adViewContainer.setVisibility(View.GONE);
                    freeButtonLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener()
    {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
        {
            // Fires on any write to "imported_done", whatever the new value, and asks fo for the
            // list again.
            if (key.equals("imported_done"))
            {
                fo.getListView(fragmentNumber);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = layoutInflater.inflate(R.layout.frag_2ignore, container, false);

        adViewContainer = v.findViewById(R.id.ad_view_container);
        messageMain = (TextView) v.findViewById(R.id.message_main);
        messageSearch = (TextView) v.findViewById(R.id.message_search);
        fabAdd = (FloatingActionButton) v.findViewById(R.id.fab_add);
        fabSort = (FloatingActionButton) v.findViewById(R.id.fab_sort);
        fabCreated = (FloatingActionButton) v.findViewById(R.id.fabCreated);
        fabAscending = (FloatingActionButton) v.findViewById(R.id.fabAscending);
        fabDescending = (FloatingActionButton) v.findViewById(R.id.fabDescending);
        layoutFabs = (LinearLayout) v.findViewById(R.id.layoutFabs);
        freeButtonLayout = v.findViewById(R.id.freeButtonLayout);
        limitText = (TextView) v.findViewById(R.id.limitText);
        freeText = (TextView) v.findViewById(R.id.freeText);

        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.BANNER_IGNORE));
        // Clearing first makes the code-built AdView, with its unit id from resources, the
        // container's only child.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0)
        {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The width is converted to dp because the adaptive size is requested in dp; for example,
        // 1080 px at density 2.625 gives (int) 411.43 = 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
        // The container is resized to the exact pixel size of the chosen adaptive banner and
        // pinned to the top, using params that assume a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(getActivity()), adSize.getHeightInPixels(getActivity()));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(layoutParams);
        // The size is fixed here, before any loadAd call, which only happens later in
        // networkAvailable.
        adView.setAdSize(adSize);

        //RecyclerView
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // The scroll listener and onResume both cast the layout manager to LinearLayoutManager,
        // which relies on this type.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerFastScroller = (RecyclerFastScroller) v.findViewById(R.id.fast_scroller);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        //Internet check network receiver
        networkStateReceiver = new NetworkStateReceiver();
        // With this fragment as the receiver's listener, connectivity broadcasts reach
        // networkAvailable and networkUnavailable below.
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //Listener for changes in shared preference
        getActivity().getSharedPreferences("PRODUCTS", 0).registerOnSharedPreferenceChangeListener(listenerProducts);
        // Both listeners are unregistered in onDestroy against the same preference files.
        getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listenerImported);

        // Helper class for frequently used operations on this fragment
        fo = new Frag_Operations(getActivity(), recyclerView, messageMain, messageSearch);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Consolidate all the code for the FABs expansion and collapse to a separate function openSubMenusFab()
        // Consolidate all the code for the FABs expansion and collapse to a separate function closeSubMenusFab()
        // Attach a clicked listener to the first (parent) FAB. Whenever user clicks it, perform the following:
        //  If the variable fabExpanded is true, we call closeSubMenusFab() function. Otherwise we call the openSubMenusFab() function.

        fabAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This is the same call that the "add" menu item makes in onOptionsItemSelected.
                fo.add(fragmentNumber);
            }
        });

        fabSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag, not the layout's visibility, decides whether this click opens or
                // closes the sub-menu.
                if (fabExpanded)
                {
                    closeSubMenusFab();
                } else
                {
                    openSubMenusFab();
                }
            }
        });

        // Also set a click listener to the 3 other child FABs to store the chosen sort order and reload the list.

        fabCreated.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //store in shared preferences
                SharedPreferences settingsOrder = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorOrder = settingsOrder.edit();
                // commit writes synchronously, so the new order is stored before fo.getListView
                // runs: 0 here, 1 for ascending, 2 for descending. openSubMenusFab reads the same
                // key to mark the active button.
                editorOrder.putInt("sort_order_ignore", 0);
                editorOrder.commit();

                fo.getListView(fragmentNumber);

                closeSubMenusFab();

                // menuItem is null until onCreateOptionsMenu has run; collapsing it closes any
                // open search once a sort is chosen.
                if (menuItem != null)
                {
                    menuItem.collapseActionView();
                }
            }
        });

        fabAscending.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //store in shared preferences
                SharedPreferences settingsOrder = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorOrder = settingsOrder.edit();
                editorOrder.putInt("sort_order_ignore", 1);
                editorOrder.commit();

                fo.getListView(fragmentNumber);

                closeSubMenusFab();

                if (menuItem != null)
                {
                    menuItem.collapseActionView();
                }
            }
        });

        fabDescending.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //store in shared preferences
                SharedPreferences settingsOrder = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorOrder = settingsOrder.edit();
                editorOrder.putInt("sort_order_ignore", 2);
                editorOrder.commit();

                fo.getListView(fragmentNumber);

                closeSubMenusFab();

                if (menuItem != null)
                {
                    menuItem.collapseActionView();
                }
            }
        });

        freeButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The rewarded ad is shown only when MainActivity.get() returns true; otherwise
                // the user sees the not-loaded message and nothing is stored.
                if (((MainActivity) getActivity()).get())
                {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("REWARD", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The list number is written to "REWARD" before the ad is shown, so it is
                    // already stored whenever the ad flow reads that file.
                    editor.putInt("fragmentNumber", fragmentNumber);
                    editor.commit();

                    ((MainActivity) getActivity()).showRewardedVideoAd();
                }
                else
                {
                    ((MainActivity)getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                //get current scroll position
                ignoreIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                View startView = recyclerView.getChildAt(0);
                // The offset is the first child's top minus 6 pixels, or 0 when the RecyclerView
                // has no children; for example, a child whose top is -40 stores -46.
                ignoreTop = (startView == null) ? 0 : (startView.getTop() - 6);

                // Any scroll closes an open sort sub-menu, including a scroll caused by reloading
                // the list.
                if (fabExpanded)
                {
                    closeSubMenusFab();
                }
            }
        });
    }

    // Below method is to handle FABs visibility when Fab Menu is open
    private void openSubMenusFab()
    {
        fabExpanded = true;

        fabSort.setImageResource(R.drawable.ic_close_black_24dp);  //change image

        // read shared preference
        SharedPreferences sortingPrefs = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        // With nothing stored, the order counts as 1, so the ascending button is highlighted; a
        // stored value outside 0 to 2 highlights none.
        int sortOrder = sortingPrefs.getInt("sort_order_ignore", 1);

        // Only the stored order's button gets the white icon; closeSubMenusFab resets all three to
        // black, so the highlight cannot stay on a button that is no longer chosen.
        if (sortOrder == 0)
        {
            fabCreated.setImageResource(R.drawable.ic_arrow_forward_white_24dp);  //change image
        }
        else if (sortOrder == 1)
        {
            fabAscending.setImageResource(R.drawable.ic_arrow_upward_white_24dp);  //change image
        }
        else if (sortOrder == 2)
        {
            fabDescending.setImageResource(R.drawable.ic_arrow_downward_white_24dp);  //change image
        }

        layoutFabs.setVisibility(View.VISIBLE);
    }

    // Below method is to handle FABs visibility when Fab Menu is close
    private void closeSubMenusFab()
    {
        fabExpanded = false;

        // INVISIBLE keeps the sub-menu's space in the layout, unlike GONE.
        layoutFabs.setVisibility(View.INVISIBLE);                           //hide layout
        fabSort.setImageResource(R.drawable.ic_sort_white_24dp);            //change image
        fabCreated.setImageResource(R.drawable.ic_arrow_forward_black_24dp);   //change image
        fabAscending.setImageResource(R.drawable.ic_arrow_upward_black_24dp);    //change image
        fabDescending.setImageResource(R.drawable.ic_arrow_downward_black_24dp); //change image
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // check if list is empty
        PerformActions performActions = new PerformActions(getActivity());

        // messageMain follows the stored count: it is shown when the count is 0 and hidden
        // otherwise.
        if (performActions.countAllTitles(fragmentNumber) < 1)
        {
            messageMain.setVisibility(View.VISIBLE);
        }
        else
        {
            messageMain.setVisibility(View.INVISIBLE);
        }

        // The list is requested before the scroll is restored, so the saved position applies to
        // the newly bound list.
        fo.getListView(fragmentNumber);

        // scroll to saved scroll position
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // These values come from the scroll listener and may have been saved by an earlier
        // instance, since both fields are static.
        linearLayoutManager.scrollToPositionWithOffset(ignoreIndex, ignoreTop);

        if (menuItem != null)
        {
            menuItem.collapseActionView();
        }

        if (fabExpanded)
        {
            closeSubMenusFab();
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", 0);

        // Either purchase hides both the banner and the free button; with neither, both are shown
        // again, which also undoes any hide made by listenerProducts.
        if (sharedPreferences.getBoolean("product_full", false) || sharedPreferences.getBoolean("product_remove_ads", false))
        {
            adViewContainer.setVisibility(View.GONE);
            freeButtonLayout.setVisibility(View.GONE);
        }
        else
        {
            adViewContainer.setVisibility(View.VISIBLE);
            freeButtonLayout.setVisibility(View.VISIBLE);
        }

        // Runs on every resume and restarts the colour pulse on both texts.
        startAnimation();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Removal mirrors the setup in onCreateView: the receiver listener, the receiver, both
        // preference listeners, then the banner.
        networkStateReceiver.removeListener(this);
        this.getActivity().unregisterReceiver(networkStateReceiver);
        this.getActivity().getSharedPreferences("PRODUCTS", 0).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        this.getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        adView.destroy();
    }

    @Override
    public void networkAvailable()
    {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", 0);

        // A banner is requested only when neither purchase flag is set and connectivity has been
        // reported; otherwise only the container is hidden and freeButtonLayout is left as it is.
        if (!sharedPreferences.getBoolean("product_full", false) && !sharedPreferences.getBoolean("product_remove_ads", false))
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        else
        {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing, so a banner that is already loaded stays as it is when the network goes away.
     */
    @Override
    public void networkUnavailable()
    {

    }

    public void startAnimation()
    {
        // Pulses the text between white and black over 4000 ms in each direction, repeating
        // forever in reverse.
        ObjectAnimator valueAnimator = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE, Color.BLACK);
        valueAnimator.setDuration(4000);
        // ArgbEvaluator blends each colour channel separately; plain int interpolation between
        // 0xFFFFFFFF and 0xFF000000 would pass through unrelated packed colours.
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // autoCancel ends the pair an earlier resume started, so only one runs per text.
        valueAnimator.setAutoCancel(true);
        valueAnimator.start();

        valueAnimator = ObjectAnimator.ofInt(freeText, "textColor", Color.WHITE, Color.BLACK);
        valueAnimator.setDuration(4000);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setAutoCancel(true);
        valueAnimator.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.options, menu);

        menuItem = menu.findItem(R.id.action_search);

        // This new SearchView, built from the action bar's themed context, becomes the item's
        // action view so the styling below applies to it; the host must be MainActivity with a
        // support action bar.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());

        // AppCompat's internal id search_src_text is the only handle to the query field for
        // restyling it.
        int searchEditId = androidx.appcompat.R.id.search_src_text;
        searchEditText = (EditText) searchView.findViewById(searchEditId);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16f);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);

        // The item is always shown and collapsible, which is what lets collapseActionView
        // elsewhere close the search.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuItem.setActionView(searchView);

        searchView.setOnSearchClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

                // The "settings_ignore" setting picks the mode: true filters this list locally and
                // false sends the query to SearchActivity. The hint tells the user which mode
                // applies.
                if (sharedPreferences.getBoolean("settings_ignore", false))
                {
                    searchEditText.setHint(getResources().getString(R.string.search_ignore_list));
                }
                else
                {
                    searchEditText.setHint(getResources().getString(R.string.search_online));
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

                if (sharedPreferences.getBoolean("settings_ignore", false))
                {
                    fo.getSearchView(query, fragmentNumber);
                }
                else
                {
                    // Online mode opens SearchActivity with code 1 and the query, and nothing is
                    // filtered here.
                    Intent i = new Intent(getActivity(), SearchActivity.class);
                    i.putExtra("code", 1);
                    i.putExtra("query", query);
                    startActivity(i);
                }

                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

                // In online mode typing does nothing; only submit acts.
                if (sharedPreferences.getBoolean("settings_ignore", false))
                {
                    // Cleared text both resets the search with "" and requests the full list; for
                    // example, deleting the last letter of "a" restores the unfiltered view.
                    if (TextUtils.isEmpty(newText))
                    {
                        fo.getSearchView("", fragmentNumber);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Each id is tested by its own if rather than an else-if chain; since the ids differ, at
        // most one branch runs.
        if (id == R.id.add)
        {
            fo.add(fragmentNumber);
        }

        if (id == R.id.delete)
        {
            String title = getResources().getString(R.string.Delete) + " " + getResources().getString(R.string.Movie);
            String message = getResources().getString(R.string.exact_title);

            // The title joins the Delete and Movie strings with a space, and fo.deleteTitle
            // receives it with the message and the list number.
            fo.deleteTitle(title, message, fragmentNumber);
        }

        if (id == R.id.delete_all)
        {
            String title = getResources().getString(R.string.Delete_All_Movies);
            String message = getResources().getString(R.string.sure_delete_all_titles);

            fo.deleteAllTitles(title, message, fragmentNumber);
        }

        if (id == R.id.count)
        {
            //get size of list
            PerformActions performActions = new PerformActions(getActivity());
            Long count = performActions.countAllTitles(fragmentNumber);

            // The Long count is unboxed and split into three cases: 0, exactly 1, and above 1. In
            // the last case the number is prefixed, e.g. "7 " followed by the titles_in_list text.
            if (count == 0)
            {
                Snackbar.make(this.getView(), getResources().getString(R.string.no_title_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            if (count == 1)
            {
                Snackbar.make(this.getView(), getResources().getString(R.string.one_title_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            if (count > 1)
            {
                Snackbar.make(this.getView(), count + " " + getResources().getString(R.string.titles_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }

        if (id == R.id.limits)
        {
            SpannableStringBuilder builder;

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", 0);
            boolean PRODUCT_FULL = sharedPreferences.getBoolean("product_full", false);
            boolean PRODUCT_IGNORE_LIST = sharedPreferences.getBoolean("product_ignore_list", false);

            SharedPreferences sharedPreferencesLimit = getActivity().getSharedPreferences("LIMITS", 0);
            PerformActions performActions = new PerformActions(getActivity());
            Long mySeenTitles = performActions.countAllTitles(fragmentNumber);

            // The limit applies only when neither product_full nor product_ignore_list is set;
            // product_remove_ads alone does not lift it.
            if (!PRODUCT_FULL && !PRODUCT_IGNORE_LIST)
            {
                // The limit comes from "LIMITS", with 25 as the default, and the text reads label
                // = (count/limit).
                int limit = sharedPreferencesLimit.getInt("limit_ignore", 25);
                String limitText = getResources().getString(R.string.Ignore_List) + " = " + "(" + mySeenTitles + "/" + limit + ")";

                builder = new SpannableStringBuilder(limitText);

                // find sub string in main string
                if (mySeenTitles > limit)
                {
                    String titleText = String.valueOf(mySeenTitles);

                    int begin = limitText.indexOf(titleText);
                    int end = begin + titleText.length();

                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)), begin, end, 0);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            else
            {
                // With either product, the count is shown against the unlimited string and no span
                // is added.
                String limitText = getResources().getString(R.string.Ignore_List) + " = " + "(" + mySeenTitles + "/" + getResources().getString(R.string.unlimited) + ")";
                builder = new SpannableStringBuilder(limitText);
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getResources().getString(R.string.Limits));
            alertDialogBuilder.setMessage(builder);
            // The OK button only dismisses the dialog.
            alertDialogBuilder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        // Always returns false, even when one of the branches above handled the item.
        return false;
    }
}
