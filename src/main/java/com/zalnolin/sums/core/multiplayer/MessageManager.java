/*
 * Runs the game's peer-to-peer messaging over the Play Games real-time multiplayer API. Each
 * message is a byte array whose first byte names its kind: 'S' pieces, 'W' whole board, 'T'
 * target, 'H' handicap, 'L' leave reason, 'A' acknowledgement. Pieces, board, target and handicap
 * go out unreliably. They stay in per-kind pending maps, keyed by the peer's index in the
 * participant list, until that peer answers with an 'A' carrying the kind and its own index.
 * retryUnacknowledged resends overdue entries and declares the opponent gone after repeated
 * failures. setParticipants, setLocalParticipantId, setRoomId and setGame must all run before any
 * send or receive, since every path reads those fields.
 */
package com.zalnolin.sums.core.multiplayer;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.gamemode.GameType;
import com.zalnolin.sums.view.board.CardActor;
import com.zalnolin.sums.view.game.GameApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageManager implements RealTimeMessageReceivedListener, Serializable {

    /**
     * Participant order defines the indices in the maps below. Both peers must hold the same
     * order, because the index byte in an acknowledgement is looked up in the sender's own pending
     * maps.
     */
    private List<Participant> participants;
    private Map<String, Integer> participantIndex = new HashMap<>();
    private Map<Integer, String> indexToParticipantId = new HashMap<>();
    private String roomId, localId, localParticipantId;
    private SumsActivity activity;
    private GameApp game;
    /**
     * Outstanding messages per kind, keyed by recipient index. There is one entry per peer, so a
     * newer send to the same peer replaces the older one.
     */
    private Map<Integer, PendingMessage> piecesPending = new HashMap<>();
    private Map<Integer, PendingMessage> targetPending = new HashMap<>();
    private Map<Integer, PendingMessage> handicapPending = new HashMap<>();
    private byte[] lastPiecesData;

    public MessageManager(SumsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the request id from the API, or -1 after reporting a disconnect when offline. game
     * is passed as the callback notified when the reliable send completes.
     */
    private int sendReliable(String participantId, byte[] message) {
        int result = -1;
        if (activity.isOnlineAndConnected()) {
            result = Games.RealTimeMultiplayer.sendReliableMessage(activity.getApiClient(), game, message, roomId, participantId);
        } else {
            activity.reportDisconnect();
        }
        return result;
    }

    /**
     * Resends the pending messages whose acknowledgement is overdue.
     *
     * @return true if a message was resent too many times
     */
    private boolean resendExpired(Map<Integer, PendingMessage> pendingMessages, int id) {
        // An entry is overdue 350 ms after its last send. Each overdue pass bumps attempts and
        // restamps the time before checking the limit. A message is therefore resent at most three
        // times, and the fourth overdue pass (about 1.4 s after the first send) reports failure.
        // The id only labels the log lines. Iteration stops at the first message over the limit,
        // leaving the rest unprocessed this round.
        long time = System.currentTimeMillis();
        for (Map.Entry<Integer, PendingMessage> entry : pendingMessages.entrySet()) {
            PendingMessage value = entry.getValue();
            if (time > (value.getSentTime() + 350)) {
                value.setAttempts(value.getAttempts() + 1);
                value.setSentTime(time);
                Log.d("MessageManager", " resending " + id);
                if (value.getAttempts() <= 3) {
                    // The map key is turned back into a participant id to address the resend.
                    sendUnreliable(indexToParticipantId.get(entry.getKey()), value.getData());
                } else {
                    Log.d("MessageManager", " already trice " + id);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same offline handling as sendReliable. Delivery is confirmed only through the 'A' replies
     * tracked in the pending maps.
     */
    private int sendUnreliable(String participantId, byte[] message) {
        int result = -1;
        if (activity.isOnlineAndConnected()) {
            result = Games.RealTimeMultiplayer.sendUnreliableMessage(activity.getApiClient(), message, roomId, participantId);
        } else {
            activity.reportDisconnect();
        }
        return result;
    }

    public int sendTarget(int target) {
        // (byte) keeps the low eight bits and the receiver reads a signed byte, so targets outside
        // -128..127 arrive changed; for example, 200 is read as -56.
        byte[] message = new byte[]{'T', (byte) target};

        for (Participant p : participants) {
            String pid = p.getParticipantId();
            if (!localParticipantId.equals(pid)) {
                // Peers missing from the index map are skipped, so they get neither the message
                // nor a pending entry.
                if (participantIndex.get(pid) != null) {
                    int i = participantIndex.get(pid);
                    sendUnreliable(pid, message);
                    targetPending.put(i, new PendingMessage(this, message));
                }
            }
        }
        // Always returns -1; the outcome is tracked through targetPending instead.
        return -1;
    }

    /**
     * Sent reliably to every remote peer and not tracked for acknowledgement. Stops at the first
     * peer whose send fails and returns that -1. Otherwise it returns the last request id, or -1
     * when there is no remote peer.
     */
    public int sendReason(int reason, int level) {
        byte[] message = new byte[]{'L', (byte) (reason), (byte) (level)};
        int result = -1;
        for (Participant p : participants) {
            String pid = p.getParticipantId();
            if (!localParticipantId.equals(pid)) {
                result = sendReliable(pid, message);
                if (result == -1) {
                    break;
                }
            }
        }
        return result;
    }

    public int sendPieces(List<CardActor> pieces) {
        // Layout is 'S', then a column byte and a value byte per piece. Three pieces make 7 bytes,
        // and an empty list sends just 'S'.
        byte[] message = new byte[pieces.size() * 2 + 1];
        message[0] = 'S';
        int j = 1;
        for (CardActor c : pieces) {
            int column = c.getColumn();
            message[j] = (byte) column;
            message[j + 1] = (byte) c.getValue();
            j += 2;
        }
        for (Participant p : participants) {
            String pid = p.getParticipantId();
            if (!localParticipantId.equals(pid)) {
                if (participantIndex.get(pid) != null) {
                    int i = participantIndex.get(pid);
                    sendUnreliable(pid, message);
                    piecesPending.put(i, new PendingMessage(this, message));
                }
            }
        }
        lastPiecesData = message;
        return -1;
    }

    /**
     * Layout: 'W', rows, columns, rows × columns cell values in plateau order (-1 for an empty
     * cell), the target byte, then column/value pairs for the stage stack. A 4 × 5 board with two
     * stacked cards gives 3 + 20 + 1 + 4 = 28 bytes. The array is sized from type, so plateau must
     * hold exactly rows × columns cells.
     */
    public int sendBoard(CardActor[][] plateau, GameType type, GameApp game, int target) {
        List<CardActor> suppl = game.getStage().getStack();
        byte[] message = new byte[3 + type.getRows() * type.getColumns() + 1 + suppl.size() * 2];

        message[0] = 'W';
        message[1] = (byte) type.getRows();
        message[2] = (byte) type.getColumns();
        int j = 3;
        for (int i = 0; i < plateau.length; i++) {
            for (int col = 0; col < plateau[i].length; col++) {
                if (plateau[i][col] != null) {
                    message[j] = (byte) plateau[i][col].getValue();
                } else {
                    message[j] = -1;
                }
                j++;
            }
        }

        message[j] = (byte) target;
        j++;

        for (Iterator<CardActor> i = suppl.iterator(); i.hasNext(); ) {
            CardActor c = i.next();
            int column = c.getColumn();
            message[j] = (byte) column;
            message[j + 1] = (byte) c.getValue();
            j += 2;
        }
        for (Participant p : participants) {
            String pid = p.getParticipantId();
            if (!localId.equals(pid)) {
                sendUnreliable(pid, message);
                // Tracked in piecesPending, so a board and a pieces message to the same peer share
                // one slot. The 'W' acknowledgement removes it and starts a new round on this
                // side.
                piecesPending.put(participantIndex.get(pid), new PendingMessage(this, message));
            }
        }
        return -1;
    }

    /**
     * Checks pieces, then target, then handicap. A failure clears its own map and every map
     * checked after it, so those later checks find nothing and onOpponentLeft fires once for that
     * cascade. Retries happen only when this is called, so its call rate sets the real retry
     * timing.
     */
    public void retryUnacknowledged() {
        if (resendExpired(piecesPending, 1)) {
            piecesPending.clear();
            targetPending.clear();
            handicapPending.clear();
            game.onOpponentLeft();
            Log.d("MessageManager", " disconnected on pieces");
        }
        if (resendExpired(targetPending, 2)) {
            targetPending.clear();
            handicapPending.clear();
            game.onOpponentLeft();
            Log.d("MessageManager", " disconnected on target");
        }
        if (resendExpired(handicapPending, 3)) {
            handicapPending.clear();
            game.onOpponentLeft();
            Log.d("MessageManager", " disconnected on handicap");
        }
    }


    public void sendAction(byte action) {
        // Acknowledgement layout: 'A', the kind being confirmed, then the local index.
        // localParticipantId must be in participantIndex, or unboxing the missing index throws a
        // NullPointerException. It is never itself acknowledged, so a lost 'A' leaves the peer's
        // entry pending and the original is resent.
        byte[] message = new byte[]{'A', action, (byte) (int) participantIndex.get(localParticipantId)};

        for (Participant p : participants) {
            String pid = p.getParticipantId();
            if (!localParticipantId.equals(pid)) {
                sendUnreliable(pid, message);
            }
        }
    }

    public void setGame(GameApp game) {
        this.game = game;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int sendHandicap(int handicap) {
        byte[] message = new byte[]{'H', (byte) handicap};

        for (Participant p : participants) {
            String pid = p.getParticipantId();
            if (!localParticipantId.equals(pid)) {
                if (participantIndex.get(pid) != null) {
                    int i = participantIndex.get(pid);
                    sendUnreliable(pid, message);
                    handicapPending.put(i, new PendingMessage(this, message));
                }
            }
        }
        return -1;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Rebuilds both index maps from list position, so indices run 0..n-1 and include the local
     * player. Entries already pending keep the indices they were stored under.
     */
    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
        participantIndex.clear();
        indexToParticipantId.clear();
        int i = 0;
        for (Participant p : participants) {
            participantIndex.put(p.getParticipantId(), i);
            indexToParticipantId.put(i, p.getParticipantId());
            i++;
        }
    }

    public void setLocalParticipantId(String localParticipantId) {
        this.localParticipantId = localParticipantId;
    }


    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        byte[] message = realTimeMessage.getMessageData();
        if (message == null || message.length == 0) {
            return;
        }

        // Unknown kinds match no case and are ignored. Each case checks the length before reading
        // its fixed bytes.
        switch (message[0]) {
            case 'S':
                // Pairs are column then value, as written by sendPieces. A trailing odd byte is
                // ignored.
                for (int j = 1; j + 1 < message.length; j += 2) {
                    CardActor card = new CardActor(message[j + 1], -1, message[j], game);
                    game.getStage().addPendingPiece(card);
                }
                // The acknowledgement is sent after applying the data, so the sender stops
                // resending only once it has taken effect here.
                sendAction(message[0]);
                break;
            case 'T':
                if (message.length < 2) {
                    break;
                }
                game.setTarget(message[1]);
                sendAction(message[0]);
                break;
            case 'H':
                if (message.length < 2) {
                    break;
                }
                game.getStage().setPendingDrops(message[1]);
                sendAction(message[0]);
                break;
            case 'L':
                if (message.length < 3) {
                    break;
                }
                int reason = message[1];
                int level = message[2];
                // Ignored once the game has stopped. fromCode yields null for an unknown reason
                // code, and that null is passed on as is.
                if (game.isRunning()) {
                    game.setLevel(level);
                    game.onWon(LeaveReason.fromCode(reason));
                }
                break;
            case 'A':
                if (message.length < 3) {
                    break;
                }
                // The acknowledged kind picks the pending map. message[2] is the peer's own index,
                // which must equal the key this side used when sending.
                if ('S' == (char) message[1]) {
                    int dest = message[2];
                    piecesPending.remove(dest);
                } else if ('W' == (char) message[1]) {
                    int dest = message[2];
                    piecesPending.remove(dest);
                    // A board acknowledgement also starts the next round, so the round begins only
                    // after the peer has rebuilt its board.
                    game.startNewRound();
                } else if ('T' == (char) message[1]) {
                    int dest = message[2];
                    targetPending.remove(dest);
                } else if ('H' == (char) message[1]) {
                    int dest = message[2];
                    handicapPending.remove(dest);
                }
                break;
            case 'W':
                if (message.length < 3) {
                    break;
                }
                int rows = message[1];
                int cols = message[2];
                // Rejects negative sizes and messages too short for the grid plus the target byte.
                // With 4 rows and 5 columns, at least 24 bytes are needed.
                if (rows < 0 || cols < 0 || message.length < 3 + rows * cols + 1) {
                    break;
                }
                List<CardActor> cards = new ArrayList<>();
                int i = 0;
                int delta = 0;
                // i counts up to rows, then wraps while delta advances, so offset k from the grid
                // start gives i = k % rows and delta = k / rows. With 4 rows, offset 6 gives i = 2
                // and delta = 1. Cells holding -1 are left out.
                for (int j = 3; j < 3 + rows * cols; j++) {
                    if (message[j] != -1) {
                        cards.add(new CardActor(message[j], i, delta, game));
                    }
                    i++;
                    if (i == rows) {
                        i = 0;
                        delta++;
                    }
                }
                // The byte after the grid is the sender's target. The stack pairs that follow are
                // queued like an 'S' message before restoreSession receives the cells.
                int hand = message[3 + rows * cols];
                int j = 3 + rows * cols + 1;
                for (int k = j; k + 1 < message.length; k += 2) {
                    CardActor card = new CardActor(message[k + 1], -1, message[k], game);
                    game.getStage().addPendingPiece(card);
                }
                game.restoreSession(cards, hand);
                sendAction(message[0]);
                break;
        }
    }
}
