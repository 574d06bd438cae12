/*
 * Runs one Sums game as a libGDX Game. It owns the GameBoardStage, the SoundManager and a
 * GameState that moves among NONE, RUNNING, PAUSE, STARTED, LOST and WON. Other calls only raise
 * flags (needsSync, needsRestart, falling); render acts on them before each frame's act and draw.
 * In multiplayer the host builds the board in applyPendingRestart and sends it through
 * MessageManager. The round then starts only when onRealTimeMessageSent reports STATUS_OK for the
 * PLATEAU phase. Games end through loseGame or onWon, which submit or save scores and show their
 * dialog on the UI thread.
 */
package com.zalnolin.sums.view.game;

import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.achievements.AchievementUnlocker;
import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.gamemode.FallMode;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.game.generation.LevelFactory;
import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.core.multiplayer.MessageManager;
import com.zalnolin.sums.services.SoundManager;
import com.zalnolin.sums.state.GameState;
import com.zalnolin.sums.shake.ShakeDetector;
import com.zalnolin.sums.shake.ShakeListener;
import com.zalnolin.sums.view.dialog.PauseDialog;
import com.zalnolin.sums.view.dialog.PlayerLostDialog;
import com.zalnolin.sums.view.dialog.WonDialog;
import com.zalnolin.sums.view.util.FullscreenHelper;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.graphics.color.GeometryUtils;

import java.util.List;

public class GameApp extends Game implements RealTimeMultiplayer.ReliableMessageSentCallback, ShakeListener {

	/**
	 * The only route to the SumsActivity; getSumsActivity casts this fragment's activity.
	 */
	private GameFragment fragment;
	/**
	 * Set by onShake and cleared by render only when it shuffles, which happens in single-player
	 * FALLING mode; in any other case the flag stays set.
	 */
	private boolean falling = false;
	/**
	 * When true, the next render runs applyPendingRestart, which clears it as its last step.
	 */
	private boolean needsRestart = false;
	/**
	 * Raised by restoreSession so the next frame refreshes the restored pieces exactly once.
	 */
	private boolean needsSync;
	private SoundManager soundManager;
	private boolean multiplayer;
	private MessageManager match;
	private GameBoardStage screen;
	/**
	 * Package-private so ResultRunnable can read it for the won dialog; it changes only through
	 * setLevel.
	 */
	int level;
	private GridCell currentLevel;
	/**
	 * Held as long but narrowed to int whenever it is sent to the other player.
	 */
	private long target;
	private GameState state;
	/**
	 * Names the reliable send still awaiting its callback, or null when none is pending;
	 * onRealTimeMessageSent branches on it.
	 */
	private NetworkPhase phase;
	private int pendingResult;
	/**
	 * Nothing resets this, so one GameApp shows the won outcome at most once.
	 */
	private boolean outcomeShown = false;

	/**
	 * Registers this instance with ModeKind first. match must not be null, because setGame is
	 * called on it.
	 */
	public GameApp(final GameFragment game, final boolean multiplayer, final MessageManager match) {
		ModeKind.attachBoard(this);
		this.fragment = game;
		soundManager = new SoundManager();
		state = GameState.NONE;
		this.multiplayer = multiplayer;

		this.match = match;
		this.match.setGame(this);
	}

	/**
	 * The phase is set before sending so that the acknowledgement is recognised as the board
	 * delivery and starts the round.
	 */
	private void sendPlateau() {
		phase = NetworkPhase.PLATEAU;
		pendingResult = match.sendBoard(this.screen.getBlocks(), getGameMode().getHandler().getType(), this, (int) target);
		if (pendingResult == -1) {
		}
	}

	/**
	 * The previous score is captured before saveScore(0L, ...) runs, and is 0 when the handler has
	 * none. On the main looper the won dialog opens directly; otherwise it is posted to the UI
	 * thread through ResultRunnable.
	 */
	private void showOutcome(final LeaveReason reason) {
		if (!outcomeShown) {
			int previousBest = 0;
			if (getSumsActivity().getGameMode().getHandler().getLastScore() != null) {
				previousBest = getSumsActivity().getGameMode().getHandler().getLastScore().intValue();
			}
			getSumsActivity().getGameMode().getHandler().saveScore(0L, getSumsActivity());
			if (Looper.getMainLooper().equals(Looper.myLooper())) {
				WonDialog.getInstance().show(previousBest, level, getSumsActivity(), reason);
			} else {
				getSumsActivity().runOnUiThread(new ResultRunnable(this, previousBest, reason));
			}
			screen.removeRandomLine();
			outcomeShown = true;
		}
	}

	/**
	 * Starts shake detection with this instance as listener, and only when ShakeDetector reports
	 * it available on the activity. No sound is started here.
	 */
	public void startMusic() {
		if (ShakeDetector.isAvailable(getSumsActivity())) {
			ShakeDetector.start(this);
		}
	}

