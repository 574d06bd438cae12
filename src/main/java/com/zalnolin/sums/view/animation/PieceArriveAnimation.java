/*
 * Fades a new piece in over 0.2 s while ArriveFadeAction scales it from 0 to 1 over 0.4 s; both
 * run in parallel on the piece, which starts hidden and at zero size.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * Arrival of one piece: its alpha follows this action, and it stays in ARRIVE until end() puts it
 * back to NON_SELECTIONNEE.
 */
public class PieceArriveAnimation extends FloatAction {

	private final GameBoardStage board;
	private final CardActor piece;
	
	public PieceArriveAnimation(final CardActor piece, final GameBoardStage board) {
		super();
		this.board = board;
		this.piece = piece;		
		this.setStart(0f);
		this.setEnd(1f);
		this.setDuration(0.2f);
		// Both are zeroed before the actions are added, so the piece is not shown at its old size
		// or opacity before the first update.
		piece.setScale(0f);
		piece.setAlpha(0f);
		
		FloatAction alphaAction = new ArriveFadeAction(this, piece);
		alphaAction.setDuration(0.4f);
		alphaAction.setStart(0f);
		alphaAction.setEnd(1f);
		
		piece.addAction( Actions.parallel(this, alphaAction));
		
		piece.setState(CellState.ARRIVE);
	}


	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);		
		this.piece.setAlpha(this.getValue());
	}

	@Override
	public void end() {
		// This action ends at 0.2 s, so the state returns to NON_SELECTIONNEE while the scale is
		// still growing for another 0.2 s.
		super.end();
		piece.setState(CellState.NON_SELECTIONNEE);
	}
}
