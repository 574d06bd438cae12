/*
 * Shows the lost dialog with the given reason, posted to the UI thread by loseGame when it runs
 * off the main looper.
 */
package com.zalnolin.sums.view.game;

import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.view.dialog.PlayerLostDialog;

class GameOverRunnable implements Runnable {

	final GameApp alien;
	final LeaveReason reason;

	GameOverRunnable(final GameApp app, final LeaveReason reason) {
		alien = app;
		this.reason = reason;
	}

	@Override
	public void run() {
		PlayerLostDialog.getInstance().showLostReason(reason, alien.getSumsActivity());
	}

}
