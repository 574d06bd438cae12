/*
 * Plays games hosted by the local player to their end, through messages and room events delivered
 * to the room, and checks the game state, the dialog shown and the multiplayer win and loss
 * counts. A loss message 'L' carries a reason byte and a score, and a handicap 'H' pushes pieces
 * onto the local board.
 */
package com.zalnolin.sums;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.view.scores.CardsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.zalnolin.sums.SumsLauncher.dialogMessage;
import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two-player game: the board opens and the round starts; how the game ends and is counted. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerGameTest extends MultiplayerHarness {

    @Test
    public void theOpponentsLossWinsWithTheirScoreAndCountsAWin() {
        hostRunning();
        // The opponent reports its loss with reason 1 and score 42; the won dialog shows that
        // score as the multiplayer mode formats it.
        deliver("p_zed", 'L', 1, 42);
        assertTrue(game().isWon());
        assertEquals(text(R.string.won_complet), dialogMessage());
        TextView otherScore = ShadowDialog.getLatestDialog().findViewById(R.id.won_dialog_other_score);
        assertEquals(ModeKind.MULTI_CLASSIC.getHandler().formatScore(42), otherScore.getText().toString());
        assertScores(1, 0);

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button the app returns to the cards screen and has left the
        // room.
        idle(500);
        assertTrue(current() instanceof CardsFragment);
        assertNull(RealTimeMultiplayer.getCurrentRoomId());
    }

    @Test
    public void aFullBoardLosesTellsTheOpponentAndCountsALoss() {
        String zed = hostRunning();
        // A handicap of 60 fills all 10 by 6 cells, so the local player loses and sends its own
        // loss.
        deliver(zed, 'H', 60);
        idle(500);
        assertTrue(game().isLost());
        assertEquals(text(R.string.lost_complet), dialogMessage());
        byte[] loss = sent('L').get(0);
        assertEquals(3, loss.length);
        assertEquals(1, loss[1]); // PLATEAU_COMPLET
        // Only the loss message is sent reliably; the board, batches and acknowledgements are not.
        for (RealTimeMultiplayer.SentMessage m : RealTimeMultiplayer.getSentMessages(room)) {
            assertEquals(m.data[0] == 'L', m.reliable);
        }
        assertScores(0, 1);
    }

    @Test
    public void anOpponentThatLeavesLoses() {
        String zed = hostRunning();
        // Leaving the room and dropping out below both win the game, but each shows its own
        // message.
        RealTimeMultiplayer.participantLeaves(room, zed);
        idle(100);
        assertTrue(game().isWon());
        assertEquals(text(R.string.won_abandon), dialogMessage());
        assertScores(1, 0);
    }

    @Test
    public void anOpponentThatDropsLoses() {
        String zed = hostRunning();
        RealTimeMultiplayer.participantDrops(room, zed);
        idle(100);
        assertTrue(game().isWon());
        assertEquals(text(R.string.won_disconnected), dialogMessage());
        assertScores(1, 0);
    }

    @Test
    public void losingTheNetworkLosesTheGame() {
        String zed = hostRunning();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // With no active network, the send that follows the delivered handicap fails, and that
        // failure loses the game as a disconnection.
        shadowOf(cm).setActiveNetworkInfo(null);
        deliver(zed, 'H', 1); // its acknowledgement cannot go out
        idle(100);
        assertTrue(game().isLost());
        assertEquals(text(R.string.lost_disconnected), dialogMessage());
        assertScores(0, 1);
    }

    @Test
    public void anInvitationDuringTheGameIsDeclinedByItself() {
        hostRunning();
        // An invitation during a game is declined with no dialog, and the game keeps running.
        Invitations.receiveInvitation("inv-1", "bob", "Bob");
        idle(100);
        assertEquals(Arrays.asList("inv-1"), RealTimeMultiplayer.getDeclinedInvitationIds());
        assertNull(dialogMessage());
        assertTrue(game().isRunning());
    }
}
