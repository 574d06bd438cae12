/*
 * Opens a colour picker when the theme preference is tapped and passes the picked colour on to
 * ThemeColorListener.
 */
package com.zalnolin.sums;

import android.preference.Preference;

import com.zalnolin.sums.difficulty.Theme;
import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.view.preferences.colorpicker.ColorPickerDialog;

class ThemeClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesFragment fragment;

	ThemeClickListener(PreferencesFragment			fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// The picker is titled with the theme category string, offers Theme.getColorValues(), and
		// marks the current primary colour as selected.
		ColorPickerDialog categoryColorPickerDialog = ColorPickerDialog
				.newInstance(
					R.string.preferences_category_theme
					, Theme.getColorValues()
					, ThemeManager.getInstance().getPrimaryColor()
					, 4
					, 2);

		// The dialog is shown through the hosting activity's fragment manager, so the fragment's
		// activity field must already be set.
		categoryColorPickerDialog.show(fragment.activity.getFragmentManager(), "preferences");

		categoryColorPickerDialog.setOnColorSelectedListener(new ThemeColorListener(this));
		// Returning true marks the click as handled.
		return true;
	}
}
