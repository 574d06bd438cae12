/*
 * Draws random counts and spawn positions from one `Random` owned by a singleton. Each method
 * splits its range into thirds using integer division, so a max of 10 gives thirds of 3.0. It
 * picks a third with fixed odds and then draws uniformly inside that third. `nextCount` sends
 * modes whose operation is SUM to the sum weighting and every other mode to the normal weighting.
 * The two spawn methods redraw until the result differs from the previous spawn.
 */
package com.zalnolin.sums.game.generation;

import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.Operation;

import java.util.Random;

public class SpawnRandom {

	private static SpawnRandom instance = new SpawnRandom();
	private Random random = new Random();

	public static SpawnRandom getInstance() {
		return instance;
	}

	private SpawnRandom() {
	}

	/**
	 * Odds are 40% lower third, 50% middle and 10% upper. With max 9 each third is 3.0 and the
	 * casts truncate, so the results are 0..2, 3..5 and 6..8.
	 */
	private int nextSumCount(long max) {
		double dice = this.random.nextDouble();
		int count;
		double thirdCardinal = max / 3L;
		if (dice < 0.4) {
			count = (int) (random.nextDouble() * thirdCardinal);
		} else {
			if (dice < 0.9) {
				count = (int) (random.nextDouble() * thirdCardinal + thirdCardinal);
			} else {
				count = (int) (random.nextDouble() * thirdCardinal + 2
						* thirdCardinal);
			}
		}
		return count;
	}

	/**
	 * Leans towards small counts: 65% lower third, 10% middle and 25% upper.
	 */
	public int nextNormalCount(long max) {
		double dice = this.random.nextDouble();
		int randord;
		double dix = max / 3L;
		if (dice < 0.65) {
			randord = (int) (random.nextDouble() * dix);
		} else {
			if (dice < 0.75) {
				randord = (int) (random.nextDouble() * dix + dix);
			} else {
				randord = (int) (random.nextDouble() * dix + 2 * dix);
			}
		}
		return randord;
	}

	public int nextCount(GameMode gameMode, long max) {
		return Operation.SUM.equals(gameMode.getOperation()) ? nextSumCount(max)
				: nextNormalCount(max);
	}

	public long nextSpawn(int columns, int rows, long lastSpawn) {
		long randord;
		do {
			double dice = random.nextDouble();
			// `rows / 3` divides as integers before widening to double. For the survival call
			// `nextSpawn(3, 10, ...)` each third is 3.0, the raw draw is 0..8 with odds 20/60/20,
			// and adding `columns` gives 3..11.
			double thirdCardinal = (rows / 3);
			if (dice < 0.2) {
				randord = (long) (random.nextDouble() * thirdCardinal);
			} else {
				if (dice < 0.8) {
					randord = (long) (random.nextDouble() * thirdCardinal + thirdCardinal);
				} else {
					randord = (long) (random.nextDouble() * thirdCardinal + 2
							* thirdCardinal);
				}
			}
			randord += columns;
		} while (randord == lastSpawn);
		return randord;
	}

	/**
	 * Only the lower two thirds are used: 85% lower and 15% middle, offset by `columns` as in
	 * `nextSpawn`.
	 */
	public long nextSpawnSimple(int columns, int rows, long lastSpawn) {
		long randord;
		do {
			double dice = random.nextDouble();
			double thirdCardinal = (rows / 3);
			if (dice < 0.85) {
				randord = (long) (random.nextDouble() * thirdCardinal);
			} else {
				randord = (long) (random.nextDouble() * thirdCardinal + thirdCardinal);
			}
			randord += columns;
		} while (randord == lastSpawn);
		return randord;
	}

}
