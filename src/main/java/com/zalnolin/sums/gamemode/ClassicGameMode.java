/*
 * Runs the classic falling-card mode, where the difficulty sets the speed multiplier, the starting
 * row count, one of six best-score slots and a leaderboard. onSelect or loadDifficulty must set
 * the difficulty first, because getLevel, getLeaderboardId, saveScore and getStartRows all switch
 * on it. Both of those methods also refresh the multiplier through updateSpeed. Best scores live
 * in the inherited scores array: loadScore fills it from shared preferences, and saveScore,
 * importScores and persistBest write to both so the two copies stay in step. The slot order is
 * NORMALE, RAPIDE, DIFFICILE, TRES_DIFFICILE, EXTREME, then DEBUTANT at index 5.
 */
package com.zalnolin.sums.gamemode;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.model.HighscoreKeys;
import com.zalnolin.sums.game.generation.SpawnRandom;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.activity.base.GameActivity;

public class ClassicGameMode extends ScoredGameMode {

	/**
	 * Niveau de difficulté du jeu.
	 */
	protected Difficulty difficulty;
	
	/**
	 * Returned by getScoreMultiplier and kept at 1 until updateSpeed runs with a non-null
	 * difficulty.
	 */
	private float speedMultiplier = 1;

	
	/**
	 * Index 5 holds the beginner score, after the five other levels in the order getBest,
	 * saveScore and loadScore use.
	 */
	public ClassicGameMode() {
		// nombre de niveaux debutant+4difficultés+extreme
		scores = new long[6];
	}
	
