/*
 * Rolls the board's score label from start to end over 0.5 s by animating the gain as an int and
 * adding it to start; the label is set to start at construction.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.zalnolin.sums.view.board.GameBoardStage;

public class ScoreRollAction extends IntAction {

	private GameBoardStage board;
	private long start;
	private long end;
	
	
	public ScoreRollAction(final long start, final long end, final GameBoardStage board) {
		super();
		this.board = board;
		this.start = start;
		this.end = end;
		super.setStart(0);
		super.setEnd((int) (end - start));
		super.setDuration(0.5f);
		board.setScoreLabel(start);
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
		Long l = (long) getValue();
		board.setScoreLabel(this.start + l);
	}

	@Override
	public void end() {
		super.end();
		// Repeats the update so the label shows start + (end - start) = end once the final value
		// is reached.
		Long l = (long) getValue();
		board.setScoreLabel(this.start + l);
	}

}
