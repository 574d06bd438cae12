/*
 * Colors the won dialog's single positive button once it is shown, when getButton can return it,
 * using the owner's dialog field.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

class WonDialogShowListener implements DialogInterface.OnShowListener {

	final WonDialog owner;
	final int color;
	
	WonDialogShowListener(WonDialog owner, int color) {
		this.owner = owner;
		this.color = color;
	}
	
	@Override
    public void onShow(final DialogInterface dialog) {
        owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
           .setTextColor(color);
    }
	
}
