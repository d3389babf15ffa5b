/*
 * Shows the watch list in a RecyclerView and wires its controls: an add button, a sort button that
 * opens three order buttons, a search action in the options menu, and menu items for delete, count
 * and limits. Loading, searching, adding and deleting go through one Frag_Operations instance, and
 * each of those calls passes fragmentNumber. onCreateView must run first because it builds the
 * banner AdView and that helper, and registers a connectivity receiver and two SharedPreferences
 * listeners, which onDestroy removes. State lives in the PRODUCTS, SORTING, SETTINGS, LIMITS and
 * REWARD preference files and in the static watchIndex and watchTop, which keep the scroll
 * position between resumes.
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
 * Implements NetworkStateReceiverListener so the receiver registered in onCreateView can reach
 * this fragment; networkAvailable is where the banner ad gets loaded.
 */
public class Frag_1Watch extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {
    private FrameLayout adViewContainer;  // Banner Ad
    private AdView adView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerFastScroller recyclerFastScroller;
    private TextView messageMain, messageSearch, limitText, freeText;
    private EditText searchEditText;
    private FloatingActionButton fabAdd, fabSort, fabCreated, fabAscending, fabDescending;
    private LinearLayout layoutFabs, freeButtonLayout;  // Fab Layouts
    /**
     * True while the sort submenu is shown. openSubMenusFab sets it and closeSubMenusFab clears
     * it, and the sort button, scrolling and onResume check it before closing.
     */
    private boolean fabExpanded = false;
    private Frag_Operations fo;
    private NetworkStateReceiver networkStateReceiver;
    private MenuItem menuItem;
    /**
     * Passed to every Frag_Operations and PerformActions call and saved under REWARD before a
     * rewarded ad, so all of them address the same list; nothing here changes it.
     */
    private int fragmentNumber = 1;
    /**
     * Static, so the values outlive this fragment's view. The scroll listener writes the first
     * visible position and its top offset, and onResume scrolls back to them. Both stay -1 until
     * the first scroll.
     */
    public static int watchIndex = -1, watchTop = -1; // Save window position

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // Required for Menu Options
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_1watch, container, false);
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

        // Build banner adView in the app
        // Set the ad unit ID for the banner
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.BANNER_WATCH));

        // Remove the old adView container and replace with new instance
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // ============================================================================
        // Get Adaptive ad size
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // In onCreateView the container has usually not been measured yet, so this is typically 0
        // and the screen width below is used instead.
        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to density-independent units, which the adaptive size call expects. For
        // example, 1080 px at density 2.75 gives 392 dp, because the cast truncates 392.7.
        int adWidth = (int) (adWidthPixels / density);
        final AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);

        // Sizes the container in pixels to the adaptive banner's width and height. Using
        // RelativeLayout.LayoutParams assumes the container's parent is a RelativeLayout.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                adSize.getWidthInPixels(getActivity()), adSize.getHeightInPixels(getActivity()));
        // Must occupy this space at the top
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(relativeParams);
        // ============================================================================

        adView.setAdSize(adSize);

        // Begin all operations to the RecyclerView
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerFastScroller = view.findViewById(R.id.fast_scroller);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        // Ad banner, connectivity things (Important)
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered against the activity rather than the view, so onDestroy must unregister it;
        // the listener added just above is how the receiver reaches this fragment.
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        // Register the listeners for all the changes
        getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(listenerProducts);

        // Register the listener when the TMDb content has been imported
        getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(listenerImported);

        // Created after the views it receives have been found; every list action in this fragment
        // goes through this one instance.
        fo = new Frag_Operations(getActivity(), recyclerView, messageMain, messageSearch);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fo.add(fragmentNumber);
            }
        });

        fabSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles the submenu and shows a close icon while it is open.
                if (fabExpanded) closeSubMenusFab();
                else openSubMenusFab();
            }
        });

        fabCreated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order code 0 is stored synchronously with commit. The list is then rebuilt
                // through getListView, the submenu closes, and any expanded search collapses so
                // the full sorted list is visible.
                SharedPreferences.Editor prefEditor = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit();
                prefEditor.putInt("sort_order_watch", 0);
                prefEditor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if (menuItem != null) menuItem.collapseActionView();
            }
        });

        fabAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the created button, but stores order code 1.
                SharedPreferences.Editor prefEditor = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit();
                prefEditor.putInt("sort_order_watch", 1);
                prefEditor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if (menuItem != null) menuItem.collapseActionView();
            }
        });

        fabDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the created button, but stores order code 2.
                SharedPreferences.Editor prefEditor = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit();
                prefEditor.putInt("sort_order_watch", 2);
                prefEditor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if (menuItem != null) menuItem.collapseActionView();
            }
        });

        // This button is for free users only
        freeButtonLayout.setOnClickListener(new View.OnClickListener() {
            // Chooses between the rewarded ad and a not-loaded alert based on MainActivity.get();
            // both branches cast the host activity to MainActivity.
            @Override
            public void onClick(View v) {
                // Activate Rewarded Ad
                if (MainActivity.get()) {
                    // Pick out fragment number so
                    // achieve correct num of titles
                    SharedPreferences.Editor prefEditor =
                            getActivity().getSharedPreferences("REWARD", Context.MODE_PRIVATE).edit();
                    // The list number is committed under REWARD before showRewardedVideoAd is
                    // called, so it is already stored when the ad flow starts.
                    prefEditor.putInt("fragmentNumber", fragmentNumber);
                    prefEditor.commit();

                    ((MainActivity) getActivity()).showRewardedVideoAd();
                }
                else {
                    ((MainActivity) getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll, recording where the list stands so onResume can restore
                // it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Find the exact position of the item, a number
                int wi = layoutManager.findFirstVisibleItemPosition();
                // View of the wi item
                View view = recyclerView.getChildAt(0);
                // Offset of the first visible item from the top
                int top = (view == null) ? 0 : (view.getTop() - 6);

                // When no child is laid out, the stored offset is 0; otherwise it is the first
                // child's top minus 6. Scrolling also closes an open sort submenu.
                watchIndex = wi;
                watchTop = top;
                if (fabExpanded) closeSubMenusFab();
            }
        });
    }

    /**
     * Shows the three order buttons and turns only the one matching the stored order white. An
     * unset sort_order_watch reads as 1, so ascending is marked by default; a value outside 0 to 2
     * marks none.
     */
    private void openSubMenusFab() {
        fabExpanded = true;
        fabSort.setImageResource(R.drawable.ic_close_black_24dp);
        // 0=created; 1=ascending; 2=descending orders
        int sortOrder = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE).getInt("sort_order_watch", 1);

        if (sortOrder == 0) {
            fabCreated.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
        } else if (sortOrder == 1) {
            fabAscending.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        } else if (sortOrder == 2) {
            fabDescending.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        }
        layoutFabs.setVisibility(View.VISIBLE);
    }

    //closes FAB submenus
    private void closeSubMenusFab() {
        // Resets every order icon to black, so the next open marks exactly one again.
        fabExpanded = false;
        layoutFabs.setVisibility(View.INVISIBLE);
        fabSort.setImageResource(R.drawable.ic_sort_white_24dp);
        fabCreated.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
        fabAscending.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
        fabDescending.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A count below 1 shows the empty-list message; any stored title hides it.
        if (new PerformActions(getActivity()).countAllTitles(fragmentNumber) < 1) {
            messageMain.setVisibility(View.VISIBLE);
        }
        else {
            messageMain.setVisibility(View.INVISIBLE);
        }

        // The list is rebuilt first and then scrolled to the saved watchIndex and watchTop.
        fo.getListView(fragmentNumber);
        // Scroll to stored position for current fragment
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(watchIndex, watchTop);

        if (menuItem != null) menuItem.collapseActionView();
        if (fabExpanded) closeSubMenusFab(); //Collapses if already expanded

        // Ad banner
        SharedPreferences sharedPref = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = sharedPref.getBoolean("product_full", false);
        boolean product_remove_ads = sharedPref.getBoolean("product_remove_ads", false);

        // Either purchase hides both the banner and the free-user button; otherwise both are
        // shown. This is the only place they become visible again after the product listener hides
        // them.
        if (product_full || product_remove_ads) {
            adViewContainer.setVisibility(View.GONE);
            freeButtonLayout.setVisibility(View.GONE);
        }
        else {
            adViewContainer.setVisibility(View.VISIBLE);
            freeButtonLayout.setVisibility(View.VISIBLE);
        }

        startAnimation();
    }

    @Override
    public void onDestroy() {
        // Stop listening for connectivity changes
        super.onDestroy();
        // Undoes each registration made in onCreateView. The receiver and the preference listeners
        // are tied to the activity, not the view, so leaving them would keep calling into this
        // fragment. The AdView is destroyed last.
        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        adView.destroy();
    }

    @Override
    public void networkAvailable() {  // ----------------------------------------------------- Ad banner
        // Loads a fresh banner each time connectivity is reported, unless a purchase removed ads;
        // in that case the container is hidden instead. freeButtonLayout is left as it is.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = sharedPref.getBoolean("product_full", false);
        boolean product_remove_ads = sharedPref.getBoolean("product_remove_ads", false);

        if (product_full || product_remove_ads)  adViewContainer.setVisibility(View.GONE);
        else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Nothing happens when the network drops, so the last banner state stays on screen.
     */
    @Override
    public void networkUnavailable() {
    }

    // Listen for changes to SharedPreferences
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener() {
        // SharedPreferences holds change listeners only weakly, so this listener is kept in a
        // field to stay registered. It reacts only to the two purchase keys and can only hide;
        // showing again is left to onResume.
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ((key.equals("product_full") || key.equals("product_remove_ads"))) {
                boolean product_full = sharedPreferences.getBoolean("product_full", false);
                boolean product_remove_ads = sharedPreferences.getBoolean("product_remove_ads", false);

                if (product_full || product_remove_ads) {
                    adViewContainer.setVisibility(View.GONE);
                    freeButtonLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Kept in a field for the same reason; the list is rebuilt through getListView whenever a
     * change to imported_done is reported.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("imported_done")) {
                fo.getListView(fragmentNumber);
            }
        }
    };

    /**
     * Both texts cycle from white to black over 4000 ms and back, without end.
     */
    public void startAnimation() {
        // Animate the text color back and forth between white and black
        ObjectAnimator anim = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE, Color.BLACK);
        anim.setDuration(4000);
        // ArgbEvaluator blends each color channel separately; plain int interpolation between the
        // two packed color values would pass through unrelated colors.
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        // autoCancel ends the pair an earlier resume started, so only one runs per text.
        anim.setAutoCancel(true);
        anim.start();

        ObjectAnimator anim1 = ObjectAnimator.ofInt(freeText, "textColor", Color.WHITE, Color.BLACK);
        anim1.setDuration(4000);
        anim1.setEvaluator(new ArgbEvaluator());
        anim1.setRepeatCount(ValueAnimator.INFINITE);
        anim1.setRepeatMode(ValueAnimator.REVERSE);
        anim1.setAutoCancel(true);
        anim1.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menuItem stays null until this runs, which is why the other handlers test it before
        // collapsing the search.
        inflater.inflate(R.menu.options, menu);
        menuItem = menu.findItem(R.id.action_search);

        // Set Custom SearchView start
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // r.id.search_src_text This will point to the search src text edittext object
        final int search_edit = androidx.appcompat.R.id.search_src_text;
        // The SearchView's inner text field is found by its appcompat id and styled directly:
        // black 16 sp text, a gray hint and a rounded background.
        searchEditText = searchView.findViewById(search_edit);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16);

        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);
        // Set Custom SearchView end

        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // COLLAPSE_ACTION_VIEW lets collapseActionView shrink the search back to an icon, which
        // the sort buttons and onResume rely on.
        menuItem.setActionView(searchView);

        // The hint is chosen each time the search opens. With settings_watch on it names the watch
        // list, otherwise online search; the flag defaults to off.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settings_watch = settings.getBoolean("settings_watch", false);

                if (settings_watch) searchEditText.setHint(getResources().getString(R.string.search_watch_list));
                else searchEditText.setHint(getResources().getString(R.string.search_online));
            }
        });

        // Listener events for SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // With settings_watch on, submitting filters this list; otherwise SearchActivity
                // starts with code 1 and the query. Returning false leaves the SearchView's own
                // submit handling in place.
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settings_watch = settings.getBoolean("settings_watch", false);
                if (settings_watch) {
                    fo.getSearchView(query, fragmentNumber);
                }
                else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    int category = 1; // Online content
                    intent.putExtra("code", category);

                    intent.putExtra("query", query);
                    startActivity(intent);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Live filtering happens only in watch-list mode. Clearing the text runs an empty
                // search and then getListView to bring back the whole list. Online mode ignores
                // typing until submit.
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settings_watch = settings.getBoolean("settings_watch", false);
                if (settings_watch) {
                    if (TextUtils.isEmpty(newText)) {
                        fo.getSearchView("", fragmentNumber);
                        // Restore the full list
                        fo.getListView(fragmentNumber);
                    }
                    else
                        fo.getSearchView(newText, fragmentNumber);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.add) {
            fo.add(fragmentNumber);
        }
        else if (id == R.id.delete) {
            String title = getResources().getString(R.string.Delete) + " " + getResources().getString(R.string.Movie);
            String exact_title = getResources().getString(R.string.exact_title);
            fo.deleteTitle(title, exact_title, fragmentNumber);
        }
        else if (id == R.id.delete_all) {
            String title = getResources().getString(R.string.Delete_All_Movies);
            String sure_question = getResources().getString(R.string.sure_delete_all_titles);
            fo.deleteAllTitles(title, sure_question, fragmentNumber);
        }
        else if (id == R.id.count) {
            // Show how many titles are in the list
            Long noTitles = new PerformActions(getActivity()).countAllTitles(fragmentNumber);
            // Picks one of three messages by count. 0 and 1 use fixed strings; larger counts
            // prefix the number, so 7 gives "7 " followed by the titles-in-list text. Only one
            // condition can hold, so exactly one Snackbar shows.
            if (noTitles == 0) Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            if (noTitles == 1) Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            if (noTitles > 1) Snackbar.make(getView(), noTitles + " " + getResources().getString(R.string.titles_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
        else if (id == R.id.limits) {
            // Check product purchase
            SharedPreferences sharedPref = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
            boolean product_full = sharedPref.getBoolean("product_full", false);
            boolean product_watch_list = sharedPref.getBoolean("product_watch_list", false);
            SharedPreferences limits = getActivity().getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
            Long noTitles = new PerformActions(getActivity()).countAllTitles(fragmentNumber);
            SpannableStringBuilder limitMessage;

            // User purchased full or bought Watch List
            if (product_full || product_watch_list) {
                // Either purchase removes the cap, so the count is shown against the unlimited
                // string.
                String message = getResources().getString(R.string.Watch_List) + " = (" + noTitles + "/" + getResources().getString(R.string.unlimited) + ")";
                limitMessage = new SpannableStringBuilder(message);
            }
            else {
                // Without a purchase, the cap comes from LIMITS and is 25 if limit_watch was never
                // stored.
                int limitWatch = limits.getInt("limit_watch", 25);
                String message = getResources().getString(R.string.Watch_List) + " = (" + noTitles.toString() + "/" + limitWatch + ")";
                limitMessage = new SpannableStringBuilder(message);

                // Highlight the number of titles when it exceeds the limit
                if (noTitles > limitWatch) {
                    String tempNoTitles = String.valueOf(noTitles);
                    // Finds the first occurrence of the count in the message. With 30 titles and
                    // limit 25 the text ends in "(30/25)", and both spans cover the two characters
                    // of 30, making them red and bold.
                    int tempStart = message.indexOf(tempNoTitles);
                    int tempEnd = tempStart + tempNoTitles.length();

                    int spanFlag = 0;
                    limitMessage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            tempStart,
                            tempEnd,
                            spanFlag);

                    int textStyle = Typeface.BOLD;
                    limitMessage.setSpan(new StyleSpan(textStyle),
                            tempStart,
                            tempEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Show the limits in an Alert Dialog
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getResources().getString(R.string.Limits));
            alert.setMessage(limitMessage);
            alert.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {}
            });
            // The OK button has an empty listener, so pressing it only dismisses the dialog.
            alert.create().show();
        }
        // Always false, so the selection is reported as not consumed and the hosting activity may
        // also handle the item.
        return false;
    }
}
