/*
 * Checks the app's use of Google Play Games: sign-in and sign-out from the drawer header, sign-in
 * following the network, leaderboard buttons and score submission, achievement unlocking with an
 * offline cache kept in preferences, and a cloud save that merges a snapshot with local bests.
 * Each test resets Games, starts the activity at its menu and reads the results back from Games,
 * Leaderboards, Achievements, Snapshots and the shared preferences. Two preferences carry state
 * between sessions: CONNEXION_ON_START decides whether starting signs in, and
 * cacheAchievementsPrefKey lists unlocks made offline, each followed by a semicolon.
 */
package com.zalnolin.sums;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zalnolin.sums.core.save.SaveData;
import com.zalnolin.sums.core.save.Score;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.services.GamePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import static com.zalnolin.sums.SumsLauncher.dialogMessage;
import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, leaderboards, achievements and cloud save through the Play Games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    /**
     * Name of the saved game the cloud save opens and writes.
     */
    static final String SNAPSHOT = "SumsScoresSnapshot";

    @Before
    public void setUp() {
        // Resets Play Games state before every test, as the multiplayer harness does.
        Games.reset();
    }

    static SharedPreferences prefs() {
        return GamePreferences.getInstance().getSharedPreferences();
    }

    /**
     * Written before the activity starts; the tests read the same keys back through prefs(), so
     * both must reach one store.
     */
    static SharedPreferences.Editor editPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /** Starts to the menu and lets the drawer finish opening, as its animation frames would. */
    static SumsActivity start() {
        SumsActivity a = SumsLauncher.start();
        // Sixty 16 ms frames, about a second, with computeScroll on each so the drawer settles
        // open.
        for (int i = 0; i < 60; i++) {
            idle(16);
            a.drawerLayout.computeScroll();
        }
        return a;
    }

    static SumsActivity startSignedOut() {
        // With CONNEXION_ON_START off, starting does not sign in; start() alone leaves the player
        // signed in.
        editPrefs().putBoolean("CONNEXION_ON_START", false).commit();
        return start();
    }

    static NavigationView nav(SumsActivity a) {
        return a.findViewById(R.id.navigation_view);
    }

    static void drawer(SumsActivity a, int itemId) {
        nav(a).getMenu().performIdentifierAction(itemId, 0);
        idle(2000);
    }

    static void setOnline(SumsActivity a, boolean online) {
        // Both the detailed state and the last flag follow online.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    /**
     * A network change reaches the receivers the activity registered, with the activity as their
     * context, as Android delivers it (Robolectric's own broadcast would pass the base context).
     */
    static void networkChange(SumsActivity a, boolean online) {
        setOnline(a, online);
        // Only receivers registered for connectivity changes are called, each with the activity as
        // context.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                w.broadcastReceiver.onReceive(a, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        idle(2000);
    }

    /** Asserts the drawer header and the logout item show the signed-in (or signed-out) state. */
    static void assertHeader(SumsActivity a, boolean signedIn) {
        View h = nav(a).getHeaderView(0);
        // Signed in shows the player layout and hides the sign-in button background; the logout
        // item follows the same state.
        assertEquals(signedIn ? View.VISIBLE : View.GONE, h.findViewById(R.id.signed_in_layout).getVisibility());
        assertEquals(signedIn ? View.GONE : View.VISIBLE, h.findViewById(R.id.sign_in_button_background).getVisibility());
        assertEquals(signedIn, nav(a).getMenu().findItem(R.id.logout).isVisible());
    }

    static Uri picture() throws Exception {
        // An 8 by 8 PNG in a temp file serves as the profile picture, which the header must load
        // into a drawable.
        File f = File.createTempFile("avatar", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void signInFromTheHeaderShowsThePlayerAndLogoutSignsOut() throws Exception {
        // Two unlocks cached offline; sign-in must send both and leave the cache empty.
        editPrefs().putString("cacheAchievementsPrefKey", "ach_a;ach_b;").commit();
        SumsActivity a = startSignedOut();
        assertFalse(a.isSignedIn());
        assertHeader(a, false);

        Games.setCurrentPlayer("p1", "Ann", picture());
        View header = nav(a).getHeaderView(0);
        header.findViewById(R.id.sign_in_button).performClick();
        idle(2000);

        assertTrue(a.isSignedIn());
        assertHeader(a, true);
        assertEquals("Ann", ((TextView) header.findViewById(R.id.player_name)).getText().toString());
        assertNotNull(((ImageView) header.findViewById(R.id.picture_profile_image_view)).getDrawable());
        assertEquals(new LinkedHashSet<>(Arrays.asList("ach_a", "ach_b")), Achievements.getUnlocked());
        assertEquals("", prefs().getString("cacheAchievementsPrefKey", null));
        assertTrue(prefs().getBoolean("CONNEXION_ON_START", false));
        // Signing in leaves the classic speed multiplier at 1.
        assertEquals("sign-in keeps the stored level's speed", 1f, ModeKind.CLASSIC.getHandler().getScoreMultiplier(), 0f);
        // An invitation received while idle is recorded as pending.
        Invitations.receiveInvitation("inv1", "p2", "Bob");
        idle(2000);
        assertEquals("inv1", a.pendingInvitationId);

        drawer(a, R.id.logout);
        assertFalse(a.isSignedIn());
        assertHeader(a, false);
        // Logout clears CONNEXION_ON_START, so the next start stays signed out.
        assertFalse(prefs().getBoolean("CONNEXION_ON_START", true));
    }

    @Test
    public void failedSignInShowsTheSignedOutHeader() {
        SumsActivity a = startSignedOut();
        // The next connection fails; the button is disabled while signing in and enabled again
        // after the failure.
        GoogleApiClient.failNextConnection(ConnectionResult.NETWORK_ERROR);
        View button = nav(a).getHeaderView(0).findViewById(R.id.sign_in_button);
        button.performClick();
        assertFalse(button.isEnabled());
        idle(2000);
        assertFalse(a.isSignedIn());
        assertHeader(a, false);
        assertTrue(button.isEnabled());
    }

    @Test
    public void losingTheNetworkSignsOutAnIdlePlayerAndItsReturnSignsIn() {
        SumsActivity a = start();
        assertHeader(a, true);
        // Losing the network signs out a player who is not in a game, and its return signs in
        // again.
        networkChange(a, false);
        assertHeader(a, false);
        networkChange(a, true);
        assertHeader(a, true);
    }

    static String openedLeaderboard(SumsActivity a, int buttonId) {
        a.findViewById(buttonId).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Null when the button started no activity, that is, when it refused.
        return started == null ? null : started.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID);
    }

    @Test
    public void eachCardsLeaderboardButtonOpensItsModesLeaderboard() {
        SumsActivity a = start();
        assertEquals("leaderboard_classic__normal", openedLeaderboard(a, R.id.leaderboard_classic_button));
        assertEquals("leaderboard_substract__normal", openedLeaderboard(a, R.id.leaderboard_substract_button));
        assertEquals("leaderboard_large", openedLeaderboard(a, R.id.leaderboard_large_button));
        assertEquals("leaderboard_extra_large", openedLeaderboard(a, R.id.leaderboard_extra_large_button));
        // The time-oriented cards hold the time-attack and survival buttons.
        drawer(a, R.id.time_oriented);
        assertEquals("leaderboard_time_attack_mode", openedLeaderboard(a, R.id.leaderboard_timeattack_button));
        assertEquals("leaderboard_survival_mode", openedLeaderboard(a, R.id.leaderboard_survival_button));
    }

    @Test
    public void leaderboardOfflineSignedOutAndNewBestSubmission() {
        SumsActivity a = start();
        a.setGameMode(ModeKind.LARGE);
        ModeKind.LARGE.getHandler().setLastScore(900L);
        // Submits the last score of 900 to the large-mode leaderboard.
        a.updateScoreSubmission(false);
        assertEquals(Collections.singletonList(900L), Leaderboards.getSubmittedScores("leaderboard_large"));

        // Offline, 950 becomes the local best but is not submitted, and the button opens nothing
        // and asks for a network.
        setOnline(a, false);
        ModeKind.LARGE.getHandler().setLastScore(950L);
        a.updateScoreSubmission(false);
        assertEquals(950L, ModeKind.LARGE.getHandler().getBest(null));
        assertEquals(Collections.singletonList(900L), Leaderboards.getSubmittedScores("leaderboard_large"));
        assertNull(openedLeaderboard(a, R.id.leaderboard_large_button));
        assertEquals(a.getString(R.string.connect_network_before), dialogMessage());

        setOnline(a, true);
        // After logout the button opens nothing; two seconds later the player is signed in again.
        drawer(a, R.id.logout);
        assertNull(openedLeaderboard(a, R.id.leaderboard_large_button));
        idle(2000);
        assertTrue(a.isSignedIn());
    }

    static final String FIRST = "achievement_first_sum";
    static final String C1000 = "achievement_1000_points_in_classic_mode";

    @Test
    public void achievementsDrawerItemOpensTheirScreen() {
        SumsActivity a = start();
        drawer(a, R.id.achievements);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, started.intent.getAction());
        // The achievements screen is started with request code 1.
        assertEquals(1, started.requestCode);
    }

    @Test
    public void scoreThresholdsAndLevelUpUnlockAchievementsOnline() {
        SumsActivity a = start();
        a.setGameMode(ModeKind.CLASSIC);
        // A score of 0 unlocks nothing; 2500 unlocks the first-sum achievement and both classic
        // thresholds up to it.
        a.checkAchievements(0);
        assertTrue(Achievements.getUnlocked().isEmpty());
        a.checkAchievements(2500);
        assertEquals(new LinkedHashSet<>(Arrays.asList(FIRST, C1000, "achievement_2000_points_in_classic_mode")),
                Achievements.getUnlocked());
        a.setGameMode(ModeKind.TIME_ATTACK);
        // In time attack, 1500 unlocks both the 1000 and 1500 thresholds.
        a.checkAchievements(1500);
        assertTrue(Achievements.getUnlocked().containsAll(Arrays.asList("achievement_1000_points_in_time_attack_mode",
                "achievement_1500_points_in_time_attack_mode")));

        // A classic game started from the menu; a last score of 100000 then makes checkLevelUp
        // unlock the level-up achievement.
        a.setGameMode(null);
        a.findViewById(R.id.start_classic_button).performClick();
        idle(2000);
        ModeKind.CLASSIC.getHandler().setLastScore(100000L);
        a.getGameBoard().checkLevelUp();
        assertTrue(Achievements.getUnlocked().contains("achievement_level_up"));
    }

    @Test
    public void offlineAchievementsAreCachedOnceAndSentAtTheNextSignIn() {
        SumsActivity a = start();
        a.setGameMode(ModeKind.CLASSIC);
        setOnline(a, false);
        a.checkAchievements(1200);
        // Checking twice stores each id only once, each followed by ';', and unlocks nothing while
        // offline.
        a.checkAchievements(1200);
        assertTrue(Achievements.getUnlocked().isEmpty());
        assertEquals(FIRST + ";" + C1000 + ";", prefs().getString("cacheAchievementsPrefKey", null));

        // The network's return signs in and sends the cached unlocks, then empties the cache.
        networkChange(a, true);
        assertEquals(new LinkedHashSet<>(Arrays.asList(FIRST, C1000)), Achievements.getUnlocked());
        assertEquals("", prefs().getString("cacheAchievementsPrefKey", null));
    }

    /**
     * Builds snapshot bytes with the classic best at index 0 for normal and 1 for fast, the other
     * four entries zero, plus the time-attack best.
     */
    static byte[] saved(long classicNormal, long classicFast, long timeAttack) {
        Score s = new Score();
        s.setClassic(new long[]{classicNormal, classicFast, 0, 0, 0, 0});
        s.setTimeAttack(timeAttack);
        SaveData d = new SaveData();
        d.setScore(s);
        return d.toBytes();
    }

    /** Starts with local bests; the cloud save's background work then runs inline. */
    static SumsActivity startWithBests(long localNormal, long localFast, long localTime) {
        // Local bests per mode and speed, read by the merge.
        editPrefs().putLong("highscore_classic_0", localNormal).putLong("highscore_classic_1", localFast)
                .putLong("highscore_timeattack_0", localTime).commit();
        SumsActivity a = start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return a;
    }

    @Test
    public void cloudSaveMergesTheSnapshotIntoLocalBestsAndSavesTheResult() {
        // Cloud holds 300, 50, 500 and local holds 100, 80, 700; the merge keeps the higher of
        // each pair, 300, 80 and 700, in both the preferences and the snapshot.
        Snapshots.setSavedData(SNAPSHOT, saved(300, 50, 500), 1000L);
        SumsActivity a = startWithBests(100, 80, 700);
        nav(a).getMenu().performIdentifierAction(R.id.cloud_save, 0);
        ProgressDialog sync = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(sync.isShowing());
        assertEquals(a.getString(R.string.synchronizing_score), shadowOf(sync).getMessage().toString());
        idle(2000);
        assertFalse(sync.isShowing());
        assertEquals(300, prefs().getLong("highscore_classic_0", 0));
        assertEquals(80, prefs().getLong("highscore_classic_1", 0));
        assertEquals(700, prefs().getLong("highscore_timeattack_0", 0));
        // The snapshot's bytes are parsed back as text.
        Score cloud = new SaveData().parse(new String(Snapshots.getSavedData(SNAPSHOT)));
        assertArrayEquals(new long[]{300, 80, 0, 0, 0, 0}, cloud.getClassic());
        assertEquals(700, cloud.getTimeAttack());
        assertNull(dialogMessage());
    }

    @Test
    public void aFailedLoadOrAnUnresolvableConflictShowsTheSyncErrorAndLeavesTheSavedGame() {
        byte[] before = saved(300, 50, 500);
        Snapshots.setSavedData(SNAPSHOT, before, 1000L);
        SumsActivity a = startWithBests(10, 10, 10);
        // Two failures: a failed open, then a conflict between several versions.
        for (int failure : new int[]{GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE, GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT}) {
            if (failure == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                // Three conflicting versions holding 1, 2 and 3 in every field.
                for (int i = 1; i <= 3; i++) {
                    Snapshots.makeConflict(SNAPSHOT, saved(i, i, i), i);
                }
            } else {
                Snapshots.failNextOpen(failure);
            }
            drawer(a, R.id.cloud_save);
            assertEquals("status " + failure, a.getString(R.string.error_sync_scores), dialogMessage());
            // After either failure the stored snapshot keeps its original bytes.
            assertArrayEquals(before, Snapshots.getSavedData(SNAPSHOT));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
