/*
 * Runs the purchased-titles section of the app, section number 5, as a fragment with a list, sort
 * buttons, an action-bar search, an ad banner and a reward button. onCreateView builds the views,
 * sizes the banner, and registers a connectivity receiver and two SharedPreferences listeners;
 * onDestroy unregisters them. All list work goes through a Frag_Operations instance, always called
 * with the same section number. Sort buttons store an order code in the "SORTING" preferences and
 * then reload the list. The scroll position is kept in static fields while the list scrolls and is
 * restored on each resume. The "PRODUCTS" flags decide whether the banner and reward button are
 * shown.
 */
package com.dortelor.mymoviescenter.free.Fragments;

import static android.content.Context.MODE_PRIVATE;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

/**
 * Implements the network listener so that regaining connectivity triggers a banner load through
 * networkAvailable.
 */
public class Frag_5Purchased extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener
{

    private LinearLayout layoutFabs, freeButtonLayout;
    private TextView messageMain, messageSearch, freeText, limitText;
    private MenuItem menuItem;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built at the end of onCreateView; add, delete, list, search and sort reloads are all
     * delegated to it.
     */
    private Frag_Operations fo;
    /**
     * Passed to every Frag_Operations and PerformActions call so they act on section 5, and stored
     * in "REWARD" when a rewarded ad is requested.
     */
    private int fragmentNumber = 5;
    private FloatingActionButton fabAdd, fabSort, fabDescending, fabCreated, fabAscending;
    private RecyclerView recyclerView;
    private RecyclerFastScroller recyclerFastScroller;
    /**
     * Static, so the saved scroll position outlives this fragment instance; -1 means no position
     * has been saved yet.
     */
    public static int purchasedIndex = -1, purchasedTop = -1;
    /**
     * Whether the sort sub-menu is open. Only openSubMenusFab and closeSubMenusFab change it, and
     * the sort button, scrolling and onResume read it.
     */
    private boolean fabExpanded = false;
    private NetworkStateReceiver networkStateReceiver;
    private FrameLayout adViewContainer;
    private AdView adView;
    private EditText searchEditText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be called, and
        // the search field and menu actions would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_5purchased, container, false);

        adViewContainer = (FrameLayout) view.findViewById(R.id.ad_view_container);
        messageMain = (TextView) view.findViewById(R.id.message_main);
        messageSearch = (TextView) view.findViewById(R.id.message_search);
        fabAdd = (FloatingActionButton) view.findViewById(R.id.fab_add);
        fabSort = (FloatingActionButton) view.findViewById(R.id.fab_sort);
        fabCreated = (FloatingActionButton) view.findViewById(R.id.fabCreated);
        fabAscending = (FloatingActionButton) view.findViewById(R.id.fabAscending);
        fabDescending = (FloatingActionButton) view.findViewById(R.id.fabDescending);
        layoutFabs = (LinearLayout) view.findViewById(R.id.layoutFabs);
        freeButtonLayout = (LinearLayout) view.findViewById(R.id.freeButtonLayout);
        limitText = (TextView) view.findViewById(R.id.limitText);
        freeText = (TextView) view.findViewById(R.id.freeText);

