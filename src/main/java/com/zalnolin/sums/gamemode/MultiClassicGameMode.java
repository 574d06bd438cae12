/*
 * Two-player classic mode that keeps a counter for each of the indices 0 and 1 instead of best
 * scores. saveScore takes its argument as one of these indices, increments that counter and writes
 * it back. loadScore reads both counters, and importScores raises either one to a larger imported
 * value. The mode has no best, no leaderboard and nothing to persist, and it plays at the
 * MULTI_CLASSIC level with two starting rows.
 */
package com.zalnolin.sums.gamemode;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnolin.sums.model.HighscoreKeys;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.services.GamePreferences;

public class MultiClassicGameMode extends ClassicGameMode {

	public MultiClassicGameMode()
	{
		super();
		// Two slots, one per index, and saveScore and importScores touch only these.
		scores = new long[2];
	}

	@Override
	public long getBest(Difficulty level)
	{
		// This mode has no best score, so this is always 0 whatever the level.
		return 0;
	}

	@Override
	public String getLeaderboardId(Context context) {
		return null;
	}

	@Override
	public void loadDifficulty(Context context) {

	}

	@Override
	public void loadScore(Context context) {
		
		SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
		// Keys are built from the index 0 or 1 rather than a difficulty, and a missing key reads
		// as 0.
		scores[0] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.MULTI_CLASSIC, context,
				0), 0);
		scores[1] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.MULTI_CLASSIC, context,
				1), 0);
	}

	@Override
	public void saveScore(long result, Context context) {
		// result is a slot index, not a score, so 1 raises scores[1] from, say, 3 to 4, and any
		// value other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		scores[(int) result]++;

		SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();

		String key = HighscoreKeys.buildKey(
				ModeKind.MULTI_CLASSIC, context, (int) result);

		// Stores the new counter value, not the index that was passed in.
		editor.putLong(key, scores[(int) result]);
		editor.commit();
		
	}

	@Override
	public String getPreferenceKey(Context context) {
		return null;
	}

	@Override
	public void onSelect(Difficulty key, Context context) {

	}

	@Override
	public void importScores(long[] allScores, Context context) {
		SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();

		// Each counter takes the imported value only when it is strictly larger, and both puts
		// share one commit.
		if (allScores[1] > scores[1]) {
			editor.putLong(HighscoreKeys.buildKey(ModeKind.MULTI_CLASSIC, context, 1), allScores[1]);
			scores[1] = allScores[1];
		}
		if (allScores[0] > scores[0]) {
			editor.putLong(HighscoreKeys.buildKey(ModeKind.MULTI_CLASSIC, context, 0), allScores[0]);
			scores[0] = allScores[0];
		}
		
		editor.commit();
	}


	/**
	 * Each saveScore already writes its counter, so nothing is left to persist.
	 */
	@Override
	public void persistBest(Context context) {
	}
	
	@Override
	public GameType getType() {
		return GameType.MULTI_CLASSIC;
	}

	@Override
	public Difficulty getLevel() {
		return Difficulty.MULTI_CLASSIC;
	}

	@Override
	public float getScoreMultiplier()
	{
		return 1.0f;
	}

	@Override
	public int getStartRows() {
		return 2;
	}
}
