/*
 * Opens the settings screen from SumsActivity's drawer and drives PreferencesActivity under
 * Robolectric. openSettings records the intent the main screen started for a result and builds the
 * settings activity from it. It keeps both main and started in fields so a test can hand the
 * settings result back to main later. The tap helper finds a preference row by key and clicks it
 * as a user would. The other helpers read the font row's summary, count tip-of-the-day dialogs,
 * test the fullscreen flag and gather colour swatches from a view tree. The tests cover the theme
 * picker and the recreate it causes, the font selector, and the zen, sound, tip and fullscreen
 * switches.
 */
package com.zalnolin.sums;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.difficulty.Theme;
import com.zalnolin.sums.services.FontManager;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.view.dialog.TipOfTheDayDialog;
import com.zalnolin.sums.view.preferences.colorpicker.ColorSwatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.zalnolin.sums.PlayGamesTest.prefs;
import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Games.reset();
    }

    /**
     * Set by openSettings. The theme test later delivers the settings result back to this
     * activity, and the zen test reads its window flags.
     */
    SumsActivity main;
    /**
     * The launch Robolectric recorded. Its intent both builds PreferencesActivity and is passed
     * again when the result is returned to main.
     */
    IntentForResult started;

    ActivityController<PreferencesActivity> openSettings() {
        main = SumsLauncher.start();
        PlayGamesTest.drawer(main, R.id.settings);
        started = shadowOf(main).getNextStartedActivityForResult();
        // The same 58 is later asserted as the settings screen's result code and passed to
        // receiveResult.
        assertEquals(58, started.requestCode);
        // Robolectric does not start the next activity by itself, so the settings screen is built
        // from the recorded intent, and setup takes it through create, start and resume.
        ActivityController<PreferencesActivity> c = Robolectric.buildActivity(PreferencesActivity.class, started.intent).setup();
        idle(2000);
        return c;
    }

    /**
     * The preferences are listed by the PreferenceFragment in content_frame, whose root view holds
     * the standard android list.
     */
    static ListView list(PreferencesActivity p) {
        return (ListView) ((PreferenceFragment) p.getFragmentManager().findFragmentById(R.id.content_frame))
                .getView().findViewById(android.R.id.list);
    }

    /** Taps the settings row of the preference with this key string; returns the preference. */
    static Preference tap(PreferencesActivity p, int keyId) {
        ListView list = list(p);
        String key = p.getString(keyId);
        // The search runs by adapter position over the whole list, but getChildAt counts only
        // laid-out rows from the first visible one, hence the subtraction when clicking.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                idle(2000);
                return (Preference) item;
            }
        }
        // Reaching the end without a match fails the test and names the missing key.
        throw new AssertionError("no row " + key);
    }

    @Test
    public void themePickerShowsTheSixteenColoursAndAPickAppliesAndRecreates() {
        ActivityController<PreferencesActivity> c = openSettings();
        PreferencesActivity before = c.get();
        tap(before, R.string.preferences_theme_key);
        // The theme preference shows its picker as a DialogFragment tagged preferences. The
        // swatches are found by walking that dialog window's whole view tree.
        DialogFragment picker = (DialogFragment) before.getFragmentManager().findFragmentByTag("preferences");
        List<ColorSwatch> swatches = new ArrayList<>();
        collect(picker.getDialog().getWindow().getDecorView(), swatches);
        // Indexing by Theme.RED.ordinal() below relies on collect returning swatches in layout
        // order and on that order following the enum.
        assertEquals(16, swatches.size());
        // the first row shows the first four theme colours in order
        swatches.get(Theme.RED.ordinal()).performClick();
        idle(2000);
        // The pick is stored as the string red under the theme key. The activity is recreated, so
        // the controller now holds a different instance from before.
        assertEquals("red", prefs().getString(before.getString(R.string.preferences_theme_key), null));
        assertNotEquals(before, c.get());
        // Pressing back on the recreated screen finishes it with result code 58 and an intent
        // carrying SETTINGS_CHANGE_THEME set to true.
        c.get().onBackPressed();
        assertEquals(58, shadowOf(c.get()).getResultCode());
        Intent result = shadowOf(c.get()).getResultIntent();
        assertTrue(result.getBooleanExtra(SumsActivity.SETTINGS_CHANGE_THEME, false));
        // The result is passed with the original launch intent so main matches it to its own
        // request. Main must end up destroyed after acting on the theme flag.
        shadowOf(main).receiveResult(started.intent, 58, result);
        idle(2000);
        assertTrue(main.isDestroyed());
    }

    /**
     * Unlike tap, this scans only rows that are laid out (getChildCount). It pairs each child with
     * its adapter position offset by the first visible row and returns the font row's summary
     * TextView.
     */
    static TextView summary(PreferencesActivity p) {
        ListView list = list(p);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Preference && p.getString(R.string.preferences_font_key).equals(((Preference) item).getKey())) {
                return list.getChildAt(i).findViewById(android.R.id.summary);
            }
        }
        throw new AssertionError("no font row");
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void fontSelectorListsEachFontInItsTypefaceAndStoresThePick() {
        // Storing rob before the screen opens checks that the summary is drawn in the stored font
        // from the start.
        PlayGamesTest.editPrefs().putString("preferences_font", "rob").commit();
        PreferencesActivity p = openSettings().get();
        FontManager fonts = FontManager.getInstance();
        // assertSame needs the very Typeface object, so this test relies on FontManager returning
        // the same object each time for the same key.
        assertSame(fonts.resolveTypeface(p, false, "rob"), summary(p).getTypeface());
        tap(p, R.string.preferences_font_key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        String[] values = p.getResources().getStringArray(R.array.font_values);
        // Seven rows, one per font_values entry. Each row's text must be the matching font_names
        // entry and its typeface the one resolved for that value.
        assertEquals(7, rows.getChildCount());
        for (int i = 0; i < values.length; i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.font_picker_list_preference_row_text_view);
            assertEquals(p.getResources().getStringArray(R.array.font_names)[i], text.getText().toString());
            assertSame(values[i], fonts.resolveTypeface(p, false, values[i]), text.getTypeface());
        }
        // without the premium pack only Roboto Condensed (the first row) can be picked
        rows.getChildAt(0).performClick();
        idle(2000);
        // Picking the allowed row closes the dialog, stores robc and switches the summary to that
        // typeface.
        assertFalse(dialog.isShowing());
        assertEquals("robc", prefs().getString("preferences_font", null));
        assertSame(fonts.resolveTypeface(p, false, "robc"), summary(p).getTypeface());
    }

    @Test
    public void zenDisablesVibrateAndTheSwitchesAreStoredForTheCodeThatReadsThem() {
        ActivityController<PreferencesActivity> c = openSettings();
        PreferencesActivity p = c.get();
        // Exactly one tip dialog was shown while the main screen started. The count is checked
        // again at the end, after a second main screen has started with the tip switch now off.
        assertEquals(1, tips());
        // The Preference object itself is kept so its enabled state can be read live as zen is
        // toggled.
        Preference vibrate = ((PreferenceFragment) p.getFragmentManager().findFragmentById(R.id.content_frame))
                .findPreference(p.getString(R.string.preferences_vibrate_key));
        assertTrue(vibrate.isEnabled());
        // Each tap flips a switch from its starting value. Zen turns on and disables vibrate at
        // once, sound effects end on and tip of the day ends off, each read back through
        // GamePreferences.
        tap(p, R.string.preferences_zen_key);
        assertFalse(vibrate.isEnabled());
        assertTrue(GamePreferences.getInstance().isZenMode());
        tap(p, R.string.preferences_bruitage_key);
        assertTrue(GamePreferences.getInstance().isBruitageEnabled());
        tap(p, R.string.preferences_tip_of_the_day_key);
        assertFalse(GamePreferences.getInstance().isTipOfTheDayEnabled());
        tap(p, R.string.preferences_fullscreen_key);
        // A focus change is delivered by hand before the window flag is read, since a tap alone
        // does not set it here.
        p.onWindowFocusChanged(true);
        assertTrue(fullscreen(p));
        p.onBackPressed();
        assertEquals(58, shadowOf(p).getResultCode());
        // With no theme change, the result carries no theme extra, so the main screen has nothing
        // to recreate for.
        assertFalse(shadowOf(p).getResultIntent().hasExtra(SumsActivity.SETTINGS_CHANGE_THEME));

        // settings opened again show zen's vibrate state; the main screen reads fullscreen and tip
        PreferencesActivity again = openSettings().get();
        assertFalse(((PreferenceFragment) again.getFragmentManager().findFragmentById(R.id.content_frame))
                .findPreference(p.getString(R.string.preferences_vibrate_key)).isEnabled());
        // main now refers to the fresh main screen from the second openSettings, which picked up
        // the stored fullscreen setting on start.
        assertTrue(fullscreen(main));
        assertEquals(1, tips());
    }

    /**
     * Counts every TipOfTheDayDialog Robolectric has recorded as shown, whether it is still open
     * or not.
     */
    static int tips() {
        int tips = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            tips += d instanceof TipOfTheDayDialog ? 1 : 0;
        }
        return tips;
    }

    /**
     * Tests the FLAG_FULLSCREEN bit of the window attributes, so it works for any activity,
     * settings or main.
     */
    static boolean fullscreen(android.app.Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * A depth-first walk that adds swatches in child order. A swatch's own children are not
     * searched.
     */
    static void collect(View v, List<ColorSwatch> out) {
        if (v instanceof ColorSwatch) {
            out.add((ColorSwatch) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
