/*
 * Subtraction variant of the classic mode that keeps one best per difficulty in scores[0..5], in
 * the order NORMALE, RAPIDE, DIFFICILE, TRES_DIFFICILE, EXTREME, DEBUTANT, and getBest, loadScore,
 * saveScore and importScores all use this mapping. The difficulty field comes from the stored
 * preference through loadDifficulty or from onSelect, and both refresh the speed. saveScore stores
 * a qualifying score in the current level's slot and, when online, submits it to the leaderboard
 * matching the difficulty field. persistBest repeats this for all six levels and then restores the
 * stored choice. Targets come from SpawnRandom instead of the parent, and getOperation reports
 * SUBSTRACT.
 */
package com.zalnolin.sums.gamemode;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.model.HighscoreKeys;
import com.zalnolin.sums.game.generation.SpawnRandom;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.view.activity.base.GameActivity;

public class SubstractGameMode extends ClassicGameMode {

	@Override
	public long getBest(Difficulty level)
	{
		// Levels outside the six cases, such as MULTI_CLASSIC, leave the result at 0.
		long result = 0;
		switch(level)
		{
		case DEBUTANT:
			result = scores[5];
			break;
		case NORMALE:
			result = scores[0];
			break;
		case RAPIDE:
			result = scores[1];
			break;
		case DIFFICILE:
			result = scores[2];
			break;
		case TRES_DIFFICILE:
			result = scores[3];
			break;
		case EXTREME:
			result = scores[4];
			break;
		}
		return result;
	}

	@Override
	public long getScaledScore(GridCell level, long result)
	{
		// Passes the cell's minimum and maximum values and the given result to the shared
		// SpawnRandom instead of calling the parent's scaling.
		return SpawnRandom.getInstance().nextSpawnSimple(level.getMinValue(), level.getMaxValue(), result);
	}

	@Override
	public String getLeaderboardId(Context context) {

		// Any difficulty not listed below leaves an empty string.
		String mode = "";
		switch(difficulty)
		{
		case DEBUTANT:
			mode = context.getResources().getString(R.string.leaderboard_substract__beginner);
			break;
		case NORMALE:
			mode = context.getResources().getString(R.string.leaderboard_substract__normal);
			break;
		case RAPIDE:
			mode = context.getResources().getString(R.string.leaderboard_substract__fast);
			break;
		case DIFFICILE:
			mode = context.getResources().getString(R.string.leaderboard_substract__hard);
			break;
		case TRES_DIFFICILE:
			mode = context.getResources().getString(R.string.leaderboard_substract__very_hard);
			break;
		case EXTREME:
			mode = context.getResources().getString(R.string.leaderboard_substract__extreme);
			break;
		}

		return mode;
	}

	@Override
	public void loadDifficulty(Context context) {
		// Reads the stored choice and its speed; persistBest calls this to undo its own level switches.
		difficulty = GamePreferences.getInstance().getDifficulty(ModeKind.SUBSTRACT, context);
		updateSpeed();
	}

	@Override
	public void loadScore(Context context) {
		
		SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
		// NORMALE sits at index 0 and DEBUTANT last at 5, and a missing key reads as 0.
		scores[0] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context,
				Difficulty.NORMALE), 0);
		scores[1] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context,
				Difficulty.RAPIDE), 0);
		scores[2] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context,
				Difficulty.DIFFICILE), 0);
		scores[3] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context,
				Difficulty.TRES_DIFFICILE), 0);
		scores[4] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context,
				Difficulty.EXTREME), 0);
		scores[5] = prefs.getLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context,
				Difficulty.DEBUTANT), 0);

	}

	@Override
	public void saveScore(long result, Context context) {
		// Compares against the best of the current level, so a tie is rewritten and resubmitted,
		// and zero or negative results are ignored.
		if (result >= getBest(getLevel()) && result > 0) {
			SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
			SharedPreferences.Editor editor = prefs.edit();

			String key = HighscoreKeys.buildKey(
					ModeKind.SUBSTRACT, context, getLevel());

			editor.putLong(key, result);
			editor.commit();

			// The cached slot is updated after the commit, so getBest sees the new best at once.
			switch(getLevel())
			{
			case DEBUTANT:
				scores[5] = result;
				break;
			case NORMALE:
				scores[0] = result;
				break;
			case RAPIDE:
				scores[1] = result;
				break;
			case DIFFICILE:
				scores[2] = result;
				break;
			case TRES_DIFFICILE:
				scores[3] = result;
				break;
			case EXTREME:
				scores[4] = result;
				break;
			}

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
		// Unlike the single-level modes, returns the resource key of this mode's difficulty
		// preference.
		return context.getResources().getString(R.string.preferences_substract_difficulty_key);
	}

	@Override
	public void onSelect(Difficulty level, Context context) {
		// Changes only the in-memory difficulty and speed and writes nothing to preferences.
		difficulty = level;
		updateSpeed();
	}

	@Override
	public void importScores(long[] allScores, Context context) {
		SharedPreferences prefs = GamePreferences.getInstance().getSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();

		// Each level takes the imported value only when it is strictly larger than the local one.
		if (allScores[0] > scores[0]) {
			editor.putLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context, Difficulty.NORMALE), allScores[0]);
			scores[0] = allScores[0];
		}
		if (allScores[1] > scores[1]) {
			editor.putLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context, Difficulty.RAPIDE), allScores[1]);
			scores[1] = allScores[1];
		}
		if (allScores[2] > scores[2]) {
			editor.putLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context, Difficulty.DIFFICILE), allScores[2]);
			scores[2] = allScores[2];
		}
		if (allScores[3] > scores[3]) {
			editor.putLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context, Difficulty.TRES_DIFFICILE), allScores[3]);
			scores[3] = allScores[3];
		}
		if (allScores[4] > scores[4]) {
			editor.putLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context, Difficulty.EXTREME), allScores[4]);
			scores[4] = allScores[4];
		}if (allScores.length > 5 && allScores[5] > scores[5]) {
			// Reached only when the array has a sixth entry, so a five-entry array imports without
			// DEBUTANT.
			editor.putLong(HighscoreKeys.buildKey(ModeKind.SUBSTRACT, context, Difficulty.DEBUTANT), allScores[5]);
			scores[5] = allScores[5];
		}
		
		// A single commit covers every level and runs even if nothing changed.
		editor.commit();
		
	}

	@Override
	public void persistBest(Context context) {
		// Each onSelect sets the difficulty field, which getLeaderboardId reads, before the save.
		// A positive cached best equals itself and passes the >= test, so it is rewritten and
		// resubmitted when online.
		onSelect(Difficulty.DEBUTANT, context);
		saveScore(getBest(getLevel()), context);
		onSelect(Difficulty.NORMALE, context);
		saveScore(getBest(getLevel()), context);
		onSelect(Difficulty.RAPIDE, context);
		saveScore(getBest(getLevel()), context);
		onSelect(Difficulty.DIFFICILE, context);
		saveScore(getBest(getLevel()), context);
		onSelect(Difficulty.TRES_DIFFICILE, context);
		saveScore(getBest(getLevel()), context);
		onSelect(Difficulty.EXTREME, context);
		saveScore(getBest(getLevel()), context);

		// Restore the difficulty chosen in the preferences.
		loadDifficulty(context);
	}

	@Override
	public GameType getType() {
		return GameType.SUBSTRACT;
	}

	@Override
	public Operation getOperation() {
		// Makes target checks subtract later card values from the first instead of adding them.
		return Operation.SUBSTRACT;
	}

}
