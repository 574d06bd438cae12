/*
 * Colors the positive button of the dialog given at construction with the stored color, once the
 * dialog is shown, because AlertDialog creates its buttons only when the dialog is shown.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

final class ButtonColorShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final int color;

    ButtonColorShowListener(AlertDialog dialog, int color) {
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // colors the positive button
        Button b = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        b.setTextColor(color);
    }
}
