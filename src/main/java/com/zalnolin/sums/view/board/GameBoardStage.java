/*
 * Runs the play area of a number-selection game as a libGDX stage: it keeps a grid of card actors,
 * turns touches into selections, scores selections that match the target, and refills the board
 * either by dropping pieces over time or by respawning them in place. A typical round calls
 * initLayout for sizes, fonts and buffers, then populateBoard or loadPieces to fill the grid;
 * after that, act advances timing and spawning while draw renders the board, the score bar and the
 * overlays. Touch handlers feed selectPiece, and touchUp either commits the selection through
 * removeSelectedPieces or returns the pieces to the board. The grid array, pieceCount and the four
 * layer groups are shared by all these paths and must stay in step. In multiplayer, pieces can
 * come from a shared stack, guarded by lock, that the host refills and sends.
 */
package com.zalnolin.sums.view.board;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.achievements.AchievementUnlocker;
import com.zalnolin.sums.model.CellState;
import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.gamemode.FallMode;
import com.zalnolin.sums.gamemode.GameType;
import com.zalnolin.sums.gamemode.ResultChecker;
import com.zalnolin.sums.game.generation.SpawnRandom;
import com.zalnolin.sums.services.Direction;
import com.zalnolin.sums.services.DirectionHolder;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.services.GameSettings;
import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.view.LayoutScales;
import com.zalnolin.sums.view.animation.BurstEffect;
import com.zalnolin.sums.view.animation.ColorBlendAction;
import com.zalnolin.sums.view.animation.ArrivalMoveAction;
import com.zalnolin.sums.view.animation.ExplodeAction;
import com.zalnolin.sums.view.animation.PauseAction;
import com.zalnolin.sums.view.animation.PieceArriveAnimation;
import com.zalnolin.sums.view.animation.PieceDisappearAction;
import com.zalnolin.sums.view.animation.PieceFadeAction;
import com.zalnolin.sums.view.animation.PieceFallAction;
import com.zalnolin.sums.view.animation.PieceFlashAction;
import com.zalnolin.sums.view.animation.PieceLayout;
import com.zalnolin.sums.view.animation.PieceBounceAction;
import com.zalnolin.sums.view.animation.ResultAnimator;
import com.zalnolin.sums.view.animation.ScoreRollAction;
import com.zalnolin.sums.view.game.GameApp;
import com.zalnolin.sums.view.hud.BoardActor;
import com.zalnolin.sums.view.hud.SwipeInput;
import com.zalnolin.sums.view.graphics.color.ColorCache;
import com.zalnolin.sums.view.graphics.color.FontFitter;
import com.zalnolin.sums.view.util.FullscreenHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements Serializable, yet the game reference is transient and most fields are GL resources,
 * so only the plain values here would take part in Java serialization.
 */
public class GameBoardStage extends Stage implements Serializable {

    /**
     * Digits font built in initLayout and scaled so the ten digits fit a cell, less a margin on
     * each side.
     */
    private BitmapFont numberFont;
    private Texture numberFontTexture;
    /**
     * One-pixel textures in theme colours, stretched by CardActor when drawing a card face.
     */
    private Texture selectedCardTexture;
    private Texture unselectedCardTexture;
    private Texture backgroundTexture;
    private ShaderProgram fontColorShader;
    private ShaderProgram explosionShader;
    private float boardMargin;
    private BitmapFont titleFont;
    private Texture titleFontTexture;
    private ShaderProgram scoreAddShader;
    private float touchCamX;
    private float touchCamY;
    private OrthographicCamera cameraBoard;
    /**
     * Holds one captured frame of the board while paused, so the ripple shader can draw it every
     * frame without redrawing the pieces.
     */
    private FrameBuffer mFrameBuffer;
    private float explosionRadius;
    /**
     * True once the paused board has been captured into mFrameBuffer; initLayout and
     * closeEndOverlay reset it so the next pause takes a fresh capture.
     */
    private boolean goodFrame;
    private ShaderProgram pauseShader;
    private Texture mFrameBufferTexture;
    private OrthographicCamera cameraBuffer;
    /**
     * Grey level fed to the grayscale shader, but only while grayscaleAction is non-null.
     */
    private float grayscalePct;
    private ShaderProgram grayscaleShader;
    private FrameBuffer grayBuffer;
    private OrthographicCamera grayCam;
    private PauseAction endOverlay;
    private PieceBounceAction grayscaleAction;
    /**
     * Becomes PERFECT after 20 committed sums with no wrong release in between; any wrong release
     * sets ERROR_MADE, and only clearBoard returns it to NO_SUM.
     */
    private SumResult sumResult;
    private int errorFreeSums;
    private float paddingX;
    private float paddingY;
    private boolean pendingCursorReset;
    /**
     * Indexed [column][row] with row 0 at the bottom, which is the cell findFreeRow reports first;
     * a null entry is an empty cell.
     */
    private CardActor[][] blocks;
    /**
     * Incremented by placePiece and decremented by removePiece; spawnFallingPiece compares it with
     * capacity to detect a full board, so every placed piece must pass through both exactly once.
     */
    private int pieceCount;
    private int capacity;
    private int selectedCount;
    private int columnNumber;
    private int rowNumber;
    // Falling card
    private float fall;
    private BoardActor boardActor;
    private SwipeInput swipeInput;
    private float lastTouchX;
    private int boardWidth;
    private int boardHeight;
    private int heightBlocks;
    private int widthBlocks;
    private final Object lock = new Object();
    private List<CardActor> selectedPieces = new ArrayList<>();
    /**
     * -1 means not yet measured; initLayout reads the status bar height only once.
     */
    private int topPadding = -1;
    /**
     * Cards at rest live in free, selected ones in selections, and pieces being removed or
     * exploded in frontLayer; moving an actor between these groups is how its role changes.
     */
    private Group free = new Group();
    private Group selections = new Group();
    private Group frontLayer = new Group();
    private Group overlayLayer = new Group();
    /**
     * While true, touches cannot select and falling spawns are skipped; shuffleBoard sets it.
     */
    boolean blocked = false;
    /**
     * Used as an untyped Array; its elements are never typed here.
     */
    private Array actions = new Array();
    /**
     * -1 means no pending quick drops; see dropPendingPieces.
     */
    private int dropsCount = -1;
    /**
     * Set through setInputLocked; when true, touchDown ignores both swiping and selection.
     */
    private boolean lockAll = false;
    /**
     * Scratch collections rebuilt on every spawnRandomPiece call: free column indices, and column
     * to lowest free row.
     */
    private Map<Integer, Integer> freeRows = new HashMap<>();
    private List<Integer> freeColumns = new ArrayList<>();
    /**
     * Pieces queued for multiplayer spawning, in order; addedStack holds only the latest batch the
     * host generated, for sending.
     */
    private final List<CardActor> stack = new ArrayList<>();
    private final List<CardActor> addedStack = new ArrayList<>();
    private long lastTime = 0L;
    private Vector3 pressPoint = new Vector3();
    private Vector3 dragPoint = new Vector3();
    float lastX = -1;
    float lastY = -1;
    Vector2 temp = new Vector2();
    Vector2 temp2 = new Vector2();
    Vector2 temp3 = new Vector2();
    private ShapeRenderer shapeRenderer = new ShapeRenderer();
    int finishedMoves = 0;
    /**
     * Transient, so Java serialization leaves it out; every game-mode lookup goes through it.
     */
    private transient GameApp mGame;
    private SpriteBatch spriteBatch;
    private GlyphLayout layout;
    private float[] mBackColor;

