/*
 * Plays one game per mode from its menu card and checks board size, starting fill, falling or
 * fixed cards, countdowns, levels and how the game ends. assertFalls checks the board dimensions
 * and the first full rows, then checks that more cards appear within 5 s. fillBoard steps time in
 * 0.1 s slices until the game is lost and checks that the board was exactly full just before the
 * loss. Replay and stop are reached through the end dialog that waitLost returns.
 */
package com.zalnolin.sums;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.view.board.CardActor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

/** One game per mode through the real path: the card's start button, the libGDX board, touches, the end dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {

    @Before
    public void setUp() {
        Games.reset();
    }

    /** Falling modes start with their first rows full and the rest empty, then cards fall. */
    private static void assertFalls(BoardDriver d, int columns, int rows, int startRows) {
        // getBlocks is indexed by column first, so its length is the column count and each inner
        // array's length is the row count. Classic is 6 by 10, with 2 full rows, which gives 12
        // cards.
        assertEquals(columns, d.stage().getBlocks().length);
        assertEquals(rows, d.stage().getBlocks()[0].length);
        assertEquals(startRows, d.fullRows());
        assertEquals(columns * startRows, d.cards(false).size());
        // After 5 s the card count must be higher than the starting fill, which shows cards fall.
        BoardDriver.seconds(5);
        assertTrue("cards fall", d.cards(false).size() > columns * startRows);
    }

    /** Runs until the board is full; the next card due ends the game. */
    private static Dialog fillBoard(BoardDriver d, float maxSeconds, long best) {
        // Capacity is columns times rows, for example 6 times 10 is 60.
        int capacity = d.stage().getBlocks().length * d.stage().getBlocks()[0].length;
        int last = 0;
        // Each step is 0.1 s, so maxSeconds times 10 steps caps the run; 200 gives at most 2000
        // steps.
        for (int i = 0; i < maxSeconds * 10 && !d.game().isLost(); i++) {
            // The count is taken before each step, so when the loop sees the loss, last holds the
            // count from the step just before it.
            last = d.cards(false).size();
            BoardDriver.seconds(0.1f);
        }
        // If the loop ran out of steps before a loss, last would not equal the capacity and this
        // check fails.
        assertEquals("the game ends on a full board", capacity, last);
        return d.waitLost(1, best);
    }

    @Test
    public void classic() {
        BoardDriver d = BoardDriver.start(0, R.id.start_classic_button);
        assertFalls(d, 6, 10, 2);
        assertEquals("level 1 ends at 100 points", 100, d.game().getCurrentLevel().getThreshold());
        // With the score at 99, the next sum crosses the 100-point threshold of level 1.
        d.mode().setLastScore(99L);
        long target = d.game().getTarget();
        d.playSum(true);
        assertNotEquals("a new target", target, d.game().getTarget());
        assertEquals("level 2", 2, d.game().getCurrentLevel().getNumber());
        // Level 2's threshold is 240.
        assertEquals(240, d.game().getCurrentLevel().getThreshold());
        Dialog lost = fillBoard(d, 200, -1);
        BoardDriver.click(lost, DialogInterface.BUTTON_POSITIVE);
        d.waitRunning();
        assertEquals("replay: a new game", 0L, (long) d.mode().getLastScore());
        // A replay brings back the starting fill: 6 columns times 2 rows is 12 cards.
        assertEquals(12, d.cards(false).size());
        assertEquals(1, d.game().getCurrentLevel().getNumber());
    }

    @Test
    public void substract() {
        // The best is stored before the game starts, so the end dialog is expected to show 500.
        BoardDriver.storeBest(ModeKind.SUBSTRACT, 500);
        BoardDriver d = BoardDriver.start(0, R.id.start_substract_button);
        assertFalls(d, 6, 10, 2);
        d.playSum(true);
        // The stop button ends the game directly, and a few frames let the end dialog appear.
        d.activity.findViewById(R.id.action_bar_stop_button).performClick();
        BoardDriver.frames(10);
        d.stopToMenu(d.waitLost(1, 500));
    }

    @Test
    public void complet() {
        BoardDriver d = BoardDriver.start(0, R.id.start_complet_button);
        // Five full rows of 5 columns make 25 cards.
        assertEquals("a full 5x5 board", 25, d.fullRows() * 5);
        assertEquals("00:10", d.countdown());
        BoardDriver.seconds(7);
        assertEquals("no card falls", 25, d.cards(false).size());
        // Seven seconds after the 10 s start, 3 remain.
        assertEquals("00:03", d.countdown());
        d.playSum(true);
        assertEquals("removed cards are replaced", 25, d.fullRows() * 5);
        BoardDriver.seconds(7);
        // With the new target the total time since the start is more than 10 s, so the game would
        // be over unless the limit started again.
        assertTrue("a new target restarts the time limit", d.game().isRunning());
        d.stopToMenu(d.waitLost(4, -1));
    }

    @Test
    public void timeAttack() {
        BoardDriver d = BoardDriver.start(R.id.time_oriented, R.id.start_timeattack_button);
        assertEquals("01:30", d.countdown());
        assertFalls(d, 6, 10, 2);
        // Six sums, each followed by 9 s, stay well inside the 90 s limit.
        for (int i = 0; i < 6; i++) {
            d.playSum(true);
            BoardDriver.seconds(9);
        }
        assertTrue(d.game().isRunning());
        // 60 is the 6 by 10 board. The loop stops at the loss, and a last count below 60 shows the
        // board was not full when the game ended.
        int capacity = 60, last = 0;
        for (int i = 0; i < 200 && !d.game().isLost(); i++) {
            last = d.cards(false).size();
            BoardDriver.seconds(0.1f);
        }
        assertTrue("the time limit ends the game", last < capacity);
        Dialog lost = d.waitLost(1, -1);
        BoardDriver.click(lost, DialogInterface.BUTTON_POSITIVE);
        d.waitRunning();
        // Replaying resets the countdown to its full 90 s.
        assertEquals("replay: 90 s again", "01:30", d.countdown());
    }

    @Test
    public void survival() {
        BoardDriver d = BoardDriver.start(R.id.time_oriented, R.id.start_survival_button);
        assertFalls(d, 6, 10, 2);
        long target = d.game().getTarget();
        d.playSum(false);
        assertNotEquals(target, d.game().getTarget());
        // The private elapsedSeconds field is read by reflection.
        float elapsed = ReflectionHelpers.getField(d.mode(), "elapsedSeconds");
        assertTrue(elapsed > 7);
        // The score is elapsed time with its fraction dropped, for example 7.9 s gives 7.
        assertEquals("the score is the whole seconds survived, sums add nothing", (long) elapsed, (long) d.mode().getLastScore());
        fillBoard(d, 60, -1);
        assertTrue(d.mode().getLastScore() > 7);
    }

    @Test
    public void large() {
        BoardDriver d = BoardDriver.start(0, R.id.start_large_button);
        // Large is 8 by 13 and starts with 3 full rows, which is 24 cards.
        assertFalls(d, 8, 13, 3);
        d.playSum(true);
        fillBoard(d, 200, -1);
    }

    @Test
    public void extraLarge() {
        BoardDriver d = BoardDriver.start(0, R.id.start_extra_large_button);
        // Extra large is 10 by 16 and starts with 4 full rows, which is 40 cards.
        assertFalls(d, 10, 16, 4);
        assertEquals("targets are doubled", 0, d.game().getTarget() % 2);
        d.playSum(true);
        fillBoard(d, 200, -1);
    }
}
