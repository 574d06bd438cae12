/*
 * Sets the piece's scale from this action's float value each frame; PieceArriveAnimation runs it
 * in parallel with its own alpha change, and the parent field is only stored.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.CardActor;

class ArriveFadeAction extends FloatAction {
	
	final PieceArriveAnimation parent;
	final CardActor piece;
	
	ArriveFadeAction(PieceArriveAnimation parent, CardActor piece){
		super();
		this.parent = parent;
		this.piece = piece;
	}
	
	@Override
	protected void update(float percentDelta){
		super.update(percentDelta);
		this.piece.setScale(this.getValue());
	}
	
}
