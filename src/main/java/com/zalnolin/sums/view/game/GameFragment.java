/*
 * Hosts GameApp inside an Android fragment through libGDX's AndroidFragmentApplication.
 * onCreateView builds the game with accelerometer and compass off and wakelock on, then hands it
 * to initializeForView. Pause, destroy and abandon events are forwarded to the game. getGame casts
 * the backend's listener, so it is valid only after onCreateView.
 */
package com.zalnolin.sums.view.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.core.multiplayer.LeaveReason;

public class GameFragment extends AndroidFragmentApplication {

    private SumsActivity activity;

	public void notifyAbandon(final boolean endScreen) {
		getGame().loseGame(LeaveReason.OTHER_ABANDON, endScreen);
	}

	public GameApp getGame() {
		return (GameApp) listener;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		activity = (SumsActivity) getActivity();

		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useWakelock = true;

		// No game mode yet means single-player; otherwise the mode decides.
		boolean isMulti = true;
		if (activity.getGameMode() == null) {
			isMulti = false;
		} else {
			isMulti = activity.getGameMode().isMulti();
		}

		final GameApp app = new GameApp(this, isMulti, activity.getMessageListener());
		return initializeForView(app, config);
	}

	@Override
	public void onDestroy() {
		getGame().dispose();
		super.onDestroy();
	}

	/**
	 * The game's pause check runs before the backend's own onPause.
	 */
	@Override
	public void onPause() {
		getGame().onPauseCheck();
		super.onPause();
	}

}
