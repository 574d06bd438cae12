/*
 * Saves the don't-show choice when the tip dialog is cancelled, by the back key or a touch outside
 * it.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

/**
 * Tip of the day dialog cancelled.
 */
class TipCancelListener implements DialogInterface.OnCancelListener {
    final TipOfTheDayDialog owner;

    TipCancelListener(TipOfTheDayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.saveDontShowPreference();
    }
}
