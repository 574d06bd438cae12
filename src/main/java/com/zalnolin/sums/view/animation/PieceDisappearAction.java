package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * Removal of one piece: it is marked DISPARAIT, its alpha follows this action, and h() takes it
 * off the board.
 */
public class PieceDisappearAction extends FloatAction {

	private final GameBoardStage board;
	private final CardActor piece;
	
	public PieceDisappearAction(final CardActor piece, final GameBoardStage board, final float timeDelta) {
		super();
		this.board = board;
		this.piece = piece;		
		this.c(1f);
		this.d(0f);
		this.e(0.2f);
		piece.f(1f);
		// Fully opaque at start so the piece does not blink while the delays run.
		piece.setAlpha(1f);
		
		FloatAction alphaAction = new DisappearFadeAction(this, piece);
		alphaAction.e(0.4f);
		alphaAction.c(1f);
		alphaAction.d(3f);
		
		DelayAction delayActionAlpha = new DelayAction();
		delayActionAlpha.c(timeDelta);
		
		// Extra 0.2 s wait on top of timeDelta.
		DelayAction delayAction = new DelayAction(0.2f);
		piece.a( Actions.a(delayActionAlpha, Actions.b(Actions.a(delayAction, this), alphaAction)) );
		
		piece.setState(CellState.DISPARAIT);
	}


	@Override
	protected void b(float percentDelta) {
		super.b(percentDelta);		
		this.piece.setAlpha(this.f());
	}

	@Override
	public void h() {
		super.h();
		this.piece.a();
		// Every piece given this action is removed from the board here, after the piece's own a()
		// call.
		this.board.removePiece(piece);
	}

}
