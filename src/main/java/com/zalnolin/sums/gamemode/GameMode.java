package com.zalnolin.sums.gamemode;

import android.content.Context;

import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.game.GameApp;

/**
 * ModeKind holds one shared instance of each implementation, so its scores and difficulty persist
 * for the whole process.
 */
public interface GameMode {
	
	float advanceFall(float value, GameBoardStage stage,
			GridCell level, boolean fastLongPress);
	
	int computeCombo(long result, int comboCount);
	
	long getBest(Difficulty level);

	long computeBaseValue(GridCell level);

	long getScaledScore(GridCell level, long result);
	
	Long getLastScore();

	String getLeaderboardId(Context context);

	String formatScore(Integer score);

	/**
	 * Permet d'adapter le jeu en fonction de la difficulté.
	 * 
	 * @param level
	 *            Le nom de la difficulté sélectionner.
	 * @param context
	 *            Le context d'application.
	 */
	void onSelect(Difficulty level, Context context);

	/**
	 * Indique au mode quel est le jeu qu'il va devoir piloter.
	 * 
	 * @param board
	 *            Le jeu à piloter selon ce type.
	 */
	void attachBoard(GameApp board);
	
	void setLastScore(Long result);
	
	void loadScore(Context context);
	
	void importScores(long[] allScores, Context context);
	
	void loadDifficulty(Context context);
	
	/**
	 * Most implementations treat result as a score and keep only new bests; MultiClassicGameMode
	 * treats it as a slot index.
	 */
	void saveScore(long result, Context context);
	
	void persistBest(Context context);
	
	String getPreferenceKey(Context context);

	void update(float delta);
	
	GameType getType();
	long[] getScores();
	void stop();
	public void reset();
	Operation getOperation();
	boolean hasLevels();
	boolean isScoring();
	void onStart();
	Difficulty getLevel();
	float getScoreMultiplier();
	FallMode getFallMode();

	int getStartRows();
}
