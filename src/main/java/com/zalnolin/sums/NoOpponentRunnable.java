/*
 * Acts only when the activity's screenState equals 7 at run time; it then cancels the waiting room
 * and shows the no-opponent message, and otherwise does nothing.
 */
package com.zalnolin.sums;

import com.zalnolin.sums.view.dialog.MessageDialog;

class NoOpponentRunnable implements Runnable {
    final SumsActivity activity;

    NoOpponentRunnable(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.screenState == 7) {
            activity.cancelWaitingRoom();
            MessageDialog.showMessageById(R.string.no_opponent_found, R.string.no_opponent_found_try_again, R.string.ok, activity);
        }
    }
}
