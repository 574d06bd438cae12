/*
 * Hosts the settings screen and reports back to its caller when it finishes. Services and the
 * current theme are set up before the view exists, then a PreferencesFragment fills the content
 * frame. A theme change made in the fragment sets themeChanged and recreates this activity. The
 * flag survives through the saved-instance bundle, and the restored instance adds it to the result
 * intent. Both the back button and the toolbar arrow go through finish, so the same result code
 * and intent are returned either way.
 */
package com.zalnolin.sums;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.view.util.FullscreenHelper;

public class PreferencesActivity extends AppCompatActivity
{
	private Intent intent = null;
	private Toolbar toolbar;

	boolean themeChanged = false;

	@Override
	public void finish()
	{
		// Every exit returns result code 58 with the intent that putFlag may have filled.
		setResult(58, intent);

		super.finish();
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// These services, and the theme, must be in place before super.onCreate so that the
		// inflated views use the current theme style.
		GamePreferences.getInstance().setContext(this);
		ThemeManager.getInstance().initialize(this);
		FontManager.getInstance().loadAllFonts(this);
		setTheme(ThemeManager.getInstance().getCurrentThemeStyle());

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new PreferencesBackListener(this));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The fullscreen setting is read from shared preferences and defaults to false when it has
		// never been set.
		FullscreenHelper.setFullscreen(this, GamePreferences.getInstance().getSharedPreferences().getBoolean(getResources().getString(R.string.preferences_fullscreen_key), false));

		PreferencesFragment preferencesFragment = new PreferencesFragment();

		getFragmentManager().beginTransaction().replace(R.id.content_frame, preferencesFragment).commit();

		// The result intent is created last, and onRestoreInstanceState runs after onCreate. A
		// flag restored after a recreate is therefore added to this intent rather than lost.
		intent = new Intent();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		// This brings back the flag that ThemeColorListener set before calling recreate, so a
		// theme change made before recreation is still reported.
		themeChanged = savedInstanceState.getBoolean(AppConstants.THEME_CHANGED);

		if (themeChanged)
		{
			putFlag(AppConstants.SETTINGS_CHANGE_THEME);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putBoolean(AppConstants.THEME_CHANGED, themeChanged);
	}

	/**
	 * Marks a boolean extra as true on the result intent, creating the intent if onCreate has not
	 * yet done so.
	 */
	private void putFlag(String key)
	{
		if (intent == null)
		{
			intent = new Intent();
		}

		intent.putExtra(key, true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Fullscreen is reapplied each time the window regains focus, so the stored setting holds
		// after dialogs or other windows close.
		if (hasFocus)
		{
			FullscreenHelper.setFullscreen(this, GamePreferences.getInstance().getSharedPreferences().getBoolean(getResources().getString(R.string
					.preferences_fullscreen_key), false));
		}
	}
}
