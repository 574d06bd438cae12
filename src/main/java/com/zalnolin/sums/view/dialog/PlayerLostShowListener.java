/*
 * Colors the continue button of the player-lost dialog once it is shown, reading the button from
 * the owner's dialog field.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

class PlayerLostShowListener implements DialogInterface.OnShowListener {
    final PlayerLostDialog owner;
    final int color;

    PlayerLostShowListener(PlayerLostDialog owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        android.widget.Button button = owner.dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(color);
    }
}