    /**
     * Builds the stage over a ScreenViewport. It adds the four layer groups in a fixed order;
     * Group.hit tests children from the last added to the first, so later layers, and the score
     * bar added later in initLayout, take touches first. It also caches the background colour used
     * to clear the screen.
     */
    public GameBoardStage(GameApp mGame) {
        super(new ScreenViewport());
        this.mGame = mGame;
        // Layers: add groups to the stage
        addActor(free);
        addActor(selections);
        addActor(frontLayer);
        addActor(overlayLayer);
        spriteBatch = new SpriteBatch();
        layout = new GlyphLayout();
        mBackColor = ColorCache.toRgba(ThemeManager.getInstance()
                .getThemeColor(R.style.GlobalBackgroundColors, R.attr.game_background));
    }

    /**
     * Removes all cards from the three card layers, freeing each one's buffers and actions, then
     * sizes a new empty grid from the current game type. For example, 5 columns by 8 rows gives
     * blocks[5][8] and a capacity of 40. It also resets every per-round counter and the selection,
     * and drops any grayscale or end-overlay action, so a new round starts from a known state.
     */
    private void clearBoard() {
        for (int i = 0; i < free.getChildren().size; i++) {
            CardActor pieceActor = (CardActor) free.getChildren().get(i);
            pieceActor.clear();
            pieceActor.disposeBuffers();
        }
        for (int i = 0; i < selections.getChildren().size; i++) {
            CardActor pieceActor = (CardActor) selections.getChildren().get(i);
            pieceActor.clear();
            pieceActor.disposeBuffers();
        }
        for (int i = 0; i < frontLayer.getChildren().size; i++) {
            CardActor pieceActor = (CardActor) frontLayer.getChildren().get(i);
            pieceActor.clear();
            pieceActor.disposeBuffers();
        }

        free.clear();
        selections.clear();
        frontLayer.clear();

        fall = 0f;
        // The grid shape is re-read here, so a change of game type between rounds resizes the
        // board.
        columnNumber = mGame.getGameMode().getHandler().getType().getColumns();
        rowNumber = mGame.getGameMode().getHandler().getType().getRows();
        blocks = new CardActor[columnNumber][rowNumber];
        capacity = columnNumber * rowNumber;
        pieceCount = 0;
        blocked = false;
        finishedMoves = 0;
        selectedPieces.clear();
        grayscaleAction = null;
        endOverlay = null;
        sumResult = SumResult.NO_SUM;
        errorFreeSums = 0;
    }

    /**
     * Creates each texture and shader only when its field is still null, so calling this again
     * after populateBoard or refreshPieces costs nothing once everything exists. A shader that
     * fails to compile is only logged; the object is kept and still used.
     */
    private void loadResources() {
        if (unselectedCardTexture == null) {
            // A 1x1 pixmap filled with the theme colour becomes a solid texture that can be
            // stretched to any card size; the pixmap is disposed once the texture has its own
            // copy.
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
            pixmap.setColor(ColorCache.getColor(ThemeManager.getInstance().getThemeColor(R.style.BoardCardNotSelected, android.R.attr.background)));
            pixmap.fill();
            unselectedCardTexture = new Texture(pixmap);
            pixmap.dispose();
        }

        if (unselectedCardTexture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
            pixmap.setColor(ColorCache.getColor(ThemeManager.getInstance().getThemeColor(R.style.BoardCardNotSelected, android.R.attr.background)));
            pixmap.fill();
            unselectedCardTexture = new Texture(pixmap);
            pixmap.dispose();
        }

        if (selectedCardTexture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
            pixmap.setColor(ColorCache.getColor(ThemeManager.getInstance().getThemeColor(R.style.BoardCardSelected, android.R.attr.background)));
            pixmap.fill();
            selectedCardTexture = new Texture(pixmap);
            pixmap.dispose();
        }

        if (backgroundTexture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
            pixmap.setColor(ColorCache.getColor(ThemeManager.getInstance().getThemeColor(R.style.GlobalBackgroundColors, R.attr.game_background)));
            pixmap.fill();
            backgroundTexture = new Texture(pixmap);
            pixmap.dispose();
        }

        if (fontColorShader == null) {
            fontColorShader = new ShaderProgram(Gdx.files.internal("shaders/font_color.vert"),
                    Gdx.files.internal("shaders/font_color.frag"));
            if (!fontColorShader.isCompiled()) Gdx.app.error("pieceNumberShader", "compilation failed:\n" + fontColorShader.getLog());
        }

        if (grayscaleShader == null) {
            grayscaleShader = new ShaderProgram(
                    Gdx.files.internal("shaders/grayscale.vert"),
                    Gdx.files.internal("shaders/grayscale.frag"));
            if (!grayscaleShader.isCompiled()) {
                Gdx.app.error("grayscaleShader", "compilation failed:\n" + grayscaleShader.getLog());
            }
        }

        if (explosionShader == null) {
            explosionShader = new ShaderProgram(Gdx.files.internal("shaders/explosion_color.vert"),
                    Gdx.files.internal("shaders/explosion_color.frag"));
            if (!explosionShader.isCompiled()) Gdx.app.error("explosionShader", "compilation failed:\n" + explosionShader.getLog());
        }

        if (scoreAddShader == null) {
            scoreAddShader = new ShaderProgram(Gdx.files.internal("shaders/score_add_font_color.vert"),
                    Gdx.files.internal("shaders/score_add_font_color.frag"));
            if (!scoreAddShader.isCompiled()) Gdx.app.error("scoreAddPieceNumberShader", "compilation failed:\n" + scoreAddShader.getLog());
        }

        if (pauseShader == null) {
            pauseShader = new ShaderProgram(Gdx.files.internal("shaders/ripple_pause.vert"),
                    Gdx.files.internal("shaders/ripple_pause.frag"));
            if (!pauseShader.isCompiled()) Gdx.app.error("pauseShader", "compilation failed:\n" + pauseShader.getLog());
        }
    }

