package com.zalnolin.sums;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.game.GameFragment;
import com.zalnolin.sums.view.scores.CardsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two-player game: board, pieces, target, handicap and loss as messages; how it ends and is counted. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerGameTest extends MultiplayerHarness {

    private void assertScores(long won, long lost) {
        assertArrayEquals(new long[]{won, lost}, ModeKind.MULTI_CLASSIC.getHandler().getScores());
    }

    @Test
    public void hostSendsTheBoardAndStartsOnItsAcknowledgementThenFeedsPieces() {
        String zed = startGame("zed");
        assertTrue(current() instanceof GameFragment);
        List<byte[]> boards = sent('W');
        assertEquals(1, boards.size());
        assertEquals(zed, RealTimeMultiplayer.getSentMessages(room).get(0).recipientParticipantId);
        assertTrue(game().isIdle());

        deliver(zed, 'A', 'W', 1);
        idle(3000);
        assertTrue(game().isRunning());
        for (int i = 0; i < 60 && sent('S').isEmpty(); i++) {
            idle(1000);
        }
        byte[] pieces = sent('S').get(0);
        assertEquals(21, pieces.length); // a batch of ten (column, value) pairs
        List<CardActor> stack = game().getStage().getStack();
        for (int i = 0; i < 10; i++) {
            CardActor piece = stack.get(stack.size() - 10 + i);
            assertEquals(piece.getColumn(), pieces[1 + 2 * i]);
            assertEquals(piece.getValue(), pieces[2 + 2 * i]);
        }
        deliver(zed, 'A', 'S', 1);
        int count = sent('S').size();
        idle(2000);
        assertEquals(count, sent('S').size());
        assertTrue(game().isRunning());
    }

    @Test
    public void guestPlaysTheBoardPiecesTargetAndHandicapTheHostSends() {
        String abc = startGame("abc"); // "p_abc" sorts first: the opponent hosts
        idle(500);
        assertTrue(sent('W').isEmpty());
        int[] board = new int[3 + 60 + 1 + 4];
        Arrays.fill(board, -1);
        board[0] = 'W';
        board[1] = 10; // rows
        board[2] = 6;  // columns
        board[3 + 2 * 10 + 1] = 7; // column 2, row 1
        board[3 + 5 * 10] = 4;     // column 5, row 0
        board[63] = 9;             // target
        board[64] = 3;             // stack: column 3, value 5; column 0, value 2
        board[65] = 5;
        board[66] = 0;
        board[67] = 2;
        deliver(abc, board);
        assertArrayEquals(new byte[]{'A', 'W', 1}, RealTimeMultiplayer.getSentMessages(room).get(0).data);
        idle(100);
        CardActor[][] blocks = game().getStage().getBlocks();
        assertEquals(7L, blocks[2][1].getValue());
        assertEquals(4L, blocks[5][0].getValue());
        assertEquals(2, game().getStage().getPieceCount());
        assertEquals(9, game().getScore());
        List<CardActor> stack = game().getStage().getStack();
        assertEquals(2, stack.size());
        assertEquals(3, stack.get(0).getColumn());
        assertEquals(5L, stack.get(0).getValue());
        idle(3000);
        assertTrue(game().isRunning());

        int onBoard = game().getStage().getPieceCount();
        deliver(abc, 'S', 1, 6, 2, 8);
        deliver(abc, 'T', 12);
        deliver(abc, 'H', 3);
        idle(50);
        assertEquals(Arrays.asList("AS", "AT", "AH"), acks());
        assertEquals(12, game().getScore());
        assertTrue(game().getStage().getPieceCount() >= onBoard + 3);
        assertTrue(game().getStage().getStack().size() >= 2);
    }

    private List<String> acks() {
        List<String> acks = new java.util.ArrayList<String>();
        for (byte[] a : sent('A')) {
            assertEquals(1, a[2]);
            acks.add("A" + (char) a[1]);
        }
        return acks.subList(1, acks.size());
    }

    @Test
    public void theOpponentsLossWinsWithTheirScoreAndCountsAWin() {
        hostRunning();
        deliver("p_zed", 'L', 1, 42);
        assertTrue(game().isWon());
        assertEquals(text(R.string.won_complet), dialogMessage());
        TextView otherScore = ShadowDialog.getLatestDialog().findViewById(R.id.won_dialog_other_score);
        assertEquals(ModeKind.MULTI_CLASSIC.getHandler().formatScore(42), otherScore.getText().toString());
        assertScores(1, 0);

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertTrue(current() instanceof CardsFragment);
        assertNull(RealTimeMultiplayer.getCurrentRoomId());
    }

    @Test
    public void aFullBoardLosesTellsTheOpponentAndCountsALoss() {
        String zed = hostRunning();
        deliver(zed, 'H', 60);
        idle(500);
        assertTrue(game().isLost());
        assertEquals(text(R.string.lost_complet), dialogMessage());
        byte[] loss = sent('L').get(0);
        assertEquals(3, loss.length);
        assertEquals(1, loss[1]); // PLATEAU_COMPLET
        for (RealTimeMultiplayer.SentMessage m : RealTimeMultiplayer.getSentMessages(room)) {
            assertEquals(m.data[0] == 'L', m.reliable);
        }
        assertScores(0, 1);
    }

    @Test
    public void anOpponentThatStopsAcknowledgingIsResentThreeTimesThenLoses() {
        startGame("zed");
        while (sent('W').size() < 2) {
            idle(16);
        }
        idle(320);
        assertEquals(2, sent('W').size()); // resent every 350 ms
        idle(50);
        assertEquals(3, sent('W').size());
        assertNull(dialogMessage());
        idle(2000);
        assertEquals(4, sent('W').size());
        assertTrue(game().isWon());
        assertEquals(text(R.string.won_disconnected), dialogMessage());
        assertScores(1, 0);
    }

    @Test
    public void anOpponentThatLeavesLoses() {
        String zed = hostRunning();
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
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.getMessageListener().sendTarget(20);
        idle(100);
        assertTrue(game().isLost());
        assertEquals(text(R.string.lost_disconnected), dialogMessage());
        assertScores(0, 1);
    }

    @Test
    public void anInvitationDuringTheGameIsDeclinedByItself() {
        hostRunning();
        Invitations.receiveInvitation("inv-1", "bob", "Bob");
        idle(100);
        assertEquals(Arrays.asList("inv-1"), RealTimeMultiplayer.getDeclinedInvitationIds());
        assertNull(dialogMessage());
        assertTrue(game().isRunning());
    }

    @Test
    public void targetAndHandicapAreResentUntilEachIsAcknowledged() {
        String zed = hostRunning();
        activity.getMessageListener().sendTarget(20);
        activity.getMessageListener().sendHandicap(3);
        assertArrayEquals(new byte[]{'T', 20}, sent('T').get(0));
        assertArrayEquals(new byte[]{'H', 3}, sent('H').get(0));
        deliver(zed, 'A', 'T', 1);
        idle(800);
        assertEquals(1, sent('T').size());
        assertEquals(3, sent('H').size());
        deliver(zed, 'A', 'H', 1);
        idle(800);
        assertEquals(3, sent('H').size());
        assertFalse(game().isWon());
    }
}
