/*
 * Asks ConnectivityManager for the active network and reports whether that network is connected.
 */
package com.zalnolin.sums.view.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * @return true when the active network is connected
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, and the check gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
