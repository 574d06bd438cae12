/*
 * Copies the current float value to the score card's alpha each frame; ResultAnimator runs it from
 * 1 to 0 alongside ScoreCountAction in the first phase.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.hud.ScoreCard;

final class CounterFadeOutAction extends FloatAction {
	final ScoreCard counter;
	
	CounterFadeOutAction(final float start, final float end, final ScoreCard scoreCard) {
		super(start, end);
		this.counter = scoreCard;
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
		counter.setAlpha(getValue());
	}

}
