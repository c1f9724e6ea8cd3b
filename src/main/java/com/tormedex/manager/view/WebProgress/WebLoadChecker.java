package com.tormedex.manager.view.WebProgress;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the web screens whether a page could have loaded: whether the device has a connected
 * network.
 */
public final class WebLoadChecker {

    private WebLoadChecker() {
    }

    public static boolean isLoaded(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
