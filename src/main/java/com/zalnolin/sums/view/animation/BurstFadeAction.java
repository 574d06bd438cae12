package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.ScorePopup;

/**
 * Per-digit step: digit index becomes visible in e(), and each update sets that digit's scale.
 */
class BurstFadeAction extends FloatAction {
	final BurstEffect burst;
	final ScorePopup effect;
	final int index;
	
	BurstFadeAction(BurstEffect burst, ScorePopup effect, int i){
		super();
		this.burst = burst;
		this.effect = effect;
		this.index = i;
	}
	
	@Override
	protected void b(float percentDelta){
		super.b(percentDelta);
		effect.setDigitScale(index, f());
	}

	@Override
	protected void e() {
		super.e();
		effect.setDigitVisible(index, true);
	}
	
}