    /**
     * Explodes every piece, column by column from the last one; each column starts 0.2s after the previous.
     *
     * @return the highest row that held a piece
     */
    private int removeColumnMatches() {
        // delay is the start time of the current column; nextDelay grows by 0.2 only when the
        // column holds at least one piece, so empty columns add no gap.
        float delay = 0f;
        int maxRow;
        if (blocks != null) {
            maxRow = 0;
            for (int column = blocks.length - 1; column >= 0; column--) {
                boolean started = false;
                float nextDelay = delay;
                for (int row = 0; row < blocks[column].length; row++) {
                    CardActor block = blocks[column][row];
                    if (block != null) {
                        maxRow = Math.max(maxRow, row);
                        blocks[column][row] = null;
                        frontLayer.addActor(block);
                        boolean cool;
                        // The first piece found in each column is flagged true in the
                        // ExplodeAction and the rest false.
                        if (!started) {
                            cool = true;
                            nextDelay += 0.2f;
                            started = true;
                        } else {
                            cool = false;
                        }
                        new ExplodeAction(block, this, delay, cool);
                    }
                }
                delay = nextDelay;
            }
            // The cast applies before the multiplication: with three non-empty columns delay ends
            // at 0.6, (int)(2.1) is 2, and the vibration lasts 2000 ms.
            vibrate((int) (1.5f + delay) * 1000);
        } else {
            maxRow = 0;
        }
        return maxRow;
    }

    /**
     * Explodes every piece, row by row from the top one; each row starts 0.2s after the previous.
     *
     * @return the highest row that held a piece
     */
    private int removeRowMatches() {
        float delay = 0f;
        int maxRow;
        if (blocks != null) {
            maxRow = 0;
            // Same sweep as removeColumnMatches, but over rows from the top down, reading the grid
            // size from the game type and not from the array.
            for (int row = mGame.getGameMode().getHandler().getType().getRows() - 1; row >= 0; row--) {
                boolean started = false;
                float nextDelay = delay;
                for (int column = 0; column < mGame.getGameMode().getHandler().getType().getColumns(); column++) {
                    CardActor block = blocks[column][row];
                    if (block != null) {
                        maxRow = Math.max(maxRow, row);
                        blocks[column][row] = null;
                        frontLayer.addActor(block);
                        boolean cool;
                        if (!started) {
                            cool = true;
                            nextDelay += 0.2f;
                            started = true;
                        } else {
                            cool = false;
                        }
                        new ExplodeAction(block, this, delay, cool);
                    }
                }
                delay = nextDelay;
            }
            vibrate((int) (1.5f + delay) * 1000);
        } else {
            maxRow = 0;
        }
        return maxRow;
    }

    /**
     * Clears the whole board, choosing column order or row order with even odds, then starts the
     * grayscale animation. It returns the highest row that had a piece, or 0 if the grid is
     * missing or empty.
     */
    public int removeRandomLine() {
        int row = Math.random() < 0.5 ? removeColumnMatches() : removeRowMatches();
        grayscaleAction = new PieceBounceAction(this);
        return row;
    }

    /**
     * Creates a piece on a random column that still has room, at the lowest free row.
     */
    private CardActor spawnRandomPiece() {
        // column and index move together, so freeColumns holds column numbers that can be looked
        // up in freeRows.
        int column = 0;
        freeColumns.clear();
        freeRows.clear();
        int index = 0;
        for (; column < blocks.length; column++) {
            int row = findFreeRow(column);
            if (row != -1) {
                freeColumns.add(index);
                freeRows.put(column, row);
            }
            index++;
        }
        // At least one column must have room; with none, freeColumns is empty and get(0) throws
        // IndexOutOfBoundsException. spawnFallingPiece checks capacity first for this reason.
        int pick = (int) (Math.random() * freeColumns.size());
        int pickedColumn = freeColumns.get(pick);
        int pickedRow = freeRows.get(pickedColumn);
        // The piece is built but not placed in the grid; the caller decides whether to place it or
        // queue it.
        return new CardActor(mGame.getCurrentLevel().getMaxValue(), pickedRow, pickedColumn, mGame, numberFont, layout);
    }

    /**
     * Fills the first empty cell found, scanning columns left to right and each column bottom-up,
     * with a value from SpawnRandom for the current handler and level. It returns null when the
     * grid is full. The scan runs under lock; initialisation and placement happen after the lock
     * is released.
     */
    private CardActor spawnStaticPiece() {
        CardActor card = null;
        synchronized (lock) {
            for (int x = 0; x < columnNumber; x++) {
                for (int y = 0; y < rowNumber; y++) {
                    if (blocks[x][y] == null) {
                        card = new CardActor(SpawnRandom.getInstance().nextCount(
                                mGame.getSumsActivity().getGameMode().getHandler(), mGame.getCurrentLevel().getMaxValue()), y, x, mGame);
                        break;
                    }
                }
                if (card != null) {
                    break;
                }
            }
        }
        if (card != null) {
            card.initialize(numberFont, layout);
            addCardActor(card);
        }
        return card;
    }

    /**
     * Handles the bookkeeping of a correct selection. It counts error-free sums towards PERFECT
     * and, in multiplayer, sends a handicap of the selection size minus two (selecting 5 pieces
     * sends 3). It then removes the pieces before checking level-up and achievements against the
     * updated score.
     */
    private void onSelectionCommitted() {
        if (SumResult.NO_SUM.equals(sumResult)) {
            errorFreeSums++;
            if (errorFreeSums >= 20) {
                sumResult = SumResult.PERFECT;
            }
        }
        // Must run before removeSelectedPieces and before touchUp calls clearSelection, because
        // both read the selection list.
        if (mGame.isMultiplayer() && selectedPieces().size() > 2) {
            mGame.getMatch().sendHandicap(selectedPieces().size() - 2);
        }
        removeSelectedPieces();
        mGame.checkLevelUp();
        mGame.getSumsActivity().checkAchievements(mGame.getGameMode().getHandler().getLastScore().longValue());
    }

    /**
     * Pieces leaving the board sit in frontLayer and are drawn after the grid, with no touch
     * offset, so they appear on top.
     */
    private void drawMovingPieces() {
        for (Actor actor : (Iterable<Actor>) frontLayer.getChildren()) {
            ((CardActor) actor).draw(getBatch(), unselectedCardTexture, selectedCardTexture, backgroundTexture,
                    fontColorShader, 0f, 0f, cameraBoard);
        }
    }

