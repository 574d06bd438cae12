/*
 * Drops a newly arrived piece onto its row from a row outside the grid. The constructor places the
 * piece, waits timeDelta, then moves it linearly for a time that depends on how far it falls.
 * end() marks the piece settled, snaps it to its cell and plays a click, and the last piece of a
 * batch also calls initGame.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.services.SoundEffect;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.game.GameApp;

public class ArrivalMoveAction extends MoveToAction {

	private CardActor piece;
	private float delay;
	private GameApp game;
	private boolean last;
	
	public ArrivalMoveAction(CardActor piece, float timeDelta, int rowCount, boolean last, GameApp game) {
		super();
		// The fall time scales with rowCount - row: with rowCount 8, row 0 gets 0.5·8/8 = 0.5 s
		// and row 6 gets 0.5·2/8 = 0.125 s.
		this.delay = 0.5f  * (rowCount - piece.getRow()) / rowCount;
		this.game = game;
		this.last = last;
		this.piece = piece;
		piece.setY(CardActor.rowToY(rowCount+1));
		this.reposition();
		super.setDuration( delay );
		super.setInterpolation(Interpolation.linear);
		piece.addAction( Actions.sequence( Actions.delay(timeDelta), this ));
		piece.setState(CellState.ARRIVE);
	}
	
	public void reposition() {
		// Subtracts the time already run before restarting, so the move still ends at delay; on
		// the constructor's call getTime() is 0.
		super.setDuration( delay - getTime() );
		super.setPosition(piece.getX(), CardActor.rowToY(piece.getRow()));
		super.restart();
	}
	
	@Override
	public void end() {
		if (last) {
			this.game.initGame();
		}
		piece.setState(CellState.NON_SELECTIONNEE);
		piece.setPosition(CardActor.columnToX(piece.getColumn()), CardActor.rowToY(piece.getRow()));
		this.game.getSoundManager().playSound(SoundEffect.CLICK, 1f);
	}

}
