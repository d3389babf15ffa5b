package com.dortelor.mymoviescenter.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners whether the device is online. The screens create one, add themselves with
 * addListener and register it for CONNECTIVITY_ACTION; their banners load only from
 * networkAvailable.
 * Each listener hears the state once right after it is added, and again on every connectivity
 * broadcast after that.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private List<NetworkStateReceiverListener> listeners;
    /**
     * Main-thread handler, so the first report reaches a listener only after the screen that
     * added it has finished setting up (onCreate / onCreateView have returned).
     */
    private Handler handler;

    public NetworkStateReceiver() {
        listeners = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every broadcast reports the current state to every listener, even when it is unchanged, so
     * each report that finds the network available may start a new ad request.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky copy of the last connectivity broadcast, handed over at registration, would
        // repeat the first report that addListener already sends, so it is skipped.
        if (isInitialStickyBroadcast()) {
            return;
        }

        boolean connected = NetworkConnection.isNetworkConnected(context);

        // A copy is walked, so a listener may remove itself while it is being told.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            notifyState(listener, connected);
        }
    }

    /**
     * Adds the listener and tells it the current state once. The report is posted, not given at
     * once, because the callers add themselves before their banner views exist.
     */
    public void addListener(final NetworkStateReceiverListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Removed in the meantime (the screen was destroyed): nothing to tell.
                if (!listeners.contains(listener)) {
                    return;
                }
                Context context = getListenerContext(listener);
                if (context != null) {
                    notifyState(listener, NetworkConnection.isNetworkConnected(context));
                }
            }
        });
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    private void notifyState(NetworkStateReceiverListener listener, boolean connected) {
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }

    /**
     * The listeners are the screens themselves: activities, which are contexts, and the list
     * fragments, which give their activity. Null when there is no context to ask.
     */
    private Context getListenerContext(NetworkStateReceiverListener listener) {
        if (listener instanceof Context) {
            return (Context) listener;
        } else if (listener instanceof Fragment) {
            return ((Fragment) listener).getContext();
        }
        return null;
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