	public void stopMusic() {
		if (ShakeDetector.isRunning()) {
			ShakeDetector.stop();
		}
	}

	public boolean isMultiplayer() {
		return multiplayer;
	}

	public MessageManager getMatch() {
		return match;
	}

	public boolean isHost() {
		return getSumsActivity().isHost();
	}

	/**
	 * Called when the guest's stack of pieces is empty. The host sends a new batch by itself
	 * whenever its own stack runs low, so there is nothing to ask for.
	 */
	public void requestPieces() {
	}
	/**
	 * True in single-player or for the host. Together with isWaitingTurn, both are true in
	 * single-player, and exactly one is true in multiplayer.
	 */
	public boolean isMyTurn() {
		return !getSumsActivity().getGameMode().isMulti() || getSumsActivity().isHost();
	}

	public boolean isWaitingTurn() {
		return !getSumsActivity().getGameMode().isMulti() || !getSumsActivity().isHost();
	}

	/**
	 * Does the same as a PLATEAU acknowledgement: STARTED, then column animation and continuous
	 * rendering, then no pending phase.
	 */
	public void startNewRound() {
		this.setState(GameState.STARTED);
		prepareRound();
		phase = null;
	}

	/**
	 * If this device is still online and connected, the departure counts as a win; otherwise it is
	 * recorded as a loss with the lost message shown.
	 */
	public void onOpponentLeft() {
		if (getSumsActivity().isOnlineAndConnected()) {
			onWon(LeaveReason.OTHER_DISCONNECTED);
		} else {
			loseGame(LeaveReason.OTHER_DISCONNECTED, true);
		}
	}

	/**
	 * Order matters: loadProgress resets the handler and score label, then the target is shown,
	 * and only then does the state become RUNNING.
	 */
	public void initGame() {
		this.loadProgress();
		this.showTarget();
		startRunning();
	}

	private void prepareRound() {
		screen.animateColumns();
		soundManager.clear();
		Gdx.graphics.setContinuousRendering(true);
	}

	/**
	 * The stage exists only from here on, so every method that touches screen must run after
	 * create. resume is called at the end and throws if no game mode is set.
	 */
	@Override
	public void create() {
		screen = new GameBoardStage(this);
		soundManager.loadSounds(getSumsActivity());
		Gdx.input.setInputProcessor(screen);
		resume();
	}

	/**
	 * Only raises a flag; the shuffle itself happens in render.
	 */
	@Override
	public void onShake(final float force) {
		falling = true;
	}

	@Override
	public void onAcceleration(final float x, final float y, final float z) {
	}

	public void setTarget(final int target) {
		this.target = target;
		screen.updateTargetLabel(Long.valueOf(target));
	}

	@Override
	public void resize(final int width, final int height) {
		super.resize(width, height);
		screen.getViewport().update(width, height, true);
	}

	public void setCurrentLevel(final GridCell currentLevel) {
		this.currentLevel = currentLevel;
	}

	public void setState(final GameState state) {
		this.state = state;
	}

	public void onWon(final LeaveReason reason) {
		this.setState(GameState.WON);
		showOutcome(reason);
	}

	/**
	 * Does nothing once LOST or while still NONE, so repeated calls submit only once. The result
	 * is submitted first, which sets the LOST phase, before sounds, shake detection and the mode
	 * handler stop. Passing null to both labels clears score and target.
	 */
	public void loseGame(final LeaveReason reason, final boolean showLostMessage) {
		if (!isLost() && !isIdle()) {
			this.setState(GameState.LOST);
			submitResult(reason.getCode());

			if (showLostMessage) {
				screen.closeEndOverlay();
			}
			stopMusic();

			soundManager.pause();
			getGameMode().getHandler().stop();
			getSumsActivity().updateScoreSubmission(false);

			if (PauseDialog.getInstance().isShowing()) {
				PauseDialog.getInstance().dismiss();
			}

			updateScore(null);
			screen.updateTargetLabel(null);
			if (showLostMessage) {
				screen.removeRandomLine();
				if (multiplayer) {
					if (Looper.getMainLooper().equals(Looper.myLooper())) {
						PlayerLostDialog.getInstance().showLostReason(reason, getSumsActivity());
					} else {
						getSumsActivity().runOnUiThread(new GameOverRunnable(this, reason));
					}
				} else {
					getSumsActivity().showInfoPopup();
				}
			}
		}
	}

	public void updateScore(final Long score) {
		screen.setScoreLabel(score);
	}

	/**
	 * Both flags are raised, so the next frame refreshes the loaded pieces and then rebuilds the
	 * round through applyPendingRestart, using the restored target.
	 */
	public void restoreSession(final List<CardActor> saved, final int target) {
		this.target = target;
		screen.loadPieces(saved);
		this.needsSync = true;
		this.needsRestart = true;
	}

