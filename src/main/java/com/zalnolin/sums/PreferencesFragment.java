/*
 * Loads the settings from XML and wires listeners onto the theme, zen-mode and font preferences.
 * It must run inside a PreferencesActivity, because the listeners reach that activity through the
 * activity field.
 */
package com.zalnolin.sums;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.view.preferences.fontselector.FontSelectorPreference;

public class PreferencesFragment extends PreferenceFragment
{
	PreferencesActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.pref_sums);

		// The cast fails with ClassCastException if this fragment is hosted by any other activity.
		this.activity = (PreferencesActivity) getActivity();

		Preference vibratePreference = findPreference(getResources().getString(R.string.preferences_vibrate_key));

		Preference themeSelectionPreference = findPreference(getResources().getString(R.string.preferences_theme_key));
		themeSelectionPreference.setOnPreferenceClickListener(new ThemeClickListener(this));

		boolean isLoggedIn = activity.getIntent().getBooleanExtra(AppConstants.IS_SIGNED_IN, false);

		Preference zenPreference = findPreference(getResources().getString(R.string.preferences_zen_key));
		zenPreference.setOnPreferenceChangeListener(new ZenChangeListener(this, vibratePreference));

		// The vibrate option starts disabled while zen mode is on. ZenChangeListener keeps it in
		// step after that.
		vibratePreference.setEnabled(!GamePreferences.getInstance().isZenMode());

		// The preference under the font key must be declared as a FontSelectorPreference in the
		// XML, or this cast throws.
		FontSelectorPreference fontSelectorPreference = (FontSelectorPreference) findPreference(getResources().getString(R.string.preferences_font_key));
		fontSelectorPreference.setOnPreferenceChangeListener(new FontChangeListener(this, fontSelectorPreference));
	}
}
