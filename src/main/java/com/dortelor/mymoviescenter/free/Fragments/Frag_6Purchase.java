/*
 * Runs a list screen whose rows are filled by Frag_Operations for list number 6, with a floating
 * button to add entries and another that opens a sort sub-menu, plus a search box in the options
 * menu. onCreateView builds the views, the banner AdView, the network receiver and fo,
 * onViewCreated attaches the click and scroll listeners, and onResume refreshes the list and
 * restores the scroll position. Sort order, product flags, settings, limits and the reward request
 * pass through SharedPreferences files. The banner and the rewarded-ad button stay visible only
 * while neither product_full nor product_remove_ads is set.
 */
package com.dortelor.mymoviescenter.free.Fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
 * Implements the network listener so that networkAvailable, called by NetworkStateReceiver, is
 * where a banner ad request is made.
 */
public class Frag_6Purchase extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    private AdView adView;
    private FrameLayout adViewContainer;
    private TextView messageMain, messageSearch;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerFastScroller recyclerFastScroller;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why each collapseActionView call checks
     * it first.
     */
    private MenuItem menuItem;
    private EditText searchEditText;
    private FloatingActionButton fabAdd, fabSort, fabCreated, fabAscending, fabDescending;
    private LinearLayout layoutFabs, freeButtonLayout;
    /**
     * True while layoutFabs is visible; openSubMenusFab and closeSubMenusFab are the only places
     * that change it.
     */
    private boolean fabExpanded = false;
    private Frag_Operations fo;
    /**
     * Passed to every fo and PerformActions call and stored for the rewarded ad, so all list
     * operations here act on list 6.
     */
    private int fragmentNumber = 6;
    /**
     * Static, so the first visible row and its pixel offset outlive this fragment instance;
     * onScrolled writes them and onResume reads them back. Both start at -1, the same value as
     * RecyclerView.NO_POSITION.
     */
    public static int purchaseIndex = -1, purchaseTop = -1;
    private NetworkStateReceiver networkStateReceiver;
    private TextView limitText, freeText;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( R.layout.frag_6purchase, container, false );

        adViewContainer = view.findViewById( R.id.ad_view_container );
        messageMain = view.findViewById( R.id.message_main );
        messageSearch = view.findViewById( R.id.message_search );
        fabAdd = view.findViewById( R.id.fab_add );
        fabSort = view.findViewById( R.id.fab_sort );
        fabCreated = view.findViewById( R.id.fabCreated );
        fabAscending = view.findViewById( R.id.fabAscending );
        fabDescending = view.findViewById( R.id.fabDescending );
        layoutFabs = view.findViewById( R.id.layoutFabs );
        freeButtonLayout = view.findViewById( R.id.freeButtonLayout );
        limitText = view.findViewById( R.id.limitText );
        freeText = view.findViewById( R.id.freeText );

        // AdView
        adView = new AdView( getActivity() );
        // The container is cleared before the new AdView is added, so a repeated onCreateView
        // leaves only one banner in it.
        adView.setAdUnitId( getResources().getString( R.string.BANNER_PURCHASE ) );
        adViewContainer.removeAllViews();
        adViewContainer.addView( adView );
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics( outMetrics );
        float density = outMetrics.density;
        // Before layout the container's width is still 0, so the screen width in pixels is used
        // instead.
        float adWidthPixels = adViewContainer.getWidth();
        if( adWidthPixels == 0 )
            adWidthPixels = outMetrics.widthPixels;
        // Adaptive banner sizes take a width in dp, so pixels are divided by density; for example
        // 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) ( adWidthPixels / density );
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( getActivity(), adWidth );
        // The container is sized to the banner's own pixel width and height and pinned to the top
        // of its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( adSize.getWidthInPixels( getActivity() ), adSize.getHeightInPixels( getActivity() ) );
        params.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        adViewContainer.setLayoutParams( params );
        adView.setAdSize( adSize );

        //recyclerView
        recyclerView = view.findViewById( R.id.recycler_view );
        layoutManager = new LinearLayoutManager( getActivity() );
        recyclerView.setLayoutManager( layoutManager );
        recyclerFastScroller = view.findViewById( R.id.fast_scroller );
        recyclerFastScroller.attachRecyclerView( recyclerView );
        recyclerFastScroller.setHandleNormalColor( ContextCompat.getColor( getActivity(), R.color.colorPrimaryDark ) );

        //register BroadcastReceiver to track network connection changes
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener( this );
        getActivity().registerReceiver( networkStateReceiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );

        // SharedPreferences keeps these listeners only weakly, so they are held in fields to keep
        // them registered until onDestroy removes them.
        SharedPreferences pref = getActivity().getSharedPreferences( "PRODUCTS", Activity.MODE_PRIVATE );
        pref.registerOnSharedPreferenceChangeListener( listenerProducts );
        getActivity().getSharedPreferences( "DATABASE", Activity.MODE_PRIVATE ).registerOnSharedPreferenceChangeListener( listenerImported );

        // Built last because it needs the recycler view and both message views found above; every
        // later listener uses it.
        fo = new Frag_Operations( getActivity(), recyclerView, messageMain, messageSearch );
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        fabAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // The floating add button and the add menu item both go through the same
                        // fo.add call.
                        fo.add( fragmentNumber );
                    }
                } );

        fabSort.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // The sort button acts as a toggle, opening or closing the three sort
                        // buttons.
                        if( fabExpanded )
                            closeSubMenusFab();
                        else
                            openSubMenusFab();
                    }
                } );

        fabCreated.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // Sort code 0 is written under sort_order_purchase in SORTING; commit
                        // writes it out before the list is rebuilt on the next line.
                        SharedPreferences pref = getActivity().getSharedPreferences( "SORTING", Activity.MODE_PRIVATE );
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt( "sort_order_purchase", 0 );
                        editor.commit();
                        // After the list is rebuilt, the sub-menu closes and any open search view
                        // collapses, so the new order is shown without a filter.
                        fo.getListView( fragmentNumber );
                        closeSubMenusFab();
                        if( menuItem != null )
                            menuItem.collapseActionView();
                    }
                } );

        fabAscending.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        SharedPreferences pref = getActivity().getSharedPreferences( "SORTING", Activity.MODE_PRIVATE );
                        SharedPreferences.Editor editor = pref.edit();
                        // Sort code 1, the same value openSubMenusFab falls back to when nothing
                        // has been stored.
                        editor.putInt( "sort_order_purchase", 1 );
                        editor.commit();
                        fo.getListView( fragmentNumber );
                        closeSubMenusFab();
                        if( menuItem != null )
                            menuItem.collapseActionView();
                    }
                } );

        fabDescending.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        SharedPreferences pref = getActivity().getSharedPreferences( "SORTING", Activity.MODE_PRIVATE );
                        SharedPreferences.Editor editor = pref.edit();
                        // Sort code 2; the last of the three values openSubMenusFab checks when
                        // choosing which button to highlight.
                        editor.putInt( "sort_order_purchase", 2 );
                        editor.commit();
                        fo.getListView( fragmentNumber );
                        closeSubMenusFab();
                        if( menuItem != null )
                            menuItem.collapseActionView();
                    }
                } );

        freeButtonLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // MainActivity.get gives the flag that decides whether the rewarded ad is
                        // shown or an alert is raised instead.
                        boolean loaded = MainActivity.get();
                        if( loaded ) {
                            SharedPreferences pref = getActivity().getSharedPreferences( "REWARD", Activity.MODE_PRIVATE );
                            SharedPreferences.Editor editor = pref.edit();
                            // This fragment's number is stored under REWARD before the ad starts,
                            // so the value is already saved when showRewardedVideoAd runs.
                            editor.putInt( "fragmentNumber", fragmentNumber );
                            editor.commit();
                            ( (MainActivity) getActivity() ).showRewardedVideoAd();
                        } else
                            ( (MainActivity) getActivity() ).alert( getResources().getString( R.string.Rewarded_ad_not_loaded ) );
                    }
                } );

        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
                super.onScrolled( recyclerView, dx, dy );
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Records the scroll position on every scroll so that onResume can return to the
                // same row.
                purchaseIndex = layoutManager.findFirstVisibleItemPosition();
                View startView = recyclerView.getChildAt( 0 );
                // The offset is the first child's top minus 6, or 0 when no child is laid out, as
                // with an empty list.
                purchaseTop = ( startView == null ) ? 0 : ( startView.getTop() - 6 );

                // Any scroll movement also closes an open sort sub-menu.
                if( fabExpanded )
                    closeSubMenusFab();
            }
        } );

    }

    private void openSubMenusFab() {
        fabExpanded = true;
        fabSort.setImageResource( R.drawable.ic_close_black_24dp );
        SharedPreferences pref = getActivity().getSharedPreferences( "SORTING", Activity.MODE_PRIVATE );
        // Only the button matching the stored order gets a white icon; the other two keep the
        // black icons that closeSubMenusFab sets. With no stored value, ascending is the one
        // highlighted.
        int order = pref.getInt( "sort_order_purchase", 1 );
        if( order == 0 )
            fabCreated.setImageResource( R.drawable.ic_arrow_forward_white_24dp );
        if( order == 1 )
            fabAscending.setImageResource( R.drawable.ic_arrow_upward_white_24dp );
        if( order == 2 )
            fabDescending.setImageResource( R.drawable.ic_arrow_downward_white_24dp );
        layoutFabs.setVisibility( View.VISIBLE );
    }

    private void closeSubMenusFab() {
        // Resets all four icons, which clears the white highlight openSubMenusFab placed on the
        // chosen sort button.
        fabExpanded = false;
        layoutFabs.setVisibility( View.INVISIBLE );
        fabSort.setImageResource( R.drawable.ic_sort_white_24dp );
        fabCreated.setImageResource( R.drawable.ic_arrow_forward_black_24dp );
        fabAscending.setImageResource( R.drawable.ic_arrow_upward_black_24dp );
        fabDescending.setImageResource( R.drawable.ic_arrow_downward_black_24dp );
    }

    @Override
    public void onResume() {
        super.onResume();

        // countAllTitles returns a Long that is unboxed for the comparison; a count of 0 shows
        // messageMain and any other count hides it.
        Long count = new PerformActions( getActivity() ).countAllTitles( fragmentNumber );
        if( count < 1 )
            messageMain.setVisibility( View.VISIBLE );
        else
            messageMain.setVisibility( View.INVISIBLE );

        fo.getListView( fragmentNumber );
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Restores the row and offset saved by the scroll listener after the list has been
        // reloaded.
        layoutManager.scrollToPositionWithOffset( purchaseIndex, purchaseTop );

        if( menuItem != null )
            menuItem.collapseActionView();

        if( fabExpanded )
            closeSubMenusFab();

        SharedPreferences pref = getActivity().getSharedPreferences( "PRODUCTS", Activity.MODE_PRIVATE );
        boolean productFull = pref.getBoolean( "product_full", false );
        boolean productRemoveAds = pref.getBoolean( "product_remove_ads", false );
        // The banner and the reward button show only when both product flags are false; either
        // purchase hides both views.
        if( !productFull && !productRemoveAds ) {
            adViewContainer.setVisibility( View.VISIBLE );
            freeButtonLayout.setVisibility( View.VISIBLE );
        } else {
            adViewContainer.setVisibility( View.GONE );
            freeButtonLayout.setVisibility( View.GONE );
        }

        // Runs on every resume; setAutoCancel in startAnimation keeps the animators from stacking.
        startAnimation();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //unregister the broadcast receiver
        networkStateReceiver.removeListener( this );
        // Matches the registration in onCreateView; without it the activity would keep delivering
        // broadcasts to this fragment after it is destroyed.
        getActivity().unregisterReceiver( networkStateReceiver );
        getActivity().getSharedPreferences( "PRODUCTS", Activity.MODE_PRIVATE ).unregisterOnSharedPreferenceChangeListener( listenerProducts );
        getActivity().getSharedPreferences( "DATABASE", Activity.MODE_PRIVATE ).unregisterOnSharedPreferenceChangeListener( listenerImported );
        // Releases the banner, which is not reused after the fragment is destroyed.
        adView.destroy();
    }

    @Override
    public void networkAvailable() {

        SharedPreferences pref = getActivity().getSharedPreferences( "PRODUCTS", Activity.MODE_PRIVATE );
        boolean productFull = pref.getBoolean( "product_full", false );
        boolean productRemoveads = pref.getBoolean( "product_remove_ads", false );
        // An ad request is sent only for users without either product; otherwise the banner
        // container is hidden instead.
        if( !productFull && !productRemoveads ) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd( adRequest );
        } else
            adViewContainer.setVisibility( View.GONE );

    }

    /**
     * Losing the connection leaves the banner and its container as they are.
     */
    @Override
    public void networkUnavailable() {
    }

    public void startAnimation() {

        // ArgbEvaluator blends each colour channel separately; plain int interpolation between
        // WHITE and BLACK would step through unrelated colours.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt( limitText, "textColor", Color.WHITE, Color.BLACK );
        // Each pass takes 4000 ms, and REVERSE with INFINITE repeats fades white to black and back
        // for as long as the view exists.
        objectAnimator.setDuration( 4000 );
        objectAnimator.setEvaluator( new ArgbEvaluator() );
        objectAnimator.setRepeatCount( ValueAnimator.INFINITE );
        objectAnimator.setRepeatMode( ValueAnimator.REVERSE );
        // autoCancel ends the pair an earlier resume started, so only one runs per text.
        objectAnimator.setAutoCancel( true );
        objectAnimator.start();

        // The same animation is applied to freeText so both labels pulse together.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofInt( freeText, "textColor", Color.WHITE, Color.BLACK );
        objectAnimator1.setDuration( 4000 );
        objectAnimator1.setEvaluator( new ArgbEvaluator() );
        objectAnimator1.setRepeatCount( ValueAnimator.INFINITE );
        objectAnimator1.setRepeatMode( ValueAnimator.REVERSE );
        objectAnimator1.setAutoCancel( true );
        objectAnimator1.start();

    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        inflater.inflate( R.menu.options, menu );

        menuItem = menu.findItem( R.id.action_search );
        // A fresh SearchView is built from the action bar's themed context and set as the search
        // item's action view, replacing any view from the menu XML.
        SearchView searchView = new SearchView( ( (MainActivity) getActivity() ).getSupportActionBar().getThemedContext() );
        // search_src_text is the appcompat id of the SearchView's inner text field, reached here
        // to set its colour, size, hint colour and background.
        searchEditText = searchView.findViewById( androidx.appcompat.R.id.search_src_text );
        searchEditText.setTextColor( ContextCompat.getColor( getActivity(), R.color.colorBlack ) );
        searchEditText.setTextSize( 16 );
        searchEditText.setHintTextColor( Color.GRAY );
        searchEditText.setBackgroundResource( R.drawable.search_edit_rounded );

        // COLLAPSE_ACTION_VIEW lets the item fold back into an icon, which the collapseActionView
        // calls elsewhere rely on.
        menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW );
        menuItem.setActionView( searchView );

        searchView.setOnSearchClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        SharedPreferences pref = getActivity().getSharedPreferences( "SETTINGS", Activity.MODE_PRIVATE );
                        // The hint is chosen when search opens, so a change to settings_purchas
                        // takes effect the next time the box is opened.
                        boolean settingsPurchase = pref.getBoolean( "settings_purchas", false );
                        if( settingsPurchase )
                            searchEditText.setHint( getResources().getString( R.string.search_purchase_list ) );
                        else
                            searchEditText.setHint( getResources().getString( R.string.search_online ) );
                    }
                } );

        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit( String query ) {
                SharedPreferences pref = getActivity().getSharedPreferences( "SETTINGS", Activity.MODE_PRIVATE );
                boolean settingsPurchase = pref.getBoolean( "settings_purchas", false );
                // When settings_purchas is true, the query filters this list through fo; otherwise
                // SearchActivity opens with code 1 and the query text.
                if( settingsPurchase )
                    fo.getSearchView( query, fragmentNumber );
                else {
                    Intent intent = new Intent( getActivity(), SearchActivity.class );
                    intent.putExtra( "code", 1 );
                    intent.putExtra( "query", query );
                    startActivity( intent );
                }
                // Returning false leaves SearchView's own default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange( String newText ) {
                SharedPreferences pref = getActivity().getSharedPreferences( "SETTINGS", Activity.MODE_PRIVATE );
                boolean settingsPurchase = pref.getBoolean( "settings_purchas", false );
                // Typing filters live only in local-search mode; for online search nothing happens
                // until the query is submitted.
                if( settingsPurchase ) {
                    // Clearing the box first runs an empty search and then rebuilds the full list.
                    if( TextUtils.isEmpty( newText ) ) {
                        fo.getSearchView( "", fragmentNumber );
                        fo.getListView( fragmentNumber );
                    } else
                        fo.getSearchView( newText, fragmentNumber );
                }
                return false;
            }
        } );

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // The ids are tested with separate ifs rather than else-if, but each menu item has one id,
        // so at most one block runs.
        int id = item.getItemId();

        if( id == R.id.add ) {
            fo.add( fragmentNumber );
        }

        if( id == R.id.delete ) {
            String title = getResources().getString( R.string.Delete ) + " " + getResources().getString( R.string.Movie );
            String message = getResources().getString( R.string.exact_title );
            fo.deleteTitle( title, message, fragmentNumber );
        }

        if( id == R.id.delete_all ) {
            String title = getResources().getString( R.string.Delete_All_Movies );
            String message = getResources().getString( R.string.sure_delete_all_titles );
            fo.deleteAllTitles( title, message, fragmentNumber );
        }

        if( id == R.id.count ) {
            PerformActions pa = new PerformActions( getActivity() );
            Long count = pa.countAllTitles( fragmentNumber );
            // The three Long comparisons cover every count of 0 or more, choosing the singular or
            // plural message; a count of 3 shows "3" followed by the titles_in_list text.
            if( count == 0 )
                Snackbar.make( getView(), getResources().getString( R.string.no_title_in_list ), Snackbar.LENGTH_LONG ).setAction( "Action", null ).show();
            if( count == 1 )
                Snackbar.make( getView(), getResources().getString( R.string.one_title_in_list ), Snackbar.LENGTH_LONG ).setAction( "Action", null ).show();
            if( count > 1 )
                Snackbar.make( getView(), count + " " + getResources().getString( R.string.titles_in_list ), Snackbar.LENGTH_LONG ).setAction( "Action", null ).show();
        }

        if( id == R.id.limits ) {

            SpannableStringBuilder builder;

            SharedPreferences productsPref = getActivity().getSharedPreferences( "PRODUCTS", Activity.MODE_PRIVATE );
            boolean productFull = productsPref.getBoolean( "product_full", false );
            boolean productPurchaseList = productsPref.getBoolean( "product_purchase_list", false );

            SharedPreferences limitsPref = getActivity().getSharedPreferences( "LIMITS", Activity.MODE_PRIVATE );
            PerformActions pa = new PerformActions( getActivity() );
            Long count = pa.countAllTitles( fragmentNumber );
            // The limit applies only when neither product_full nor product_purchase_list is owned;
            // the stored limit_purchase defaults to 25.
            if( !productFull && !productPurchaseList ) {
                int defaultLimit = limitsPref.getInt( "limit_purchase", 25 );
                String msg = getResources().getString( R.string.Purchase_List ) + " = (" + count + "/" + defaultLimit + ")";
                builder = new SpannableStringBuilder( msg );
                // With 30 titles and limit 25 the text ends "(30/25)"; the span covers the first
                // occurrence of "30" and turns it red and bold, while a count of 25 or less stays
                // plain.
                if( count > defaultLimit ) {
                    String wordToSpan = String.valueOf( count );
                    int startindex = msg.indexOf( wordToSpan );
                    int stopindex = startindex + wordToSpan.length();
                    builder.setSpan( new ForegroundColorSpan( ContextCompat.getColor( getActivity(), R.color.colorRed ) ), startindex, stopindex, 0 );
                    builder.setSpan( new StyleSpan( Typeface.BOLD ), startindex, stopindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                }
            } else {
                // Owners of either product see the count over the unlimited string, with no
                // highlighting.
                String msg = getResources().getString( R.string.Purchase_List ) + " = (" + count + "/" + getResources().getString( R.string.unlimited ) + ")";
                builder = new SpannableStringBuilder( msg );
            }
            AlertDialog.Builder builder1 = new AlertDialog.Builder( getActivity() );
            builder1.setTitle( getResources().getString( R.string.Limits ) );
            builder1.setMessage( builder );
            // The OK button needs no handler, because pressing it dismisses the dialog by default.
            builder1.setPositiveButton( R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {
                }
            } );
            builder1.create().show();
        }

        // Returns false for every item, including those handled above.
        return false;
    }

    /**
     * Reacts only to the two ad-related product keys, and only ever hides the banner and reward
     * button; onResume is where they can be shown again.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key ) {
            if( key.equals( "product_full" ) || key.equals( "product_remove_ads" ) ) {
                boolean productFull = sharedPreferences.getBoolean( "product_full", false );
                boolean productRemoveAds = sharedPreferences.getBoolean( "product_remove_ads", false );
                if( productFull || productRemoveAds ) {
                    adViewContainer.setVisibility( View.GONE );
                    freeButtonLayout.setVisibility( View.GONE );
                }
            }
        }
    };

    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key ) {
            // When imported_done changes in DATABASE, the list is rebuilt through fo so imported
            // titles appear without leaving the screen.
            if( key.equals( "imported_done" ) )
                fo.getListView( fragmentNumber );
        }
    };

}
