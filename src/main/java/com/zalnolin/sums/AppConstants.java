/*
 * String keys for intent extras and saved-state entries shared by the main, preferences and theme
 * code.
 */
package com.zalnolin.sums;

public final class AppConstants
{
	public static final String IS_SIGNED_IN = "IS_SIGNED_IN";

	public static final String THEME_CHANGED = "THEME_CHANGED";

	public static final String SETTINGS_CHANGE_THEME = "SETTINGS_CHANGE_THEME";
}
