package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.zalnolin.sums.services.SoundEffect;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * Move step of an explosion; after the inherited begin() it plays the explosion sound at volume 1,
 * only when the flag is set.
 */
class ExplodeMoveAction extends MoveToAction {
    final ExplodeAction outer;
    final boolean showExplosion;
    final GameBoardStage screen;

    ExplodeMoveAction(ExplodeAction outer, boolean showExplosion, GameBoardStage screen) {
        this.outer = outer;
        this.showExplosion = showExplosion;
        this.screen = screen;
    }

    @Override
    protected void begin() {
        super.begin();
        if (showExplosion) {
            screen.getGame().getSoundManager().playSound(SoundEffect.EXPLOSION, 1);
        }
    }
}
