/*
 * Shows the LostGameDialog singleton for the activity when run; ViewInitRunnable creates that
 * singleton.
 */
package com.zalnolin.sums;

import com.zalnolin.sums.view.dialog.LostGameDialog;

class OverlayShowRunnable implements Runnable {
    final SumsActivity activity;

    OverlayShowRunnable(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LostGameDialog.getInstance().show(activity);
    }
}
