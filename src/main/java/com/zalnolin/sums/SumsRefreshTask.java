/*
 * Runnable that asks the main activity to show its game menu with the flag false and then to show
 * an interstitial, in that order.
 */
package com.zalnolin.sums;

class SumsRefreshTask implements Runnable
{
	final SumsActivity activity;

	SumsRefreshTask(SumsActivity		activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.showGameMenu(false);

		activity.showInterstitial();
	}
}