	public void setPendingReset(final boolean pending) {
		this.needsRestart = pending;
	}

	/**
	 * shake shows the end overlay on the board; closeEnd is only forwarded to the activity's
	 * popup.
	 */
	public void pauseGame(final boolean shake, final boolean closeEnd) {
		state = GameState.PAUSE;
		stopMusic();
		FullscreenHelper.exitImmersive(getSumsActivity());
		soundManager.pause();

		screen.cancelSelection();
		if (shake) {
			screen.showEndOverlay();
		}
		getSumsActivity().showPopupMessage(closeEnd);
	}

	/**
	 * Per frame: pieces restored by restoreSession are refreshed, then any pending restart is
	 * applied, then a single-player FALLING shake shuffles the board. In multiplayer, queued
	 * pieces are dropped every frame before the stage acts and draws.
	 */
	@Override
	public void render() {
		if (needsSync) {
			screen.refreshPieces();
			needsSync = false;
		}
		if (needsRestart) {
			applyPendingRestart();
		}

		if (falling && !isMultiplayer() && FallMode.FALLING.equals(getGameMode().getHandler().getFallMode())) {
			screen.shuffleBoard();
			falling = false;
		}

		if (isMultiplayer()) {
			screen.dropPendingPieces();
		}

		screen.act(Gdx.graphics.getDeltaTime());
		screen.draw();
	}

	/**
	 * Single-player does nothing. The score sent is 0 when there is no mode or no last score, and
	 * it is narrowed to int. The LOST phase makes the later acknowledgement just clear the phase.
	 */
	public void submitResult(final int reason) {
		if (multiplayer) {
			long yourScore = 0;
			if (getGameMode() != null && getGameMode().getHandler().getLastScore() != null) {
				yourScore = getGameMode().getHandler().getLastScore();
			}
			phase = NetworkPhase.LOST;
			pendingResult = match.sendReason(reason, (int) yourScore);
			if (pendingResult == -1) {
			}
		}
	}

	public void setLevel(final int level) {
		this.level = level;
	}

	@Override
	public void pause() {
		super.pause();
	}

