package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.zalnolin.sums.SumsActivity;

/**
 * Continue leads to quitToMenu, as back does. Only the back path calls dismiss itself.
 */
class WonDialogContinueListener implements DialogInterface.OnClickListener {
	
	final WonDialog owner;
	final SumsActivity activity;
	
	WonDialogContinueListener(WonDialog owner, SumsActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getGameBoard().quitToMenu();		
	}

}
