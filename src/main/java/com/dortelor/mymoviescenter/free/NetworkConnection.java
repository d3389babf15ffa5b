package com.dortelor.mymoviescenter.free;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used before every online screen or action. Needs the ACCESS_NETWORK_STATE
 * permission.
 */
public class NetworkConnection {

    /**
     * True when the device has an active network and it is connected. It says nothing about
     * whether a server can be reached over it.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
