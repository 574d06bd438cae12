// Stand-in for Google Play services' games RealTimeMultiplayer API (not served by any registry):
// rooms kept in memory. The signed-in player creates a room or joins one by accepting an
// invitation (with a connected client; one that is not connected is refused, as by the real
// service); a test plays the other side: it adds the second participant (addParticipant), makes
// it decline, leave or drop, and delivers its messages. Everything the program sends is kept per room.
// Listeners are called on the main looper. A participant id is "p_" + player id.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RealTimeMultiplayer {

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /** A message the program sent into a room. */
    public static final class SentMessage {
        public final String recipientParticipantId;
        public final byte[] data;
        public final boolean reliable;

        SentMessage(String recipientParticipantId, byte[] data, boolean reliable) {
            this.recipientParticipantId = recipientParticipantId;
            this.data = data;
            this.reliable = reliable;
        }
    }

    public static final String ACTION_SELECT_OPPONENTS =
            "com.google.android.gms.games.SELECT_OPPONENTS";

    /** A room and what happened in it. */
    private static final class Live {
        final Room room;
        final RoomConfig config;
        final List<SentMessage> sent = new ArrayList<SentMessage>();
        boolean connected;
        boolean left;

        Live(Room room, RoomConfig config) {
            this.room = room;
            this.config = config;
        }
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Object lock = new Object();
    private static final Map<String, Live> rooms = new HashMap<String, Live>();
    private static final List<String> declinedInvitationIds = new ArrayList<String>();
    private static String currentRoomId;
    private static int roomCount;
    private static int tokenCount;

    public RealTimeMultiplayer() {
    }

    static String participantIdOf(String playerId) {
        return "p_" + playerId;
    }

    /** Opens a room holding the signed-in player, connected. */
    private static Live open(GoogleApiClient client, RoomConfig config) {
        Player player = Games.Players.getCurrentPlayer(client);
        String playerId = player != null ? player.getPlayerId() : null;
        String name = player != null ? player.getDisplayName() : null;
        // Room ids are "room-" plus a process-wide count, and participant ids are "p_" plus the
        // player id; the real service issues opaque ids, so only this stub lets them be derived.
        Room room = new Room("room-" + (++roomCount));
        room.add(new Room.Member(participantIdOf(playerId), playerId, name, true));
        Live live = new Live(room, config);
        rooms.put(room.getRoomId(), live);
        currentRoomId = room.getRoomId();
        return live;
    }

    public void create(GoogleApiClient client, final RoomConfig config) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        synchronized (lock) {
            // No invitation goes out and no automatch fills the room: the config's invited players
            // are only recorded, and nobody arrives until a test calls addParticipant.
            final Room room = open(client, config).room.copy();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    config.updateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
                }
            });
        }
    }

    /** Joins the room of the invitation accepted; its inviter is in it, connected. */
    public void join(GoogleApiClient client, final RoomConfig config) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        synchronized (lock) {
            Invitation invitation = Invitations.take(config.invitationId);
            if (invitation == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_INTERNAL_ERROR,
                                null);
                    }
                });
                return;
            }
            Live live = open(client, config);
            String inviterId = invitation.getInviter().getParticipantId();
            live.room.add(new Room.Member(inviterId, null,
                    invitation.getInviter().getDisplayName(), true));
            final Room room = live.room.copy();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
                }
            });
            // The inviter counts as connected at once, so the room connects right after
            // onJoinedRoom; the real service connects peers over the network.
            peerConnected(live, inviterId);
        }
    }

    /** Tells the room's listeners that a peer connected, and the room itself the first time. */
    private static void peerConnected(final Live live, String participantId) {
        final Room room = live.room.copy();
        final List<String> peers = Collections.singletonList(participantId);
        // onConnectedToRoom and onRoomConnected fire when the first peer connects; the real
        // service sends onRoomConnected only once every participant is connected.
        final boolean roomConnected = !live.connected;
        live.connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                RoomStatusUpdateListener status = live.config.statusListener;
                if (status != null) {
                    status.onPeersConnected(room, peers);
                    if (roomConnected) {
                        status.onConnectedToRoom(room);
                    }
                }
                if (roomConnected) {
                    live.config.updateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
                }
            }
        });
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener,
            final String roomId) {
        synchronized (lock) {
            Live live = rooms.get(roomId);
            if (live != null) {
                live.left = true;
            }
            if (roomId != null && roomId.equals(currentRoomId)) {
                currentRoomId = null;
            }
        }
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
                }
            });
        }
    }

    public void declineInvitation(GoogleApiClient client, String invitationId) {
        synchronized (lock) {
            Invitations.take(invitationId);
            // Nothing reaches the inviter's room, unlike the real service, which tells it of the
            // decline; the id is only recorded for getDeclinedInvitationIds.
            declinedInvitationIds.add(invitationId);
        }
    }

    /** Status of a send to this participant: OK, or why it cannot be sent. */
    private static int sendStatus(Live live, String participantId) {
        if (live == null || live.left) {
            return GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED;
        }
        Room.Member member = live.room.find(participantId);
        if (member == null || !member.connected) {
            return GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED;
        }
        return GamesStatusCodes.STATUS_OK;
    }

    /**
     * Sends a message and reports it to the callback on the main looper.
     *
     * @return the token id the callback is given
     */
    public int sendReliableMessage(GoogleApiClient client,
            final ReliableMessageSentCallback callback, byte[] messageData, String roomId,
            final String recipientParticipantId) {
        final int token;
        final int status;
        synchronized (lock) {
            // A token is always returned, even when the send fails, and the failure only reaches
            // the callback; the real method returns REAL_TIME_MESSAGE_FAILED for a send that fails
            // at once.
            token = ++tokenCount;
            Live live = rooms.get(roomId);
            status = sendStatus(live, recipientParticipantId);
            if (status == GamesStatusCodes.STATUS_OK) {
                live.sent.add(new SentMessage(recipientParticipantId, messageData.clone(), true));
            }
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRealTimeMessageSent(status, token, recipientParticipantId);
                }
            });
        }
        return token;
    }

    /** Sends a message without acknowledgement; returns its status. */
    public int sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId,
            String recipientParticipantId) {
        synchronized (lock) {
            Live live = rooms.get(roomId);
            int status = sendStatus(live, recipientParticipantId);
            if (status == GamesStatusCodes.STATUS_OK) {
                live.sent.add(new SentMessage(recipientParticipantId, messageData.clone(), false));
            }
            return status;
        }
    }

    /** The player picker screen; its result carries Games.EXTRA_PLAYER_IDS and the automatch extras. */
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        // minPlayers and maxPlayers are ignored, and the Intent names no screen; the real one
        // opens the Play Games picker with those bounds.
        return new Intent(ACTION_SELECT_OPPONENTS);
    }

    private static Live live(String roomId) {
        Live live = rooms.get(roomId);
        if (live == null) {
            throw new IllegalArgumentException("No room " + roomId);
        }
        return live;
    }

    /** Test hook: the room the signed-in player is in (created or joined, not left), or null. */
    public static String getCurrentRoomId() {
        synchronized (lock) {
            return currentRoomId;
        }
    }

    /**
     * Test hook: a second player comes into the room, connected. The room's listeners get
     * onPeersConnected and, the first time, onConnectedToRoom and onRoomConnected.
     *
     * @return the participant id ("p_" + playerId)
     */
    public static String addParticipant(String roomId, String playerId, String displayName) {
        synchronized (lock) {
            Live live = live(roomId);
            String participantId = participantIdOf(playerId);
            live.room.add(new Room.Member(participantId, playerId, displayName, true));
            if (!live.left) {
                peerConnected(live, participantId);
            }
            return participantId;
        }
    }

    /** Test hook: a participant leaves the room; the status listener gets onPeerLeft. */
    public static void participantLeaves(String roomId, String participantId) {
        peerGone(roomId, participantId, true);
    }

    /** Test hook: a participant drops out; the status listener gets onPeersDisconnected. */
    public static void participantDrops(String roomId, String participantId) {
        peerGone(roomId, participantId, false);
    }

    /** Test hook: an invited player declines; the status listener gets onPeerDeclined. */
    public static void participantDeclines(String roomId, String playerId) {
        synchronized (lock) {
            final Live live = live(roomId);
            final Room room = live.room.copy();
            final List<String> peers = Collections.singletonList(participantIdOf(playerId));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!live.left && live.config.statusListener != null) {
                        live.config.statusListener.onPeerDeclined(room, peers);
                    }
                }
            });
        }
    }

    private static void peerGone(String roomId, String participantId, final boolean left) {
        synchronized (lock) {
            final Live live = live(roomId);
            Room.Member member = live.room.find(participantId);
            if (member == null) {
                throw new IllegalArgumentException("No participant " + participantId);
            }
            member.connected = false;
            if (live.left) {
                return;
            }
            final Room room = live.room.copy();
            final List<String> peers = Collections.singletonList(participantId);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RoomStatusUpdateListener status = live.config.statusListener;
                    if (status == null) {
                        return;
                    }
                    if (left) {
                        status.onPeerLeft(room, peers);
                    } else {
                        status.onPeersDisconnected(room, peers);
                    }
                }
            });
        }
    }

    /**
     * Test hook: delivers a message from a participant into the room; the room's message
     * listener gets it on the main looper (nothing happens once the room is left).
     */
    public static void deliverMessage(String roomId, String senderParticipantId, byte[] data) {
        synchronized (lock) {
            final Live live = live(roomId);
            if (live.left || live.config.messageListener == null) {
                return;
            }
            final RealTimeMessage message = new RealTimeMessage(senderParticipantId, data.clone());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    live.config.messageListener.onRealTimeMessageReceived(message);
                }
            });
        }
    }

    /** Test hook: the messages the program sent into a room, in order. */
    public static List<SentMessage> getSentMessages(String roomId) {
        synchronized (lock) {
            return new ArrayList<SentMessage>(live(roomId).sent);
        }
    }

    /** Test hook: the player ids the room's creator invited (from the player picker). */
    public static List<String> getInvitedPlayerIds(String roomId) {
        synchronized (lock) {
            return new ArrayList<String>(live(roomId).config.invitedPlayerIds);
        }
    }

    /** Test hook: the ids of the invitations declined, in order. */
    public static List<String> getDeclinedInvitationIds() {
        synchronized (lock) {
            return new ArrayList<String>(declinedInvitationIds);
        }
    }

    /** Test hook (through Games.reset()): forgets every room and declined invitation. */
    public static void reset() {
        synchronized (lock) {
            rooms.clear();
            declinedInvitationIds.clear();
            currentRoomId = null;
        }
    }
}
