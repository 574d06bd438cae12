/*
 * Close button handler: saves the don't-show choice first, then dismisses the tip dialog.
 */
package com.zalnolin.sums.view.dialog;

import android.view.View;

class TipCloseClickListener implements View.OnClickListener {
    final TipOfTheDayDialog owner;

    TipCloseClickListener(TipOfTheDayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.saveDontShowPreference();
        owner.dismiss();
    }
}
