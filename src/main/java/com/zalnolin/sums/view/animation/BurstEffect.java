/*
 * Schedules the animation for one digit of a ScorePopup. Each digit grows to twice the font scale,
 * then shrinks back while the board jitters, and each digit also queues a board shake. Only the
 * last digit's sequence goes on to hide the popup, roll the score label from fromTime to toTime,
 * restore the font scale and remove the popup. createBurst builds the popup and one BurstEffect
 * per digit.
 */
package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.services.GameSettings;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.board.ScorePopup;

import java.util.Random;

public class BurstEffect {

	public BurstEffect(final ScorePopup popup, final int i, final boolean isLast, final float delay, final BitmapFont font, final long fromTime, final long toTime, final GameBoardStage board) {
		// Saved before any step changes the shared font, so BurstFontResetAction can put it back
		// at the end.
		float initialScale = font.getData().scaleX;
		FloatAction fadeAndScale = new BurstFadeAction(this, popup, i);
		fadeAndScale.setDuration(0.11f);
		fadeAndScale.setStart(font.getData().scaleX);
		fadeAndScale.setEnd(font.getData().scaleX * 2f);

		Random r = new Random();

		// The jitter grows with the score gain: under 20 gives 0.3, under 45 gives 0.6, over 80
		// gives 1.3, and 45 to 80 keeps 1. With a half cell width of 40 and a gain of 30, the
		// range is 40·0.5·0.6 = 12.
		float randomness = 1f;
		if ((toTime - fromTime) < 20L) {
			randomness = 0.3f;
		} else 	if ((toTime - fromTime) < 45L) {
			randomness = 0.6f;
		} else  if ((toTime - fromTime) > 80L) {
			randomness = 1.3f;
		}

		float shakeRange = GameSettings.getInstance().getHalfCellWidth() * 0.5f * randomness;

		FloatAction shakeEffect = new BurstSparkAction(this, popup, i, board, r, shakeRange);

		shakeEffect.setDuration(0.11f);
		shakeEffect.setStart(font.getData().scaleX * 2f);
		shakeEffect.setEnd(font.getData().scaleX);

		// Each digit queues its own shake with amplitude factor 3, 0.18 s and one bounce, so a
		// five-digit score queues five shakes.
		board.addAction(new ParallelAction(ShakeAction.createShakes(board, 3, 0.18f, 1)));

		if (isLast) {
			FloatAction burstScaleDown = new BurstScaleAction(this, popup);
			burstScaleDown.setStart(1f);
			burstScaleDown.setEnd(0f);
			burstScaleDown.setDuration(0.25f);
			
			ScoreRollAction scoreRollAction = new ScoreRollAction(fromTime, toTime, board);

			FloatAction burstMoveBack = new BurstMoveAction(this, popup, board);
			burstMoveBack.setStart(font.getData().scaleX);
			burstMoveBack.setEnd(font.getData().scaleX / 3f);
			burstMoveBack.setDuration(0.25f);
			
			RemoveActorAction resetAction = new BurstFontResetAction(this, font, initialScale);
			resetAction.setTarget(popup);
			
			VisibleAction visibleAction = new VisibleAction();
			visibleAction.setVisible(false);
			visibleAction.setTarget(popup);
			// Hides the popup 0.07 s after the last digit's jitter ends and before the score label
			// starts rolling.
			SequenceAction hide = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(new DelayAction(0.07f),visibleAction);
					
			// The order matters: the label rolls only after the popup is hidden, and the reset
			// runs last, restoring the font scale and then removing the popup from its parent.
			popup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(new DelayAction(delay), fadeAndScale, shakeEffect, hide, scoreRollAction, resetAction));
		} else {
			popup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(new DelayAction(delay), fadeAndScale, shakeEffect));
		}
	}

	/**
	 * Digit i starts 0.11·i after the first, so 3 digits start at 0, 0.11 and 0.22. A length of 0
	 * schedules nothing, but the popup still goes to parent.addActor.
	 */
	public static ScorePopup createBurst(long fromTime, long toTime, Group parent, ModeKind mode, BitmapFont font, ShaderProgram shader, GameBoardStage board) {
		ScorePopup effect = new ScorePopup(toTime - fromTime, mode, font, shader, board);
		float delay = 0f;
		int n =effect.getLength();

		for (int i = 0; i < n; i++) {
			// The instance is not kept; the constructor only queues the actions for digit i.
			new BurstEffect(effect, i, (i == n-1), delay, font, fromTime, toTime, board);
			delay += 0.11f;
		}

		parent.addActor(effect);

		return effect;
	}

}
