/*
 * Each frame passes the current float value and the board's glyph layout to the popup's
 * scaleChars, so every character is rescaled as the value moves from start to end. The burst field
 * is only stored.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.board.ScorePopup;

class BurstMoveAction extends FloatAction {
	final BurstEffect burst;
	final ScorePopup effect;
	final GameBoardStage board;
	
	BurstMoveAction(final BurstEffect burst, final ScorePopup effect, final GameBoardStage board){
		super();
		this.burst = burst;
		this.effect = effect;
		this.board = board;
	}
	
	@Override
	protected void update(float percentDelta){
		super.update(percentDelta);
		effect.scaleChars(getValue() , board.getGlyphLayout());
	}

	
	
}
