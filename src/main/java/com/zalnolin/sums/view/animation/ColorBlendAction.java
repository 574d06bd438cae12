/*
 * Moves a board color from one ARGB value toward another and back, passing each frame's blended
 * color to board.onPieceRemoved; construction also queues a 0.5 s shake with two bounces on the
 * board.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;

public class ColorBlendAction extends FloatAction {
	private boolean swapped = false;
	private int fromColor;
	private int toColor;
	private GameBoardStage board;
	
	/** Interpolates between two ARGB colors. percent should be between 0 and 1. */
	public int blendColor(float percent, int from, int to) {
		int fromA = (from >> 24) & 0xff;
		int fromR = (from >> 16) & 0xff;
		int fromG = (from >> 8) & 0xff;
		int fromB = (from) & 0xff;
		int toA = (to >> 24) & 0xff;
		int toR = (to >> 16) & 0xff;
		int toG = (to >> 8) & 0xff;
		int toB = (to) & 0xff;

		// Each channel moves by the truncated fraction of its difference: at percent 0.5, alpha
		// going from 0 to 255 becomes 0 + (int)127.5 = 127.
		int alpha = fromA + (int) (percent * (toA - fromA));
		int red = fromR + (int) (percent * (toR - fromR));
		int green = fromG + (int) (percent * (toG - fromG));
		int blue = fromB + (int) (percent * (toB - fromB));

		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}

	public ColorBlendAction(GameBoardStage board) {
		super();
		this.board = board;
		board.addAction( Actions.sequence(ShakeAction.createShakes(board, 1, 0.5f, 2)));
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);

		// Past the midpoint the two ends are swapped once, so the second half blends back toward
		// the first color.
		if (percentDelta > 0.5f && !swapped) {
			int tmpColor = fromColor;
			fromColor = toColor;
			toColor = tmpColor;
			swapped = true;
		}

		// Maps each half onto 0..1: at 0.3 the blend uses 0.6, and at 0.8 it uses 2·0.3 = 0.6 with
		// the ends swapped.
		int color = blendColor(2f * (percentDelta > 0.5f ? (percentDelta - 0.5f) : percentDelta), fromColor, toColor);
		board.onPieceRemoved(color);
	}	

}
