/*
 * Shows the saved-titles list (fragment number 4) in a RecyclerView with a fast scroller, and adds
 * a banner ad, a rewarded-ad button, floating buttons for adding and sorting, and toolbar search
 * and menu actions. onCreateView builds the views, sizes the banner, and registers a connectivity
 * receiver and two SharedPreferences listeners, which onDestroy removes again. onViewCreated wires
 * the click and scroll handlers. List loading, searching, adding and deleting go through
 * Frag_Operations calls that take fragmentNumber, while counts come from PerformActions. The sort
 * choice lives in SORTING, purchase flags in PRODUCTS, and the scroll position in static fields
 * that onResume restores.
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

public class Frag_4Saved extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Static, so the first visible row and its pixel offset outlive this fragment instance. -1
     * means nothing has been recorded yet. The scroll listener writes these values and onResume
     * passes them to scrollToPositionWithOffset.
     */
    public static int savedIndex = -1, savedTop = -1;
    private RecyclerView recyclerView;
    private Frag_Operations fo;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerFastScroller recyclerFastScroller;
    private EditText searchEditText;
    private MenuItem menuItem;
    private NetworkStateReceiver networkStateReceiver;
    private AdView adView;
    private TextView messageMain, messageSearch, limitText, freeText;
    private FloatingActionButton fabAdd, fabSort, fabCreated, fabAscending, fabDescending;
    private LinearLayout layoutFabs, freeButtonLayout;
    /**
     * True while layoutFabs shows the three sort buttons. Only openSubMenusFab and
     * closeSubMenusFab change it, and sortFab, scrolling and onResume read it.
     */
    private boolean fabExpanded = false;
    /**
     * Passed to every Frag_Operations and PerformActions call in this fragment, and stored under
     * REWARD before a rewarded ad, so all of them act on list 4.
     */
    private int fragmentNumber = 4;
    private FrameLayout adViewContainer;

    /**
     * Runs for any key change in PRODUCTS but only reacts to the two purchase flags. It hides the
     * banner and the free button when either flag is true and never shows them again; onResume
     * sets visibility both ways.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equals("product_full") || key.equals("product_remove_ads")) {
                if (prefs.getBoolean("product_full", false) || prefs.getBoolean("product_remove_ads", false)) {
                    adViewContainer.setVisibility(View.GONE);
                    freeButtonLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Reloads the list through fo.getListView whenever the imported_done key in DATABASE changes.
     * Other keys are ignored.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equals("imported_done")) {
                fo.getListView(fragmentNumber);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.frag_4saved, container, false);
        adViewContainer = rootView.findViewById(R.id.ad_view_container);
        messageMain = rootView.findViewById(R.id.message_main);
        messageSearch = rootView.findViewById(R.id.message_search);
        fabAdd = rootView.findViewById(R.id.fab_add);
        fabSort = rootView.findViewById(R.id.fab_sort);
        fabCreated = rootView.findViewById(R.id.fabCreated);
        fabAscending = rootView.findViewById(R.id.fabAscending);
        fabDescending = rootView.findViewById(R.id.fabDescending);
        layoutFabs = rootView.findViewById(R.id.layoutFabs);
        freeButtonLayout = rootView.findViewById(R.id.freeButtonLayout);
        limitText = rootView.findViewById(R.id.limitText);
        freeText = rootView.findViewById(R.id.freeText);

        // AdView für das Banner
        adView = new AdView(getActivity());
        // The ad unit id is read from a string resource. The AdView is built in code, so onDestroy
        // must destroy it.
        adView.setAdUnitId(getResources().getString(R.string.BANNER_SAVED));
        // Clears the container so it holds only this new AdView when the view is created again.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // The container has not been laid out yet at this point, so getWidth usually returns 0 and
        // the screen width is used instead.
        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The adaptive banner API takes a width in dp. For example, 1080 px at density 3.0 gives
        // 360.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
        // Resizes the container to the exact pixel size of the chosen ad and pins it to the
        // parent's top. RelativeLayout params are used, so the container's parent must be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                adSize.getWidthInPixels(getActivity()), adSize.getHeightInPixels(getActivity()));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(layoutParams);
        adView.setAdSize(adSize);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerFastScroller = rootView.findViewById(R.id.fast_scroller);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered on the activity, not the fragment, so onDestroy unregisters through
        // getActivity. Connectivity broadcasts then reach networkAvailable and networkUnavailable.
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        SharedPreferences prefsProducts = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        // SharedPreferences keeps only weak references to listeners, so both listeners are held in
        // fields to keep them alive until onDestroy unregisters them.
        prefsProducts.registerOnSharedPreferenceChangeListener(listenerProducts);

        SharedPreferences prefsImported = getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE);
        prefsImported.registerOnSharedPreferenceChangeListener(listenerImported);

        // Created last because it is given the RecyclerView and both message views. The listeners
        // and handlers that use fo only run after this.
        fo = new Frag_Operations(getActivity(), recyclerView, messageMain, messageSearch);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fo.add(fragmentNumber);
            }
        });

        fabSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort button toggles the submenu according to fabExpanded.
                if (fabExpanded) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });

        fabCreated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sort order 0. commit writes synchronously, so the new value is stored before
                // getListView runs. The submenu is then closed and any open search is collapsed.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit();
                editor.putInt("sort_order_saved", 0);
                editor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if(menuItem != null) { menuItem.collapseActionView(); }
            }
        });

        fabAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit();
                // Sort order 1, handled the same way as order 0.
                editor.putInt("sort_order_saved", 1);
                editor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if(menuItem != null) { menuItem.collapseActionView(); }
            }
        });

        fabDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit();
                // Sort order 2, handled the same way as order 0.
                editor.putInt("sort_order_saved", 2);
                editor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if(menuItem != null) { menuItem.collapseActionView(); }
            }
        });

        freeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wenn die Werbung bereits geladen ist, dann zeige sie, wenn nicht, dann gib einen Hinweis
                MainActivity mainActivity = (MainActivity)getActivity();
                // The rewarded ad is shown only when the static MainActivity.get() returns true.
                // Otherwise the user gets the not-loaded alert.
                if (MainActivity.get()) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("REWARD", Context.MODE_PRIVATE).edit();
                    // Stores which list asked for the reward, synchronously, before
                    // showRewardedVideoAd is called.
                    editor.putInt("fragmentNumber",  fragmentNumber);
                    editor.commit();
                    ((MainActivity)getActivity()).showRewardedVideoAd();
                }
                else {
                    ((MainActivity)getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the first visible row and its top edge minus 6 pixels, or 0 when there
                // is no child. Any scroll also closes an open sort submenu.
                savedIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                View startView = recyclerView.getChildAt(0);
                savedTop = (startView == null) ? 0 : startView.getTop() - 6;
                if(fabExpanded) { closeSubMenusFab(); }
            }
        });

    }

    private void openSubMenusFab() {
        fabExpanded = true;
        fabSort.setImageResource(R.drawable.ic_close_black_24dp);
        // Defaults to 1 when no order is stored, so ascending is marked on first use. Only the
        // button for the current order gets a white icon, and a value outside 0 to 2 marks none.
        int i = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE).getInt("sort_order_saved", 1);
        if (i == 0) { fabCreated.setImageResource(R.drawable.ic_arrow_forward_white_24dp); }
        else if (i == 1) { fabAscending.setImageResource(R.drawable.ic_arrow_upward_white_24dp); }
        else if (i == 2) { fabDescending.setImageResource(R.drawable.ic_arrow_downward_white_24dp); }
        layoutFabs.setVisibility(View.VISIBLE);
    }

    private void closeSubMenusFab() {
        fabExpanded = false;
        // INVISIBLE rather than GONE, so the submenu keeps its space in the layout.
        layoutFabs.setVisibility(View.INVISIBLE);
        fabSort.setImageResource(R.drawable.ic_sort_white_24dp);
        // Resets all three icons to black, undoing whichever one openSubMenusFab made white.
        fabCreated.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
        fabAscending.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
        fabDescending.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty list (count below 1) shows messageMain; any title hides it.
        long countAll = new PerformActions(getActivity()).countAllTitles(fragmentNumber);
        if (countAll < 1) {
            messageMain.setVisibility(View.VISIBLE);
        } else {
            messageMain.setVisibility(View.INVISIBLE);
        }
        // The list is reloaded on every resume, and the stored scroll position is applied
        // afterwards.
        fo.getListView(fragmentNumber);
        // Restore the scroll position if any
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(savedIndex, savedTop);

        // Clears any search left open and closes the sort submenu, so the resumed list is neither
        // filtered nor covered.
        if(menuItem != null) { menuItem.collapseActionView(); }
        if(fabExpanded) { closeSubMenusFab(); }

        // Purchase flags are checked again here because listenerProducts can only hide the ad
        // views. This branch also makes them visible again.
        SharedPreferences prefsProducts = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = prefsProducts.getBoolean("product_full", false);
        boolean product_remove_ads = prefsProducts.getBoolean("product_remove_ads", false);
        if (product_full || product_remove_ads) {
            adViewContainer.setVisibility(View.GONE);
            freeButtonLayout.setVisibility(View.GONE);
        } else {
            adViewContainer.setVisibility(View.VISIBLE);
            freeButtonLayout.setVisibility(View.VISIBLE);
        }

        // Restarted on each resume. autoCancel stops the earlier pair.
        startAnimation();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration from onCreateView: the receiver listener and receiver, both
        // preference listeners, and the AdView.
        networkStateReceiver.removeListener(this);
        this.getActivity().unregisterReceiver(networkStateReceiver);
        this.getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        this.getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        adView.destroy();
    }


    @Override
    public void networkAvailable() {

        // A fresh ad request is loaded each time connectivity is reported, unless a purchase flag
        // is set, in which case the banner is hidden.
        SharedPreferences prefsProducts = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = prefsProducts.getBoolean("product_full", false);
        boolean product_remove_ads = prefsProducts.getBoolean("product_remove_ads", false);
        if (product_full || product_remove_ads) {
            adViewContainer.setVisibility(View.GONE); }
        else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    @Override
    public void networkUnavailable() {
    }

    public void startAnimation() {
        // Fades the text between white and black over 4000 ms, then back in reverse, forever, so
        // one full cycle takes 8 seconds.
        ObjectAnimator limitAnimator = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE, Color.BLACK);
        limitAnimator.setDuration(4000);
        limitAnimator.setEvaluator(new ArgbEvaluator());
        limitAnimator.setRepeatCount(ValueAnimator.INFINITE);
        limitAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // autoCancel ends the pair an earlier resume started, so only one runs per text.
        limitAnimator.setAutoCancel(true);
        limitAnimator.start();
        // Same animation for freeText, independent of the limitText animator.
        ObjectAnimator freeAnimator = ObjectAnimator.ofInt(freeText, "textColor", Color.WHITE, Color.BLACK);
        freeAnimator.setDuration(4000);
        freeAnimator.setEvaluator(new ArgbEvaluator());
        freeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        freeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        freeAnimator.setAutoCancel(true);
        freeAnimator.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the shared options menu. Its action_search item gets a SearchView built here.
        inflater.inflate(R.menu.options, menu);

        menuItem = menu.findItem(R.id.action_search);
        // Built with the action bar's themed context. Its inner EditText is found by the appcompat
        // id so its colour, size, hint colour and background can be set.
        SearchView searchView = new SearchView(((MainActivity)getActivity()).getSupportActionBar().getThemedContext());
        searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16f);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);
        // Collapse-action-view behaviour is what lets the collapseActionView calls elsewhere close
        // the search.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setActionView(searchView);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check wether or not the saved list is selected
                SharedPreferences prefsSettings  = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsSaved = prefsSettings.getBoolean("settings_saved", false);
                // The hint reflects settings_saved at the moment search is opened: local
                // saved-list search or online search.
                if (settingsSaved) {
                    searchEditText.setHint(getResources().getString(R.string.search_saved_list));
                }
                else {
                    searchEditText.setHint(getResources().getString(R.string.search_online));
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // check wether or not the saved list is selected
                SharedPreferences prefsSettings  = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsSaved = prefsSettings.getBoolean("settings_saved", false);
                // On submit, the saved list is filtered locally, or else SearchActivity opens with
                // code 1 and the query. Returning false leaves the default SearchView handling in
                // place.
                if (settingsSaved) {
                    fo.getSearchView(query, fragmentNumber);
                }
                else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("code", 1);
                    intent.putExtra("query", query);
                    startActivity(intent);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // check wether or not the saved list is selected
                SharedPreferences prefsSettings  = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsSaved = prefsSettings.getBoolean("settings_saved", false);

                // only the saved list is searched interactively
                if (settingsSaved) {
                    // Clearing the text resets the search with an empty query and then reloads the
                    // full list, so the unfiltered list comes back.
                    if (TextUtils.isEmpty(newText)) {
                        fo.getSearchView("", fragmentNumber); // important to display saved list
                        fo.getListView(fragmentNumber);
                    } else {
                        fo.getSearchView(newText, fragmentNumber);
                    }
                }
                // When online search is selected, typing does nothing; only submitting starts the
                // search.
                return false;

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.add) {
            fo.add(fragmentNumber);

        } else if (itemId == R.id.delete) {
            // The dialog title is the Delete and Movie strings joined by a space. m1 is the
            // exact-title message.
            String t1 = getResources().getString(R.string.Delete) + " " + getResources().getString(R.string.Movie);
            String m1 = getResources().getString(R.string.exact_title);
            fo.deleteTitle(t1, m1, fragmentNumber);

        } else if (itemId == R.id.delete_all) {
            String t2 = getResources().getString(R.string.Delete_All_Movies);
            String m2 = getResources().getString(R.string.sure_delete_all_titles);
            fo.deleteAllTitles(t2, m2, fragmentNumber);

        } else if (itemId == R.id.count) {
            // The three checks do not overlap. For example, a count of 5 passes only the last one
            // and shows "5 " followed by the titles_in_list text.
            Long countAll = new PerformActions(getActivity()).countAllTitles(fragmentNumber);
            if (countAll == 0) {
                Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
            if (countAll == 1) {
                Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
            if (countAll > 1) {
                Snackbar.make(getView(), countAll + " " + getResources().getString(R.string.titles_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

        } else if (itemId == R.id.limits) {
            SharedPreferences prefsProducts = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
            boolean product_full = prefsProducts.getBoolean("product_full", false);
            boolean product_saved_list  = prefsProducts.getBoolean("product_saved_list", false);
            SharedPreferences prefsLimits = getActivity().getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
            SpannableStringBuilder limitSpannable;
            String limitLine;
            Long countAll1 = new PerformActions(getActivity()).countAllTitles(fragmentNumber);
            // Either the full product or the saved-list product removes the limit, so the line
            // shows the count over the unlimited text.
            if (product_full || product_saved_list) {
                limitLine = getResources().getString(R.string.Saved_List) + " = " + "(" + countAll1 + "/" + getResources().getString(R.string.unlimited) + ")";
                limitSpannable = new SpannableStringBuilder(limitLine);
            } else {
                // Falls back to 25 when LIMITS has no limit_saved value.
                int limitSaved = prefsLimits.getInt("limit_saved", 25);
                limitLine = getResources().getString(R.string.Saved_List) + " = " + "(" + countAll1 + "/" + limitSaved + ")";
                limitSpannable = new SpannableStringBuilder(limitLine);
                // With 30 saved and a limit of 25, the line ends in "(30/25)". indexOf finds the
                // first "30" in the line, and that span is coloured red and made bold.
                if (countAll1 > limitSaved) {
                    // highlight the count when the limit is exceeded
                    String cString = String.valueOf(countAll1);
                    int start = limitLine.indexOf(cString);
                    int end = start + cString.length();
                    limitSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)), start, end, 0);
                    limitSpannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.Limits));
            // Purchasers get the plain string. Everyone else gets the spannable, which is
            // highlighted only when over the limit.
            if (product_full || product_saved_list) {
                builder.setMessage(limitLine);
            } else {
                builder.setMessage(limitSpannable);
            }
            // The OK button has an empty handler, so clicking it only closes the dialog.
            builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Returns false for every item, handled or not.
        return false;
    }
}
