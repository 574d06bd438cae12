package com.zalnolin.sums.gamemode;

import com.zalnolin.sums.view.game.GameApp;

/**
 * Holds the score state shared by game modes. Each subclass allocates scores itself, with one slot
 * per difficulty it supports.
 */
public abstract class AbstractGameMode implements GameMode {

	
	/**
	 * Boxed, so it stays null until reset or setLastScore gives it a value.
	 */
	protected Long score;
	protected long[] scores;
	protected GameApp game;
	
	
	public AbstractGameMode() {}
	
	
	/**
	 * @return the score
	 */
	@Override
	public Long getLastScore() {
		return score;
	}
	
	
	/**
	 * @param g le panneau de jeu à gérer
	 */
	@Override
	public void attachBoard( GameApp g) {
		game = g;
	}
	
	

	/**
	 * @param s the score to set
	 */
	@Override
	public void setLastScore(Long s) {
		score = s;
	}

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#reset()
	 */
	@Override
	public void reset() {
		score = 0L;
	}
	
	
	
	@Override
	public long[] getScores() {
		return scores;
	}
}
