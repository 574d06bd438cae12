/*
 * Calls the activity's requestAd each time an ad reports that it has been closed.
 */
package com.zalnolin.sums;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final SumsActivity activity;

    AdClosedListener(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.requestAd();
    }
}
