/*
 * Listens for changes to the font selector preference and has that same preference redraw its
 * summary in the chosen font before the change is accepted.
 */
package com.zalnolin.sums;

import android.preference.Preference;

import com.zalnolin.sums.view.preferences.fontselector.FontSelectorPreference;

class FontChangeListener implements Preference.OnPreferenceChangeListener
{
	final PreferencesFragment fragment;
	final FontSelectorPreference preference;

	FontChangeListener(PreferencesFragment			fragment,
					   FontSelectorPreference preference)
	{
		this.fragment = fragment;
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceChange(Preference _preference, Object newValue)
	{
		// The change argument is not read; the summary is refreshed from the preference's own
		// state.
		preference.updateSummaryFont();

		// Returning true lets the preference framework store the new value.
		return true;
	}
}
