package com.zalnolin.sums.view.animation;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.hud.ScoreCard;

public class ResultAnimator {
	/**
	 * Two ParallelActions run in sequence. First, alpha goes 1→0 while the font scale goes from s to
	 * 3s. Then alpha goes 0→1 while the scale returns from 3s to s.
	 */
	public static void playResult(final long score, final GameBoardStage board){
		ScoreCard scoreCard = board.getScoreBar().getNextCard();
		float baseFontScale = scoreCard.getBaseFontScale();

		FloatAction scoreFadeOut = new CounterFadeOutAction(1f, 0f, scoreCard);
		scoreFadeOut.setDuration(0.175f);

		// ScoreCountAction sets scoreAnimating at its start and applies the new score in end(),
		// between the two phases.
		FloatAction scoreCount = new ScoreCountAction(baseFontScale, 3f * baseFontScale, board, scoreCard, score);
		scoreCount.setDuration(0.175f);

		ParallelAction parallelActionA = new ParallelAction(scoreFadeOut, scoreCount);

		FloatAction scoreFadeIn = new CounterFadeInAction(0f, 1f, scoreCard);
		scoreFadeIn.setDuration(0.175f);

		FloatAction scoreMoveBack = new ScoreFadeAction(3f * baseFontScale, baseFontScale, scoreCard, board);
		scoreMoveBack.setDuration(0.175f);

		ParallelAction parallelActionB = new ParallelAction(scoreFadeIn, scoreMoveBack);

		board.addAction(new SequenceAction(parallelActionA, parallelActionB));
	}
}
