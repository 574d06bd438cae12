/*
 * A game mode whose score is the number of whole seconds survived, with one stored best kept under
 * the NORMALE difficulty key. `update` adds up frame time and unlocks the survivor achievement
 * once after 120 seconds. It passes a new score to the game only when the whole-second count
 * changes. `reset` clears both the timer and the achievement flag. The best is read from and
 * written to the shared preferences through `HighscoreKeys`, and `saveScore` also submits it to
 * the Play Games leaderboard when the activity reports it is online.
 */
package com.zalnolin.sums.gamemode;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.achievements.AchievementUnlocker;
import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.model.HighscoreKeys;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.game.generation.SpawnRandom;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.view.activity.base.GameActivity;
import com.zalnolin.sums.view.board.GameBoardStage;

public class SurvivalMode extends AbstractGameMode {

	/**
	 * Sum of the frame deltas since the last reset; the score is this value truncated to whole
	 * seconds.
	 */
	float elapsedSeconds;
	/**
	 * Makes sure the achievement unlock call runs once per run, until `reset` clears it.
	 */
	private boolean achievementUnlocked;

	public SurvivalMode() {
		scores = new long[1];
	}

	@Override
	public String getLeaderboardId(Context ctx) {
		return ctx.getResources().getString(R.string.leaderboard_survival_mode);
	}

	@Override
	public long computeBaseValue(GridCell level) {
		return 20L;
	}

	@Override
	public String formatScore(Integer score) {
		// A null score gives an empty string; 125 gives "02:05". Minutes are not capped at two
		// digits, so 6000 gives "100:00".
		String scoreFormatted = "";
		if (score != null) {
			long minutes = score.intValue() / 60;
			long seconds = score.intValue() - minutes * 60;
			String minutesDisplay;
			String secondsDisplay;
			if (minutes < 10) {
				minutesDisplay = "0" + minutes;
			} else {
				minutesDisplay = "" + minutes;
			}
			if (seconds < 10) {
				secondsDisplay = "0" + seconds;
			} else {
				secondsDisplay = "" + seconds;
			}
			scoreFormatted = minutesDisplay + ":" + secondsDisplay;
		}
		return scoreFormatted;
	}

	@Override
	public long getScaledScore(GridCell level, long score) {
		// Ignores the level and passes the score as the previous spawn, so the result is a value
		// from 3 to 11 that differs from the score.
		return SpawnRandom.getInstance().nextSpawn(3, 10, score);
	}

	@Override
	public void update(float delta) {
		elapsedSeconds = elapsedSeconds + delta;
		if (elapsedSeconds > 120 && !this.achievementUnlocked) {
			AchievementUnlocker.unlockAchievement(this.game.getSumsActivity(),
					R.string.achievement_survivor);
			this.achievementUnlocked = true;
		}
		// Comparing first means `game.updateScore` is called once per whole second instead of
		// every frame.
		if (score != (long) this.elapsedSeconds) {
			score = (long) elapsedSeconds;
			game.updateScore(score);
		}
	}
	
	public void onStart2() {
	}

	@Override
	public FallMode getFallMode() {
		return FallMode.FALLING;
	}

	@Override
	public void reset() {
		super.reset();
		elapsedSeconds = 0;
		achievementUnlocked = false;
	}

	@Override
	public boolean isScoring() {
		return false;
	}

	@Override
	public int getStartRows() {
		return 2;
	}

	@Override
	public float getScoreMultiplier() {
		return 1.f;
	}

	@Override
	public long getBest(Difficulty difficulty) {
		return scores[0];
	}

	@Override
	public Operation getOperation() {
		return Operation.SUM;
	}

	@Override
	public Difficulty getLevel() {
		return Difficulty.NORMALE;
	}

	/**
	 * A distance of 0.333 or more returns 0.333 minus the distance, which is zero or negative; for
	 * example 0.5 gives about -0.167. A shorter distance is returned unchanged.
	 */
	@Override
	public float advanceFall(float distance, GameBoardStage stage,
			GridCell level, boolean isInitialBonus) {
		float bonus;
		if (distance >= 0.333f) {
			bonus = (0.333f - distance);
		} else {
			bonus = distance;
		}
		return bonus;
	}

	@Override
	public int computeCombo(long sum, int bonus) {
		return 0;
	}

	@Override
	public String getPreferenceKey(Context ctx) {
		return null;
	}

	@Override
	public void loadScore(Context ctx) {
		SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
		// The stored best is read under the NORMALE key, and 0 is used when nothing has been saved
		// yet.
		scores[0] = settings.getLong(HighscoreKeys.buildKey(ModeKind.SURVIVAL, ctx,
				getLevel()), 0);
	}

	@Override
	public void saveScore(long score, Context ctx) {
		// Saves only a positive score that is not below the stored best, so an equal score is
		// written and submitted again. The context is cast to both `SumsActivity` and
		// `GameActivity`, so it must be both.
		if (score >= scores[0] && score > 0) {
			SharedPreferences.Editor mEditor = GamePreferences.getInstance().getSharedPreferences().edit();
			mEditor.putLong(HighscoreKeys.buildKey(ModeKind.SURVIVAL, ctx,
					getLevel()), score);
			mEditor.commit();
			scores[0] = score;
			if (((SumsActivity) ctx).isOnlineAndConnected()) {
				Games.Leaderboards.submitScore(((GameActivity) ctx).getGameHelper().getApiClient(),
						getLeaderboardId(ctx), score);
			}
		}
	}

	@Override
	public void importScores(long[] scores, Context ctx) {
		SharedPreferences.Editor mEditor = GamePreferences.getInstance().getSharedPreferences().edit();
		// The imported best replaces the local one only when it is strictly larger; `commit` runs
		// even when nothing was put.
		if (scores[0] > this.scores[0]) {
			mEditor.putLong(HighscoreKeys.buildKey(ModeKind.SURVIVAL, ctx,
					Difficulty.NORMALE), scores[0]);
			this.scores[0] = scores[0];
		}
		mEditor.commit();
	}

	
	@Override
	public void loadDifficulty(Context ctx) {

	}

	@Override
	public boolean hasLevels() {
		return false;
	}

	@Override
	public GameType getType() {
		return GameType.SURVIVAL;
	}

	@Override
	public void onSelect(Difficulty selectedDifficulty, Context ctx) {

	}

	@Override
	public void stop() {
		// Don't clear any scores
	}
	
	@Override
	public void onStart() {
		onStart2();
	}

	@Override
	public void persistBest(Context ctx) {
		// Saves the current best again, which also submits it online again when it is positive.
		saveScore(scores[0], ctx);
	}
}
