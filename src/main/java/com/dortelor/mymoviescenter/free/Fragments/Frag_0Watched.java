/*
 * Shows the user's watched-titles list in a RecyclerView and hands listing, searching, adding and
 * deleting to Frag_Operations, always with fragmentNumber 0. Around the list it builds an adaptive
 * banner ad, loaded when the network receiver reports connectivity and hidden once a purchase flag
 * in PRODUCTS is true. Two preference listeners react while the view exists: a purchase hides ads,
 * and an import reloads the list. A sort button opens a sub-menu whose three buttons store
 * sort_order_watched (0, 1 or 2) in SORTING and rebuild the list. The scroll position is saved in
 * static fields on every scroll and restored in onResume.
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

public class Frag_0Watched extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Frag_Operations fo;
    /**
     * Static, so the saved position is shared by every instance of this fragment and outlives a
     * single view. It stays -1 until the first scroll event, and onResume passes it to
     * scrollToPositionWithOffset.
     */
    public static int watchedIndex = -1;
    /**
     * Pixel offset of the first visible row, stored 6 px lower than its real top. onResume passes
     * it as the scroll offset.
     */
    public static int watchedTop = -1;
    private EditText searchEditText;
    private TextView messageMain;
    private TextView messageSearch;
    private MenuItem menuItem;
    private FloatingActionButton fabAdd;
    private FrameLayout adViewContainer;
    private AdView adView;
    private NetworkStateReceiver networkStateReceiver;
    private LinearLayout layoutFabs;
    private FloatingActionButton fabSort;
    private FloatingActionButton fabCreated;
    private FloatingActionButton fabAscending;
    private FloatingActionButton fabDescending;
    /**
     * Tracks whether the sort sub-menu is open. openSubMenusFab and closeSubMenusFab are the only
     * code that changes it, and the sort button toggles between them.
     */
    private boolean fabExpanded = false;
    private LinearLayout freeButtonLayout;
    private TextView limitText;
    private TextView freeText;
    private RecyclerFastScroller recyclerFastScroller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, so the search and list actions would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_0watched, container, false);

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

        // Ads
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.BANNER_WATCHED));
        // Clearing the container first means it holds only the AdView created here, even if the
        // container already had children.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // Determine the screen width to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // getWidth is 0 until the container has been laid out, and during onCreateView it normally
        // has not been, so the screen width fallback below is what usually applies.
        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, as the adaptive size API expects. For example, a 1080 px width at
        // density 2.75 gives 392.7, and the cast truncates it to 392.
        int adWidth = (int) (adWidthPixels/density);

        // Get Adaptive Ad Size and apply it to the AdView.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
        // The container is resized to the exact pixel size of the chosen banner and pinned to the
        // top of its parent.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(getActivity()), adSize.getHeightInPixels(getActivity()));
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(adParams);
        // The size is set here, but nothing is requested yet; networkAvailable issues the only
        // loadAd call.
        adView.setAdSize(adSize);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Fast Scroller
        recyclerFastScroller = (RecyclerFastScroller) view.findViewById(R.id.fast_scroller);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        // Network State Receiver for AdMob
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered on the activity for connectivity broadcasts. onDestroy removes the listener
        // and unregisters this receiver.
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // SharedPreference change listener
        SharedPreferences sp1 = getActivity().getSharedPreferences("PRODUCTS", 0);
        // The listeners are held in fields because SharedPreferences keeps only weak references to
        // them. A listener created inline here could be garbage-collected and stop firing.
        sp1.registerOnSharedPreferenceChangeListener(listenerProducts);

        // SharedPreference change listener
        SharedPreferences sp2 = getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE);
        sp2.registerOnSharedPreferenceChangeListener(listenerImported);

        // Created last so it receives the RecyclerView and both message views already bound above.
        // Every later list operation goes through it.
        fo = new Frag_Operations(getActivity(), recyclerView, messageMain, messageSearch);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fabAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // fragmentNumber is 0 here because the field initializer has already run when this
                // listener fires.
                fo.add(fragmentNumber);
            }
        });

        fabSort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (fabExpanded) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });

        fabCreated.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each of the three sort buttons writes its order value and commits it before
                // calling getListView, so the rebuild runs after the new value is stored. It then
                // closes the sub-menu and collapses the search field if one exists.
                SharedPreferences settings = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("sort_order_watched", 0);
                editor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if (menuItem != null)
                menuItem.collapseActionView();
            }
        });

        // Writes order 1, which is also the value openSubMenusFab assumes when nothing has been
        // stored yet.
        fabAscending.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences settings = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("sort_order_watched", 1);
                editor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if (menuItem != null)
                menuItem.collapseActionView();
            }
        });

        // Writes order 2. The rest of the steps match the other two sort buttons.
        fabDescending.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences settings = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("sort_order_watched", 2);
                editor.commit();
                fo.getListView(fragmentNumber);
                closeSubMenusFab();
                if (menuItem != null)
                menuItem.collapseActionView();
            }
        });

        freeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                // When the static MainActivity.get() returns true, fragmentNumber is committed
                // under REWARD before the rewarded video is shown. Otherwise the user gets an
                // alert saying the rewarded ad is not loaded.
                if (MainActivity.get()) {
                    SharedPreferences settings = getActivity().getSharedPreferences("REWARD", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("fragmentNumber", fragmentNumber);
                    editor.commit();
                    ((MainActivity)getActivity()).showRewardedVideoAd();
                } else
                    ((MainActivity)getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));

            }
        });

        /*
        Saves the scroll position while scrolling
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 (NO_POSITION) when the list has no visible rows.
                watchedIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                View firstView = recyclerView.getChildAt(0);
                // For example, if the first row's top is at -40 px, watchedTop becomes -46. With
                // no child view it falls back to 0.
                watchedTop = (firstView == null) ? 0 : (firstView.getTop() -6);
                // Any scroll also closes an open sort sub-menu.
                if (fabExpanded) closeSubMenusFab();
            }

        });

    }

    // Shows the sort sub-menu, highlighting the current sort order.
    private void openSubMenusFab(){
        fabExpanded = true;
        fabSort.setImageResource(R.drawable.ic_close_black_24dp);
        SharedPreferences settings = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        // Defaults to 1 when no order has been saved, so ascending is highlighted at first. Only
        // the selected button switches to its white icon; an unknown value highlights none.
        int sortOrder = settings.getInt("sort_order_watched",1);

        if(sortOrder == 0)
            fabCreated.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
        else if(sortOrder == 1)
            fabAscending.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        else if(sortOrder == 2)
            fabDescending.setImageResource(R.drawable.ic_arrow_downward_white_24dp);

        //Displays the sort buttons layout
        layoutFabs.setVisibility(View.VISIBLE);
    }

    //Hides the sort sub-menu and resets the button icons.
    private void closeSubMenusFab(){
        fabExpanded = false;
        // INVISIBLE hides the buttons but keeps their space in the layout. Resetting every icon to
        // black clears whichever one openSubMenusFab made white.
        layoutFabs.setVisibility(View.INVISIBLE);
        fabSort.setImageResource(R.drawable.ic_sort_white_24dp);
        fabCreated.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
        fabAscending.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
        fabDescending.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show message if list is empty
        if (new PerformActions(getActivity()).countAllTitles(fragmentNumber) < 1) {
            messageMain.setVisibility(View.VISIBLE);
        } else {
            messageMain.setVisibility(View.INVISIBLE);
        }
        // The list is rebuilt before the saved scroll position is applied, so the restore targets
        // the freshly loaded rows.
        fo.getListView(fragmentNumber);

        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLinearLayoutManager.scrollToPositionWithOffset(watchedIndex, watchedTop);

        if (menuItem != null)
        menuItem.collapseActionView();

        // Resuming always starts with the sort sub-menu closed and the search field collapsed.
        if (fabExpanded) closeSubMenusFab();

        SharedPreferences settings = getActivity().getSharedPreferences("PRODUCTS", 0);
        boolean productFull = settings.getBoolean("product_full", false);
        boolean productRemoveAds = settings.getBoolean("product_remove_ads", false);

        // Either purchase hides both the banner and the free-limit button. Checking on every
        // resume is also what shows them again if both flags are false.
        if(productFull || productRemoveAds) {
            adViewContainer.setVisibility(View.GONE);
            freeButtonLayout.setVisibility(View.GONE);
        } else {
            adViewContainer.setVisibility(View.VISIBLE);
            freeButtonLayout.setVisibility(View.VISIBLE);
        }

        // Restarted on each resume. autoCancel lets each new animator replace the one already
        // running on the same text.
        startAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses the registrations made in onCreateView and releases the AdView.
        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", 0).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("DATABASE", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        adView.destroy();
    }

    @Override
    public void networkAvailable() {

        // The purchase flags are re-read on each call, so a banner is never requested after a
        // purchase. Each call without a purchase builds a new request and loads it into the same
        // AdView.
        SharedPreferences settings = getActivity().getSharedPreferences("PRODUCTS", 0);
        boolean productFull = settings.getBoolean("product_full", false);
        boolean productRemoveAds = settings.getBoolean("product_remove_ads", false);

        if(productFull || productRemoveAds) {
            adViewContainer.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void networkUnavailable() {
    }

    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {

            // Fires only for the two purchase keys, and only when at least one of them is now
            // true. Setting a flag to false hides nothing here, and onResume decides visibility
            // again.
            if ((key.equals("product_full") || key.equals("product_remove_ads")) &&
                    (sharedPrefs.getBoolean("product_full", false) ||
                    sharedPrefs.getBoolean("product_remove_ads", false))) {
                adViewContainer.setVisibility(View.GONE);
                freeButtonLayout.setVisibility(View.GONE);
            }
        }
    };

    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
            // Any change to imported_done in DATABASE rebuilds the list, regardless of the value
            // written.
            if (key.equals("imported_done")) {
                fo.getListView(fragmentNumber);
            }
        }
    };

    private int fragmentNumber = 0;

    public void startAnimation() {
        // ArgbEvaluator interpolates each colour channel separately. Without it the raw int colour
        // values would be interpolated, passing through unrelated colours. With 4000 ms per
        // direction and REVERSE, one white to black to white cycle takes 8 seconds and repeats
        // forever.
        ObjectAnimator animator = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE, Color.BLACK);
        animator.setDuration(4000);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // autoCancel ends the pair an earlier resume started, so only one runs per text.
        animator.setAutoCancel(true);
        animator.start();

        // Same animation for the second text view, started independently so both pulse together.
        animator = ObjectAnimator.ofInt(freeText, "textColor", Color.WHITE, Color.BLACK);
        animator.setDuration(4000);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setAutoCancel(true);
        animator.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.options, menu);

        menuItem = menu.findItem(R.id.action_search);
        // The SearchView uses the action bar's themed context so it matches the toolbar styling;
        // this cast requires the host to be MainActivity.
        SearchView searchView = new SearchView(((MainActivity)
        getActivity()).getSupportActionBar().getThemedContext());

        // The inner text field is reached through the appcompat resource id so its colour, size,
        // hint colour and background can be styled.
        searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);

        // The collapse-action-view flag is what allows the collapseActionView calls elsewhere in
        // this fragment to close the search field.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setActionView(searchView);

        // The hint is chosen each time the search opens. settings_watched true searches the local
        // list; false, or unset, uses the online search hint.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsWatched = settings.getBoolean("settings_watched", false);
            if (settingsWatched)
                searchEditText.setHint(getResources().getString(R.string.search_watched_list));
            else
                searchEditText.setHint(getResources().getString(R.string.search_online));
            }
        });

        // On submit, a local search runs through Frag_Operations when settings_watched is true.
        // Otherwise SearchActivity is opened with code 1 and the query. Returning false leaves the
        // SearchView's default submit handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // search press if onQueryTextChange does not activate
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsWatched = settings.getBoolean("settings_watched", false);
                if (settingsWatched)
                    fo.getSearchView(query, fragmentNumber);
                else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("code", 1);
                    intent.putExtra("query", query);
                    startActivity(intent);
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Search as we type the letters on the EditText
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsWatched = settings.getBoolean("settings_watched", false);
                if (settingsWatched) {
                    if (TextUtils.isEmpty(s)) {
                        fo.getSearchView("", fragmentNumber);
                        fo.getListView(fragmentNumber);
                    } else
                        fo.getSearchView(s, fragmentNumber);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.add) {
            fo.add(fragmentNumber);
        } else if (id == R.id.delete) {
            // The delete dialog title joins the two strings with a space. Frag_Operations receives
            // both title and message along with the fragment number.
            String a = getResources().getString(R.string.Delete);
            String b = getResources().getString(R.string.Movie);
            String title = a + " " + b;
            String message = getResources().getString(R.string.exact_title);
            fo.deleteTitle(title, message, fragmentNumber);
        } else if (id == R.id.delete_all) {
            String title = getResources().getString(R.string.Delete_All_Movies);
            String message = getResources().getString(R.string.sure_delete_all_titles);
            fo.deleteAllTitles(title, message, fragmentNumber);
        } else if (id == R.id.count) {
            // The count is unboxed for each comparison. The three exclusive ranges (0, 1, more
            // than 1) mean exactly one snackbar is shown for a non-negative count.
            Long count = new PerformActions(getActivity()).countAllTitles(fragmentNumber);
            if (count == 0)
                Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            if (count == 1)
                Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            if (count > 1)
                Snackbar.make(getView(), count + " " + getResources().getString(R.string.titles_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else if (id == R.id.limits) {
            final SpannableStringBuilder string_action;
            SharedPreferences settings = getActivity().getSharedPreferences("PRODUCTS", 0);
            boolean productFull = settings.getBoolean("product_full", false);
            boolean productMoviesList = settings.getBoolean("product_watched_list", false);
            SharedPreferences preferences = getActivity().getSharedPreferences("LIMITS", 0);
            Long count = new PerformActions(getActivity()).countAllTitles(fragmentNumber);
            String string;
            // Without either the full product or the watched-list product, the list has a limit,
            // read from LIMITS with a default of 25.
            if ((!productFull)&&(!productMoviesList)) {
                int limit = preferences.getInt("limit_watched", 25);
                string = getResources().getString(R.string.Watched_List) + " = (" + count + "/" + limit + ")";

                string_action = new SpannableStringBuilder(string);
                // For example, with 30 titles and limit 25 the text ends with "(30/25)", and the
                // count digits are coloured red and bolded. At or under the limit the text is left
                // plain.
                if (count > limit) {
                    String replace = String.valueOf(count);
                    // indexOf finds the first occurrence of the count's digits in the built
                    // string, and the span covers exactly that many characters.
                    int start = string.indexOf(replace);
                    int end = start + replace.length();
                    string_action.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)), start, end, 0);
                    string_action.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // With a qualifying purchase only the count is shown, against the unlimited label,
                // with no highlighting.
                string = getResources().getString(R.string.Watched_List) + " = (" + count
                        + "/" + getResources().getString(R.string.unlimited) + ")";

                string_action = new SpannableStringBuilder(string);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.Limits));
            builder.setMessage(string_action);
            // The OK button does nothing beyond closing the dialog.
            builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // we have to implement this method but we don't need it
                }
            });
            builder.create().show();

        }
        // Returning false for every item lets normal menu processing continue after this handler.
        return false;
    }
}
