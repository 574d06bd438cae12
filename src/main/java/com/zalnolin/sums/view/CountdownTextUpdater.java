/*
 * Runnable that writes text into the toolbar's countdown TextView; SumsToolbar posts it to the UI
 * thread.
 */
package com.zalnolin.sums.view;

import android.widget.TextView;

import com.zalnolin.sums.R;

class CountdownTextUpdater implements Runnable {

	final SumsToolbar toolbar;
	final CharSequence countdownText;

	CountdownTextUpdater(SumsToolbar toolbar, CharSequence text) {
		this.toolbar = toolbar;
		countdownText = text;
	}

	@Override
	public void run() {
		// Relies on attachActivity having already inflated actionBarView.
		TextView countdownView = (TextView) toolbar.actionBarView.findViewById(R.id.time_attack_countdown);
		countdownView.setText(countdownText);
	}
}
