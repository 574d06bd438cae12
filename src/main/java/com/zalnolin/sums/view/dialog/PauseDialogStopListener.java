/*
 * Handles the pause dialog's stop button by having the game board end the game as a loss, with the
 * OTHER_ABANDON reason and the flag set to true.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.core.multiplayer.LeaveReason;

class PauseDialogStopListener implements DialogInterface.OnClickListener {

	final PauseDialog owner;
	final SumsActivity activity;
	
	PauseDialogStopListener(PauseDialog owner, SumsActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getGameBoard().loseGame(LeaveReason.OTHER_ABANDON, true);
		
	}

}
