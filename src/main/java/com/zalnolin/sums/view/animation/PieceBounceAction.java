package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * Despite its name this feeds the board's grayscale percent. Its end() does not call super.end().
 */
public class PieceBounceAction extends FloatAction {

	private GameBoardStage board;

	public PieceBounceAction(final GameBoardStage board) {
		super();
		this.board = board;
		this.setStart(0f);
		this.setEnd(0.4f);
		this.setDuration(5f);
		board.addAction(this);
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
		board.setGrayscalePercent(getValue());
	}

	@Override
	public void end() {
	}

}
