package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.zalnolin.sums.view.board.CardActor;

/**
 * Mirror of PieceFlashAction with 0 and 100 swapped; the overrides only defer to IntAction.
 */
public class PieceFadeAction extends IntAction {

	private CardActor piece;
	
	public PieceFadeAction(CardActor piece) {
		super();
		this.piece = piece;
		super.e(0.075f);
		super.a(Interpolation.a);
		super.a(0);
		super.b(100);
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
