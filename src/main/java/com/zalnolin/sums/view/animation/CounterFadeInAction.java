/*
 * Copies the current float value to the score card's alpha each frame; ResultAnimator runs it from
 * 0 to 1 while the score shrinks back to size.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.zalnolin.sums.view.hud.ScoreCard;

final class CounterFadeInAction extends FloatAction {
	final ScoreCard counter;
	
	CounterFadeInAction(final float start, final float end, final ScoreCard scoreCard) {
		super(start, end);
		this.counter = scoreCard;
	}

	@Override
	protected void update(float percentDelta) {
		super.update(percentDelta);
		counter.setAlpha(getValue());
	}

}
