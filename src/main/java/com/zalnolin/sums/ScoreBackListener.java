/*
 * Closes the score screen when the toolbar navigation arrow is tapped, routing through its finish
 * so result code 57 is set.
 */
package com.zalnolin.sums;

import android.view.View;

class ScoreBackListener implements View.OnClickListener
{
	final ScoreActivity activity;

	ScoreBackListener(ScoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
