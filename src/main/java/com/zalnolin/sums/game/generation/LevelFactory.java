package com.zalnolin.sums.game.generation;

import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.difficulty.Difficulty;

public class LevelFactory {

	/**
	 * Builds levels 1..currentLevel in turn, because each level's score threshold adds to the
	 * previous one. currentLevel must be at least 1.
	 */
	public static GridCell createLevel(Difficulty currentDifficulty, int currentLevel) {
		int count = 0;
		GridCell lastLevel = null;
		float rate = currentDifficulty.getSpeedFactor();
		do {
			count++;
			if (count == 1 ) {
				lastLevel = new GridCell(rate, 1, 100, 10, 3);
			} else {
				// For example, level 3 gets speed rate - 0.2 floored at 0.8, mult 160, and maxValue
				// 14, capped at 99.
				float speed = Math.max(rate - (count - 1) * 0.1f, 0.8f);
				int mult = 100 + (count * 20);
				int maxValue = Math.min((count - 1) * 2 + 10, 99);
				lastLevel = new GridCell(speed, currentLevel, lastLevel.getThreshold() + mult, maxValue, maxValue / 3);
			}
		} while (count != currentLevel);
		return lastLevel;
	}

}
