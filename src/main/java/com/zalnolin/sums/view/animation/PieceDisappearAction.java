package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * Removal of one piece: it is marked DISPARAIT, its alpha follows this action, and end() takes it
 * off the board.
 */
public class PieceDisappearAction extends FloatAction {

	private final GameBoardStage board;
	private final CardActor piece;
	
	public PieceDisappearAction(final CardActor piece, final GameBoardStage board, final float timeDelta) {
		super();
		this.board = board;
		this.piece = piece;		
		this.setStart(1f);
		this.setEnd(0f);
		this.setDuration(0.2f);
		piece.setScale(1f);
		// Fully opaque at start so the piece does not blink while the delays run.
		piece.setAlpha(1f);
		
		FloatAction alphaAction = new DisappearFadeAction(this, piece);
		alphaAction.setDuration(0.4f);
		alphaAction.setStart(1f);
		alphaAction.setEnd(3f);
		
		DelayAction delayActionAlpha = new DelayAction();
		delayActionAlpha.setDuration(timeDelta);
		
		// Extra 0.2 s wait on top of timeDelta.
		DelayAction delayAction = new DelayAction(0.2f);
		piece.addAction( Actions.sequence(delayActionAlpha, Actions.parallel(Actions.sequence(delayAction, this), alphaAction)) );
		
		piece.setState(CellState.DISPARAIT);
	}


	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);		
		this.piece.setAlpha(this.getValue());
	}

	@Override
	public void end() {
		super.end();
		this.piece.remove();
		// Every piece given this action is removed from the board here, after the piece's own remove()
		// call.
		this.board.removePiece(piece);
	}

}
