/*
 * Handles keys on the pause dialog by passing only a released back key to the activity's back
 * handling, and returns true so the dialog consumes every key event.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalnolin.sums.SumsActivity;

class PauseDialogKeyListener implements DialogInterface.OnKeyListener  {

	final PauseDialog owner;
	final SumsActivity activity;
	
	PauseDialogKeyListener(PauseDialog owner, SumsActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			activity.onBackPressed();
		}
		return true;
	}

}
