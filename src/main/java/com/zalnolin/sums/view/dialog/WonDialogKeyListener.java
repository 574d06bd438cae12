/*
 * Handles keys on the won dialog. Back dismisses it through its owner and then quits the board to
 * the menu. Returning true consumes every key, whether back or not.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalnolin.sums.SumsActivity;

class WonDialogKeyListener implements DialogInterface.OnKeyListener  {

	final WonDialog owner;
	final SumsActivity activity;
	
	WonDialogKeyListener(WonDialog owner, SumsActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.owner.dismiss();
			activity.getGameBoard().quitToMenu();
		}
		return true;
	}

}
