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
	 * until h() restores NON_SELECTIONNEE.
	 */
	public PieceFallAction(int targetRow, CardActor piece, GameBoardStage board, boolean playSound) {
		super();
		this.piece = piece;
		this.board = board;
		super.a( CardActor.rowToY(targetRow) );
		super.b( CardActor.rowToY(piece.getRow()) );
		super.e(0.15f);
		super.a(Interpolation.a);
		
		this.playSound = playSound;
		
		piece.setState(CellState.CHUTE);
		piece.c(g());
		piece.a(this);
	}

	@Override
	protected void b(float percentDelta) {
		super.b(percentDelta);
		piece.c(f());
	}
	
	@Override
	public void h() {
		super.h();
		piece.setState(CellState.NON_SELECTIONNEE);
		piece.c(f());
		
		// The sound plays only when the caller asked for it; the flag is fixed at construction.
		if (this.playSound) {
			this.board.getGame().getTimer().play(SoundEffect.FALLING_PIECE, 1f);
		}
	}

}
