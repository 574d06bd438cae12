/*
 * Time-attack mode: a 90-second countdown during which the scored game runs, ending in a loss when
 * the time reaches zero. `onStart` sets the clock to 90 only when it is zero, so a start with time
 * left keeps that time; `stop` zeroes the clock so the next start begins at 90 again. `update`
 * subtracts each frame's delta and redraws the toolbar countdown when the whole second changes. It
 * also fills the score bar's flash gauge from 0 towards 1 as time runs. Best scores follow the
 * same single-slot preferences and leaderboard rules as survival, under the TIME_ATTACK key.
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
import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.game.generation.SpawnRandom;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.view.activity.base.GameActivity;
import com.zalnolin.sums.view.board.GameBoardStage;

public class TimeAttackMode extends ScoredGameMode {

	/**
	 * Seconds left in the run. Zero is what `onStart` checks to decide whether to restart the
	 * clock at 90.
	 */
	private float remainingTime = 0;
	/**
	 * Last whole second shown. It is stored as a float but compared with the truncated int in
	 * `update`.
	 */
	private float lastDisplayedSecond = 0;

	public TimeAttackMode() {
		scores = new long[1];
	}

	@Override
	public String getLeaderboardId(Context ctx) {
		return ctx.getResources().getString(
				R.string.leaderboard_time_attack_mode);
	}

	@Override
	public long computeBaseValue(GridCell level) {
		return 20;
	}

	@Override
	public long getScaledScore(GridCell level, long score) {
		// Spawn range comes from the level's own lowest and highest card values, not fixed numbers as in
		// survival.
		return SpawnRandom.getInstance().nextSpawn(level.getMinValue(),
				level.getMaxValue(), score);
	}

	@Override
	public void update(float delta) {
		remainingTime -= delta;
		// Truncates while `updateCountdown` rounds, so the redraw happens as the value crosses
		// each whole second.
		int secondsRemaining = (int) this.remainingTime;
		if (secondsRemaining != lastDisplayedSecond) {
			lastDisplayedSecond = secondsRemaining;
			updateCountdown();
		}
		// With 90 s left the gauge is 0, with 45 s it is 0.5, and it reaches 1 when the time
		// reaches zero.
		float gauge = (90f - remainingTime) / 90f;
		this.game.getStage().getScoreBar().setFlashProgress(gauge);
		// Checked on every frame after the countdown redraw, so the loss fires on the first frame
		// where the time is zero or below.
		if (this.remainingTime <= 0) {
			this.game.loseGame(LeaveReason.NO_REASON, true);
		}
	}

	@Override
	public void stop() {
		// Besides zeroing the clock, `stop` fills the gauge and clears the toolbar text so no
		// countdown stays on screen.
		remainingTime = 0;

		this.game.getStage().getScoreBar().setFlashProgress(1f);
		this.game.getSumsActivity().getToolbar().setTimeAttackCountdown("");
	}

	@Override
	public boolean isScoring() {
		return true;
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

	@Override
	public float advanceFall(float distance, GameBoardStage stage,
			GridCell level, boolean isInitialBonus) {
		// The base threshold result is kept unless it is non-zero and the distance is at least
		// 1.7. In that case it becomes 1.7 minus the distance, so 2.0 gives about -0.3.
		float bonus = super.applyThreshold(distance, stage, isInitialBonus);
		if (bonus != 0) {
			if (distance >= 1.7f) {
				bonus = (1.7f - distance);
			}
		}
		return bonus;
	}

	@Override
	public String getPreferenceKey(Context ctx) {
		return null;
	}

	@Override
	public void loadScore(Context ctx) {
		SharedPreferences settings = GamePreferences.getInstance()
				.getSharedPreferences();
		scores[0] = settings.getLong(
				HighscoreKeys.buildKey(ModeKind.TIME_ATTACK, ctx, getLevel()), 0);
	}

	@Override
	public void saveScore(long score, Context ctx) {
		// Same rule as survival: the score must be positive and at least the stored best, so an
		// equal score is written and submitted again.
		if (score >= scores[0] && score > 0) {
			SharedPreferences.Editor mEditor = GamePreferences.getInstance()
					.getSharedPreferences().edit();
			mEditor.putLong(
					HighscoreKeys.buildKey(ModeKind.TIME_ATTACK, ctx, getLevel()),
					score);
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
		SharedPreferences.Editor mEditor = GamePreferences.getInstance()
				.getSharedPreferences().edit();
		// The imported best wins only when it is strictly larger; `commit` runs either way.
		if (scores[0] > this.scores[0]) {
			mEditor.putLong(HighscoreKeys.buildKey(ModeKind.TIME_ATTACK, ctx,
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
		return GameType.TIME_ATTACK;
	}

	@Override
	public void onSelect(Difficulty selectedDifficulty, Context ctx) {

	}
	
	@Override
	public FallMode getFallMode() {
		return FallMode.FALLING;
	}

	@Override
	public void onStart() {
		if (this.remainingTime == 0) {
			this.remainingTime = 90f;
		}
		// The countdown is drawn straight away on start rather than waiting for the first `update`
		// to notice a new second.
		this.lastDisplayedSecond = this.remainingTime;
		this.updateCountdown();
	}

	@Override
	public void persistBest(Context ctx) {
		saveScore(scores[0], ctx);
	}
	
	private void updateCountdown() {
		// Rounds, whereas update truncates, e.g. 89.6 s shows "01:30". The leading "0" assumes
		// under ten minutes, which holds with a 90 s start.
		int secondsRemaining = Math.round(this.remainingTime);
		int seconds = secondsRemaining % 60;
		// The minutes get a fixed leading zero, and the seconds get one only when below 10, so 65
		// gives "01:05".
		String time = "0" + secondsRemaining / 60 + ":" + (seconds > 9 ? "" : "0") + seconds;
		this.game.getSumsActivity().getToolbar().setTimeAttackCountdown(time);
	}
}
