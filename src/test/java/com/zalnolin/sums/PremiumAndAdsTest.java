/*
 * Drives SumsActivity under Robolectric to check how the premium pack gates play and when the
 * interstitial ad appears. Each test starts and ends with an unpaid profile: setUp and tearDown
 * both clear the enabled flag on the profile that ProfileHolder.getInstance() hands out, and
 * paid() reads that same flag back. Games.reset() is also called before each test. The tests cover
 * three cases: a host without a store, where a forged purchase result must change nothing; a store
 * that answers nothing, which must not block the menu and must be unbound on destroy; and ad
 * counting around a purchase.
 */
package com.zalnolin.sums;

import static com.zalnolin.sums.MainMenuTest.assertMenu;
import static com.zalnolin.sums.MainMenuTest.choose;
import static com.zalnolin.sums.MainMenuTest.spinner;
import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.services.ProfileHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The premium pack, which billing answers unpaid here, and the interstitial ad. */
@RunWith(RobolectricTestRunner.class)
public class PremiumAndAdsTest {

    @Before
    public void setUp() {
        Games.reset();
        ProfileHolder.getInstance().getProfile().setEnabled(false);
    }

    @After
    public void tearDown() {
        // The profile comes from a shared instance that outlives each activity, so it is cleared
        // again after the test to keep a paid flag out of later tests.
        ProfileHolder.getInstance().getProfile().setEnabled(false);
    }

    private static boolean paid() {
        return ProfileHolder.getInstance().getProfile().isEnabled();
    }

    @Test
    public void withNoStoreTheProfileStaysUnpaid() {
        SumsActivity a = SumsLauncher.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // SumsLauncher.start declares the billing bind action unbindable, yet one connection is
        // still recorded. Its class comes from the com.anjlab.android.iab.v3 package, so the
        // activity reached billing through that library.
        assertEquals(1, app.getBoundServiceConnections().size());
        assertTrue(app.getBoundServiceConnections().get(0).getClass().getName().startsWith("com.anjlab.android.iab.v3"));

        View buy = a.findViewById(R.id.buy_premium_pack_button);
        // Picking NORMALE keeps the buy button hidden and the start button shown. Picking
        // DIFFICILE swaps the two and also hides the leaderboard button, so an unpaid player can
        // neither start nor rank on that level.
        choose(spinner(a, R.id.complet_card), Difficulty.NORMALE.getLabel(a));
        assertEquals(View.GONE, buy.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.start_complet_button).getVisibility());
        choose(spinner(a, R.id.complet_card), Difficulty.DIFFICILE.getLabel(a));
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.start_complet_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.leaderboard_complet_button).getVisibility());

        // With no billing service bound, a tap on buy opens a dialog with the no_iap_init message
        // instead of a purchase flow. The idle lets the work posted by the click run first.
        buy.performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.no_iap_init), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // A purchase result that the store did not sign goes to billing, which refuses it.
        Intent forged = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premium_pack_1\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        // The forged result is handed straight to onActivityResult. The idle(1500) gives billing's
        // handling time to finish, and only then are the paid flag and the buy button checked.
        shadowOf(a).callOnActivityResult(32459, Activity.RESULT_OK, forged);
        idle(1500);
        assertFalse(paid());
        assertEquals(View.VISIBLE, buy.getVisibility());
    }

    @Test
    public void aStoreThatFailsNeverHoldsTheStartBackAndIsReleased() {
        // A store that binds but answers nothing: every billing call fails and is reported as an error.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Binding the vending BIND intent now yields a plain Binder with no billing code behind
        // it, so the store looks present but cannot answer.
        app.setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Store"), new Binder());
        // AsyncTasks run inline on the calling thread, so the billing work and its failures finish
        // inside the looper runs below rather than on a background thread the test never waits
        // for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The activity is built directly, not through SumsLauncher.launch. Launch would declare
        // the bind action unbindable and undo the store binding set up above.
        ActivityController<SumsActivity> c = Robolectric.buildActivity(SumsActivity.class).setup();
        // Four seconds of clock must be enough for startup to reach the menu even though every
        // store call fails.
        idle(4000);
        assertMenu(c.get(), R.id.complet_card);
        assertFalse(paid());

        ServiceConnection store = app.getBoundServiceConnections().get(0);
        // The connection is captured before destroy so the test can then check that this exact
        // connection appears among the unbound ones.
        c.pause().stop().destroy();
        assertTrue(app.getUnboundServiceConnections().contains(store));
    }

    /**
     * Plays one classic game and quits straight back. Each idle(500) lets the board open or the
     * menu return before the next step, and the final check confirms the classic card's menu is
     * back.
     */
    private static void playAndQuit(SumsActivity a) {
        a.findViewById(R.id.start_classic_button).performClick();
        idle(500);
        a.getGameBoard().quitToMenu();
        idle(500);
        assertMenu(a, R.id.classic_card);
    }

    @Test
    public void interstitialShowsWhenAGameReturnsToTheMenuUnlessPremium() {
        SumsActivity a = SumsLauncher.start();
        // The counter is read rather than assumed to be zero, because it is read off the class and
        // may carry counts from earlier tests in the same JVM.
        int shown = InterstitialAd.getShownCount();
        playAndQuit(a);
        assertEquals(shown + 1, InterstitialAd.getShownCount());
        playAndQuit(a);
        assertEquals(shown + 2, InterstitialAd.getShownCount());

        // The store's answer to a completed purchase (which billing never gives on this host).
        a.onProductPurchased("premium_pack_1", null);
        playAndQuit(a);
        assertEquals(shown + 2, InterstitialAd.getShownCount());
    }
}
