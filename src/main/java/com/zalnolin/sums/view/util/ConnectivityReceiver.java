/*
 * On each broadcast, checks the active network and calls either refreshIfSignedIn() or
 * signOutIfIdle() on the SumsActivity that receives it.
 */
package com.zalnolin.sums.view.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnolin.sums.SumsActivity;

/**
 * Follows the network changes for SumsActivity, which registers it: the player is signed out
 * when the network is lost and signed in again when it comes back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver must be registered with a SumsActivity as its context, or this cast throws
        // ClassCastException.
        SumsActivity activity = (SumsActivity) context;
        if (NetworkUtils.isConnected(context)) {
            activity.refreshIfSignedIn();
        } else {
            activity.signOutIfIdle();
        }
    }
}
