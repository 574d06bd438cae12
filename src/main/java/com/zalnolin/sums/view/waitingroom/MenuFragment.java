/*
 * Inflates the splash layout and schedules a runnable on its view. After SPLASH_DURATION, the
 * runnable calls markReadyForMain() on the SumsActivity captured when the view was made.
 */
package com.zalnolin.sums.view.waitingroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;

/**
 * The splash screen, shown while the player is signed in at start. When the splash has been
 * shown long enough, the activity is told that the main menu may open.
 */
public class MenuFragment extends Fragment {

	/**
	 * How long the splash stays at least, in milliseconds.
	 */
	private static final long SPLASH_DURATION = 2000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		// The host must be a SumsActivity, or this cast throws.
		SumsActivity activity = (SumsActivity) getActivity();
		View contentView = inflater.inflate(R.layout.fragment_menu, container, false);

		// Each view creation posts its own runnable, so a recreated view schedules
		// markReadyForMain() again. The delayed call runs through the view's handler on the UI
		// thread.
		contentView.postDelayed(new SplashEndRunnable(activity), SPLASH_DURATION);

		return contentView;
	}

	/**
	 * Ends the splash.
	 */
	static class SplashEndRunnable implements Runnable {
		final SumsActivity activity;

		SplashEndRunnable(SumsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on the UI thread, where the view's posted runnables execute.
			activity.markReadyForMain();
		}
	}
}
