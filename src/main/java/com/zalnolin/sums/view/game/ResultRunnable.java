/*
 * Opens the won dialog on the UI thread for showOutcome. The level is read from the app when run,
 * not when posted.
 */
package com.zalnolin.sums.view.game;

import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.view.dialog.WonDialog;

class ResultRunnable implements Runnable {

	final GameApp alien;
	final LeaveReason reason;
	final int previous;

	ResultRunnable(final GameApp app, final int previous, final LeaveReason reason) {
		alien = app;
		this.previous = previous;
		this.reason = reason;
	}

	@Override
	public void run() {
		WonDialog.getInstance().show(previous, alien.level, alien.getSumsActivity(), reason);
	}
}
