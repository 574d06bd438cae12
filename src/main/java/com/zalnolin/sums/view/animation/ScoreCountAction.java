/*
 * Grows the score card's font scale from start to end each frame, locks board input when it begins
 * and writes the new score to the card when it ends. ScoreFadeAction's end() unlocks the input
 * again.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.hud.ScoreCard;

final class ScoreCountAction extends FloatAction {
	final GameBoardStage board;
	final ScoreCard counter;
	final long score;
	
	ScoreCountAction(final float start, final float end, final GameBoardStage board, final ScoreCard counter, final long score) {
		super(start, end);
		this.board = board;
		this.counter = counter;
		this.score = score;
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
		counter.setFontScale(getValue()); 
	}

	@Override
	protected void begin() {
		super.begin();
		this.board.setInputLocked(true);
	}

	@Override
	protected void end() {
		super.end();
		// The value changes at the midpoint of ResultAnimator's sequence, while the card is fully
		// faded out.
		this.counter.setValue(this.score);
	}

}
