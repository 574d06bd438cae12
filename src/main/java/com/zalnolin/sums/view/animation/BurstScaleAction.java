/*
 * Sets the popup's alpha from the current float value each frame, so a range of 1 to 0 fades it
 * out; the burst reference is only stored.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.board.ScorePopup;

class BurstScaleAction extends FloatAction {
	final BurstEffect burst;
	final ScorePopup effect;
	
	BurstScaleAction(final BurstEffect burst, final ScorePopup effect){
		super();
		this.burst = burst;
		this.effect = effect;
	}
	
	@Override
	protected void update(float percentDelta){
		super.update(percentDelta);
		effect.setAlpha(getValue());
	}
	
}
