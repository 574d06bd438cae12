package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * Despite its name this feeds the board's grayscale percent. Its h() does not call super.h().
 */
public class PieceBounceAction extends FloatAction {

	private GameBoardStage board;

	public PieceBounceAction(final GameBoardStage board) {
		super();
		this.board = board;
		this.c(0f);
		this.d(0.4f);
		this.e(5f);
		board.a(this);
	}

	@Override
	protected void b(float percentDelta) {
		super.b(percentDelta);
		board.setGrayscalePercent(f());
	}

	@Override
	public void h() {
	}

}
