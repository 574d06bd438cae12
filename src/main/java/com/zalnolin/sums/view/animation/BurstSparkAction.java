/*
 * Scales one popup digit while jittering the board. Each frame sets the digit's scale and moves
 * the board's touch offset by a random amount. begin() starts a 175 ms vibration, and end() puts
 * the offset back to zero.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.board.ScorePopup;

import java.util.Random;

class BurstSparkAction extends FloatAction {
	final BurstEffect burst;
	final ScorePopup effect;
	final int index;
	final GameBoardStage board;
	final Random random;
	final float spread;
	
	BurstSparkAction(final BurstEffect burst, final ScorePopup effect, final int index, final GameBoardStage board, final Random random, final float spread){
		super();
		this.burst = burst;
		this.effect = effect;
		this.index = index;
		this.board = board;
		this.random = random;
		this.spread = spread;
	}
	
	@Override
	protected void update(float percentDelta){
		super.update(percentDelta);
		effect.setCharScale(index, getValue());
		// Each axis gets (u + 0.3)·spread with u in [0,1), so offsets lie in [0.3·spread,
		// 1.3·spread) and are never negative; a spread of 12 gives 3.6 to 15.6.
		board.setTouchPosition((this.random.nextFloat() + 0.3f) * spread, (random.nextFloat() + 0.3f) * spread);
	}

	@Override
	protected void begin() {
		super.begin();
		board.vibrate(175);
	}

	@Override
	protected void end() {
		super.end();
		
		board.setTouchPosition(0f, 0f);
	}
	
}