	/**
	 * @see com.zalnolin.sums.gamemode.ScoredGameMode#advanceFall(float, com.zalnolin.sums.view.board.GameBoardStage, com.zalnolin.sums.model.GridCell, boolean)
	 */
	@Override
	public float advanceFall(float currentBonus, GameBoardStage stage, GridCell level, boolean success) {
		// Starts from the shared threshold rule, then caps the result against the speed of the
		// level.
		float newStageBonus = super.applyThreshold(currentBonus, stage, success);
		
		// le bonus ne dépasse pas le poids de la case
		if ( newStageBonus != 0) {
			// The cap is only applied to a non-zero result from applyThreshold; a zero result is
			// returned unchanged.
			final float speed = level.getSpeed();
			// Once the current bonus reaches the speed, the result is the difference, which is
			// zero or negative. For example, speed 3 and bonus 4 give -1.
			if (currentBonus >= speed) {
				newStageBonus = speed - currentBonus;
			}
		}

		// While the current bonus is below the speed, the threshold result is returned as is. For
		// example, speed 3 and bonus 2 keep whatever applyThreshold gave.
		return newStageBonus;
	}

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getBest(com.zalnolin.sums.difficulty.Difficulty)
	 */
	@Override
	public long getBest( Difficulty level) {
    	long best = 0;
    	// Each difficulty reads its own slot, and a difficulty with no case leaves best at 0. A
    	// null level throws NullPointerException in the switch.
    	switch ( level) {
		case DEBUTANT:
			best = scores[5];
			break;
		case NORMALE:
			best= scores[0];
			break;
		case RAPIDE:
			best = scores[1];
			break;
		case DIFFICILE:
			best = scores[2];
			break;
		case TRES_DIFFICILE:
			best = scores[3];
			break;
		case EXTREME:
			best = scores[4];
			break;

		}
		return best;
	}
	
	
	@Override
	public long computeBaseValue(GridCell level) {
		// The score of a level is its highest card value.
		return level.getMaxValue();
	}
	
	

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getScaledScore(com.zalnolin.sums.model.GridCell, long)
	 */
	@Override
	public long getScaledScore(GridCell level, long rand) {
		// The spawn value depends only on the level's card values and on the random value the caller
		// passes in.
		SpawnRandom s = SpawnRandom.getInstance();
		return s.nextSpawn( level.getMinValue(), level.getMaxValue(), rand);
	}
	



	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getLeaderboardId(android.content.Context)
	 */
	@Override
	public String getLeaderboardId(Context c) {
    	String leaderboard = "";
    	// The choice follows the difficulty field set by onSelect or loadDifficulty, not any
    	// argument. A difficulty with no case returns the empty string, and a null field throws in
    	// the switch.
    	switch (difficulty) {
		case RAPIDE:
			leaderboard = c.getResources().getString(R.string.leaderboard_classic__fast);
			break;
		case DIFFICILE:
			leaderboard = c.getResources().getString(R.string.leaderboard_classic__hard);
			break;
		case EXTREME:
			leaderboard = c.getResources().getString(R.string.leaderboard_classic__extreme);
			break;
		case NORMALE:
			leaderboard = c.getResources().getString(R.string.leaderboard_classic__normal);
			break;
		case DEBUTANT:
			leaderboard = c.getResources().getString(R.string.leaderboard_classic__beginner);
			break;
		case TRES_DIFFICILE:
			leaderboard = c.getResources().getString(R.string.leaderboard_classic__very_hard);
			break;

		}
    	return leaderboard;
	}
	
	




	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#update(float)
	 */
	@Override
	public void update(float delta) {}
	

	
	
	
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#saveScore(long, android.content.Context)
	 */
	@Override
	public void saveScore( long newScore, Context c) {
		
		// A score equal to the stored best is still written and resubmitted. A zero or negative
		// score is never saved, even when no best exists yet.
		if ( newScore >= getBest( getLevel()) && newScore > 0) {
			SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
			SharedPreferences.Editor editor = settings.edit();
			// This is the same key loadScore reads, so the new best survives a reload.
			String levelName = HighscoreKeys.buildKey( ModeKind.CLASSIC, c, getLevel());
			editor.putLong(levelName, newScore);
			editor.commit();
			
			// Keeps the in-memory slot in step with the stored value, using the same index map as
			// getBest.
			switch ( getLevel()) {
			case DEBUTANT:
				scores[5] = newScore;
				break;
			case NORMALE:
				scores[ 0] = newScore;
				break;
			case RAPIDE:
				scores[ 1] = newScore;
				break;
			case DIFFICILE:
				scores[ 2] = newScore;
				break;
			case TRES_DIFFICILE:
				scores[3] = newScore;
				break;
			case EXTREME:
				scores[ 4] = newScore;
				break;

			}
			// envoi du score à Google Play si connecté
			if ( ((SumsActivity) c).isOnlineAndConnected()) {
				// The context is cast to both SumsActivity and GameActivity, so a context of
				// another type throws ClassCastException once a new best is reached. The score
				// goes to the leaderboard of the current difficulty.
				Games.Leaderboards.submitScore( ((GameActivity) c).getGameHelper().getApiClient(), getLeaderboardId(c), newScore);
			}
			
		}
	}


	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#onSelect(com.zalnolin.sums.difficulty.Difficulty, android.content.Context)
	 */
	@Override
	public void onSelect(Difficulty d, Context c) {
		this.difficulty = d;
		// Recomputes the multiplier right away so getScoreMultiplier matches the new difficulty.
		updateSpeed();
	}
	
	
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#importScores(long[], android.content.Context)
	 */
	@Override
	public void importScores( long[] scores, Context c) {
		// Merges an outside array slot by slot and keeps the larger value of each. All writes
		// share one editor and are written by the single commit at the end. Indices 0 to 4 are
		// read without a length check, so the incoming array needs at least five entries.
		SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
		SharedPreferences.Editor editor = settings.edit();
		if ( scores[0] > this.scores[0]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.NORMALE);
			editor.putLong(levelName, scores[ 0]);
			this.scores[0] = scores[ 0];
		}
		