        // Initialize the ad container and add the ad view.
        adView = new AdView(getActivity());
        // The AdView is created in code, so its ad unit id comes from a string resource and not
        // from the layout.
        adView.setAdUnitId(getResources().getString(R.string.BANNER_PURCHASED));
        // Clearing first leaves only the newly created AdView in the container when the view is
        // built again.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // Size the FrameLayout holding the AdView for an anchored adaptive banner
        // and place it at the top of its RelativeLayout parent.
        Activity activity = this.getActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Width of the container in pixels, read before the adaptive size is chosen; it is 0 until
        // the container has been laid out.
        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0)
        {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive banner API takes a width in dp. For example, 1080 px at density 2.75 gives
        // 392.7, which the int cast truncates to 392.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                getActivity(), adWidth);

        RelativeLayout.LayoutParams extraParams = new RelativeLayout.LayoutParams(
                adSize.getWidthInPixels(getActivity()), adSize.getHeightInPixels(getActivity()));

        // The Ad View is positioned top using another parameter.
        extraParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The container takes the exact pixel width and height of the chosen banner size and stays
        // pinned to the top of the RelativeLayout.
        adViewContainer.setLayoutParams(extraParams);
        adView.setAdSize(adSize);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Use a LinearLayoutManager with default vertical orientation
        layoutManager = new LinearLayoutManager(getActivity());
        // Vertical LinearLayoutManager; the scroll listener and onResume cast the layout manager
        // to this type.
        recyclerView.setLayoutManager(layoutManager);

        // Initialize fast-scroller
        recyclerFastScroller = view.findViewById(R.id.fast_scroller);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        // The fast-scroll handle is attached to the same RecyclerView and uses the dark primary
        // colour.
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        //listen for connectivity changes
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // The receiver reports connectivity changes to networkAvailable and networkUnavailable;
        // onDestroy removes the listener and unregisters the receiver.
        this.getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //add SharedPreferencesChangeListener
        this.getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(listenerProducts);
        // The two listeners are kept in fields so that onDestroy can unregister the same instances
        // it registered here.
        this.getActivity().getSharedPreferences("DATABASE", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(listenerImported);

        // Created last because it needs the RecyclerView and both message views assigned above.
        fo = new Frag_Operations(getActivity(), recyclerView, messageMain, messageSearch);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        fabAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fo.add(fragmentNumber);
            }
        });

        fabSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The same button both opens and closes the sub-menu, depending on fabExpanded.
                if (fabExpanded == true)
                {
                    closeSubMenusFab();
                }
                else
                {
                    openSubMenusFab();
                }
            }
        });

        // Each of the three sort buttons stores its own code under "sort_order_purchased": 0 for
        // this one, 1 for ascending and 2 for descending. Each then reloads the list and closes
        // the sub-menu.
        fabCreated.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //set order of sorting
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("sort_order_purchased", 0);
                // commit writes synchronously, so the new order is stored before getListView runs
                // on the next line.
                editor.commit();

                //get title list
                fo.getListView(fragmentNumber);

                closeSubMenusFab();

                if (menuItem != null)
                {
                    // Collapses an open search field after the list has been reloaded in the new
                    // order.
                    menuItem.collapseActionView();
                }
            }
        });

        fabAscending.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //set order of sorting
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Code 1 is also the value openSubMenusFab assumes when no order has been stored
                // yet.
                editor.putInt("sort_order_purchased", 1);
                editor.commit();

                //get title list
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
                //set order of sorting
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Code 2 marks the descending order.
                editor.putInt("sort_order_purchased", 2);
                editor.commit();

                //get title list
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
            public void onClick(View view)
            {
                // When MainActivity.get() returns true, the section number is saved in "REWARD"
                // and the rewarded video is shown. Otherwise the user gets an alert that the
                // rewarded ad is not loaded.
                if (MainActivity.get())
                {
                    //remember which fragment requested the reward
                    SharedPreferences sharedPreferences = getActivity()
                            .getSharedPreferences("REWARD", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Records which section asked for the reward, so that code reading "REWARD"
                    // can find it after the ad.
                    editor.putInt("fragmentNumber", fragmentNumber);
                    editor.commit();

                    ((MainActivity) getActivity()).showRewardedVideoAd();
                }
                else
                {
                    ((MainActivity) getActivity()).alert(
                            getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        //save scroll position and close the FAB group while scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                //save scroll position
                purchasedIndex = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                View view = recyclerView.getChildAt(0);
                // Offset of the first visible child's top edge, less 6 pixels, or 0 when there are
                // no children. onResume passes it back as the scroll offset.
                purchasedTop = (view == null ? 0 : (view.getTop() - 6));

                // Any scroll closes an open sort sub-menu.
                if (fabExpanded == true)
                {
                    closeSubMenusFab();
                }
            }
        });
    }

    /**
     * Opens the sort sub-menu. The sort button switches to a close icon, and only the button for
     * the stored order gets a white icon, so the current order stands out. An order that was never
     * stored counts as 1, ascending.
     */
    private void openSubMenusFab()
    {
        fabExpanded = true;
        fabSort.setImageResource(R.drawable.ic_close_black_24dp);

        //Set the image for recently selected FAB
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", MODE_PRIVATE);
        int order = sharedPreferences.getInt("sort_order_purchased", 1);

        if (order == 0)
        {
            fabCreated.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
        }
        else if (order == 1)
        {
            fabAscending.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        }
        else if (order == 2)
        {
            fabDescending.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        }

        layoutFabs.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all three order buttons to black icons, so that the next openSubMenusFab highlights
     * only the order stored at that time.
     */
    private void closeSubMenusFab()
    {
        fabExpanded = false;
        // INVISIBLE hides the buttons but keeps their space in the layout.
        layoutFabs.setVisibility(View.INVISIBLE);
        fabSort.setImageResource(R.drawable.ic_sort_white_24dp);

        fabCreated.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
        fabAscending.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
        fabDescending.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
    }

    @Override
    public void onResume()
    {
        // Each resume counts titles, reloads the list, restores the scroll position, collapses
        // search, closes the sub-menu, applies the ad flags and restarts the text animation.
        super.onResume();

        PerformActions performActions = new PerformActions(getActivity());
        Long count = performActions.countAllTitles(fragmentNumber);

        // The empty-list message shows only when section 5 holds no titles.
        if (count < 1)
        {
            messageMain.setVisibility(View.VISIBLE); //show
        }
        else
        {
            messageMain.setVisibility(View.INVISIBLE); //hide
        }

        //this is the list that is displayed
        fo.getListView(fragmentNumber);

        //for scroll position
        ((LinearLayoutManager) recyclerView.getLayoutManager()).
                scrollToPositionWithOffset(purchasedIndex, purchasedTop);

        //this is for search if not empty collapse it
        if (menuItem != null)
        {
            menuItem.collapseActionView();
        }

        //this is for FAB group, if one is open, close it
        if (fabExpanded == true)
        {
            closeSubMenusFab();
        }

        //show/hide ads and slots
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        boolean full = sharedPreferences.getBoolean("product_full", false);
        boolean noAds = sharedPreferences.getBoolean("product_remove_ads", false);

        // The banner and reward button show only when neither "product_full" nor
        // "product_remove_ads" is true. Either flag hides both with GONE, so they take no space.
        if (full == false && noAds == false)
        {
            adViewContainer.setVisibility(View.VISIBLE);
            freeButtonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            adViewContainer.setVisibility(View.GONE);
            freeButtonLayout.setVisibility(View.GONE);
        }

        // Restarts the colour animation on the limit and reward texts.
        startAnimation();
    }

    //OnSharedPreferenceChangeListener for products
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts =
            new SharedPreferences.OnSharedPreferenceChangeListener()
            {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                      String key)
                {
                    // Other keys in "PRODUCTS" are ignored.
                    if ((key.equals("product_full")) || (key.equals("product_remove_ads")))
                    {
                        boolean full = sharedPreferences.getBoolean("product_full", false);
                        boolean noAds = sharedPreferences.getBoolean("product_remove_ads", false);

                        if (full == true || noAds == true)
                        {
                            adViewContainer.setVisibility(View.GONE);
                            freeButtonLayout.setVisibility(View.GONE);
                        }
                    }
                }
            };

    //OnSharedPreferenceChangeListener for import
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported =
            new SharedPreferences.OnSharedPreferenceChangeListener()
            {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                      String key)
                {
                    // When the "imported_done" key of the "DATABASE" preferences changes, the list
                    // is reloaded so that imported titles appear without a resume.
                    if (key.equals("imported_done"))
                    {
                        fo.getListView(fragmentNumber);
                    }
                }
            };

    @Override
    public void onDestroy()
    {
        // Undoes every registration from onCreateView and releases the AdView.
        super.onDestroy();

        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("DATABASE", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        adView.destroy();
    }

    @Override
    public void networkAvailable()
    {
        // A load is requested only when no purchase has removed ads. Otherwise the container is
        // set to GONE, whether or not onResume has already hidden it.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        boolean full = sharedPreferences.getBoolean("product_full", false);
        boolean noAds = sharedPreferences.getBoolean("product_remove_ads", false);

        if (full == false && noAds == false)
        {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
        else
        {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void networkUnavailable()
    {

    }

    /**
     * Fades the text colour of limitText and freeText from white to black and back, 4000 ms each
     * way, without end. ArgbEvaluator blends the colour channels instead of treating the colours
     * as plain integers.
     */
    public void startAnimation()
    {
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE,
                Color.BLACK);
        colorAnim.setDuration(4000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ObjectAnimator.INFINITE);
        colorAnim.setRepeatMode(ObjectAnimator.REVERSE);
        // autoCancel ends the pair an earlier resume started, so only one runs per text.
        colorAnim.setAutoCancel(true);
        colorAnim.start();

        ObjectAnimator colorAnim2 = ObjectAnimator.ofInt(freeText, "textColor",
                Color.WHITE, Color.BLACK);
        colorAnim2.setDuration(4000);
        colorAnim2.setEvaluator(new ArgbEvaluator());
        colorAnim2.setRepeatCount(ObjectAnimator.INFINITE);
        colorAnim2.setRepeatMode(ObjectAnimator.REVERSE);
        colorAnim2.setAutoCancel(true);
        colorAnim2.start();
    }

    //******************* for action bar *********************
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflates the shared options menu, then replaces the search item's action view with a
        // SearchView styled in code.
        inflater.inflate(R.menu.options, menu);

        menuItem = menu.findItem(R.id.action_search);
        // The SearchView uses the action bar's themed context, so it matches the toolbar theme.
        SearchView searchView = new SearchView(
                ((MainActivity) getActivity()).getSupportActionBar().getThemedContext());

        // search_src_text is the AppCompat id of the EditText inside SearchView; the field is kept
        // so the click listener can change its hint later.
        searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);

        // The item always stays in the action bar and expands into the search view;
        // collapseActionView calls elsewhere shrink it back.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menuItem.setActionView(searchView);

        searchView.setOnSearchClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //hint depends on whether the search runs in the list or online
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", MODE_PRIVATE);
                boolean settingsPurchased = sharedPreferences.getBoolean("settings_purchased", false);

                if (settingsPurchased == true)
                {
                    searchEditText.setHint(getResources().getString(R.string.search_purchased_list));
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
            public boolean onQueryTextSubmit(String s)
            {
                // When "settings_purchased" is true, the query filters this section's list. When
                // it is false, SearchActivity opens with code 1 and the query as extras.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", MODE_PRIVATE);
                boolean settingsPurchased = sharedPreferences.getBoolean("settings_purchased", false);

                //perform search in purchased section
                if (settingsPurchased == true)
                {
                    //perform search
                    fo.getSearchView(s, fragmentNumber);
                }
                //perform search online
                else
                {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("code", 1);
                    intent.putExtra("query", s);
                    startActivity(intent);
                }

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s)
            {
                //search only when is allowed
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SETTINGS", MODE_PRIVATE);
                // Only local-search mode filters while typing; online mode waits for submit.
                boolean settingsPurchased = sharedPreferences.getBoolean("settings_purchased", false);

                if (settingsPurchased == true)
                {
                    if (TextUtils.isEmpty(s))
                    {
                        //when text is erased show full list
                        fo.getSearchView("", fragmentNumber);
                        fo.getListView(fragmentNumber);
                    }
                    else
                    {
                        //perform search
                        fo.getSearchView(s, fragmentNumber);
                    }
                }

                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each menu id is matched in turn; add and delete actions are handed to Frag_Operations
        // with the section number.
        if (item.getItemId() == R.id.add)
        {
            fo.add(fragmentNumber);
        }
        else if (item.getItemId() == R.id.delete)
        {
            // The dialog title joins the Delete and Movie strings with a space.
            String title = getResources().getString(R.string.Delete) + " "
                    + getResources().getString(R.string.Movie);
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
            PerformActions performActions = new PerformActions(getActivity());
            Long count = performActions.countAllTitles(fragmentNumber);

            // Three separate checks cover 0, 1 and more than 1, so exactly one snackbar appears
            // for any count of zero or more.
            if (count == 0)
            {
                Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list),
                        Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

            if (count == 1)
            {
                Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list),
                        Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

            if (count > 1)
            {
                // For example, a count of 7 gives "7 " followed by the titles_in_list text.
                Snackbar.make(getView(), count + " " +
                        getResources().getString(R.string.titles_in_list),
                        Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        }
        else if (item.getItemId() == R.id.limits)
        {
            // The limits dialog shows "unlimited" when "product_full" or "product_purchased_list"
            // is true. Otherwise it shows the "limit_purchased" value from "LIMITS", which
            // defaults to 25.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE);
            boolean full = sharedPreferences.getBoolean("product_full", false);
            boolean section = sharedPreferences.getBoolean("product_purchased_list",false);
            SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("LIMITS", MODE_PRIVATE);
            PerformActions performActions = new PerformActions(getActivity());
            Long count = performActions.countAllTitles(fragmentNumber);

            String body;
            SpannableStringBuilder stringBuilder;

            if (full == true || section == true)
            {
                body = getResources().getString(R.string.Purchased_List) + " = (" +
                        count + "/" + getResources().getString(R.string.unlimited) + ")";
                stringBuilder = new SpannableStringBuilder(body);
            }
            else
            {
                int purchasedLimit = sharedPreferences2.getInt("limit_purchased", 25);

                body = getResources().getString(R.string.Purchased_List) + " = (" +
                        count + "/" + purchasedLimit + ")";
                stringBuilder = new SpannableStringBuilder(body);

                // Only a count above the limit is highlighted. For example, "(30/25)" turns "30"
                // red and bold, while "(25/25)" stays plain.
                if (count > purchasedLimit)
                {
                    String numberToFind = String.valueOf(count);

                    // The span starts at the first place the count's digits occur in the body and
                    // covers their length.
                    int startSpan = body.indexOf(numberToFind);
                    int endSpan = numberToFind.length() + startSpan;

                    stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor
                            (getActivity(), R.color.colorRed)), startSpan, endSpan, 0);
                    stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startSpan, endSpan,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            //show summed up colorful information to the user
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getResources().getString(R.string.Limits));

            alert.setMessage(body);
            // The styled builder replaces the plain body set on the line above, so the dialog
            // shows the coloured version.
            alert.setMessage(stringBuilder);

            alert.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {

                }
            });
            alert.create().show();
        }

        // Returns false for every item, including those handled here.
        return false;
    }
}
