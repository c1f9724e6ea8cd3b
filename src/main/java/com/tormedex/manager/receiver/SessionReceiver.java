package com.tormedex.manager.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * Held by the manager's home for as long as it is open: it registers the network watcher
 * (NetworkReceiver, which posts NETWORK_CONNECTION_STATE_CHANGE) with the home and takes it off
 * again when the home closes.
 */
public class SessionReceiver extends NetworkReceiver {

    private boolean registered = false;

    public void register(Context context) {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                Log.w("SessionReceiver", "not registered", e);
            }
            registered = false;
        }
    }
}
