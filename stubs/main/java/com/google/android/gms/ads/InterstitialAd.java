// Stand-in for Google Play services' ads InterstitialAd (not served by any registry):
// loadAd() makes the ad loaded; show() shows nothing real, counts the showing and then tells the
// listener the ad was closed (on the main looper).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private static int shownCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Displays nothing and posts onAdClosed at once; the real class shows a full-screen ad, closed
     * only by the user.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        synchronized (InterstitialAd.class) {
            shownCount++;
        }
        final AdListener listener = adListener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
    }

    /** Test hook: how many interstitials were shown in this process. */
    public static synchronized int getShownCount() {
        return shownCount;
    }
}
