/*
 * Exercises pause, continue, stop and back during a game, and the pause that comes from the
 * activity's own onPause. pauseDialog fetches the shown dialog and checks that the game is paused
 * and that the stored best is displayed. pressBack sends key down and key up separately and checks
 * that the task moves to the back only on release. It then clears the shadow's flag so the next
 * call can detect the move again.
 */
package com.zalnolin.sums;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.gamemode.ModeKind;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pause, continue, stop and back during a game; the fragment's onPause. */
@RunWith(RobolectricTestRunner.class)
public class GamePauseTest {

    @Before
    public void setUp() {
        Games.reset();
    }

    /**
     * best is compared as dialog text, for example "42" for a stored 42 and "0" when nothing is
     * stored.
     */
    private static Dialog pauseDialog(BoardDriver d, String best) {
        Dialog dialog = BoardDriver.shownDialog();
        assertNotNull("the pause dialog", dialog);
        assertTrue(d.game().isPaused());
        assertEquals("the mode's best", best, BoardDriver.text(dialog, R.id.pause_dialog_highscore));
        return dialog;
    }

    /** One press of back on the pause or lost-game dialog: the game's back runs once, on release. */
    private static void pressBack(BoardDriver d, Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("not on key down", shadowOf(d.activity).isTaskMovedToBack());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(d.activity).isTaskMovedToBack());
        // The shadow's isTaskMovedToBack flag stays set after the first move, so it is cleared by
        // reflection.
        ReflectionHelpers.setField(shadowOf(d.activity), "isTaskMovedToBack", false);
    }

    @Test
    public void pauseButtonAndBack() {
        BoardDriver.storeBest(ModeKind.CLASSIC, 42);
        BoardDriver d = BoardDriver.start(0, R.id.start_classic_button);
        d.activity.findViewById(R.id.action_bar_pause_button).performClick();
        BoardDriver.frames(10);
        Dialog dialog = pauseDialog(d, "42");
        // Back on the pause dialog moves the task to the back but leaves the dialog showing, which
        // is why it can be clicked afterwards.
        pressBack(d, dialog);
        int cards = d.cards(false).size();
        BoardDriver.seconds(5);
        assertEquals("nothing falls while paused", cards, d.cards(false).size());
        BoardDriver.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue("continue resumes", d.game().isRunning());
        assertFalse(dialog.isShowing());
        BoardDriver.seconds(5);
        assertTrue(d.cards(false).size() > cards);

        // Back during play opens the pause dialog again, and its negative button stops the game.
        d.activity.onBackPressed();
        BoardDriver.frames(10);
        BoardDriver.click(pauseDialog(d, "42"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue("stop ends the game", d.game().isLost());
        Dialog lost = d.waitLost(1, 42);
        // Back on the end dialog also moves the task to the back once, on release.
        pressBack(d, lost);
        d.stopToMenu(lost);
    }

    @Test
    public void fragmentPauseKeepsTheTimeLeft() {
        BoardDriver d = BoardDriver.start(R.id.time_oriented, R.id.start_timeattack_button);
        // 90 s less 10.2 s leaves 79.8 s, which the countdown shows as "01:20", so partial seconds
        // are shown rounded up. One more second of play leaves 78.8 s, which shows as "01:19".
        BoardDriver.seconds(10.2f);
        assertEquals("01:20", d.countdown());
        // Calls onPause directly, as when the app leaves the screen. The 10 s that follow must not
        // count against the game.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(d.activity);
        BoardDriver.seconds(10);
        assertTrue("onPause pauses the game", d.game().isPaused());
        // No dialog appears while the activity is paused. The pause dialog appears only after
        // onResume.
        assertNull(BoardDriver.shownDialog());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(d.activity);
        BoardDriver.frames(10);
        BoardDriver.click(pauseDialog(d, "0"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(d.game().isRunning());
        assertEquals("01:20", d.countdown());
        BoardDriver.seconds(1);
        assertEquals("01:19", d.countdown());
    }
}
