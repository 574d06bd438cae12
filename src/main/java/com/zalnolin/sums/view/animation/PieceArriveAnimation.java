package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * Arrival of one piece: its alpha follows this action, and it stays in ARRIVE until h() puts it
 * back to NON_SELECTIONNEE.
 */
public class PieceArriveAnimation extends FloatAction {

	private final GameBoardStage board;
	private final CardActor piece;
	
	public PieceArriveAnimation(final CardActor piece, final GameBoardStage board) {
		super();
		this.board = board;
		this.piece = piece;		
		this.c(0f);
		this.d(1f);
		this.e(0.2f);
		piece.f(0f);
		// Starts fully transparent so the piece does not show before its first update.
		piece.setAlpha(0f);
		
		FloatAction alphaAction = new ArriveFadeAction(this, piece);
		alphaAction.e(0.4f);
		alphaAction.c(0f);
		alphaAction.d(1f);
		
		piece.a( Actions.b(this, alphaAction));
		
		piece.setState(CellState.ARRIVE);
	}


	@Override
	protected void b(float percentDelta) {
		super.b(percentDelta);		
		this.piece.setAlpha(this.f());
	}

	@Override
	public void h() {
		super.h();
		piece.setState(CellState.NON_SELECTIONNEE);
	}
}
