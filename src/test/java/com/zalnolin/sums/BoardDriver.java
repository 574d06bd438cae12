/*
 * Test driver that plays the libGDX board of SumsActivity the way a user would. It starts a game
 * from a card's button, advances time in 16 ms frames, and finds cards whose values reach the
 * target. It swipes those cards with MotionEvents on the current fragment's view, then checks the
 * score, the cards left and the lost-game dialog. Every method after start() works on the activity
 * captured then, and most read the live stage through game() and stage(), so they need a running
 * board.
 */
package com.zalnolin.sums;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.gamemode.Operation;
import com.zalnolin.sums.model.HighscoreKeys;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.board.GameBoardStage;
import com.zalnolin.sums.view.game.GameApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.*;

/**
 * Plays the libGDX board as a user does: the card's start button, frames from the looper clock
 * (the FrameDriver runs one every 16 ms), MotionEvents on the game view.
 */
final class BoardDriver {

    final SumsActivity activity;

    private BoardDriver(SumsActivity activity) {
        this.activity = activity;
    }

    /** Starts SumsActivity, opens a drawer list (0: standard), clicks a card's start button and waits for the running board. */
    static BoardDriver start(int drawerItem, int startButton) {
        SumsActivity a = SumsLauncher.start();
        if (shownDialog() != null) shownDialog().dismiss(); // the tip of the day
        if (drawerItem != 0) {
            ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
            // Gives the drawer's navigation time to switch lists before the start button is looked
            // up.
            idle(200);
        }
        a.findViewById(startButton).performClick();
        BoardDriver d = new BoardDriver(a);
        d.waitRunning();
        assertTrue("the game runs", d.game().isRunning());
        return d;
    }

