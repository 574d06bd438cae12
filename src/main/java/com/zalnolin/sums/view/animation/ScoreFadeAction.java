package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.hud.ScoreCard;

/**
 * Feeds the font scale, 3s back to s, in ResultAnimator. Its end() clears the flag that
 * ScoreCountAction set.
 */
final class ScoreFadeAction extends FloatAction {
	final ScoreCard counter;
	final GameBoardStage board;
	
	ScoreFadeAction(final float start, final float end, final ScoreCard scoreCard, final GameBoardStage board) {
		super(start, end);
		this.counter = scoreCard;
		this.board = board;
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
		counter.setFontScale(getValue()); 
	}

	@Override
	protected void end() {
		super.end();
		
		this.board.setInputLocked(false);
	}

}
