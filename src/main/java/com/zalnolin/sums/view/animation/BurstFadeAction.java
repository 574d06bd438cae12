package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.ScorePopup;

/**
 * Per-digit step: digit index becomes visible in begin(), and each update sets that digit's scale.
 */
class BurstFadeAction extends FloatAction {
	final BurstEffect burst;
	final ScorePopup effect;
	final int index;
	
	BurstFadeAction(BurstEffect burst, ScorePopup effect, int index){
		super();
		this.burst = burst;
		this.effect = effect;
		this.index = index;
	}
	
	@Override
	protected void update(float percentDelta){
		super.update(percentDelta);
		effect.setCharScale(index, getValue());
	}

	@Override
	protected void begin() {
		super.begin();
		effect.setCharVisible(index, true);
	}
	
}
