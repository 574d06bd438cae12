/*
 * Moves a piece's y linearly from the y of targetRow to the y of its own row over 0.15 s, and adds
 * itself to the piece at construction. When it ends, it writes the final y and, if playSound is
 * set, plays the falling-piece sound through the board's game.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.services.SoundEffect;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;

public class PieceFallAction extends IntAction {

	private CardActor piece;
	private GameBoardStage board;
	private boolean playSound;

	/**
	 * getRow() is read once here, so later row changes do not alter this fall. The state is CHUTE
	 * until end() restores NON_SELECTIONNEE.
	 */
	public PieceFallAction(int targetRow, CardActor piece, GameBoardStage board, boolean playSound) {
		super();
		this.piece = piece;
		this.board = board;
		super.setStart( CardActor.rowToY(targetRow) );
		super.setEnd( CardActor.rowToY(piece.getRow()) );
		super.setDuration(0.15f);
		super.setInterpolation(Interpolation.linear);
		
		this.playSound = playSound;
		
		piece.setState(CellState.CHUTE);
		// Snaps the piece to the start height at once, so it is not drawn at its old place before
		// the first update.
		piece.setY(getStart());
		piece.addAction(this);
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
		piece.setY(getValue());
	}
	
	@Override
	public void end() {
		super.end();
		piece.setState(CellState.NON_SELECTIONNEE);
		// Sets y again after super.end(), so the piece rests exactly at its row's y.
		piece.setY(getValue());
		
		if (this.playSound) {
			this.board.getGame().getSoundManager().playSound(SoundEffect.FALLING_PIECE, 1f);
		}
	}

}