    /**
     * Draws the still pieces first, then the animated ones on top of them.
     */
    private void drawPieces(SpriteBatch batch) {
        // The first pass draws pieces at rest; the second draws animating ones afterwards so they
        // overlap their neighbours.
        if (blocks != null) {
            for (int x = 0; x < blocks.length; x++) {
                for (int y = 0; y < blocks[x].length; y++) {
                    CardActor piece = blocks[x][y];
                    if (piece != null && !piece.isAnimating()) {
                        piece.draw(batch, unselectedCardTexture, selectedCardTexture, backgroundTexture,
                                fontColorShader, touchCamX, touchCamY, cameraBoard);
                    }
                }
            }
            // The animating pass walks columns from last to first, so where two animating pieces
            // overlap, the one in the lower-numbered column ends up on top.
            for (int x = blocks.length - 1; x >= 0; x--) {
                for (int y = 0; y < blocks[x].length; y++) {
                    CardActor piece = blocks[x][y];
                    if (piece != null && piece.isAnimating()) {
                        piece.draw(batch, unselectedCardTexture, selectedCardTexture, backgroundTexture,
                                fontColorShader, touchCamX, touchCamY, cameraBoard);
                    }
                }
            }
        }
    }

    /**
     * Awards the perfect-mode achievement only if no wrong release happened and at least 20
     * error-free sums were made, then hands the loss to the game.
     */
    private void endGame(LeaveReason reason) {
        if (SumResult.PERFECT.equals(sumResult)) {
            AchievementUnlocker.unlockAchievement(getActivity(), R.string.achievement_perfect_mode);
        }
        mGame.loseGame(reason, true);
    }

    /**
     * Builds a piece with the level's maximum value at a given cell and places it with its arrival
     * animation.
     */
    private CardActor createPieceAt(int row, int column) {
        return addCardActor(new CardActor(mGame.getCurrentLevel().getMaxValue(), row, column, mGame, numberFont, layout));
    }

    /**
     * In online mode the next piece comes from the shared stack; otherwise a random one is created.
     */
    private CardActor spawnFallingPiece(boolean quickDrop) {
        // Returns null when blocked, when the board is full (which ends the game), when a
        // multiplayer stack is empty, or when no column has room for a stacked piece.
        CardActor piece = null;
        if (!blocked) {
            synchronized (lock) {
                // Equality with capacity is the full-board test, so pieceCount must match the grid
                // exactly.
                if (pieceCount == capacity) {
                    endGame(LeaveReason.PLATEAU_COMPLET);
                } else if (mGame.isMultiplayer() && !quickDrop) {
                    // On the host this tops the stack up and sends new pieces to the other player;
                    // on a guest it does nothing.
                    refillPendingPieces(true);
                    if (!stack.isEmpty()) {
                        piece = stack.remove(0);
                        int column = piece.getColumn();
                        // A stacked piece carries the column chosen when it was generated; its row
                        // is worked out again now. If that column has filled up, the first column
                        // from the left with room is used instead.
                        int row = findFreeRow(column);
                        if (row == -1) {
                            int columns = mGame.getGameMode().getHandler().getType().getColumns();
                            for (column = 0; column < columns; column++) {
                                row = findFreeRow(column);
                                if (row != -1) {
                                    break;
                                }
                            }
                        }
                        if (row == -1) {
                            endGame(LeaveReason.PLATEAU_COMPLET);
                            piece = null;
                        } else {
                            piece.updateColumn(column);
                            piece.updateRow(row);
                        }
                    } else if (!mGame.isHost()) {
                        mGame.requestPieces();
                    }
                } else {
                    piece = spawnRandomPiece();
                    piece.setQuickDrop(quickDrop);
                }
            }
            if (piece != null) {
                piece.initialize(numberFont, layout);
                addCardActor(piece);
            }
        }
        return piece;
    }

    /**
     * Registers a piece in the grid, the free layer and the count, with no animation. It
     * overwrites any piece already in that cell without updating pieceCount for it.
     */
    private void placePiece(CardActor piece) {
        blocks[piece.getColumn()][piece.getRow()] = piece;
        free.addActor(piece);
        pieceCount++;
    }

    /**
     * Places the piece and starts its entry animation for the current fall mode; other fall modes
     * get no animation.
     */
    private CardActor addCardActor(CardActor piece) {
        placePiece(piece);
        if (FallMode.FALLING.equals(mGame.getGameMode().getHandler().getFallMode())) {
            new ArrivalMoveAction(piece, 0f, mGame.getGameMode().getHandler().getType().getRows(), false, mGame);
        } else if (FallMode.STATIC.equals(mGame.getGameMode().getHandler().getFallMode())) {
            new PieceArriveAnimation(piece, this);
        }
        return piece;
    }

    /**
     * Picks the spawn strategy from the handler's fall mode and returns null for any other mode.
     */
    private CardActor spawnPiece(boolean quickDrop) {
        return FallMode.FALLING.equals(mGame.getGameMode().getHandler().getFallMode()) ? spawnFallingPiece(quickDrop)
                : FallMode.STATIC.equals(mGame.getGameMode().getHandler().getFallMode()) ? spawnStaticPiece() : null;
    }

    /**
     * @return the lowest empty row of the column, or -1 when it is full
     */
    private int findFreeRow(int column) {
        CardActor[] pieces = blocks[column];
        for (int row = 0; row < pieces.length; row++) {
            if (pieces[row] == null) {
                return row;
            }
        }
        return -1;
    }

    public BoardActor getScoreBar() {
        return boardActor;
    }

