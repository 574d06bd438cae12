package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.zalnolin.sums.services.GameSettings;
import com.zalnolin.sums.view.board.GameBoardStage;

public class ShakeAction extends FloatAction {
	private float duration;
	private GameBoardStage board;

	/**
	 * Both ends are multiplied by n, so each step starts where the previous one ended.
	 */
	private ShakeAction(final GameBoardStage board, final int n, final float duration, final float from, final float to) {
		super();
		this.board = board;
		this.duration = duration;
		this.setDuration(duration);
		this.setStart(n * from);
		this.setEnd(n * to);
	}

	/**
	 * Each bounce adds four steps of duration/4: out to minus a tenth of the half cell width, back,
	 * out to plus it, back. For example, 0.5 with 2 bounces gives eight steps.
	 */
	public static SequenceAction createShakes(final GameBoardStage board, final int n, final float duration, final int bounces) {
		SequenceAction shakeSequence = new SequenceAction();

		for (int i = 0; i < bounces; i++) {
			shakeSequence.addAction((new ShakeAction(board, n, duration/4f, 0f, -GameSettings.getInstance().getHalfCellWidth() * 0.1f)));
			shakeSequence.addAction((new ShakeAction(board, n, duration/4f, -GameSettings.getInstance().getHalfCellWidth() * 0.1f, 0f)));
			shakeSequence.addAction((new ShakeAction(board, n, duration/4f, 0f, GameSettings.getInstance().getHalfCellWidth() * 0.1f)));
			shakeSequence.addAction((new ShakeAction(board, n, duration/4f, GameSettings.getInstance().getHalfCellWidth() * 0.1f, 0f)));
		}

		return shakeSequence;
	}
	
	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);		
		// Only the horizontal offset moves; vertical stays at 0.
		board.setTouchPosition(this.getValue(), 0f);
	}

	@Override
	protected void begin() {
		super.begin();
		// duration is in seconds here, so createShakes with 0.5 gives 0.125 per step and a 125 ms
		// vibration.
		this.board.vibrate((int) (this.duration * 1000f));
	}

	@Override
	protected void end() {
		super.end();
		// Recentres the board so this step leaves no offset behind.
		this.board.setTouchPosition(0f, 0f);
	}

}
