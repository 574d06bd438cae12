/*
 * Extra-large mode is a classic-mode variant with one best score that always plays at NORMALE,
 * uses the 10-column by 16-row board type and starts with four rows. Fall values go through the
 * inherited threshold check and are then pushed negative past half the cell speed. Base and scaled
 * values are doubled around the parent's calculations. The single best lives in scores[0]:
 * loadScore fills it from the shared preferences, and saveScore or importScores raise it and write
 * it back. saveScore also submits the score to the game-services leaderboard when the activity is
 * online.
 */
package com.zalnolin.sums.gamemode;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.model.HighscoreKeys;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.activity.base.GameActivity;

public class ExtraLargeGameMode extends ClassicGameMode {
	
	public ExtraLargeGameMode()
	{
		super();
		// Replaces the inherited score array with a single slot, because this mode keeps one best
		// whatever the difficulty, so every index below is 0.
		scores = new long[1];
	}
	
	@Override
	public float advanceFall(float value, GameBoardStage stage,
			GridCell level, boolean fastLongPress) {

		// The inherited check can return 0, and a zero result skips the speed cap below and is
		// returned as is.
		float result = super.applyThreshold(value, stage, fastLongPress);

		if (result != 0)
		{
			// Values at or above half the speed turn negative: speed 10 gives threshold 5, and
			// value 6 gives -1.
			float maximumThreshold = level.getSpeed() / 2.0f;
			if (value >= maximumThreshold)
			{
				result = maximumThreshold - value;
			}
		}
		
		return result;
	}
	
	@Override
	public long getBest(Difficulty level)
	{
		// Ignores the requested difficulty, so every level reads the single stored best.
		return scores[0];
	}
	
	
	@Override
	public long computeBaseValue(GridCell level)
	{
		int factor = 2;
		// Twice the highest card value: 3 gives 6.
		return level.getMaxValue() * factor;
	}
	
	@Override
	public long getScaledScore(GridCell level, long result)
	{
		// Integer division drops odd remainders, so a target of 7 reaches the parent as 3, and the
		// parent's value comes back doubled, so the result is even.
		int factor = 2;
		// The last target is scaled back first, so that the parent's draw avoids it.
		return super.getScaledScore(level, result / factor) * factor;
	}
	
	@Override
	public String getLeaderboardId(Context context) {
		return context.getResources().getString(R.string.leaderboard_extra_large);
	}

	/**
	 * Nothing to read, since the level is fixed by getLevel.
	 */
	@Override
	public void loadDifficulty(Context context) {

	}

	@Override
	public void loadScore(Context context) {
		
		SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
		// A missing key reads as 0, so a first run starts with no best.
		scores[0] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.EXTRA_LARGE, context,
				getLevel()), 0);

	}

	@Override
	public void saveScore(long result, Context context) {
		// Only a positive score at least equal to the best is kept, and a tie rewrites the same
		// value and submits it again.
		if (result >= scores[0] && result > 0) {
			SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
			SharedPreferences.Editor editor = prefs.edit();

			String key = HighscoreKeys.buildKey(
					ModeKind.EXTRA_LARGE, context, getLevel());

			editor.putLong(key, result);
			// commit writes synchronously, before the cached best is updated.
			editor.commit();

			scores[0] = result;

			// The context must be a SumsActivity, and also a GameActivity when online, or the cast
			// throws ClassCastException.
			SumsActivity activity = (SumsActivity) context;
			if (activity.isOnlineAndConnected()) {
				GameActivity ga = (GameActivity) context;
				Games.Leaderboards.submitScore(
						ga.getGameHelper().getApiClient(),
						getLeaderboardId(context), result);
			}

		}

	}

	@Override
	public String getPreferenceKey(Context context) {
		// This mode has no difficulty preference, so there is no key.
		return null;
	}

	@Override
	public void onSelect(Difficulty key, Context context) {

	}

	@Override
	public void importScores(long[] allScores, Context context) {
		SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();

		// The import replaces the local best only when strictly greater, under the NORMALE key
		// that getLevel also returns, so loadScore finds it.
		if (allScores[0] > scores[0]) {
			editor.putLong(HighscoreKeys.buildKey(ModeKind.EXTRA_LARGE, context, Difficulty.NORMALE), allScores[0]);
			scores[0] = allScores[0];
		}
		// Runs even when nothing was put.
		editor.commit();
	}


	@Override
	public void persistBest(Context context) {
		// Re-saving a positive cached best passes the >= test, so it is rewritten and resubmitted
		// when online, while a zero best does nothing.
		saveScore(scores[0], context);		
	}
	
	@Override
	public GameType getType() {
		return GameType.EXTRA_LARGE;
	}

	@Override
	public Difficulty getLevel() {
		return Difficulty.NORMALE;
	}

	@Override
	public float getScoreMultiplier()
	{
		return 1.0f;
	}


	@Override
	public int getStartRows() {
		return 4;
	}
}
