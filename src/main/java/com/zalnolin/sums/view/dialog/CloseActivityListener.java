/*
 * Sends the activity back to its menu on any click of the button this listener is attached to;
 * which button was pressed is ignored.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.zalnolin.sums.SumsActivity;

final class CloseActivityListener implements DialogInterface.OnClickListener {
    final SumsActivity activity;

    CloseActivityListener(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.returnToMenu();
    }
}
