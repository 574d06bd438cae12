/*
 * Applies a picked theme colour and rebuilds the preferences screen so it redraws with that theme.
 */
package com.zalnolin.sums;

import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.view.preferences.colorpicker.OnColorSelectedListener;

class ThemeColorListener implements OnColorSelectedListener
{
	final ThemeClickListener											owner;

	ThemeColorListener(ThemeClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onColorSelected(int color)
	{
		ThemeManager.getInstance().applyTheme(color);

		// The flag must be set before recreate, so onSaveInstanceState stores it and the new
		// instance reports the change in its result.
		owner.fragment.activity.themeChanged = true;
		owner.fragment.activity.recreate();
	}
}
