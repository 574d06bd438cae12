/*
 * Holds the current `HighscoreKeys` profile for the whole process. It starts as a fresh default
 * instance and is replaced as a whole by `setProfile`.
 */
package com.zalnolin.sums.services;

import com.zalnolin.sums.model.HighscoreKeys;

public class ProfileHolder {

	private static ProfileHolder instance = new ProfileHolder();

	public static ProfileHolder getInstance() {
		return instance;
	}

	private HighscoreKeys profile = new HighscoreKeys();

	private ProfileHolder() {
	}

	public void setProfile(HighscoreKeys profile) {
		this.profile = profile;
	}

	public HighscoreKeys getProfile() {
		return profile;
	}
}
