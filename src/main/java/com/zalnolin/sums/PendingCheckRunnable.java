/*
 * Tries to show the main screen; while showMainIfReady returns false, it asks the activity to
 * schedule another check on the same handler.
 */
package com.zalnolin.sums;

import android.os.Handler;

class PendingCheckRunnable implements Runnable {
    final SumsActivity activity;
    final Handler handler;

    PendingCheckRunnable(SumsActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!activity.showMainIfReady()) {
            activity.scheduleDelayedTask(handler);
        }
    }
}
