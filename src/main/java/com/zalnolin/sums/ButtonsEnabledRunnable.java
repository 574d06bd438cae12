/*
 * Enables or disables the toolbar's pause and stop buttons together when run, using the flag fixed
 * at construction.
 */
package com.zalnolin.sums;

class ButtonsEnabledRunnable implements Runnable {
    final boolean enabled;
    final SumsActivity activity;

    ButtonsEnabledRunnable(SumsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        activity.toolbar.getPauseButtonView().setEnabled(this.enabled);
        activity.toolbar.getStopButtonView().setEnabled(this.enabled);
    }
}
