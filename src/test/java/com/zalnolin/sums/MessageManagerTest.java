/*
 * Drives MessageManager through a two-player game, checking the bytes it writes into the room and
 * how it applies the bytes it receives. Every message starts with a type byte. The board message
 * 'W' carries rows, columns, sixty cells in column-major order, the target and then column/value
 * pairs of pieces; the same pairs follow the 'S' byte for a new batch. An acknowledgement is 'A',
 * the acknowledged type and the sender's index. A sent message is repeated until its own
 * acknowledgement arrives, and the tests step the clock with idle to count the repeats.
 */
package com.zalnolin.sums;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.zalnolin.sums.core.multiplayer.MessageManager;
import com.zalnolin.sums.view.board.CardActor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalnolin.sums.SumsLauncher.dialogMessage;
import static com.zalnolin.sums.SumsLauncher.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** MessageManager in a live game: how board, pieces, target and handicap are encoded, decoded, acknowledged and resent. */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest extends MultiplayerHarness {

    /**
     * Requires exactly one column byte and one value byte per piece from offset from onward, in
     * stack order; for example, from 64 with 2 pieces needs a length of 68.
     */
    private static void assertPieces(byte[] message, int from, List<CardActor> pieces) {
        assertEquals(from + 2 * pieces.size(), message.length);
        for (int i = 0; i < pieces.size(); i++) {
            assertEquals(pieces.get(i).getColumn(), message[from + 2 * i]);
            assertEquals(pieces.get(i).getValue(), message[from + 2 * i + 1]);
        }
    }

    @Test
    public void theHostEncodesItsBoardTargetAndPieces() {
        String zed = startGame("zed");
        // The first board message the host sent; its header declares 10 rows and 6 columns.
        byte[] w = sent('W').get(0);
        assertArrayEquals(new byte[]{'W', 10, 6}, Arrays.copyOf(w, 3));
        CardActor[][] blocks = game().getStage().getBlocks();
        for (int column = 0; column < 6; column++) {
            for (int row = 0; row < 10; row++) {
                CardActor card = blocks[column][row];
                // Cell (column, row) sits at 3 + column * 10 + row, so column 5, row 0 is byte 53;
                // an empty cell is written as -1.
                assertEquals(card == null ? -1 : card.getValue(), w[3 + column * 10 + row]);
            }
        }
        assertEquals(game().getTarget(), w[63]);
        assertPieces(w, 64, game().getStage().getStack());

        // Acknowledging the board as participant 1 lets the round start; the loop then waits up to
        // 60 seconds of clock for the first batch.
        deliver(zed, 'A', 'W', 1);
        for (int i = 0; i < 60 && sent('S').isEmpty(); i++) {
            idle(1000);
        }
        List<CardActor> stack = game().getStage().getStack();
        // A batch's pairs start right after its type byte and describe the last ten pieces
        // appended to the stack.
        assertPieces(sent('S').get(0), 1, stack.subList(stack.size() - 10, stack.size())); // the new batch
        deliver(zed, 'A', 'S', 1);
        // Once the batch is acknowledged, two more seconds must add no resend of it.
        int count = sent('S').size();
        idle(2000);
        assertEquals(count, sent('S').size());
    }

    /**
     * Collects the type byte of each acknowledgement in the order they were sent.
     */
    private List<String> acks() {
        List<String> acks = new ArrayList<String>();
        for (byte[] a : sent('A')) {
            assertEquals(1, a[2]); // the guest's own index
            acks.add("" + (char) a[1]);
        }
        return acks;
    }

    @Test
    public void theGuestDecodesBoardPiecesTargetAndHandicapAndAcknowledgesEach() {
        String abc = startGame("abc"); // "p_abc" sorts first: the opponent hosts
        idle(500);
        // As guest the local player never sends a board of its own.
        assertTrue(sent('W').isEmpty());
        // 3 header bytes, 60 cells, 1 target byte and 2 pieces of two bytes each; every cell left
        // at -1 is empty.
        int[] board = new int[3 + 60 + 1 + 4];
        Arrays.fill(board, -1);
        board[0] = 'W';
        board[1] = 10; // rows
        board[2] = 6;  // columns
        board[3 + 2 * 10 + 1] = 7; // column 2, row 1
        board[3 + 5 * 10] = 4;     // column 5, row 0
        board[63] = 9;             // target
        board[64] = 3;             // pieces: column 3, value 5; column 0, value 2
        board[65] = 5;
        board[66] = 0;
        board[67] = 2;
        deliver(abc, board);
        // The board is acknowledged within deliver's short idle, before it is checked on the
        // stage.
        assertEquals(Arrays.asList("W"), acks());
        idle(100);
        CardActor[][] blocks = game().getStage().getBlocks();
        assertEquals(7, blocks[2][1].getValue());
        assertEquals(4, blocks[5][0].getValue());
        assertEquals(2, game().getStage().getPieceCount());
        assertEquals(9, game().getTarget());
        List<CardActor> stack = game().getStage().getStack();
        assertEquals(2, stack.size());
        assertEquals(3, stack.get(0).getColumn());
        assertEquals(5, stack.get(0).getValue());
        // After three seconds the guest's round must be running, although it sent no board.
        idle(3000);
        assertTrue(game().isRunning());

        int onBoard = game().getStage().getPieceCount();
        // A batch of two pairs, column 1 value 6 then column 2 value 8; the last appended piece is
        // the second pair.
        deliver(abc, 'S', 1, 6, 2, 8);
        stack = game().getStage().getStack();
        CardActor last = stack.get(stack.size() - 1);
        assertEquals(2, last.getColumn());
        assertEquals(8, last.getValue());
        deliver(abc, 'T', 12);
        assertEquals(12, game().getTarget());
        // A handicap of 3 adds at least three pieces to the board, so only a lower bound is
        // checked.
        deliver(abc, 'H', 3);
        assertTrue(game().getStage().getPieceCount() >= onBoard + 3);
        // Each received message, in order, produced exactly one acknowledgement naming its own
        // type.
        assertEquals(Arrays.asList("W", "S", "T", "H"), acks());
    }

    @Test
    public void aMessageIsResentEvery350msThreeTimesAtMostThenTheSilentOpponentLoses() {
        startGame("zed");
        // Polls in 16 ms steps until the first resend of the board has gone out.
        while (sent('W').size() < 2) {
            idle(16);
        }
        // 320 ms after the first resend nothing more is sent; 370 ms after it the second resend is
        // there, which fits a 350 ms period.
        idle(320);
        assertEquals(2, sent('W').size());
        idle(50);
        assertEquals(3, sent('W').size());
        // Still no dialog while resends remain.
        assertNull(dialogMessage());
        // With no acknowledgement after the last resend, the opponent is treated as disconnected:
        // the game is won and one win counted.
        idle(2000);
        assertEquals(4, sent('W').size());
        assertTrue(game().isWon());
        assertEquals(text(R.string.won_disconnected), dialogMessage());
        assertScores(1, 0);
    }

    @Test
    public void targetAndHandicapAreEachResentUntilTheirOwnAcknowledgement() {
        String zed = hostRunning();
        MessageManager messages = activity.getMessageListener();
        // Both messages go out before any acknowledgement; each is just its type and value.
        messages.sendTarget(20);
        messages.sendHandicap(3);
        assertArrayEquals(new byte[]{'T', 20}, sent('T').get(0));
        assertArrayEquals(new byte[]{'H', 3}, sent('H').get(0));
        // The message right after the board messages is addressed to the opponent's participant
        // id.
        assertEquals(zed, RealTimeMultiplayer.getSentMessages(room).get(sent('W').size()).recipientParticipantId);
        deliver(zed, 'A', 'T', 1);
        // Acknowledging 'T' stops only its resends: after 800 ms it stays at one, while the
        // unacknowledged 'H' has gone out three times.
        idle(800);
        assertEquals(1, sent('T').size());
        assertEquals(3, sent('H').size());
        // Once 'H' is acknowledged its count stops growing, and the opponent is not declared lost.
        deliver(zed, 'A', 'H', 1);
        idle(800);
        assertEquals(3, sent('H').size());
        assertFalse(game().isWon());
    }
}
