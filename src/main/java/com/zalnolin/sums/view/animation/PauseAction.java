/*
 * Grows the board's ripple radius from 0 to half the diagonal over one second, and adds itself to
 * the board at construction. When it finishes, it switches rendering to on-request.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.state.GameState;
import com.zalnolin.sums.view.graphics.color.GeometryUtils;

/**
 * Feeds the board's ripple radius; the pause state is set in begin(), not at construction.
 */
public class PauseAction extends FloatAction {

	private GameBoardStage board;

	public PauseAction(final GameBoardStage board) {
		super();
		this.board = board;
		this.setDuration(1f);
		this.setStart(0f);
		this.setEnd(GeometryUtils.getHalfDiagonal());
		board.addAction(this);
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
		board.setRippleRadius(getValue());
	}

	@Override
	protected void begin() {
		super.begin();
		
		board.getGame().setState(GameState.PAUSE);
	}

	@Override
	public void end() {
		super.end();
		// Once the ripple has finished, frames are drawn only on request, so the screen stays
		// still until rendering is requested or made continuous again.
		Gdx.graphics.setContinuousRendering(false);
	}
	
}
