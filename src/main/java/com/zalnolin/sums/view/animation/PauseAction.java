package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.state.GameState;
import com.zalnolin.sums.view.graphics.color.GeometryUtils;

/**
 * Feeds the board's ripple radius; the pause state is set in e(), not at construction.
 */
public class PauseAction extends FloatAction {

	private GameBoardStage board;

	public PauseAction(final GameBoardStage board) {
		super();
		this.board = board;
		this.e(1f);
		this.c(0f);
		// The half diagonal reaches from the centre to a corner, so a radius up to it spans the
		// screen.
		this.d(GeometryUtils.getHalfDiagonal());
		board.a(this);
	}

	@Override
	protected void b(float percentDelta) {
		super.b(percentDelta);
		board.setRippleRadius(f());
	}

	@Override
	protected void e() {
		super.e();
		
		board.getGame().setState(GameState.PAUSE);
	}

	@Override
	public void h() {
		super.h();
		Gdx.b.a(false);
	}
	
}
