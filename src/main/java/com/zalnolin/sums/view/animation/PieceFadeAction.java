/*
 * Counts an integer linearly from 0 to 100 over 0.075 s on the piece it adds itself to at
 * construction; the update and end overrides only defer to IntAction, and nothing here reads the
 * value.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.zalnolin.sums.view.board.CardActor;

public class PieceFadeAction extends IntAction {

	private CardActor piece;
	
	public PieceFadeAction(CardActor piece) {
		super();
		this.piece = piece;
		super.setDuration(0.075f);
		super.setInterpolation(Interpolation.linear);
		super.setStart(0);
		super.setEnd(100);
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
