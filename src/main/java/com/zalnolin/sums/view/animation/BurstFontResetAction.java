/*
 * Removes its target actor as RemoveActorAction does, but first resets the shared font's scale to
 * the value saved before the burst. The reset runs on every act call, ahead of the removal.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;

class BurstFontResetAction extends RemoveActorAction {
	final BurstEffect burst;
	final BitmapFont font;
	final float baseScale;
	
	BurstFontResetAction(final BurstEffect burst, final BitmapFont font, final float baseScale){
		super();
		this.burst = burst;
		this.font = font;
		this.baseScale = baseScale;
	}
	
	@Override
	public boolean act(final float delta){
		font.getData().setScale(baseScale);
		return super.act(delta);
	}
	
}
