/*
 * Walks the lobby: quick-game and invitation rooms, the waiting room with its subtitle, the
 * one-minute wait for an opponent, and invitations received from others. Room state is read back
 * from RealTimeMultiplayer after each step, while current() and dialogMessage() show what the
 * player sees. Timers fire only as idle advances the clock.
 */
package com.zalnolin.sums;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.zalnolin.sums.view.game.GameFragment;
import com.zalnolin.sums.view.scores.CardsFragment;
import com.zalnolin.sums.view.waitingroom.WaitingRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.zalnolin.sums.SumsLauncher.dialogMessage;
import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick game, invite and invitations received, up to the room and the waiting room. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerLobbyTest extends MultiplayerHarness {

    /**
     * The waiting room's subtitle tells which kind of wait is under way.
     */
    private String subtitle() {
        return ((TextView) activity.findViewById(R.id.splash_screen_subtitle)).getText().toString();
    }

    @Test
    public void quickGameWaitsInAnAutomatchRoomAndGivesUpAfterAMinute() {
        // A quick game opens an automatch room with nobody invited.
        click(R.id.start_multi_classic_quick_game_button);
        room = RealTimeMultiplayer.getCurrentRoomId();
        assertNotNull(room);
        assertEquals(Collections.emptyList(), RealTimeMultiplayer.getInvitedPlayerIds(room));
        assertTrue(current() instanceof WaitingRoomFragment);
        assertEquals(text(R.string.multi_waiting_opponent), subtitle());
        // At 59 seconds the room is still open; one more second leaves it and shows the
        // no-opponent dialog.
        idle(59000);
        assertEquals(room, RealTimeMultiplayer.getCurrentRoomId());
        idle(1000);
        assertNull(RealTimeMultiplayer.getCurrentRoomId());
        assertEquals(text(R.string.no_opponent_found_try_again), dialogMessage());
        assertTrue(current() instanceof CardsFragment);
    }

    @Test
    public void cancelLeavesTheRoomAndTheMinuteThenPassesQuietly() {
        click(R.id.start_multi_classic_quick_game_button);
        // Cancel leaves the room at once and returns to the cards.
        click(R.id.waiting_room_cancel);
        assertNull(RealTimeMultiplayer.getCurrentRoomId());
        assertTrue(current() instanceof CardsFragment);
        // The minute timer of the cancelled room must not show its dialog later.
        idle(61000);
        assertNotEquals(text(R.string.no_opponent_found_try_again), dialogMessage());
    }

    /** Invites the player through the picker, which stops the activity as on a device; returns the room. */
    private String invite(String playerId) {
        click(R.id.start_multi_classic_invite_button);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RealTimeMultiplayer.ACTION_SELECT_OPPONENTS, picker.intent.getAction());
        // The activity is paused, stopped and restarted before the result, and resumed only after
        // it, in the order the picker covering it would cause.
        controller.pause().stop();
        controller.restart();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList(playerId))));
        controller.resume();
        idle(100);
        room = RealTimeMultiplayer.getCurrentRoomId();
        assertEquals(Arrays.asList(playerId), RealTimeMultiplayer.getInvitedPlayerIds(room));
        assertTrue(current() instanceof WaitingRoomFragment);
        assertEquals(text(R.string.invite_waiting_opponent), subtitle());
        return room;
    }

    @Test
    public void anInvitedPlayerWhoDeclinesShowsItsDialogAndOneWhoJoinsStartsTheGame() {
        // Declining closes the room with its own dialog; inviting the same player again, who
        // joins, opens the game.
        RealTimeMultiplayer.participantDeclines(invite("bob"), "bob");
        idle(100);
        assertNull(RealTimeMultiplayer.getCurrentRoomId());
        assertEquals(text(R.string.invite_declined), dialogMessage());
        assertTrue(current() instanceof CardsFragment);

        RealTimeMultiplayer.addParticipant(invite("bob"), "bob", "Bob");
        idle(300);
        assertTrue(current() instanceof GameFragment);
    }

    @Test
    public void noRoomWhenThePickerIsDismissedOrTheNetworkIsDown() {
        click(R.id.start_multi_classic_invite_button);
        // A cancelled picker result carries no data and creates no room.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        idle(100);
        assertNull(RealTimeMultiplayer.getCurrentRoomId());

        // With no active network, a quick game is refused before any room exists.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.start_multi_classic_quick_game_button);
        assertNull(RealTimeMultiplayer.getCurrentRoomId());
        assertEquals(text(R.string.connect_network_before), dialogMessage());
        assertTrue(current() instanceof CardsFragment);
    }

    private AlertDialog invitation(String id) {
        Invitations.receiveInvitation(id, "bob", "Bob");
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The invitation dialog's message opens with the inviter's display name.
        assertTrue(dialogMessage().startsWith("Bob"));
        return dialog;
    }

    @Test
    public void anInvitationIsDeclinedOrAcceptedIntoTheRoom() {
        // The negative button declines inv-1 and stays on the cards.
        invitation("inv-1").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(Arrays.asList("inv-1"), RealTimeMultiplayer.getDeclinedInvitationIds());
        assertNull(RealTimeMultiplayer.getCurrentRoomId());
        assertTrue(current() instanceof CardsFragment);

        invitation("inv-2").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the click, not yet the room's callbacks
        // Pending fragment transactions are run so the waiting room can be checked while the
        // room's callbacks are still queued.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current() instanceof WaitingRoomFragment);
        assertEquals(text(R.string.joining_game), subtitle());
        assertNotNull(RealTimeMultiplayer.getCurrentRoomId());
        idle(300);
        assertTrue(current() instanceof GameFragment);
        // Accepting inv-2 did not add it to the declined list.
        assertEquals(Arrays.asList("inv-1"), RealTimeMultiplayer.getDeclinedInvitationIds());
    }
}
