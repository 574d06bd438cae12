// Stand-in for Google Play services' ads AdListener (not served by any registry):
// told when an interstitial that was shown is closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