    /**
     * Works out the board geometry from the screen and stores it in GameSettings for other
     * classes. For example, on a 1080x1920 screen with a 60 px status bar, the usable height is
     * 1860, boardHeight is (int)(1860*0.82) = 1525 and the margin is 27. With 10 rows and 4
     * columns, cells come out at 149 by 256. Resources sized to the screen are created only once,
     * while the cameras are rebuilt on every call.
     */
    public void initLayout() {
        int viewWidth = Gdx.graphics.getWidth();
        int viewHeight = Gdx.graphics.getHeight();
        GameType grid = mGame.getGameMode().getHandler().getType();
        if (topPadding == -1) {
            topPadding = FullscreenHelper.getStatusBarHeight(mGame.getSumsActivity());
        }
        if (grayBuffer == null) {
            grayBuffer = new FrameBuffer(Pixmap.Format.RGB888, viewWidth, viewHeight, false);
        }
        int totalViewHeight = viewHeight - topPadding;

        boardWidth = viewWidth;
        boardMargin = boardWidth * 0.025f;
        // Creating the board
        boardHeight = (int) (totalViewHeight * 0.82);
        // The cast covers only the subtraction, then integer division truncates: (int)(1525-27)/10
        // gives 149.
        heightBlocks = (int) (boardHeight - boardMargin) / grid.getRows();
        widthBlocks = (int) (boardWidth - boardMargin * 2f) / grid.getColumns();

        // Centering game
        if (widthBlocks * grid.getColumns() != boardWidth - boardMargin * 2f) {
            boardMargin = (boardWidth - boardMargin * 2f - grid.getColumns() * widthBlocks) / 2f + boardMargin;
        }

        GameSettings.getInstance().setBoardHeight(boardHeight);
        GameSettings.getInstance().setBoardWidth(boardWidth);
        GameSettings.getInstance().setCellHeight(heightBlocks);
        GameSettings.getInstance().setCellWidth(widthBlocks);

        // Integer division: a 205 px cell gives 102 - 20 = 82.
        paddingX = widthBlocks / 2 - widthBlocks / 10;
        paddingY = heightBlocks / 2 - heightBlocks / 10;

        GameSettings.getInstance().setBoardMargin((int) boardMargin);
        // Must follow the GameSettings updates above, which the scale computation may read.
        LayoutScales.getInstance().computeScales();

        // Score bar
        if (boardActor == null) {
            boardActor = new BoardActor(boardWidth, Gdx.graphics.getHeight() - boardHeight, boardHeight, mGame, layout);
            boardActor.setBorderWidth(boardMargin);
            addActor(boardActor);
        }

        // When resuming a paused game, the score bar is restored from the handler's stored target
        // and score.
        if (mGame.isPaused()) {
            boardActor.setPanelHeight(boardActor.getCardHeight());
            updateTargetLabel(Long.valueOf(mGame.getTarget()));
            setScoreLabel(mGame.getGameMode().getHandler().getLastScore());
        }

        // Placing touch input handler
        if (swipeInput == null) {
            swipeInput = new SwipeInput(60);
        }

        // Digits font, scaled to fit a cell
        if (numberFontTexture == null) {
            String fontFileName = FontManager.getInstance().getFontFileName(mGame.getSumsActivity(), false);
            numberFontTexture = new Texture(Gdx.files.internal(fontFileName + ".png"));
            numberFontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            numberFont = new BitmapFont(Gdx.files.internal(fontFileName + ".fnt"), new TextureRegion(numberFontTexture), false);
            int margin = (int) (Math.min(heightBlocks, widthBlocks) * 0.2f);
            // Static mode fits the digits into 90% of the cell height; any other fall mode leaves
            // the font unscaled.
            if (FallMode.FALLING.equals(mGame.getGameMode().getHandler().getFallMode())) {
                numberFont.getData().setScale(FontFitter.findFontScale(numberFont, "0123456789", heightBlocks - margin * 2));
            } else if (FallMode.STATIC.equals(mGame.getGameMode().getHandler().getFallMode())) {
                numberFont.getData().setScale(FontFitter.findFontScale(numberFont, "0123456789", (int) (heightBlocks * 0.9f) - margin * 2));
            }
        }

        // Title font
        if (titleFontTexture == null) {
            titleFontTexture = new Texture(Gdx.files.internal("fonts/komikax.png"));
            titleFontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            titleFont = new BitmapFont(Gdx.files.internal("fonts/komikax.fnt"), new TextureRegion(titleFontTexture), false);
            titleFont.getData().setScale(FontFitter.findFontScale(titleFont, "1234567890", boardHeight / 4));
        }

        // Off-screen buffer holding the board picture while paused
        if (mFrameBuffer == null) {
            mFrameBuffer = new FrameBuffer(Pixmap.Format.RGB888, boardWidth, boardHeight, false);
            cameraBuffer = new OrthographicCamera(boardWidth, boardHeight);
            cameraBuffer.setToOrtho(true, boardWidth, boardHeight);
        }

        goodFrame = false;

        // Setting up camera
        cameraBoard = new OrthographicCamera();
        // The y-down camera spans a single cell, so pieces are drawn in cell-sized units.
        cameraBoard.setToOrtho(true, widthBlocks, heightBlocks);

        grayCam = new OrthographicCamera();
        grayCam.setToOrtho(true, viewWidth, viewHeight);
    }

    /**
     * Chains the arrangement of each starting row, passing the delay returned by one row on to the
     * next, so rows animate one after another. The last row is flagged, and the total number of
     * starting pieces is passed each time.
     */
    public void animateColumns() {
        float delay = 0f;
        int startRows = mGame.getGameMode().getHandler().getStartRows();
        int total = startRows * mGame.getGameMode().getHandler().getType().getColumns();
        for (int row = 0; row < startRows; row++) {
            delay = PieceLayout.arrange(getColumnPieces(row), delay, row == startRows - 1, total,
                    mGame.getGameMode().getHandler().getType().getRows(), mGame);
        }
    }

