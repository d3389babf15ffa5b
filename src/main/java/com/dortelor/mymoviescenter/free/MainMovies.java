/*
 * Opens the online movie screens from the main screen: each public method first asks
 * NetworkConnection whether the device is connected. When it is, the method launches
 * SearchActivity or ActivityAllMovies through MainActivity's activityResultLaunchInterstitialMid
 * launcher; when it is not, it shows a one-button alert. The six list methods differ only in the
 * integer code and localized title they put into the intent under movies_type and
 * movies_type_title.
 */
package com.dortelor.mymoviescenter.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.dortelor.mymoviescenter.free.TMDB.Movies.ActivityAllMovies;
import com.dortelor.mymoviescenter.free.TMDB.Search.SearchActivity;

public class MainMovies {

    /**
     * Must be the MainActivity instance whenever the network is up, because each launch casts it
     * to MainActivity. Offline, only the dialog uses it, and an AlertDialog needs an activity
     * context to show.
     */
    private Context context;

    public MainMovies(Context context){
        this.context = context;
    }

    /**
     * Takes no extras; SearchActivity is started bare, unlike the list screens below.
     */
    public void searchMovies(){
        if(NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, SearchActivity.class);
            ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
        } else {
            // No intent is built when offline, so nothing is launched and the MainActivity cast is
            // never reached.
            alert(context.getResources().getString(R.string.Network_Error),context.getResources().getString(R.string.check_internet_connection));
        }
    }

    public void nowPlayingMovies(){
        if(NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, ActivityAllMovies.class);
            // Category codes in this class: 1 now playing, 2 popular, 3 upcoming, 4 top rated, 5
            // weekly trending, 6 daily trending. The title is resolved from resources here, so it
            // goes into the intent already localized.
            intent.putExtra("movies_type",1);
            intent.putExtra("movies_type_title",context.getResources().getString(R.string.Now_Playing_Movies));
            ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error),context.getResources().getString(R.string.check_internet_connection));
        }
    }

    public void popularMovies(){
        if(NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, ActivityAllMovies.class);
            intent.putExtra("movies_type",2);
            intent.putExtra("movies_type_title",context.getResources().getString(R.string.Popular_Movies));
            ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error),context.getResources().getString(R.string.check_internet_connection));
        }
    }

    public void upComingMovies(){
        if(NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, ActivityAllMovies.class);
            intent.putExtra("movies_type",3);
            intent.putExtra("movies_type_title",context.getResources().getString(R.string.Up_Coming_Movies));
            ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error),context.getResources().getString(R.string.check_internet_connection));
        }
    }

    public void topRatedMovies(){
        if(NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, ActivityAllMovies.class);
            intent.putExtra("movies_type",4);
            intent.putExtra("movies_type_title",context.getResources().getString(R.string.Top_Rated_Movies));
            ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error),context.getResources().getString(R.string.check_internet_connection));
        }
    }

    public void trendingWeeklyMovies(){
        if(NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, ActivityAllMovies.class);
            intent.putExtra("movies_type",5);
            intent.putExtra("movies_type_title",context.getResources().getString(R.string.Trending_Weekly_Movies));
            ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error),context.getResources().getString(R.string.check_internet_connection));
        }
    }

    public void trendingDailyMovies(){
        if(NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, ActivityAllMovies.class);
            intent.putExtra("movies_type",6);
            intent.putExtra("movies_type_title",context.getResources().getString(R.string.Trending_Daily_Movies));
            ((MainActivity)context).activityResultLaunchInterstitialMid.launch(intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error),context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Shared offline dialog: the OK button has a null listener, so pressing it only dismisses the
     * dialog, and every message gets the same lock icon.
     */
    private void alert(String title,String message) {
        // custom alert dialogue
        AlertDialog.Builder mAlert = new AlertDialog.Builder(context);
        mAlert.setTitle(title);
        mAlert.setMessage(message);
        mAlert.setIcon(R.drawable.ic_lock_black_24dp);
        mAlert.setPositiveButton(R.string.alert_dialog_ok,null);
        mAlert.show();
    }
}