		if ( scores[1] > this.scores[1]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.RAPIDE);
			editor.putLong(levelName, scores[ 1]);
			this.scores[1] = scores[ 1];
		}
		
		if ( scores[2] > this.scores[2]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.DIFFICILE);
			editor.putLong(levelName, scores[ 2]);
			this.scores[2] = scores[ 2];
		}
		
		if ( scores[3] > this.scores[3]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.TRES_DIFFICILE);
			editor.putLong(levelName, scores[ 3]);
			this.scores[3] = scores[ 3];
		}
		
		if ( scores[4] > this.scores[4]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.EXTREME);
			editor.putLong(levelName, scores[ 4]);
			this.scores[4] = scores[ 4];
		}
		
		// le score débutant n'est présent que dans les tableaux de plus de 5 scores
		if ( scores.length > 5  && scores[5] > this.scores[5]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.DEBUTANT);
			editor.putLong(levelName, scores[ 5]);
			this.scores[5] = scores[ 5];
		}
			
		
	
		// Runs even when no slot was higher, in which case nothing new is stored.
		editor.commit();
	}


	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getPreferenceKey(android.content.Context)
	 */
	@Override
	public String getPreferenceKey(Context c) {
		return c.getResources().getString( R.string.preferences_classic_difficulty_key);
	}	
	

   	
   
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#loadDifficulty(android.content.Context)
	 */
	@Override
	public void loadDifficulty(Context c) {
		// Reads the stored CLASSIC difficulty and recomputes the multiplier, the same two steps
		// onSelect takes.
		difficulty = GamePreferences.getInstance().getDifficulty( ModeKind.CLASSIC, c);
		updateSpeed();
	}	


	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#stop()
	 */
	@Override
	public void stop() {}
	
	




		
	
	@Override
	public void loadScore(Context c) {
		// Overwrites every slot, using 0 when a key is missing, with the keys saveScore and
		// importScores write.
		SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
		
		// scores pour chaque niveau
		scores[0] = settings.getLong( HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.NORMALE), 0);
		scores[1] = settings.getLong( HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.RAPIDE), 0);
		scores[2] = settings.getLong( HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.DIFFICILE), 0);
		scores[3] = settings.getLong( HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.TRES_DIFFICILE), 0);
		scores[4] = settings.getLong( HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.EXTREME), 0);
		scores[5] = settings.getLong( HighscoreKeys.buildKey( ModeKind.CLASSIC, c, Difficulty.DEBUTANT), 0);
		
		
	}
	
	
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#onStart()
	 */
	@Override
	public void onStart() {}

	
	@Override
	public void persistBest( Context c) {
		// Selects each difficulty in turn and saves its current best again, which rewrites its
		// preference key and, when online, resubmits it to the leaderboard. Slots holding 0 are
		// skipped by the positive check in saveScore.
		onSelect( Difficulty.DEBUTANT, c);
		saveScore( getBest( getLevel()), c);
		onSelect( Difficulty.NORMALE, c);
		saveScore( getBest( getLevel()), c);
		onSelect( Difficulty.RAPIDE, c);
		saveScore( getBest( getLevel()), c);
		onSelect( Difficulty.DIFFICILE, c);
		saveScore( getBest( getLevel()), c);
		onSelect( Difficulty.TRES_DIFFICILE, c);
		saveScore( getBest( getLevel()), c);
		onSelect( Difficulty.EXTREME, c);
		saveScore( getBest( getLevel()), c);
		
		// The calls to onSelect above leave EXTREME selected, so this call restores the stored
		// difficulty and its multiplier.
		loadDifficulty( c);
	}

		

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#isScoring()
	 */
	@Override
	public boolean isScoring() {
		return true;
	}
	
	

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#hasLevels()
	 */
	@Override
	public boolean hasLevels() {
		return true;
	}
	
	
	@Override
	public GameType getType() {
		return GameType.CLASSIC;
	}
	
	
	
	@Override
	public Operation getOperation() {
		return Operation.SUM;
	}


	
	/**
	 * @return the difficulty
	 */
	@Override
	public Difficulty getLevel() {
		return difficulty;
	}
	
	
	
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getScoreMultiplier()
	 */
	@Override
	public float getScoreMultiplier() {
		return speedMultiplier;
	}
	
	
	
	
	/**
	 * met à jour la vitesse en fonction de la difficulté.
	 */
	protected void updateSpeed() {
		// A null difficulty keeps the previous multiplier. NORMALE and DEBUTANT fall to the
		// default of 1, while EXTREME gives 2.0, twice the base score multiplier.
		if ( difficulty  != null) {
			switch ( difficulty) {
			case RAPIDE:
				speedMultiplier = 1.2f;
				break;
			case DIFFICILE:
				speedMultiplier = 1.4f;
				break;
			case EXTREME:
				speedMultiplier = 2.0f;
				break;
			case TRES_DIFFICILE:
				speedMultiplier = 1.7f;
				break;
			default:
				speedMultiplier = 1;
				break;
			}
		}
		
	}


	
	/**
	 * facteur de priode pour la chute des cartes
	 */
	@Override
	public int getStartRows() {
		// The result is two more than the hazard level, so a hazard level of 1 starts with 3 rows.
		// It throws if no difficulty has been set.
		return difficulty.getHazard().getLevel()+2;
	}


	@Override
	public FallMode getFallMode() {
		// Cards fall in this mode, unlike the static board of the complete mode.
		return FallMode.FALLING;
	}
	
	
}
