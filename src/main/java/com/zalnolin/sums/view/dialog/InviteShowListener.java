/*
 * Colors both buttons of the invitation dialog with the theme color chosen in InviteDialog.show(),
 * once the dialog is shown and its buttons exist.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;
import android.widget.Button;

class InviteShowListener implements DialogInterface.OnShowListener {
    final InviteDialog owner;
    final int color;

    InviteShowListener(InviteDialog owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // colors the negative and positive buttons
        Button b1 = owner.dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);

        b1.setTextColor(color);
        Button b2 = owner.dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        b2.setTextColor(color);
    }
}
