/*
 * Drives a running game through Robolectric to check that an accelerometer shake shuffles the
 * board and that sound effects and vibration follow their preferences. accelerate feeds one
 * synthetic accelerometer reading and then lets frames run. board turns the grid into a string,
 * one column at a time, so two snapshots can be compared with same. wrongSum finds two cards that
 * miss the target and swipes them. The static clock is shared by every call and test and only
 * moves forward, so each reading is stamped later than the one before it.
 */
package com.zalnolin.sums;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;
import com.zalnolin.sums.shake.ShakeDetector;
import com.zalnolin.sums.view.board.CardActor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Shake, sound effects and vibration during a game. */
@RunWith(RobolectricTestRunner.class)
public class GameEffectsTest {

    /**
     * Sensor event timestamps are in nanoseconds, so each accelerate call moves this clock 3 s
     * ahead. Because the field is static, the clock keeps growing across tests instead of
     * restarting.
     */
    private static long clock = 1_000_000_000_000L;

    @Before
    public void setUp() {
        // Runs before every test so that no Games state from an earlier test carries over.
        Games.reset();
    }

    /**
     * Sends a reading on the x axis only, with y and z at zero. The clock is advanced before the
     * event is built, so no two readings ever share a timestamp.
     */
    private static void accelerate(SensorManager sm, Sensor sensor, float x) {
        clock += 3_000_000_000L;
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{x, 0f, 0f}).setTimestamp(clock).build());
        // Two frames give the board a chance to react to the reading before the caller inspects
        // it.
        BoardDriver.frames(2);
    }

    /**
     * Each column becomes its card values followed by '|', with '.' for an empty cell. For
     * example, a column holding 3 at the bottom and then nothing gives "3.|".
     */
    private static String board(BoardDriver d) {
        StringBuilder s = new StringBuilder();
        for (CardActor[] column : d.stage().getBlocks()) {
            for (CardActor c : column) s.append(c == null ? "." : c.getValue());
            s.append('|');
        }
        return s.toString();
    }

    /** Every card of the first board is still where it was (a card may have fallen in since). */
    private static boolean same(String before, String after) {
        // Only occupied cells of the first snapshot are compared, index by index, so a card that
        // appears in a cell that was empty still counts as unchanged. For example, "3.|" against
        // "35|" is true, and "3.|" against "4.|" is false.
        for (int i = 0; i < before.length(); i++) {
            if (before.charAt(i) != '.' && before.charAt(i) != after.charAt(i)) return false;
        }
        return true;
    }

    @Test
    public void shakeShufflesAFallingBoard() {
        // Clears ShakeDetector's static available field before the accelerometer is registered and
        // the game starts, so a value set by another test is not reused.
        ReflectionHelpers.setStaticField(ShakeDetector.class, "available", null);
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(sensor);
        // Starts a classic game from its menu card, lets cards fall for 5 s, and then steps frames
        // until the board has settled.
        BoardDriver d = BoardDriver.start(0, R.id.start_classic_button);
        BoardDriver.seconds(5);
        while (!d.settled()) BoardDriver.frames(1);
        // A reading of 0 first, so that the later readings are compared against a still device.
        accelerate(sm, sensor, 0f);
        String before = board(d);
        accelerate(sm, sensor, 20f);
        assertTrue("a reading under the threshold moves nothing", same(before, board(d)));
        int cards = d.cards(false).size();
        // A strong reading along x triggers the shuffle.
        accelerate(sm, sensor, 60f);
        // packed from the bottom row, left to right, then one new card on each column
        assertEquals(cards + 6, d.cards(false).size());
        // Example with 6 columns and 14 cards: packing fills rows 0 and 1 and puts 2 cards in row
        // 2. One new card per column then completes row 2 on columns 2 to 5 and adds row 3 on
        // columns 0 and 1, so 3 rows are full, which is 14/6+1.
        assertEquals(cards / 6 + 1, d.fullRows());
        BoardDriver.seconds(1);
        d.playSum(true); // touches work again once the cards have moved
        // A still reading before the second shake, so that the 60 reading again counts as a
        // change.
        accelerate(sm, sensor, 0f);
        accelerate(sm, sensor, 60f); // stopped and replayed while the cards move:
        d.activity.findViewById(R.id.action_bar_stop_button).performClick();
        // Stopping brings up the end dialog, and the positive button replays.
        BoardDriver.click(d.waitLost(1, -1), DialogInterface.BUTTON_POSITIVE);
        d.waitRunning();
        d.playSum(true); // the new board is not left locked
    }

    @Test
    public void soundAndVibrationFollowTheirPreferences() {
        BoardDriver d = BoardDriver.start(0, R.id.start_classic_button);
        // Reads the playedSounds list from the Robolectric shadow of the soundPool that Gdx.audio
        // holds. The test keeps this same list object, so sounds played later show up in it.
        List<?> played = ReflectionHelpers.getField(Shadow.extract(ReflectionHelpers.getField(Gdx.audio, "soundPool")), "playedSounds");
        BoardDriver.seconds(5);
        assertTrue("sound effects are off by default", played.isEmpty());
        // The preference is changed while the game is running, and the assertion after another 5 s
        // shows it takes effect without a restart.
        PreferenceManager.getDefaultSharedPreferences(d.activity).edit()
                .putBoolean(d.activity.getString(R.string.preferences_bruitage_key), true).commit();
        BoardDriver.seconds(5);
        assertFalse("falling cards click", played.isEmpty());

        Vibrator vibrator = (Vibrator) d.activity.getSystemService(Context.VIBRATOR_SERVICE);
        wrongSum(d);
        // One wrong sum vibrates for 125 ms while vibration is on.
        assertEquals("a wrong sum shakes the board and vibrates", 125, shadowOf(vibrator).getMilliseconds());
        PreferenceManager.getDefaultSharedPreferences(d.activity).edit()
                .putBoolean(d.activity.getString(R.string.preferences_vibrate_key), false).commit();
        // The shadow keeps the last duration, so it is reset here; otherwise the earlier 125 would
        // still be read after vibration is turned off.
        ShadowVibrator.reset();
        wrongSum(d);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
    }

    /** Two cards that do not reach the target: they stay on the board, unselected, and the score stays. */
    private static void wrongSum(BoardDriver d) {
        // The candidates are the cards returned for true, and the check after the swipe expects
        // both swiped cards to still be among them.
        List<CardActor> cards = d.cards(true);
        for (CardActor a : cards) {
            for (CardActor b : cards) {
                // Takes the first ordered pair of two different cards whose values do not add up
                // to the target, then stops at the return.
                if (a != b && a.getValue() + b.getValue() != d.game().getTarget()) {
                    // The score is read just before the swipe, so the assertion shows the wrong
                    // sum added nothing.
                    long score = d.mode().getLastScore();
                    d.swipe(Arrays.asList(a, b));
                    BoardDriver.seconds(1);
                    assertTrue(d.cards(true).containsAll(Arrays.asList(a, b)));
                    assertEquals(score, (long) d.mode().getLastScore());
                    return;
                }
            }
        }
        // This point is reached only if every pair of distinct cards hits the target exactly.
        fail("no wrong pair");
    }
}
