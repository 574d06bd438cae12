/*
 * Robolectric tests of best-score storage. They cover saving, reading back and importing bests per
 * mode and difficulty in the default preferences, the key layout built by HighscoreKeys,
 * leaderboard submissions, and the score table opened from the drawer. Each test starts
 * SumsActivity through SumsLauncher and reads preferences through PlayGamesTest.prefs(). Mode
 * handlers are reached through the ModeKind enum, so setUp() zeroes their in-memory scores before
 * every test.
 */
package com.zalnolin.sums;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.gamemode.GameMode;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.model.HighscoreKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalnolin.sums.PlayGamesTest.prefs;
import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Best scores per mode and difficulty, and the score table. */
@RunWith(RobolectricTestRunner.class)
public class BestScoresTest {

    @Before
    public void setUp() {
        // Resets the Games state so that leaderboard scores submitted by earlier tests are not
        // counted.
        Games.reset();
        // the mode handlers are process-wide: forget bests that other test classes left in memory
        for (ModeKind kind : ModeKind.values()) {
            if (kind.getHandler() != null) {
                // Kinds without a handler are skipped.
                Arrays.fill(kind.getHandler().getScores(), 0);
            }
        }
    }

    @Test
    public void aFinishedGamesNewBestIsSavedAndReadBackAfterARestart() {
        SumsActivity a = SumsLauncher.start();
        a.setGameMode(ModeKind.SUBSTRACT);
        // Sets the finished game's score directly, and updateScoreSubmission(false) then stores it
        // as a new best under the NORMALE key, suffix 0.
        ModeKind.SUBSTRACT.getHandler().setLastScore(420L);
        a.updateScoreSubmission(false);
        assertEquals(420, prefs().getLong("highscore_substract_0", 0));

        // Zeroes the in-memory bests, so the next start passes only if it loads 420 from
        // preferences.
        Arrays.fill(ModeKind.SUBSTRACT.getHandler().getScores(), 0);
        SumsLauncher.start();
        assertEquals(420, ModeKind.SUBSTRACT.getHandler().getBest(Difficulty.NORMALE));
    }

    @Test
    public void saveScoreKeepsOnlyPositiveScoresThatTieOrBeatTheBest() {
        SumsActivity a = SumsLauncher.start();
        GameMode classic = ModeKind.CLASSIC.getHandler();
        classic.onSelect(Difficulty.RAPIDE, a);
        // Trace: 50 beats 0 and is stored, 40 is dropped, the second 50 ties and is stored again,
        // 0 is dropped as not positive, and 70 beats 50 and is stored.
        for (long score : new long[]{50, 40, 50, 0, 70}) {
            classic.saveScore(score, a);
        }
        // RAPIDE maps to key suffix 1.
        assertEquals(70, prefs().getLong("highscore_classic_1", 0));
        assertEquals(70, classic.getBest(Difficulty.RAPIDE));
        // every write is submitted: the better 50, the tie 50 and the better 70
        assertEquals(Arrays.asList(50L, 50L, 70L), Leaderboards.getSubmittedScores("leaderboard_classic__fast"));

        classic.onSelect(Difficulty.EXTREME, a);
        classic.saveScore(0, a);
        // A zero score under EXTREME (suffix 4) writes no key at all.
        assertFalse(prefs().contains("highscore_classic_4"));
        ModeKind.TIME_ATTACK.getHandler().saveScore(30, a);
        assertEquals(30, prefs().getLong("highscore_timeattack_0", 0));
        // multiplayer keeps won and lost counts
        a.setGameMode(ModeKind.MULTI_CLASSIC);
        // For multiplayer, true counts a win and false counts a loss, which gives two wins and one
        // loss here.
        a.updateScoreSubmission(true);
        a.updateScoreSubmission(true);
        a.updateScoreSubmission(false);
        assertEquals(2, prefs().getLong("highscore_multiclassic_gagne", 0));
        assertEquals(1, prefs().getLong("highscore_multiclassic_perdu", 0));
    }

