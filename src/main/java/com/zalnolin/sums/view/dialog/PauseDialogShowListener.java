/*
 * Colors both pause dialog buttons once it is shown, when getButton can return them. It reads the
 * owner's dialog field rather than the passed interface.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

class PauseDialogShowListener implements DialogInterface.OnShowListener {

	final PauseDialog owner;
	final int color;
	
	PauseDialogShowListener(PauseDialog owner, int color) {
		this.owner = owner;
		this.color = color;
	}
	
	@Override
    public void onShow(final DialogInterface dialog) {
		  
        owner.dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
           .setTextColor(color);
        owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
           .setTextColor(color);
    }
	
}
