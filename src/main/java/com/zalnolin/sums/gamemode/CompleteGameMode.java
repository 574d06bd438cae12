/*
 * Runs the timed complete mode, where cards stay in place and each target is the sum of a random
 * chain of adjacent cards on the board given to attachBoard. getScaledScore picks a random start
 * cell and extends the chain through pickNextPiece; the two share placedPieces and moveDirections.
 * getScaledScore also resets the countdown, which update lowers each frame until loseGame ends the
 * game at zero. The difficulty, set by onSelect or loadDifficulty, chooses the grid type, the
 * extra chain length, the multiplier, the best-score slot and the leaderboard. The five score
 * slots are NORMALE, DIFFICILE, TRES_DIFFICILE, EXTREME, then DEBUTANT at index 4.
 */
package com.zalnolin.sums.gamemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.model.HighscoreKeys;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.activity.base.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CompleteGameMode extends ScoredGameMode {

	/**
	 * Niveau de difficulté du jeu.
	 */
	protected Difficulty difficulty;
	
	/**
	 * Seconds left. getScaledScore resets it to the time limit, onStart does the same when it is
	 * 0, update lowers it, and stop sets it back to 0.
	 */
	private float timeLeft = 0;
	/**
	 * Compared with a whole second in update, so the countdown is redrawn only when that second
	 * changes.
	 */
	private float lastDisplayedSecond = 0;
	
	/**
	 * Cards already in the current chain. pickNextPiece checks this list so that no card is added
	 * twice to one sum.
	 */
	private List<CardActor> placedPieces;
	/**
	 * Directions still open from the last card: 0 is row+1, 1 is row-1, 2 is column-1 and 3 is
	 * column+1. pickNextPiece removes one per attempt and refills the list after each successful
	 * step.
	 */
	private List<Integer> moveDirections;
	
	private float speedMultiplier = 1;
	/**
	 * Draws both the start cell and each direction choice.
	 */
	private Random random;
	


	/**
	 * Five slots because RAPIDE has no slot in this mode.
	 */
	public CompleteGameMode() {
		// nombre de niveaux debutant+3difficultés+extreme
		scores = new long[5];
		placedPieces = new ArrayList<>();
		moveDirections = new ArrayList<>();
		random = new Random();
	}
	

	
	/**
	 * @see com.zalnolin.sums.gamemode.ScoredGameMode#advanceFall(float, com.zalnolin.sums.view.board.GameBoardStage, com.zalnolin.sums.model.GridCell, boolean)
	 */
	@Override
	public float advanceFall(float currentBonus, GameBoardStage stage, GridCell level, boolean success) {
		// pas de bonus en mode complet
		return -1;
	}

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getBest(com.zalnolin.sums.difficulty.Difficulty)
	 */
	@Override
	public long getBest( Difficulty level) {
    	long best = 0;
    	// RAPIDE has no case, so it reads 0, as does any other difficulty without a slot. A null
    	// level throws in the switch.
    	switch ( level) {
		case DEBUTANT:
			best= scores[4];
			break;
		case NORMALE:
			best= scores[0];
			break;
		case DIFFICILE:
			best = scores[1];
			break;
		case TRES_DIFFICILE:
			best = scores[2];
			break;
		case EXTREME:
			best = scores[3];
			break;
		}
		return best;
	}
	
	
	@Override
	public long computeBaseValue(GridCell level) {
		// As in the classic mode, the base value is the highest card value of the level.
		return level.getMaxValue();
	}
	
	

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getScaledScore(com.zalnolin.sums.model.GridCell, long)
	 */
	@Override
	public long getScaledScore(GridCell level, long rand) {
		// The sum of the chained card values is the target returned to the caller.
		long score = 0;

		
		// Each new target restarts the countdown at the full time limit of the difficulty.
		this.timeLeft = getLevel().getTimeLimit();
		
		// tirage X1, puis X2 à l'un des voisins si libre.
		// on tire les X1, X2 qui peuvent rentrer dans le nombre
		int limit = 4;
		// The stage must already be attached through attachBoard, or this line throws.
		CardActor[][] pieces = game.getStage().getBlocks();
		
		// Chain length grows with the level number: 2 for level 1, 3 for levels 2 and 3, 4 for levels
		// 4 and 5. Any other number, including 0, gives 5, except on the beginner grid, which stays at 4.
		switch ( level.getNumber()) {
		case 1:
			limit = 2;
			break;
			
		case 2:
		case 3:
			limit = 3;
			break;
			
		case 4:
		case 5:
			limit = 4;
			break;
			
		default:
			if ( !GameType.COMPLET_DEBUTANT.equals( getType())) {
				limit = 5;
			}
		}

		// nombre d'éléments à combiner
		limit+= getExtraPieces();
		// After the extra pieces are added, level 2 on TRES_DIFFICILE asks for 3+2 = 5 cards. The
		// walk can still stop earlier if it gets stuck.
		Log.d( "ClassicGameMode", "on somme "+limit+" pieces");
		
		// Cleared first so the cards of the previous target do not count as taken.
		this.placedPieces.clear();
		// The start cell is drawn uniformly over the grid size of the current game type.
		CardActor firstPiece = pieces[ randomRow()][ randomColumn()];
		score += firstPiece.getValue();
		
		this.placedPieces.add(firstPiece);
		Log.d( "ClassicGameMode", " piece 0 ["+firstPiece.getColumn()+"]["+firstPiece.getRow()+"]=>"+firstPiece.getValue());


		// Only directions that stay on the grid are offered at first. For example, a card on row 0
		// and column 0 starts with directions 0 and 3 only.
		moveDirections.clear();
		if ( firstPiece.getRow() < getType().getRows()-1) {
			moveDirections.add(0);
		}
		if ( firstPiece.getRow() > 0) {
			moveDirections.add(1);
		}
		if ( firstPiece.getColumn() > 0) {
			moveDirections.add(2);
		}
		if ( firstPiece.getColumn() < getType().getColumns()-1) {
			moveDirections.add(3);
		}
	
		int previousRow = firstPiece.getRow(); // selon la dernière somme
		int previousCol = firstPiece.getColumn(); // selon la dernière somme
		// Each pass adds at most one neighbour of the last card, so the chain never has more than
		// limit cards.
		for ( int i=1; i<limit; i++) {
			
			// tant qu'il nous reste la possibilité de se déplacer
			CardActor sibling = null;
			// Keeps trying random directions until one gives a free neighbour or the list is
			// empty. Each try removes a direction, so the loop is bounded.
			do {
				 sibling =  pickNextPiece( previousRow, previousCol, pieces);
			} while ( sibling == null && !moveDirections.isEmpty());
			
			// At a dead end the chain stops early, and the score sums only the cards found so far.
			if ( sibling == null) {
				break;
			}
			
			Log.d( "ClassicGameMode", " piece "+i+" ["+sibling.getColumn()+"]["+sibling.getRow()+"]=>"+sibling.getValue());
			placedPieces.add( sibling);
			// The next search starts from the card just added.
			previousRow = sibling.getRow();
			previousCol = sibling.getColumn();
			score+=sibling.getValue();
			
		}
		Log.d( "ClassicGameMode", ", done");
		

		return score;
	}
	
	
	/**
	 * @return int entre 0 et le nombre de colonnes
	 */
	private int randomColumn() {
		// nextFloat is in [0,1), so the cast truncates to 0 through columns-1. For example, 0.99
		// with 5 columns gives 4.
		return (int)(random.nextFloat() * getType().getColumns());
	}
	
	/**
	 * @return int entre 0 et le nombre de lignes
	 */
	private int randomRow() {
		// Same truncation over the row count: 0.5 with 6 rows gives 3.
		return (int)(random.nextFloat() * getType().getRows());
	}

	
	/**
	 * @return la pièce voisine tirée, ou null si elle est hors limites ou déjà prise
	 */
	private CardActor pickNextPiece( int previousRow, int previousCol, CardActor[][] pieces) {
		CardActor nextPiece = null;
		int rowCount = -1;
		int colCount = -1;

		// The chosen direction is removed whether or not it leads anywhere, so a failed direction
		// is not tried again from this card.
		final int randomIndex = (int)(random.nextFloat()*moveDirections.size());
		final Integer direction = moveDirections.remove(randomIndex);
		
		switch ( direction.intValue()) {
		case 0:
			rowCount = previousRow + 1;
			colCount = previousCol;
			break;
		case 1:
			rowCount = previousRow - 1;
			colCount = previousCol;
			break;
		case 2:
			rowCount = previousRow;
			colCount = previousCol - 1;
			break;
		case 3:
			rowCount = previousRow;
			colCount = previousCol + 1;
			break;
		}
		
		// A target outside the grid gives null. The caller's loop then tries another remaining
		// direction.
		if ( (colCount < 0 || rowCount < 0) || (colCount >= getType().getColumns() || rowCount >= getType().getRows())) {
			nextPiece = null;
		}
		else {
			nextPiece = pieces[ colCount][ rowCount];
			// A card already in the chain is treated the same as a cell off the grid.
			if ( placedPieces.contains( nextPiece)) {
				// voisin déjà présent
				nextPiece = null;
			}
			
		}
		
		// After a step, the list becomes every direction except the one just taken; for example,
		// after direction 0 it holds 1, 2 and 3. Bounds are not checked here, so off-grid choices
		// fail on a later call.
		if ( nextPiece != null) {
			// on autorise à nouveau les trois autres directions
			moveDirections.clear();
			switch ( direction.intValue()) {
			case 0:
				moveDirections.add(1);
				moveDirections.add(2);
				moveDirections.add(3);
				break;
			case 1:
				moveDirections.add(0);
				moveDirections.add(2);
				moveDirections.add(3);
				break;
			case 2:
				moveDirections.add(1);
				moveDirections.add(0);
				moveDirections.add(3);
				break;
			case 3:
				moveDirections.add(1);
				moveDirections.add(2);
				moveDirections.add(0);
				break;
			}
		}
		
		return nextPiece;
	}
	
	
	
	
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getLeaderboardId(android.content.Context)
	 */
	@Override
	public String getLeaderboardId(Context c) {
    	String leaderboard = "";
    	// RAPIDE and any other difficulty without a case return the empty string.
    	switch (difficulty) {
		case DIFFICILE:
			leaderboard = c.getResources().getString(R.string.leaderboard_complete__difficult);
			break;
		case EXTREME:
			leaderboard = c.getResources().getString(R.string.leaderboard_complete__extreme);
			break;
		case NORMALE:
			leaderboard = c.getResources().getString(R.string.leaderboard_complete__normal);
			break;
		case DEBUTANT:
			leaderboard = c.getResources().getString(R.string.leaderboard_complete__beginner);
			break;
		case TRES_DIFFICILE:
			leaderboard = c.getResources().getString(R.string.leaderboard_complete__very_difficult);
			break;

		}
    	return leaderboard;
	}
	
	

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#update(float)
	 */
	@Override
	public void update( float delta) {
		
		// on calcule le temps restant et on actualise l'affichage
		timeLeft -= delta;
		// The cast truncates to whole seconds, so the toolbar text changes once per second. For
		// example, 12.7 and 12.1 both give 12 and redraw only once.
		int currentSecond = (int)timeLeft;
		if ( currentSecond != lastDisplayedSecond) {
			lastDisplayedSecond = currentSecond;
			updateCountdownDisplay();
		
		}
		

		// barre de progression miniature
		final float levelProgress = (getLevel().getTimeLimit()-timeLeft)/getLevel().getTimeLimit();
		// Progress runs from 0 when the countdown starts to 1 when time is up. For example, 20 s
		// left of 60 gives (60-20)/60, about 0.67.
		game.getStage().getScoreBar().setFlashProgress( levelProgress);
		
		// fin du temps alloué
		if ( timeLeft <= 0) {
			// The countdown has reached zero, so the game is lost through loseGame with NO_REASON.
			game.loseGame( LeaveReason.NO_REASON, true);
		}
	}
	


	
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#saveScore(long, android.content.Context)
	 */
	@Override
	public void saveScore( long newScore, Context c) {
		
		// Same rule as the classic mode: a score equal to the best is saved again, and a score of
		// 0 or less is ignored.
		if ( newScore >= getBest( getLevel()) && newScore > 0) {
			SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
			SharedPreferences.Editor editor = settings.edit();
			String levelName = HighscoreKeys.buildKey( ModeKind.COMPLET, c, getLevel());
			editor.putLong(levelName, newScore);
			editor.commit();
			
			// Keeps the in-memory slot in step with the key written above, using the same index
			// map as getBest.
			switch ( getLevel()) {
			case DEBUTANT:
				scores[ 4] = newScore;
				break;
			case NORMALE:
				scores[ 0] = newScore;
				break;
			case DIFFICILE:
				scores[ 1] = newScore;
				break;
			case TRES_DIFFICILE:
				scores[ 2] = newScore;
				break;
			case EXTREME:
				scores[ 3] = newScore;
				break;
			}
			
			// envoi du score à Google Play si connecté
			if ( ((SumsActivity) c).isOnlineAndConnected()) {
				// A context that is not both a SumsActivity and a GameActivity throws
				// ClassCastException here.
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
		// Recomputes the multiplier at once; RAPIDE and NORMALE both end up at 1 through the
		// default case.
		updateSpeed();
	}
	
	
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#importScores(long[], android.content.Context)
	 */
	@Override
	public void importScores( long[] scores, Context c) {
		// Keeps the larger value for each of the five slots and writes them all with the single
		// commit at the end. Indices 0 to 4 are read without a length check.
		SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
		SharedPreferences.Editor editor = settings.edit();
		if ( scores[0] > this.scores[0]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.NORMALE);
			editor.putLong(levelName, scores[ 0]);
			this.scores[0] = scores[ 0];
		}
		
		if ( scores[1] > this.scores[1]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.DIFFICILE);
			editor.putLong(levelName, scores[ 1]);
			this.scores[1] = scores[ 1];
		}
		
		if ( scores[2] > this.scores[2]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.TRES_DIFFICILE);
			editor.putLong(levelName, scores[ 2]);
			this.scores[2] = scores[ 2];
		}
		
		if ( scores[3] > this.scores[3]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.EXTREME);
			editor.putLong(levelName, scores[ 3]);
			this.scores[3] = scores[ 3];
		}
		
		if ( scores[4] > this.scores[4]) {
			String levelName = HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.DEBUTANT);
			editor.putLong(levelName, scores[ 4]);
			this.scores[4] = scores[ 4];
		}
			
		
	
		editor.commit();
	}


	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#getPreferenceKey(android.content.Context)
	 */
	@Override
	public String getPreferenceKey(Context c) {
		return c.getResources().getString( R.string.preferences_complet_difficulty_key);
	}	
	

   	
   
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#loadDifficulty(android.content.Context)
	 */
	@Override
	public void loadDifficulty(Context c) {
		// Reads the stored COMPLET difficulty and recomputes the multiplier, the same two steps
		// onSelect takes.
		difficulty = GamePreferences.getInstance().getDifficulty( ModeKind.COMPLET, c);
		updateSpeed();
	}	


	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#stop()
	 */
	@Override
	public void stop() {
		// Zeroing timeLeft lets the next onStart refill it from the time limit. The progress bar
		// is drawn full and the countdown text is cleared.
		timeLeft = 0;
		
		game.getStage().getScoreBar().setFlashProgress( 1);

		// efface le compte à rebours
		game.getSumsActivity().getToolbar().setTimeAttackCountdown( "");
	}
	
	

	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#loadScore(android.content.Context)
	 */
	@Override
	public void loadScore(Context c) {
		// Overwrites all five slots, using 0 for any missing key.
		SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
		
		// scores pour chaque niveau
		scores[0] = settings.getLong( HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.NORMALE), 0);
		scores[1] = settings.getLong( HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.DIFFICILE), 0);
		scores[2] = settings.getLong( HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.TRES_DIFFICILE), 0);
		scores[3] = settings.getLong( HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.EXTREME), 0);
		scores[4] = settings.getLong( HighscoreKeys.buildKey( ModeKind.COMPLET, c, Difficulty.DEBUTANT), 0);
	}
	
	
	/**
	 * @see com.zalnolin.sums.gamemode.GameMode#onStart()
	 */
	@Override
	public void onStart() {
		// Shows the remaining time right away instead of waiting for the next update call.
		if ( timeLeft == 0) {
			timeLeft = getLevel().getTimeLimit();
		}
		// Setting the exact remaining time here means update redraws on the first frame that
		// crosses a whole second. For example, a limit of 60 minus a 0.016 s frame gives 59.98,
		// which truncates to 59 and differs from 60.
		lastDisplayedSecond = timeLeft;
		updateCountdownDisplay();
	}

	
	@Override
	public void persistBest( Context c) {
		// Selects each difficulty in turn and saves its current best again; slots at 0 are skipped
		// by the positive check in saveScore.
		onSelect( Difficulty.DEBUTANT, c);
		saveScore( getBest( getLevel()), c);
		
		onSelect( Difficulty.NORMALE, c);
		saveScore( getBest( getLevel()), c);

		onSelect( Difficulty.DIFFICILE, c);
		saveScore( getBest( getLevel()), c);
		
		onSelect( Difficulty.TRES_DIFFICILE, c);
		saveScore( getBest( getLevel()), c);
		
		onSelect( Difficulty.EXTREME, c);
		saveScore( getBest( getLevel()), c);

		// The calls to onSelect above leave EXTREME selected, so this call restores the stored
		// difficulty.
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
		// There is no level progression here; the grid type comes from the difficulty alone.
		return false;
	}
	
	
	@Override
	public GameType getType() {
		// A difficulty without a case, such as RAPIDE, gives null. getScaledScore, the random
		// helpers and pickNextPiece all call getRows or getColumns on this result.
		GameType type = null;
		switch( difficulty) {
		case DEBUTANT:
			type =  GameType.COMPLET_DEBUTANT;
			break;
		case NORMALE:
			type = GameType.COMPLET_NORMAL;
			break;
		case DIFFICILE:
			type = GameType.COMPLET_DIFFICILE;
			break;
		case TRES_DIFFICILE:
			type = GameType.COMPLET_TRES_DIFFICILE;
			break;
			
		case EXTREME:
			type = GameType.COMPLET_EXTREME;
			break;
		}
		return type;
	}
	
	
	@Override
	public Operation getOperation() {
		// Targets are sums, the same operation as the classic mode.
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
	 * Formats the time as minutes:seconds, with a leading 0 before the minutes and the seconds
	 * padded to two digits. For example, 75.4 rounds to 75 and shows 01:15, and 9 shows 00:09.
	 */
	private void updateCountdownDisplay() {
		// arrondi à la seconde la plus proche
		int round = Math.round( timeLeft);
		final int playTimeSecond = round%60;
		String playTimeMinute = "0";
		
		playTimeMinute += (round/60);
		
		String playTime = playTimeMinute+":"+(playTimeSecond > 9 ? "" : "0")+playTimeSecond;
		
		game.getSumsActivity().getToolbar().setTimeAttackCountdown( playTime);
		
	}
	

	
	/**
	 * @return nombre de pièces supplémentaires selon la difficulté
	 */
	private int getExtraPieces() {
		// DEBUTANT and any difficulty without a case add no extra pieces.
		int piecesCount = 0;
		switch ( difficulty) {
		case NORMALE:
			piecesCount = 1;
			break;
			
		case DIFFICILE:
			piecesCount = 1;
			break;
		case TRES_DIFFICILE:
			piecesCount = 2;
			break;
		case EXTREME:
			piecesCount = 3;
			break;
			
		}
		
		return piecesCount;
	}
	
	
	/**
	 * met à jour la vitesse en fonction de la difficulté.
	 */
	protected void updateSpeed() {
		// A null difficulty keeps the previous multiplier. Unlike the classic mode there is no
		// RAPIDE case, so RAPIDE falls to the default of 1.
		if ( difficulty  != null) {
			switch ( difficulty) {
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
		// The board starts without pre-filled falling rows; the cards are placed statically
		// instead.
		return 0;
	}



	@Override
	public FallMode getFallMode() {
		// Cards do not fall in this mode; the time limit ends the game instead.
		return FallMode.STATIC;
	}
	
	
}
