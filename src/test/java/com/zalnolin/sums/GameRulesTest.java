/*
 * Plain JUnit checks, run without an activity, of the rules the modes rely on. They cover how a
 * selection is checked against the target, how a sum is scored, when the next card falls, the
 * ranges drawn by SpawnRandom, that a new target always differs from the last, and the limits
 * LevelFactory applies at high levels.
 */
package com.zalnolin.sums;

import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.game.generation.LevelFactory;
import com.zalnolin.sums.game.generation.SpawnRandom;
import com.zalnolin.sums.gamemode.ClassicGameMode;
import com.zalnolin.sums.gamemode.CompleteGameMode;
import com.zalnolin.sums.gamemode.ExtraLargeGameMode;
import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.LargeGameMode;
import com.zalnolin.sums.gamemode.Operation;
import com.zalnolin.sums.gamemode.ResultChecker;
import com.zalnolin.sums.gamemode.SubstractGameMode;
import com.zalnolin.sums.gamemode.SurvivalMode;
import com.zalnolin.sums.gamemode.TimeAttackMode;
import com.zalnolin.sums.model.GridCell;
import com.zalnolin.sums.view.board.CardActor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The rules the modes rest on. */
public class GameRulesTest {

    /**
     * Builds cards carrying only the given values; the other constructor arguments are fixed at 0,
     * 0 and null.
     */
    private static List<CardActor> cards(long... values) {
        List<CardActor> list = new ArrayList<>();
        for (long v : values) list.add(new CardActor(v, 0, 0, null));
        return list;
    }

    @Test
    public void resultChecker() {
        // 2 plus 3 plus 4 is 9.
        assertTrue(ResultChecker.matchesTarget(Operation.SUM, 9, cards(2, 3, 4)));
        assertFalse(ResultChecker.matchesTarget(Operation.SUM, 8, cards(2, 3, 4)));
        // 10 less 3 less 2 is 5, while 3 less 10 less 2 is -9, so card order matters.
        assertTrue("the first card less the others", ResultChecker.matchesTarget(Operation.SUBSTRACT, 5, cards(10, 3, 2)));
        assertFalse(ResultChecker.matchesTarget(Operation.SUBSTRACT, 5, cards(3, 10, 2)));
        // A single card gives its own value.
        assertTrue(ResultChecker.matchesTarget(Operation.SUBSTRACT, 7, cards(7)));
    }

    @Test
    public void comboRules() {
        ClassicGameMode classic = new ClassicGameMode();
        classic.onSelect(Difficulty.NORMALE, null);
        // Under NORMALE, a target of 4 with 3 cards gives 4 times 3, which is 12.
        assertEquals("target times cards", 12, classic.computeCombo(4, 3));
        // Half of 5 is 2.5, rounded up to 3.
        assertEquals("one card: half the target, rounded up", 3, classic.computeCombo(5, 1));
        classic.onSelect(Difficulty.EXTREME, null);
        // 4 times 2 is 8, and EXTREME doubles it to 16.
        assertEquals("times the difficulty's speed", 16, classic.computeCombo(4, 2));
        CompleteGameMode complet = new CompleteGameMode();
        complet.onSelect(Difficulty.DIFFICILE, null);
        // 5 times 2 is 10, and DIFFICILE turns it into 14.
        assertEquals(14, complet.computeCombo(5, 2));
        assertEquals("large boards keep speed 1", 10, new LargeGameMode().computeCombo(5, 2));
        assertEquals("survival scores time, not sums", 0, new SurvivalMode().computeCombo(5, 2));
        assertTrue(classic.isScoring() && complet.isScoring() && !new SurvivalMode().isScoring());
    }

    @Test
    public void bonusRulesTimeTheFalls() {
        GridCell level = new GridCell(2f, 1, 100, 10, 3);
        // a value at or over the mode's period gives the overshoot as zero or less: a card falls
        assertEquals(1.5f, new ClassicGameMode().advanceFall(1.5f, null, level, true), 1e-4f);
        assertEquals(-0.5f, new ClassicGameMode().advanceFall(2.5f, null, level, true), 1e-4f);
        assertEquals(1.2f, new LargeGameMode().advanceFall(1.2f, null, level, true), 1e-4f);
        assertEquals(-0.12f, new LargeGameMode().advanceFall(1.44f, null, level, true), 1e-4f);
        assertEquals(-0.2f, new ExtraLargeGameMode().advanceFall(1.2f, null, level, true), 1e-4f);
        assertEquals(1.6f, new TimeAttackMode().advanceFall(1.6f, null, level, true), 1e-4f);
        assertEquals(-0.3f, new TimeAttackMode().advanceFall(2f, null, level, true), 1e-4f);
        assertEquals(0.3f, new SurvivalMode().advanceFall(0.3f, null, level, false), 1e-4f);
        assertEquals(-0.167f, new SurvivalMode().advanceFall(0.5f, null, level, false), 1e-4f);
        assertTrue("a static board never falls", new CompleteGameMode().advanceFall(0f, null, level, false) < 0);
    }

    @Test
    public void spawnRandomBounds() {
        // One shared instance serves every draw here.
        SpawnRandom random = SpawnRandom.getInstance();
        GameMode sum = new ClassicGameMode();
        GameMode substract = new SubstractGameMode();
        // Covers values 0 to 11. Card counts mark 0 to 8, and the nextSpawn targets mark 3 to 11.
        boolean[] seen = new boolean[12];
        for (int i = 0; i < 3000; i++) {
            int card = random.nextCount(sum, 10);
            assertTrue("card " + card, card >= 0 && card <= 8);
            seen[card] = true;
            card = random.nextCount(substract, 10);
            assertTrue("card " + card, card >= 0 && card <= 8);
            // Draws with 3 and 10 and an excluded 7 must land in 3 to 11 and never on 7. The
            // simple variant with an excluded 4 must land in 3 to 8.
            long target = random.nextSpawn(3, 10, 7);
            assertTrue("target " + target, target >= 3 && target <= 11 && target != 7);
            seen[(int) target] = true;
            target = random.nextSpawnSimple(3, 10, 4);
            assertTrue("target " + target, target >= 3 && target <= 8 && target != 4);
        }
        // Across 3000 random rounds, every value from 0 to 11 is expected to be drawn at least
        // once, apart from the excluded 7.
        for (int v = 0; v <= 11; v++) assertTrue("drawn: " + v, seen[v] || v == 7);
    }

    @Test
    public void aNewTargetIsNeverTheLastOne() {
        GridCell level = LevelFactory.createLevel(Difficulty.NORMALE, 1);
        GameMode[] modes = {new ClassicGameMode(), new LargeGameMode(), new ExtraLargeGameMode(), new TimeAttackMode()};
        for (GameMode mode : modes) {
            // The first target is drawn from 0, and each later one from the one before it, so 500
            // draws in a row must each differ from their predecessor.
            long target = mode.getScaledScore(level, 0);
            for (int i = 0; i < 500; i++) {
                long next = mode.getScaledScore(level, target);
                assertNotEquals(mode.getClass().getSimpleName(), target, next);
                target = next;
            }
        }
    }

    @Test
    public void levelFactory() {
        // Far along at EXTREME, speed stops at 0.8 and card values stop at 99.
        GridCell far = LevelFactory.createLevel(Difficulty.EXTREME, 60);
        assertEquals("speed floor", 0.8f, far.getSpeed(), 1e-4f);
        assertEquals("card values capped", 99, far.getMaxValue());
    }
}
