package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.services.GameSettings;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;

/**
 * Action that moves a piece out of the viewable part of the board.
 */
public class ExplodeAction extends IntAction {

    private final GameBoardStage screen;
    private final CardActor actor;

    /**
     * Shared by all instances and flipped in each constructor, so successive explosions alternate
     * between left and right.
     */
    private static boolean sLeft = true;

    private boolean left;

    /**
     * Constructor.
     *
     * @param actor     actor
     * @param screen    screen
     * @param duration  delay before the piece starts moving
     * @param showParticle  true to play the explosion sound
     */
    public ExplodeAction(final CardActor actor, GameBoardStage screen, float duration, final boolean showParticle) {
        super();
        this.screen=screen;
        this.actor=actor;
        this.left=sLeft;
        sLeft=!sLeft;

        // The target is one cell width to the side and one cell height below zero, e.g. x 200 with
        // cell width 4 gives 196 or 204.
        int targetX;
        int tx= (int) actor.getX();
        int ty= (int) actor.getY();

        int inc= GameSettings.getInstance().getCellWidth();
        if (this.left)
            targetX = tx -inc;
        else
            targetX = tx + inc;

        actor.setState(CellState.EXPLOSE);

        MoveToAction move=new ExplodeMoveAction(this,showParticle,screen);
        move.setPosition(targetX, -GameSettings.getInstance().getCellHeight());
        move.setDuration(1.5f);
        move.setInterpolation(Interpolation.exp10);

        RotateToAction rotation=new RotateToAction();
        rotation.setRotation(90);
        rotation.setDuration(1.5f);
        rotation.setInterpolation(Interpolation.exp10);

        // Rotation and move run together for 1.5 s, and only after the given delay; then this
        // action ends and takes the actor off the board.
        ParallelAction action=Actions.parallel(rotation,move);
        actor.addAction(Actions.sequence(new DelayAction(duration), action, this));
    }

    @Override
    public void end() {
        // The inherited end() runs first, then the actor is removed from the board stage.
        super.end();
        screen.removePiece(actor);

    }



}
