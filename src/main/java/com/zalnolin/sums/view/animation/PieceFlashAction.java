package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * The constructor hands this action to the piece; the update and end() overrides only defer to
 * IntAction.
 */
public class PieceFlashAction extends IntAction {

	private CardActor piece;
	private GameBoardStage board;
	
	public PieceFlashAction(CardActor piece, GameBoardStage board) {
		super();
		this.piece = piece;
		this.board = board;
		super.setDuration(0.075f);
		super.setInterpolation(Interpolation.linear);
		super.setStart(100);
		super.setEnd(0);
		piece.addAction(this);
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
	}

	@Override
	protected void end() {
		super.end();
	}

}
