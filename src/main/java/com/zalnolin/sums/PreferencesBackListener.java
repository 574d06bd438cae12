/*
 * Closes the preferences screen when the toolbar navigation arrow is tapped, so the result set in
 * finish is still returned.
 */
package com.zalnolin.sums;

import android.view.View;

class PreferencesBackListener implements View.OnClickListener
{
	final PreferencesActivity activity;

	PreferencesBackListener(PreferencesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
