/*
 * Shows the PauseDialog singleton for the activity when run; ViewInitRunnable builds that
 * singleton.
 */
package com.zalnolin.sums;

import com.zalnolin.sums.view.dialog.PauseDialog;

class BannerShowRunnable implements Runnable {
    final SumsActivity activity;

    BannerShowRunnable(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PauseDialog.getInstance().show(activity);
    }
}