	/**
	 * Also called at the end of create. In every state the layout is re-initialised. Idle on this
	 * device's turn defers a restart to the next frame. Paused resets the ripple to half the
	 * screen diagonal and reopens the popup. Lost in multiplayer returns to the menu.
	 */
	@Override
	public void resume() {
		super.resume();
		if (getGameMode() == null) {
			throw new RuntimeException("on resume de libgdx and no mode jeu");
		}
		screen.initLayout();
		screen.onPause();
		if (isIdle() && isMyTurn()) {
			this.setPendingReset(true);
		} else if (this.isPaused()) {
			screen.setRippleRadius(GeometryUtils.getHalfDiagonal());
			screen.setPendingCursorReset(true);
			getSumsActivity().showPopupMessage(true);
		} else if (this.isLost() && this.multiplayer) {
			getSumsActivity().returnToMenu();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		soundManager.disposeSounds();
	}

	/**
	 * Returns null while the fragment is detached, and the cast assumes the host activity is a
	 * SumsActivity.
	 */
	public SumsActivity getSumsActivity() {
		return (SumsActivity) fragment.getActivity();
	}

	public ModeKind getGameMode() {
		return getSumsActivity().getGameMode();
	}

	public void showTarget() {
		screen.updateTargetLabel(target);
	}

	/**
	 * The new target is derived by the handler from the current level and the old target. In
	 * multiplayer it is also sent, as int.
	 */
	public void advanceScore() {
		target = getGameMode().getHandler().getScaledScore(currentLevel, target);
		screen.updateTargetLabel(target);
		if (isMultiplayer()) {
			match.sendTarget((int) target);
		}
	}

	/**
	 * getLastScore must be non-null here because it is unboxed for the comparison. With a
	 * threshold of 100 and a score of 120, level n becomes n+1. Only one step is taken per call,
	 * even past several thresholds.
	 */
	public void checkLevelUp() {
		if (getGameMode().getHandler().hasLevels()) {
			if (getGameMode().getHandler().getLastScore() >= currentLevel.getThreshold()) {
				currentLevel = LevelFactory.createLevel(getGameMode().getHandler().getLevel(), currentLevel.getNumber() + 1);
				AchievementUnlocker.unlockAchievement(getSumsActivity(), R.string.achievement_level_up);
			}
		}
	}

	public void loadProgress() {
		getGameMode().getHandler().reset();
		updateScore(getGameMode().getHandler().getLastScore());
	}

	public boolean isPaused() {
		return GameState.PAUSE.equals(state);
	}

	public boolean isIdle() {
		return GameState.NONE.equals(state);
	}

	public boolean isLost() {
		return GameState.LOST.equals(state);
	}

	public boolean isWon() {
		return GameState.WON.equals(state);
	}

	/**
	 * The tokenId and recipient are not checked; only statusCode and the stored phase decide what
	 * happens.
	 */
	@Override
	public void onRealTimeMessageSent(final int statusCode, final int tokenId, final String recipientParticipantId) {
		Log.d("SumsLibGdx", " realtime send ");
		// STATUS_OK after PLATEAU starts the round only once the board has been delivered. After
		// LOST it just clears the phase. A failed send or an unjoined room only logs, and only while in PING.
		switch (statusCode) {
		case GamesStatusCodes.STATUS_OK:
			Log.d("SumsLibGdx", " realtime ok ");
			if (NetworkPhase.PLATEAU.equals(phase)) {
				Log.d("SumsLibGdx", " realtime plateau ok ");
				this.setState(GameState.STARTED);
				prepareRound();
				phase = null;
			} else if (NetworkPhase.LOST.equals(phase)) {
				phase = null;
			}
			break;
		case GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED:
		case GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED:
			if (NetworkPhase.PING.equals(phase)) {
				Log.d("SumsLibGdx", " votre adversaire est déconnecté...................................... ");
			}
			break;
		default:
			break;
		}
	}

	public boolean isRunning() {
		return GameState.RUNNING.equals(state);
	}

	public boolean isInitialized() {
		return GameState.INITIALIZED.equals(state);
	}

	public long getTarget() {
		return target;
	}

	public GridCell getCurrentLevel() {
		return currentLevel;
	}

	/**
	 * Pause/stop is enabled before the state becomes RUNNING and the handler starts.
	 */
	public void startRunning() {
		getSumsActivity().setPauseStopEnabled(true);
		this.setState(GameState.RUNNING);
		getGameMode().getHandler().onStart();
		startMusic();
	}

	/**
	 * Called from the fragment's onPause: a running game pauses without overlay, and an already
	 * paused game dismisses its dialog.
	 */
	public void onPauseCheck() {
		if (isRunning()) {
			pauseGame(false, false);
		} else if (isPaused()) {
			PauseDialog.getInstance().dismiss();
		}
	}

	public GameBoardStage getStage() {
		return screen;
	}

	public void resumeRunning() {
		FullscreenHelper.enterImmersive(getSumsActivity());
		this.setState(GameState.RUNNING);
		getGameMode().getHandler().onStart();
		screen.closeEndOverlay();
		soundManager.clear();
		startMusic();
	}

	/**
	 * wasLost is captured before any state change so that the labels are cleared and pause/stop
	 * stays enabled only after a loss. ratio is the level number for LevelFactory: columns for
	 * FALLING, rows for STATIC, otherwise 1; for example, a STATIC level with 6 rows gives
	 * createLevel(level, 6). In single-player both turn checks pass, so the state becomes STARTED,
	 * the board is populated and the round is prepared. The host's round waits for the board
	 * acknowledgement instead. STATIC mode then goes straight to RUNNING through initGame.
	 */
	public void applyPendingRestart() {
		final boolean wasLost = isLost();
		FullscreenHelper.enterImmersive(getSumsActivity());
		if (wasLost) {
			this.updateScore(null);
			this.screen.updateTargetLabel(null);
		}

		int ratio = 1;
		if (FallMode.FALLING.equals(getGameMode().getHandler().getFallMode())) {
			ratio = getGameMode().getHandler().getLevel().getColumns();
		} else if (FallMode.STATIC.equals(getGameMode().getHandler().getFallMode())) {
			ratio = getGameMode().getHandler().getLevel().getRows();
		}

		currentLevel = LevelFactory.createLevel(getGameMode().getHandler().getLevel(), ratio);

		if (isWaitingTurn()) {
			this.setState(GameState.STARTED);
		}

		if (isMyTurn()) {

			screen.populateBoard(getSumsActivity().getGameMode().getHandler().computeBaseValue(getCurrentLevel()));
			this.target = getGameMode().getHandler().getScaledScore(currentLevel, this.target);
			// isMyTurn is also true in single-player, so this host check alone decides whether
			// pending pieces are refilled and the board is sent.
			if (getSumsActivity().isHost()) {
				screen.refillPendingPieces(false);

				sendPlateau();
			}
		}

		if (!wasLost) {
			getSumsActivity().setPauseStopEnabled(false);
		}

		if (isWaitingTurn()) {
			prepareRound();
		}

		if (FallMode.STATIC.equals(getGameMode().getHandler().getFallMode())) {
			initGame();
		}

		this.needsRestart = false;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	/**
	 * The state is reset to NONE first, so a later resume treats the game as idle.
	 */
	public void quitToMenu() {
		setState(GameState.NONE);
		getSumsActivity().returnToMenu();
	}
}
