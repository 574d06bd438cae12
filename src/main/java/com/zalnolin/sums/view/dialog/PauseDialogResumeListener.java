/*
 * Handles the pause dialog's continue button by resuming the game board, and the AlertDialog
 * closes itself after the click.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.zalnolin.sums.SumsActivity;

class PauseDialogResumeListener implements DialogInterface.OnClickListener {
	
	final PauseDialog owner;
	final SumsActivity activity;
	
	PauseDialogResumeListener(PauseDialog owner, SumsActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getGameBoard().resumeRunning();		
	}

}
