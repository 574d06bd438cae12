/*
 * Gathers each mode's best scores from the mode handlers into a `Score` and wraps it in
 * `SaveData`, which `SnapshotManager` writes to the cloud save.
 */
package com.zalnolin.sums.services;

import android.content.Context;

import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.core.save.SaveData;
import com.zalnolin.sums.core.save.Score;

public class SaveDataFactory {

	private static SaveDataFactory instance = new SaveDataFactory();

	public static SaveDataFactory getInstance() {
		return instance;
	}

	private SaveDataFactory() {
	}

	/**
	 * Modes with several difficulty slots pass their whole scores array, while the four
	 * single-best modes pass only index 0. The save reflects whatever the handlers hold at the
	 * time of the call, so their scores should already be loaded.
	 */
	public SaveData buildSaveData(Context ctx) {
		Score score = new Score();
		score.setClassic(ModeKind.CLASSIC.getHandler().getScores());
		score.setSubstract(ModeKind.SUBSTRACT.getHandler().getScores());
		score.setTimeAttack(ModeKind.TIME_ATTACK.getHandler().getScores()[0]);
		score.setSurvival(ModeKind.SURVIVAL.getHandler().getScores()[0]);
		score.setLarge(ModeKind.LARGE.getHandler().getScores()[0]);
		score.setExtraLarge(ModeKind.EXTRA_LARGE.getHandler().getScores()[0]);
		score.setMultiClassic(ModeKind.MULTI_CLASSIC.getHandler().getScores());
		score.setComplete(ModeKind.COMPLET.getHandler().getScores());
		SaveData data = new SaveData();
		data.setScore(score);
		return data;
	}
}