    @Test
    public void importScoresKeepsTheHigherAndKeysFollowModeAndDifficulty() {
        SumsActivity a = SumsLauncher.start();
        GameMode classic = ModeKind.CLASSIC.getHandler();
        // Each slot keeps the higher of the stored and the imported value, and the longer second
        // import extends the array. The result is 10, 200, 0, 3, 0, 7, and the last slot is stored
        // under key suffix 6.
        classic.importScores(new long[]{10, 200, 0, 0, 0}, a);
        classic.importScores(new long[]{5, 100, 0, 3, 0, 7}, a);
        assertEquals(Arrays.asList(10L, 200L, 0L, 3L, 0L, 7L), longs(classic.getScores()));
        assertEquals(200, prefs().getLong("highscore_classic_1", 0));
        assertEquals(7, prefs().getLong("highscore_classic_6", 0));
        // Multiplayer slots hold the won count, then the lost count. Taking the higher value in
        // each slot gives 4 and 5, and 5 lands under the perdu key.
        ModeKind.MULTI_CLASSIC.getHandler().importScores(new long[]{4, 2}, a);
        ModeKind.MULTI_CLASSIC.getHandler().importScores(new long[]{1, 5}, a);
        assertEquals(Arrays.asList(4L, 5L), longs(ModeKind.MULTI_CLASSIC.getHandler().getScores()));

        assertEquals("highscore_complet_3", HighscoreKeys.buildKey(ModeKind.COMPLET, a, Difficulty.TRES_DIFFICILE));
        assertEquals("highscore_extralarge_0", HighscoreKeys.buildKey(ModeKind.EXTRA_LARGE, a, Difficulty.NORMALE));
        // For multiplayer, the third argument picks the won key (0) or the lost key (1) instead of
        // a difficulty.
        assertEquals("highscore_multiclassic_gagne", HighscoreKeys.buildKey(ModeKind.MULTI_CLASSIC, a, 0));
        assertEquals("highscore_multiclassic_perdu", HighscoreKeys.buildKey(ModeKind.MULTI_CLASSIC, a, 1));
        assertEquals(5, prefs().getLong("highscore_multiclassic_perdu", 0));
    }

    static List<Long> longs(long[] values) {
        List<Long> list = new ArrayList<>();
        for (long v : values) {
            list.add(v);
        }
        return list;
    }

    /** The table's rows as "label score", bound through its adapter. */
    static List<String> rows(ScoreActivity s) {
        RecyclerView list = s.findViewById(R.id.score_recycle_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.text);
            TextView score = list.getChildAt(i).findViewById(R.id.score);
            // Header rows have no score view, so they appear as the label alone.
            rows.add(label.getText() + (score == null ? "" : " " + score.getText()));
        }
        return rows;
    }

    /**
     * A screen 2000dp high lets the RecyclerView lay out every row as a child, which rows() needs
     * in order to read them all.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void scoreTableFromTheDrawerShowsEveryBestAndRefreshesOnResume() {
        // Stores bests for several modes and difficulties before the activity starts, so the table
        // must read them from preferences.
        PlayGamesTest.editPrefs().putLong("highscore_classic_6", 11).putLong("highscore_classic_4", 12)
                .putLong("highscore_substract_1", 21).putLong("highscore_complet_2", 31)
                .putLong("highscore_timeattack_0", 41).putLong("highscore_survival_0", 51)
                .putLong("highscore_large_0", 61).putLong("highscore_extralarge_0", 71)
                .putLong("highscore_multiclassic_gagne", 3).putLong("highscore_multiclassic_perdu", 4).commit();
        SumsActivity a = SumsLauncher.start();
        PlayGamesTest.drawer(a, R.id.score);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The drawer opens ScoreActivity for a result with request code 57, and ScoreActivity
        // returns 57 as its result code when back is pressed.
        assertEquals(57, started.requestCode);
        ActivityController<ScoreActivity> c = Robolectric.buildActivity(ScoreActivity.class, started.intent).setup();
        idle(2000);
        String n = a.getString(R.string.difficulty_normal);
        // The expected head of the table is the classic title and its six difficulty rows, from
        // beginner (suffix 6) to extreme (suffix 4). Then come time attack and survival, whose
        // score 51 is shown as 00:51.
        List<String> expected = Arrays.asList(a.getString(R.string.classic_mode_title),
                a.getString(R.string.difficulty_beginner) + " 11", n + " 0", a.getString(R.string.difficulty_fast) + " 0",
                a.getString(R.string.difficulty_difficult) + " 0", a.getString(R.string.difficulty_very_difficult) + " 0",
                a.getString(R.string.difficulty_extreme) + " 12",
                a.getString(R.string.time_attack_mode_title), n + " 41", a.getString(R.string.survival_title), n + " 00:51");
        List<String> rows = rows(c.get());
        assertEquals(expected, rows.subList(0, 11));
        // The adapter holds 31 items in all, and the remaining bests are checked anywhere in the
        // list.
        assertEquals(31, c.get().<RecyclerView>findViewById(R.id.score_recycle_view).getAdapter().getItemCount());
        assertTrue(rows.containsAll(Arrays.asList(a.getString(R.string.difficulty_fast) + " 21",
                a.getString(R.string.difficulty_difficult) + " 31", n + " 61", n + " 71",
                a.getString(R.string.difficulty_multi_classic_gagne) + " 3",
                a.getString(R.string.difficulty_multi_classic_perdu) + " 4")));

        c.pause();
        // Changes a best while the table is paused. Row 8 is time attack's normal row, so resuming
        // must rebind it to show 99.
        ModeKind.TIME_ATTACK.getHandler().importScores(new long[]{99}, a);
        c.resume();
        idle(2000);
        assertEquals(n + " 99", rows(c.get()).get(8));

        c.get().onBackPressed();
        assertEquals(57, shadowOf(c.get()).getResultCode());
        assertTrue(c.get().isFinishing());
    }
}