    /**
     * Returns the highest filled row in the game board grid, at most three rows below the top.
     *
     * @return The highest filled row.
     */
    public int getHighestFilledRow() {
        // Starts at 0, so an empty grid reports row 0.
        int higher = 0;
        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[x].length; y++) {
                higher = blocks[x][y] != null ? Math.max(higher, y) : higher;
            }
        }
        // Capped at rows minus 3: with 10 rows the result is never above 7.
        return Math.min(higher, mGame.getGameMode().getHandler().getType().getRows() - 3);
    }

    public void onPause() {
    }

    public SumsActivity getActivity() {
        return mGame.getSumsActivity();
    }

    public GameApp getGame() {
        return mGame;
    }

    /**
     * Turns continuous rendering back on, forces a fresh pause capture and cancels any end overlay
     * action still running.
     */
    public void closeEndOverlay() {
        Gdx.graphics.setContinuousRendering(true);
        goodFrame = false;
        if (endOverlay != null) {
            getRoot().removeAction(endOverlay);
            endOverlay = null;
        }
    }

    public GlyphLayout getGlyphLayout() {
        return layout;
    }

    /**
     * Moves every piece to a random place, packed from the bottom row, then fills the
     * lowest free cell of each column.
     */
    public void shuffleBoard() {
        // Sets blocked, which stops touch selection and falling spawns; the last move to end, or
        // clearBoard(), clears it.
        if (!blocked) {
            blocked = true;
            finishedMoves = 0;
            List<CardActor> pieces = new ArrayList<>();
            for (int x = 0; x < blocks.length; x++) {
                for (int y = 0; y < blocks[x].length; y++) {
                    CardActor block = blocks[x][y];
                    if (block != null) {
                        pieces.add(block);
                        blocks[x][y] = null;
                    }
                }
            }
            // Pieces are drawn at random from the list and laid into cells bottom row first, left
            // to right. For example, 12 pieces on 5 columns fill rows 0 and 1 and columns 0 and 1
            // of row 2.
            Random rand = new Random();
            int initialY = 0;
            int initialX = 0;
            while (!pieces.isEmpty()) {
                CardActor block = pieces.remove(rand.nextInt(pieces.size()));
                blocks[initialX][initialY] = block;
                block.setRow(initialY);
                block.setColumn(initialX);
                // Each move counts towards finishedMoves, which the existing comment says ends the
                // blocked state when the last one finishes.
                MoveToAction moveTo = new BusyCounterMoveAction(this);
                moveTo.setPosition(CardActor.columnToX(initialX), CardActor.rowToY(initialY));
                moveTo.setDuration(0.6f);
                block.addAction(moveTo);
                initialX++;
                if (initialX == mGame.getGameMode().getHandler().getType().getColumns()) {
                    initialY++;
                    initialX = 0;
                }
            }
            // Adds one new piece per column with room: in the 12-piece example, columns 0 and 1
            // get row 3 and columns 2 to 4 get row 2. A full board gets none.
            for (int x = 0; x < mGame.getGameMode().getHandler().getType().getColumns(); x++) {
                int y = findFreeRow(x);
                if (y != -1) {
                    createPieceAt(y, x);
                }
            }
        }
    }

    public CardActor[][] getBlocks() {
        return blocks;
    }

    public List<CardActor> getStack() {
        return stack;
    }

    /**
     * Draws nothing while the game is idle. When the game is lost, the whole frame is rendered
     * into grayBuffer first and then shown through the grayscale shader. When paused, the board is
     * captured once and then shown every frame through the ripple shader, with the leaving pieces
     * drawn live on top. The score bar and the overlay layer are drawn after the board in every
     * state, and the stage's own actor drawing is not used.
     */
    @Override
    public void draw() {
        if (!mGame.isIdle()) {
            if (mGame.isPaused() || mGame.isLost()) {
                // Swipe state is cleared on every paused or lost frame, so no gesture carries over
                // when play resumes.
                swipeInput.reset();
            }
            if (mGame.isLost()) {
                grayBuffer.begin();
            } else if (mGame.isPaused() && !goodFrame) {
                mFrameBuffer.begin();
            }

            Gdx.gl.glClearColor(mBackColor[0], mBackColor[1], mBackColor[2], 1f);
            // Color and depth buffer bits
            Gdx.gl.glClear(16640);

            if (mGame.isPaused()) {
                // Capture the board once, then draw it through the ripple shader
                if (!goodFrame) {
                    spriteBatch.begin();
                    spriteBatch.setProjectionMatrix(cameraBuffer.combined);
                    drawPieces(spriteBatch);
                    spriteBatch.end();
                    mFrameBuffer.end();
                    goodFrame = true;
                    mFrameBufferTexture = mFrameBuffer.getColorBufferTexture();
                }

                // The ripple radius set through setRippleRadius is read every frame; the
                // background colour is read from the theme here, not from mBackColor.
                getBatch().begin();
                getBatch().setShader(pauseShader);
                pauseShader.setUniformf("rippleRadius", explosionRadius);
                pauseShader.setUniformf("u_BackColor", ColorCache.getColor(ThemeManager.getInstance()
                        .getThemeColor(R.style.GlobalBackgroundColors, R.attr.game_background)));
                pauseShader.setUniformf("u_Color", ColorCache.getColor(ThemeManager.getInstance().getPrimaryColor()));
                getBatch().draw(mFrameBufferTexture, 0f, 0f, boardWidth, boardHeight);
                getBatch().setShader(null);
                drawMovingPieces();
            } else {
                getBatch().begin();
                drawPieces((SpriteBatch) getBatch());
                drawMovingPieces();
            }
            // Score bar
            boardActor.draw(getBatch(), 1f);

            // grayBuffer must end before its texture can be sampled; the stage batch is then
            // restarted so the overlay still draws in the same frame.
            if (mGame.isLost()) {
                grayBuffer.end();
                getBatch().end();

                spriteBatch.begin();
                spriteBatch.setProjectionMatrix(grayCam.combined);
                spriteBatch.setShader(grayscaleShader);
                // The gray level applies only while a grayscale action exists; otherwise 0 is passed.
                grayscaleShader.setUniformf("u_grayscalePercent", grayscaleAction != null ? grayscalePct : 0f);
                spriteBatch.draw(grayBuffer.getColorBufferTexture(), 0f, 0f, getWidth(), getHeight());
                spriteBatch.end();

                getBatch().begin();
            }

            overlayLayer.draw(getBatch(), 1f);
            getBatch().end();

            swipeInput.draw(getCamera());
            // A requested switch to on-demand rendering happens only after a full frame has been
            // drawn, so the last state stays on screen.
            if (pendingCursorReset) {
                Gdx.graphics.setContinuousRendering(false);
                pendingCursorReset = false;
            }
        }
    }

    /**
     * Runs actions first, then multiplayer resends, then the handler's update and spawn timing
     * while the game is running.
     */
    @Override
    public void act(float delta) {
        // A very long frame (e.g. after resuming) does not advance the game
        if (delta > 2f) {
            delta = 0f;
        }
        super.act(delta);
        if (mGame.isMultiplayer()) {
            mGame.getMatch().retryUnacknowledged();
        }
        if (mGame.isRunning()) {
            mGame.getGameMode().getHandler().update(delta);
            if (FallMode.FALLING.equals(getGame().getGameMode().getHandler().getFallMode())) {
                // The handler returns the new fall timer; a value at or below zero means a piece
                // is due, and its magnitude is kept as the start of the next interval.
                fall = mGame.getGameMode().getHandler().advanceFall(fall + delta, this, mGame.getCurrentLevel(), mGame.isMultiplayer());
                if (fall <= 0f) {
                    spawnPiece(false);
                    fall = Math.abs(fall);
                }
            } else if (FallMode.STATIC.equals(getGame().getGameMode().getHandler().getFallMode())) {
            }
        }
    }

    /**
     * Offsets handed to every resting piece when it draws.
     */
    public void setTouchPosition(float offsetX, float offsetY) {
        touchCamX = offsetX;
        touchCamY = offsetY;
    }

    /**
     * Clears the board and fills it with pieces carrying the given value.
     */
    public void populateBoard(long value) {
        // clearBoard must come first, because it rebuilds the grid that the placement loop fills;
        // loadResources supplies the textures the pieces draw with.
        clearBoard();
        loadResources();

        int height = rowNumber;
        // Falling mode fills only the starting rows; static mode fills every row and marks each
        // card as not selected.
        if (FallMode.FALLING.equals(mGame.getGameMode().getHandler().getFallMode())) {
            height = mGame.getGameMode().getHandler().getStartRows();
        }
        for (int x = 0; x < columnNumber; x++) {
            for (int y = 0; y < height; y++) {
                CardActor piecesActor = new CardActor(value, y, x, mGame, numberFont, layout);
                placePiece(piecesActor);
                if (FallMode.STATIC.equals(mGame.getGameMode().getHandler().getFallMode())) {
                    piecesActor.setState(CellState.NON_SELECTIONNEE);
                }
            }
        }
    }

    /**
     * Synchronised with spawnFallingPiece, which takes pieces from the same stack under the same
     * lock.
     */
    public void addPendingPiece(CardActor card) {
        synchronized (lock) {
            stack.add(card);
        }
    }

    /**
     * If the next card already shows a value and the new result is not null, the change is
     * animated, with a short buzz in multiplayer. Otherwise the value is set directly, which is
     * also how null clears it.
     */
    public void updateTargetLabel(Long result) {
        if (boardActor.getNextCard().getValue() != null && result != null) {
            ResultAnimator.playResult(result, this);
            if (GamePreferences.getInstance().isVibrateEnabled() && mGame.isMultiplayer()) {
                vibrate(175);
            }
        } else {
            boardActor.getNextCard().setValue(result);
        }
    }

    /**
     * Rebuilds the board from given pieces, each placed at its own stored column and row without
     * animation; those cells must fit the new grid size.
     */
    public void loadPieces(List<CardActor> selected) {
        clearBoard();
        for (CardActor piece : selected) {
            placePiece(piece);
        }
    }

    /**
     * Only the host refills, and only when two or fewer pieces are left, adding ten at a time. The
     * new pieces are not placed, so several may name the same cell; spawnFallingPiece finds the
     * row again when each one is used.
     */
    public void refillPendingPieces(boolean withAction) {
        if (mGame.isHost() && stack.size() <= 2) {
            addedStack.clear();
            for (int i = 0; i < 10; i++) {
                CardActor piece = spawnRandomPiece();
                stack.add(piece);
                addedStack.add(piece);
            }
            if (withAction) {
                mGame.getMatch().sendPieces(addedStack);
            }
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Coordinates come from Gdx.input and are unprojected through the stage camera; only
        // points below boardHeight count as on the board.
        int pressX = Gdx.input.getX();
        int pressY = Gdx.input.getY();
        dragPoint.set(pressX, pressY, 0f);
        dragPoint = getCamera().unproject(dragPoint);
        if (dragPoint.y < boardHeight) {
            if (lastTouchX < dragPoint.x) {
                DirectionHolder.getInstance().setDirection(Direction.RIGHT);
            } else {
                DirectionHolder.getInstance().setDirection(Direction.LEFT);
            }
            swipeInput.handleDrag(screenX, screenY, pointer);
            lastTouchX = screenX;
            // Swiping is still tracked while blocked; only selection is suppressed.
            if (!blocked) {
                Actor actor = hit(dragPoint.x, dragPoint.y, true);
                if (actor != null && actor instanceof CardActor) {
                    selectPiece((CardActor) actor);
                }
            }
        }
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches off the board do nothing and still return true, so the event counts as handled.
        int pressX = Gdx.input.getX();
        int pressY = Gdx.input.getY();
        pressPoint.set(pressX, pressY, 0f);
        pressPoint = getCamera().unproject(pressPoint);
        DirectionHolder.getInstance().setDirection(Direction.NONE);
        // Every board touch first resets the swipe's pending steps to 0; touchUp later sets them
        // to 2.
        if (pressPoint.y < boardHeight) {
            swipeInput.setPendingSteps(0);
            if (!lockAll) {
                swipeInput.handleTouchDown(screenX, screenY, pointer, button);
                if (!blocked) {
                    Actor actor = hit(pressPoint.x, pressPoint.y, true);
                    if (actor != null && actor instanceof CardActor) {
                        selectPiece((CardActor) actor);
                    }
                }
            }
        }
        return true;
    }

    public void setRippleRadius(float explosionRadius2) {
        this.explosionRadius = explosionRadius2;
    }

    /**
     * Adding the actor to selections takes it out of its current group, which is how a card leaves
     * free. The selected state and a fade animation follow.
     */
    public void selectPiece(CardActor pieces) {
        selections.addActor(pieces);
        selectedPieces.add(pieces);
        selectedCount++;
        pieces.setState(CellState.SELECTIONNEE);
        new PieceFadeAction(pieces);
    }

    public void setScoreLabel(Long score) {
        boardActor.getScoreCard().setValue(score);
    }

    public void setPendingCursorReset(boolean pendingCursorReset) {
        this.pendingCursorReset = pendingCursorReset;
    }

    /**
     * Releasing ends the gesture and tests the whole selection against the target. On a match, the
     * score gains the combo for the selection size, shown as a burst only in non-zen,
     * single-player, non-static games and as a rolling counter otherwise. On a miss, each card
     * goes back to free with a flash, and the perfect run is lost. In both paths the cards leave
     * selections before clearSelection runs, so clearing that group does not detach them from the
     * stage.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        swipeInput.handleTouchUp(screenX, screenY, pointer, button);

        if (ResultChecker.matchesTarget(mGame.getGameMode().getHandler().getOperation(), mGame.getTarget(), selectedPieces())) {
            if (mGame.getGameMode().getHandler().isScoring()) {
                Long result = mGame.getGameMode().getHandler().getLastScore();
                Long added = result + mGame.getGameMode().getHandler().computeCombo(mGame.getTarget(), getSelectedCount());
                mGame.getGameMode().getHandler().setLastScore(added);

                if (!GamePreferences.getInstance().isZenMode() && !mGame.isMultiplayer()
                        && !FallMode.STATIC.equals(mGame.getGameMode().getHandler().getFallMode())) {
                    BurstEffect.createBurst(result, added, overlayLayer, mGame.getGameMode(), titleFont, scoreAddShader, this);
                } else {
                    addAction(new ScoreRollAction(result.longValue(), added.longValue(), this));
                }
            }
            onSelectionCommitted();
            mGame.advanceScore();
        } else {
            for (CardActor piece : selectedPieces()) {
                piece.setState(CellState.NON_SELECTIONNEE);
                free.addActor(piece);
                new PieceFlashAction(piece, this);
            }
            new ColorBlendAction(this);
            sumResult = SumResult.ERROR_MADE;
        }
        clearSelection();
        swipeInput.setPendingSteps(2);
        return true;
    }

    /**
     * Dereferences most resources without null checks, so initLayout and loadResources must both
     * have run before disposal.
     */
    @Override
    public void dispose() {
        super.dispose();
        boardActor.dispose();
        swipeInput.dispose();
        numberFont.dispose();
        numberFontTexture.dispose();
        fontColorShader.dispose();
        scoreAddShader.dispose();
        explosionShader.dispose();
        titleFont.dispose();
        grayscaleShader.dispose();
        titleFontTexture.dispose();
        unselectedCardTexture.dispose();
        selectedCardTexture.dispose();
        backgroundTexture.dispose();
        if (grayBuffer != null) {
            grayBuffer.dispose();
        }
        mFrameBuffer.dispose();
        pauseShader.dispose();
        spriteBatch.dispose();
        if (mFrameBufferTexture != null) {
            mFrameBufferTexture.dispose();
        }
    }

    public void setGrayscalePercent(float percent) {
        // Going from a non-zero value back to 0 does not store 0. It drops the grayscale action
        // instead, and the draw then passes 0 because grayscaleAction is null. Any other value is
        // stored as given.
        if (this.grayscalePct != 0f && percent == 0f) {
            if (grayscaleAction != null) {
                getRoot().removeAction(grayscaleAction);
                grayscaleAction = null;
            }
        } else {
            this.grayscalePct = percent;
        }
    }

    /**
     * Detaches a finished piece and decrements the count; once a lost game has removed its last
     * piece, rendering switches to on demand.
     */
    public void removePiece(CardActor p) {
        p.disposeBuffers();
        p.remove();
        pieceCount--;
        if (mGame.isLost() && pieceCount == 0) {
            Gdx.graphics.setContinuousRendering(false);
        }
    }

    public void setInputLocked(boolean lockAll) {
        this.lockAll = lockAll;
    }

    /**
     * Vibrates only when vibration is on and zen mode is off; the duration is in milliseconds.
     */
    public void vibrate(int duration) {
        if (GamePreferences.getInstance().isVibrateEnabled() && !GamePreferences.getInstance().isZenMode()) {
            Gdx.input.vibrate(duration);
        }
    }

    /**
     * @return the pieces lying on the given row, one per column at most
     */
    public List<CardActor> getColumnPieces(int row) {
        List<CardActor> pieces = new ArrayList<>();
        for (int x = 0; x < blocks.length; x++) {
            CardActor piece = blocks[x][row];
            if (piece != null) {
                pieces.add(piece);
            }
        }
        return pieces;
    }

    public void onPieceRemoved(int column) {
    }

    public void setPendingDrops(int drops) {
        this.dropsCount = drops;
    }

    /**
     * -1 means nothing is pending. Otherwise that many quick-drop spawns run at once, and the
     * counter returns to -1 even when the count was 0.
     */
    public void dropPendingPieces() {
        if (dropsCount != -1) {
            for (int i = 0; i < dropsCount; i++) {
                spawnPiece(true);
            }
            dropsCount = -1;
        }
    }

    /**
     * Recreates any missing resources and re-initialises every piece on the grid with the current
     * font and layout.
     */
    public void refreshPieces() {
        loadResources();
        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[x].length; y++) {
                if (blocks[x][y] != null) {
                    blocks[x][y].initialize(numberFont, layout);
                }
            }
        }
    }

    /**
     * Removes the selected pieces, then either spawns replacements (static mode) or lets
     * the pieces above fall into the gaps (falling mode).
     */
    public void removeSelectedPieces() {
        // Cards move from selections to frontLayer and leave the grid at once, while their
        // disappear animation plays. pieceCount is not lowered here; removePiece does that.
        int spawned = 0;
        int selected = selectedPieces().size();
        for (CardActor selectedPiece : selectedPieces()) {
            blocks[selectedPiece.getColumn()][selectedPiece.getRow()] = null;
            frontLayer.addActor(selectedPiece);
            new PieceDisappearAction(selectedPiece, this, 0f);
        }

        // Static mode spawns exactly as many new cards as were removed, each in the first empty
        // cell in scan order.
        if (FallMode.STATIC.equals(mGame.getGameMode().getHandler().getFallMode())) {
            for (; spawned < selected; spawned++) {
                spawnStaticPiece();
            }
        } else if (FallMode.FALLING.equals(mGame.getGameMode().getHandler().getFallMode())) {
            for (int x = 0; x < blocks.length; x++) {
                CardActor[] column = blocks[x];
                boolean changed;
                // Each pass takes the lowest gap in the column and moves every piece above it down
                // by the distance from the first piece above to that gap; passes repeat until one
                // changes nothing. For example, [A, -, B, -, C] becomes [A, B, -, C, -] and then
                // [A, B, C, -, -].
                do {
                    int shift = -1;
                    int firstEmptyRow = -1;
                    changed = false;
                    for (int y = 0; y < column.length; y++) {
                        CardActor piece = column[y];
                        if (piece == null && firstEmptyRow == -1) {
                            firstEmptyRow = y;
                        } else if (piece != null && firstEmptyRow != -1) {
                            if (shift == -1) {
                                // shift uses the piece's stored row, so stored rows must match
                                // array indices for the compaction to land in the right cells.
                                shift = piece.getRow() - firstEmptyRow;
                                changed = true;
                            }
                            int initialY = piece.getRow();
                            piece.updateRow(piece.getRow() - shift);
                            new PieceFallAction(initialY, piece, this, true);
                            column[y] = null;
                            column[piece.getRow()] = piece;
                        }
                    }
                } while (changed);
            }
        }
    }

    public int getPieceCount() {
        return pieceCount;
    }

    /**
     * Detaches whatever is still in the selections group and empties the list and count; callers
     * move cards elsewhere first when they must stay on stage.
     */
    public void clearSelection() {
        selections.clear();
        selectedPieces.clear();
        selectedCount = 0;
    }

    public List<CardActor> selectedPieces() {
        return selectedPieces;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Returns every selected card to the free layer as not selected, without scoring, before
     * clearing the selection.
     */
    public void cancelSelection() {
        for (CardActor piece : selectedPieces()) {
            free.addActor(piece);
            piece.setState(CellState.NON_SELECTIONNEE);
        }
        clearSelection();
    }

    /**
     * The new PauseAction is kept so that closeEndOverlay can remove it later.
     */
    public void showEndOverlay() {
        endOverlay = new PauseAction(this);
    }
}
