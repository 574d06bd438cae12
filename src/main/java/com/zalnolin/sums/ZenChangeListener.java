/*
 * Keeps the vibrate preference disabled while zen mode is on and enabled while it is off.
 */
package com.zalnolin.sums;

import android.preference.Preference;

class ZenChangeListener implements Preference.OnPreferenceChangeListener
{
	final PreferencesFragment fragment;
	final Preference preference;

	ZenChangeListener(PreferencesFragment			fragment,
					  Preference vibratePreference)
	{
		this.fragment = fragment;
		this.preference = vibratePreference;
	}

	@Override
	public boolean onPreferenceChange(Preference _preference, Object newValue)
	{
		// A value that is not a Boolean leaves the vibrate preference unchanged, yet the change is
		// still accepted.
		if (newValue instanceof Boolean)
		{
			Boolean isEnabled = (Boolean) newValue;
			// For example, switching zen mode on passes true, which disables vibrate.
			preference.setEnabled(!isEnabled);
		}

		return true;
	}
}
