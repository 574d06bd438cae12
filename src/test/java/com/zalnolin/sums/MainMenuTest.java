/*
 * Launches the main activity under Robolectric and walks the menu: the splash giving way to the
 * card lists, a failed sign-in, drawer navigation and titles, the score and settings screens with
 * their results, the card buttons, the difficulty spinners, the tip of the day, and the rate
 * prompt. The static helpers reuse the ActivityController kept in the activity's shadow to play
 * lifecycle steps as leaving and returning to the app would. They also tap drawer items and pick
 * spinner labels, then idle the looper so posted work runs before the assertions.
 */
package com.zalnolin.sums;

import static com.zalnolin.sums.SumsLauncher.currentFragment;
import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.view.cards.BaseGameCard;
import com.zalnolin.sums.view.dialog.TipOfTheDayDialog;
import com.zalnolin.sums.view.scores.CardsFragment;
import com.zalnolin.sums.view.waitingroom.MenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The start to the main menu, the drawer, the cards, the difficulty spinners, tip of the day, rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() {
        // Runs before every test so that no Games state from an earlier test carries over.
        Games.reset();
    }

    /** The controller Robolectric built the activity with. */
    static ActivityController<SumsActivity> controller(SumsActivity a) {
        // Reads the private controller field of the activity's shadow, so the lifecycle can be
        // driven after the activity is built.
        return ReflectionHelpers.getField(Shadow.extract(a), "controller");
    }

    /** The user leaves for another screen and comes back, with this result for the request code (or none). */
    static void comeBack(SumsActivity a, int requestCode, Intent data) {
        ActivityController<SumsActivity> c = controller(a);
        // Pause, stop and restart play the user leaving the app and coming back. Any result is
        // delivered before resume, which is the order Android uses.
        c.pause().stop().restart();
        // A request code of 0 means no result is delivered.
        if (requestCode != 0) {
            shadowOf(a).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        }
        c.resume();
        // Idling the main looper lets work posted during resume run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static void select(SumsActivity a, int itemId) {
        ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    static DrawerLayout drawer(SumsActivity a) {
        return a.findViewById(R.id.drawer_layout);
    }

    /** The menu shows the card list holding this card, with the toolbar and an unlocked drawer. */
    static void assertMenu(SumsActivity a, int cardId) {
        assertTrue(currentFragment(a) instanceof CardsFragment);
        assertNotNull(currentFragment(a).getView().findViewById(cardId));
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(a).getDrawerLockMode(GravityCompat.START));
    }

    static Spinner spinner(SumsActivity a, int cardId) {
        return a.findViewById(cardId).findViewById(R.id.spinner_difficulty);
    }

    /** Picks a label on a card's spinner as the user does: the choice is reported after the next layout. */
    static void choose(Spinner spinner, String label) {
        // The adapter position of the label is looked up and selected. The listener reports the
        // choice only after idle(100).
        spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(label));
        idle(100);
    }

    @Test
    public void menuOpensOnceTheSplashHasEnded() {
        // AsyncTasks run inline, so the splash's background work finishes within the calls that
        // follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SumsActivity a = Robolectric.buildActivity(SumsActivity.class).setup().get();
        // 1500 ms in, the splash is still showing, the drawer is locked closed, and the main menu
        // is not ready.
        idle(1500);
        assertTrue(currentFragment(a) instanceof MenuFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer(a).getDrawerLockMode(GravityCompat.START));
        assertFalse(a.showMainIfReady());

        idle(2000);
        assertMenu(a, R.id.classic_card);
        assertTrue(a.modeMenuItems[0].isChecked());
        assertEquals(a.getString(R.string.menu_standard), ((TextView) a.findViewById(R.id.toolbar_title)).getText());
        Object cards = currentFragment(a);
        // Once the menu is showing, a second call returns false and leaves the same fragment in
        // place.
        assertFalse(a.showMainIfReady());
        ShadowLooper.idleMainLooper();
        assertSame(cards, currentFragment(a));
    }

    @Test
    public void menuOpensSignedOutWhenTheSignInFails() {
        // The next connection fails with SIGN_IN_REQUIRED, so the menu opens signed out and the
        // drawer header shows the sign-in button.
        GoogleApiClient.failNextConnection(ConnectionResult.SIGN_IN_REQUIRED);
        SumsActivity a = SumsLauncher.start();
        assertMenu(a, R.id.classic_card);
        assertFalse(a.isSignedIn());
        View header = ((NavigationView) a.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.sign_in_button_background).getVisibility());
    }

    @Test
    public void drawerSwapsTheCardListsAndTheTitle() {
        SumsActivity a = SumsLauncher.start();
        // Each row holds a drawer item, a card found only in that item's list, and the expected
        // title. Standard comes last to show it returns after the others.
        int[][] modes = {{R.id.time_oriented, R.id.time_attack_card, R.string.menu_time_oriented},
                {R.id.multiplayer, R.id.multi_classic_card, R.string.menu_multiplayer},
                {R.id.standard, R.id.classic_card, R.string.menu_standard}};
        for (int[] mode : modes) {
            select(a, mode[0]);
            assertMenu(a, mode[1]);
            assertEquals(a.getString(mode[2]), ((TextView) a.findViewById(R.id.toolbar_title)).getText());
            // Only the item just selected is checked.
            for (MenuItem item : a.modeMenuItems) {
                assertEquals(item.getItemId() == mode[0], item.isChecked());
            }
        }
    }

    @Test
    public void scoreAndSettingsOpenTheirScreensAndTheMenuComesBack() {
        SumsActivity a = SumsLauncher.start();
        select(a, R.id.time_oriented);

        select(a, R.id.score);
        ShadowActivity.IntentForResult score = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ScoreActivity.class.getName(), score.intent.getComponent().getClassName());
        // Score opens ScoreActivity for request 57, and settings below opens PreferencesActivity
        // for 58.
        assertEquals(57, score.requestCode);
        comeBack(a, 57, null);
        assertMenu(a, R.id.time_attack_card);

        select(a, R.id.settings);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PreferencesActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(58, settings.requestCode);
        // Without a theme change, the same activity stays and keeps its time-oriented list.
        comeBack(a, 58, new Intent().putExtra(SumsActivity.SETTINGS_CHANGE_THEME, false));
        assertFalse(a.isDestroyed());
        assertMenu(a, R.id.time_attack_card);

        // The controller is kept beforehand because after a recreate its get returns the new
        // activity, which then starts on the standard list.
        ActivityController<SumsActivity> c = controller(a);
        comeBack(a, 58, new Intent().putExtra(SumsActivity.SETTINGS_CHANGE_THEME, true));
        assertTrue(a.isDestroyed());
        assertNotSame(a, c.get());
        idle(1000);
        assertMenu(c.get(), R.id.classic_card);
    }

    @Test
    public void everyCardButtonReachesTheActivity() {
        SumsActivity a = SumsLauncher.start();
        for (int mode : new int[] {R.id.standard, R.id.time_oriented, R.id.multiplayer}) {
            select(a, mode);
            // Each of the three lists must hold at least 2 card buttons.
            assertTrue(checkButtons(currentFragment(a).getView(), a, false) >= 2);
        }
    }

    /** Asserts every button inside a card calls the activity back; returns how many there are. */
    private static int checkButtons(View view, SumsActivity a, boolean inCard) {
        // Buttons count only below a BaseGameCard, and each one must have the activity itself as
        // its click listener. The resource name is the failure message.
        if (inCard && view instanceof Button) {
            assertSame(a.getResources().getResourceName(view.getId()), a, shadowOf(view).getOnClickListener());
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Once a BaseGameCard has been passed, inCard stays true for everything below it.
                count += checkButtons(((ViewGroup) view).getChildAt(i), a, inCard || view instanceof BaseGameCard);
            }
        }
        return count;
    }

    @Test
    public void spinnersShowTheStoredDifficultyAndStoreANewChoice() {
        // The difficulties are stored before launch so the spinners must show them from the start.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each row holds the card id, the mode, the preference key resource, the stored difficulty
        // and the difficulty to choose next.
        Object[][] cards = {
                {R.id.classic_card, ModeKind.CLASSIC, R.string.preferences_classic_difficulty_key, Difficulty.DIFFICILE, Difficulty.RAPIDE},
                {R.id.substract_card, ModeKind.SUBSTRACT, R.string.preferences_substract_difficulty_key, Difficulty.EXTREME, Difficulty.DEBUTANT},
                {R.id.complet_card, ModeKind.COMPLET, R.string.preferences_complet_difficulty_key, Difficulty.TRES_DIFFICILE, Difficulty.NORMALE}};
        for (Object[] card : cards) {
            String key = RuntimeEnvironment.getApplication().getString((Integer) card[2]);
            // Difficulties are stored by their id.
            prefs.edit().putInt(key, ((Difficulty) card[3]).getId()).commit();
        }
        SumsActivity a = SumsLauncher.start();
        for (Object[] card : cards) {
            ModeKind mode = (ModeKind) card[1];
            Difficulty stored = (Difficulty) card[3];
            Difficulty chosen = (Difficulty) card[4];
            Spinner spinner = spinner(a, (Integer) card[0]);
            // The spinner shows the stored label, and the mode's handler holds the same
            // difficulty.
            assertEquals(stored.getLabel(a), spinner.getSelectedItem());
            assertSame(stored, mode.getHandler().getLevel());

            // Choosing a new label stores its id, updates the handler and stays selected.
            choose(spinner, chosen.getLabel(a));
            assertEquals(chosen.getId(), prefs.getInt(a.getString((Integer) card[2]), -1));
            assertSame(chosen, mode.getHandler().getLevel());
            assertEquals(chosen.getLabel(a), spinner.getSelectedItem());
        }
    }

    @Test
    public void aSpinnerLabelWithNoDifficultyIsRefused() {
        SumsActivity a = SumsLauncher.start();
        assertSame(Difficulty.MULTI_CLASSIC_PERDU, Difficulty.fromLabel(Difficulty.MULTI_CLASSIC_PERDU.getLabel(a), a)); // past the unlabelled one
        Spinner spinner = spinner(a, R.id.classic_card);
        Difficulty level = ModeKind.CLASSIC.getHandler().getLevel();
        // The adapter is replaced with a label that matches no difficulty.
        spinner.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_item, new String[] {"Impossible"}));
        try {
            // Calling the listener directly must throw a RuntimeException whose message names the
            // label, and the handler must keep its previous difficulty.
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
            fail();
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("Impossible"));
        }
        assertSame(level, ModeKind.CLASSIC.getHandler().getLevel());
    }

    @Test
    public void tipOfTheDayShowsSwipesAndStopsOnceDontShowIsTicked() {
        SumsActivity a = SumsLauncher.start();
        TipOfTheDayDialog tip = (TipOfTheDayDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        TextSwitcher tips = tip.findViewById(R.id.tip_of_the_day_tip);
        assertEquals(a.getString(R.string.tip_zen), ((TextView) tips.getCurrentView()).getText());
        // Dragging from x 50 to 450 moves to the shake tip, and dragging back returns to the zen
        // tip.
        swipe(tips, 50, 450);
        assertEquals(a.getString(R.string.tip_shake), ((TextView) tips.getCurrentView()).getText());
        swipe(tips, 450, 50);
        assertEquals(a.getString(R.string.tip_zen), ((TextView) tips.getCurrentView()).getText());

        ((CheckBox) tip.findViewById(R.id.tip_do_not_show)).setChecked(true);
        tip.findViewById(R.id.tip_close_button).performClick();
        assertFalse(tip.isShowing());
        controller(a).pause().stop().destroy();
        SumsLauncher.start();
        // getShownDialogs includes the first launch's tip, so a total of 1 means the second launch
        // showed none.
        int tipsShown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            tipsShown += dialog instanceof TipOfTheDayDialog ? 1 : 0;
        }
        assertEquals(1, tipsShown);
    }

    private static void swipe(View view, float fromX, float toX) {
        // Sends down, a move at the midpoint, and up, 10 ms apart at y 100; from 50 to 450 the x
        // values are 50, 250 and 450. Each event is recycled once it has been dispatched.
        long down = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], xs[i], 100, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void ratePromptAppearsAfterTwentyMenuVisits() {
        SumsActivity a = SumsLauncher.start();
        // Each of the 20 returns is checked for no prompt before it happens, and the prompt must
        // be there after the twentieth.
        for (int visit = 1; visit <= 20; visit++) {
            assertNull("before visit " + visit, ratePrompt(a));
            comeBack(a, 0, null);
        }
        View toolbar = a.findViewById(R.id.toolbar);
        int[] barAt = new int[2];
        int[] toolbarAt = new int[2];
        ratePrompt(a).getLocationOnScreen(barAt);
        toolbar.getLocationOnScreen(toolbarAt);
        // getLocationOnScreen fills x then y, so the bar's top must sit at or below the toolbar's
        // bottom edge.
        assertTrue("the bar is clear of the toolbar", barAt[1] >= toolbarAt[1] + toolbar.getHeight());
    }

    private static View ratePrompt(SumsActivity a) {
        // Looks only at the frame's direct children for a TextView showing the rate_app text, and
        // gives null when there is none.
        ViewGroup frame = a.findViewById(R.id.frame);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child instanceof TextView && a.getString(R.string.rate_app).equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }
}