    /** Stores a best score before the activity reads them. */
    static void storeBest(ModeKind kind, long best) {
        // Must run before SumsLauncher.start() reads the bests, and it writes only the NORMALE
        // key.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(HighscoreKeys.buildKey(kind, RuntimeEnvironment.getApplication(), Difficulty.NORMALE), best).commit();
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) idle(16);
    }

    static void seconds(float s) {
        // Truncates to whole frames: 2 seconds give 125 frames, and 0.1 seconds give 6 frames,
        // which is 96 ms.
        frames((int) (s * 1000 / 16));
    }

    void waitRunning() {
        // Waits at most 600 frames, about 9.6 seconds, and stops early once the board runs and no
        // card is animating. start() then asserts that the game runs.
        for (int i = 0; i < 600 && !(game() != null && game().isRunning() && settled()); i++) frames(1);
    }

    GameApp game() {
        return activity.getGameBoard();
    }

    GameBoardStage stage() {
        return game().getStage();
    }

    GameMode mode() {
        return activity.getGameMode().getHandler();
    }

    boolean settled() {
        for (CardActor c : cards(false)) if (c.hasActions()) return false;
        return true;
    }

    /** Cards on the board; with still, only the unselected cards at rest. */
    List<CardActor> cards(boolean still) {
        List<CardActor> list = new ArrayList<>();
        for (CardActor[] column : stage().getBlocks()) {
            for (CardActor c : column) {
                // With still set, only cards that are idle, unselected and touchable are kept,
                // which are the ones a swipe can pick.
                if (c != null && (!still || (!c.hasActions() && !c.isSelected() && c.isTouchable()))) list.add(c);
            }
        }
        return list;
    }

    /** Rows (from the bottom) in which every cell holds a card. */
    int fullRows() {
        // Blocks are indexed [column][row], with row 0 at the bottom.
        CardActor[][] b = stage().getBlocks();
        int rows = 0;
        for (int y = 0; y < b[0].length; y++) {
            // Stops at the first row with a gap, so full rows above that gap are not counted.
            for (CardActor[] column : b) if (column[y] == null) return rows;
            rows++;
        }
        return rows;
    }

    /** Still cards whose values, in order, give the target with the mode's operation; two or more when it can. */
    List<CardActor> findSelection() {
        List<CardActor> cards = cards(true);
        boolean sum = Operation.SUM.equals(mode().getOperation());
        // Prefers two to four cards, then falls back to a single card equal to the target. Returns
        // null when nothing matches.
        for (int size = 2; size <= 4; size++) {
            List<CardActor> found = search(cards, new ArrayList<CardActor>(), 0, size, sum, game().getTarget());
            if (found != null) return found;
        }
        return search(cards, new ArrayList<CardActor>(), 0, 1, sum, game().getTarget());
    }

    private static List<CardActor> search(List<CardActor> cards, List<CardActor> picked, int from, int size, boolean sum, long target) {
        // For a sum the cards are added, and otherwise each card after the first is subtracted
        // from it. Example: target 3 with cards 9, 4, 2 fails at size 2 (9-4=5, 9-2=7, and so on)
        // and succeeds at size 3 with 9-4-2.
        if (picked.size() == size) {
            long r = picked.get(0).getValue();
            for (int i = 1; i < size; i++) r += sum ? picked.get(i).getValue() : -picked.get(i).getValue();
            return r == target ? new ArrayList<>(picked) : null;
        }
        long partial = 0;
        for (CardActor c : picked) partial += c.getValue();
        // Sums try each combination once by starting at from. Differences start at 0 and skip
        // cards already picked, since their order changes the result.
        for (int i = sum ? from : 0; i < cards.size(); i++) {
            // Skipping a card that would push a sum past the target assumes card values are not
            // negative.
            if (picked.contains(cards.get(i)) || (sum && partial + cards.get(i).getValue() > target)) continue;
            picked.add(cards.get(i));
            List<CardActor> found = search(cards, picked, i + 1, size, sum, target);
            // Backtracks so the shared list is restored for the next candidate, and a match is
            // returned as a copy.
            picked.remove(picked.size() - 1);
            if (found != null) return found;
        }
        return null;
    }

    Vector2 screenOf(CardActor c) {
        // Takes the card's center in stage coordinates and converts it to screen pixels for the
        // MotionEvents.
        return stage().stageToScreenCoordinates(new Vector2(c.getX() + c.getWidth() / 2, c.getY() + c.getHeight() / 2));
    }

    void touch(int action, Vector2 p) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and the last argument is the meta state.
        MotionEvent e = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
        View view = SumsLauncher.currentFragment(activity).getView();
        view.dispatchTouchEvent(e);
        e.recycle();
        // One frame lets the game handle this event before the next one is sent.
        frames(1);
    }

    /** Presses the first card, swipes over the others and releases on the last. */
    void swipe(List<CardActor> cards) {
        touch(MotionEvent.ACTION_DOWN, screenOf(cards.get(0)));
        for (int i = 1; i < cards.size(); i++) touch(MotionEvent.ACTION_MOVE, screenOf(cards.get(i)));
        touch(MotionEvent.ACTION_UP, screenOf(cards.get(cards.size() - 1)));
    }

    /**
     * Waits for a selection that reaches the target, swipes it and lets the animations end. Checks that
     * its cards left the board and that the score grew by the mode's combo rule (gain 0 where sums do not score).
     * Returns the selection.
     */
    List<CardActor> playSum(boolean scores) {
        List<CardActor> sel = findSelection();
        // Retries up to 100 times, with 10 frames each time (about 16 seconds in all), while new
        // cards arrive.
        for (int i = 0; sel == null && i < 100; i++) {
            frames(10);
            sel = findSelection();
        }
        assertNotNull("a selection reaching " + game().getTarget(), sel);
        long target = game().getTarget();
        long before = mode().getLastScore();
        swipe(sel);
        // Two seconds of frames let the animations finish before the checks.
        seconds(2);
        for (CardActor c : sel) assertFalse("a card of the sum left the board", cards(false).contains(c));
        int n = sel.size();
        // Several cards score target times count times multiplier, truncated: target 12 with 3
        // cards and a multiplier of 1.5 gives 54. A single card scores round(target / 2 + 0.5),
        // where the division is integer division: target 7 gives 3 + 0.5, which rounds to 4.
        long gain = n > 1 ? (long) (target * n * mode().getScoreMultiplier()) : Math.round(target / 2 + 0.5f);
        if (scores) assertEquals("score after " + n + " cards reaching " + target, before + gain, (long) mode().getLastScore());
        assertEquals("the score card shows the score", mode().getLastScore(), stage().getScoreBar().getScoreCard().getValue());
        assertEquals("the next-number card shows the target", (Long) game().getTarget(), stage().getScoreBar().getNextCard().getValue());
        return sel;
    }

    /** Runs frames until the lost-game dialog shows; checks that it shows the score and the best (-1: the score). */
    AlertDialog waitLost(float maxSeconds, long best) {
        // Polls in 0.1-second steps, up to maxSeconds times 10 of them, until a dialog is showing.
        for (int i = 0; i < maxSeconds * 10 && shownDialog() == null; i++) seconds(0.1f);
        AlertDialog dialog = (AlertDialog) shownDialog();
        assertNotNull("the lost-game dialog", dialog);
        assertTrue(game().isLost());
        assertEquals(mode().formatScore(mode().getLastScore().intValue()), text(dialog, R.id.lost_dialog_score));
        // With best -1, the shown best must equal the final score.
        assertEquals(mode().formatScore((int) (best < 0 ? mode().getLastScore() : best)), text(dialog, R.id.lost_dialog_highscore));
        return dialog;
    }

    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Ten frames let the effects of the click settle.
        frames(10);
    }

    /** The stop button of a lost-game dialog: back to the menu. */
    void stopToMenu(Dialog lost) {
        click(lost, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(SumsLauncher.currentFragment(activity) instanceof com.zalnolin.sums.view.scores.CardsFragment);
        assertTrue(game().isIdle());
    }

    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a dismissed tip of the day is ignored.
        return d != null && d.isShowing() ? d : null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    String countdown() {
        return ((TextView) activity.findViewById(R.id.time_attack_countdown)).getText().toString();
    }
}
