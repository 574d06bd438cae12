/*
 * Runs after GameInitTask's one-second delay: it logs, then has the activity restore purchases
 * before requesting an ad.
 */
package com.zalnolin.sums;

import android.util.Log;

class DelayedStartRunnable implements Runnable {
    final GameInitTask task;

    DelayedStartRunnable(GameInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Log.d("SumsActivity", "handler.postDelayed");
        task.activity.restorePurchases();
        task.activity.requestAd();
    }
}
