/*
 * Colors both buttons of the lost-game dialog with the color LostGameDialog.create() picked, once
 * the dialog is shown.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

/**
 * Lost game dialog shown.
 */
class LostGameShowListener implements DialogInterface.OnShowListener {
    final LostGameDialog owner;
    final int color;

    LostGameShowListener(LostGameDialog owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // colors the negative and positive buttons
        owner.dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
        // Both buttons are read from the owner's dialog field rather than the dialogInterface
        // argument.
        owner.dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }
}
