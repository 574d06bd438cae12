package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * The constructor hands this action to the piece; the update and h() overrides only defer to
 * IntAction.
 */
public class PieceFlashAction extends IntAction {

	private CardActor piece;
	private GameBoardStage board;
	
	public PieceFlashAction(CardActor piece, GameBoardStage board) {
		super();
		this.piece = piece;
		this.board = board;
		super.e(0.075f);
		super.a(Interpolation.a);
		super.a(100);
		super.b(0);
		piece.a(this);
	}

	@Override
	protected void b(float percentDelta) {
		super.b(percentDelta);
	}

	@Override
	protected void h() {
		super.h();
	}

}
