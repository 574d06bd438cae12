// Stand-in for Google Play services' games Invitations API (not served by any registry):
// one registered listener; a test raises an invitation (receiveInvitation), which reaches the
// listener on the main looper and stays pending until it is joined or declined.
package com.google.android.gms.games.multiplayer;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Invitations {

    private static final class Received implements Invitation, Participant {
        final String invitationId;
        final String inviterParticipantId;
        final String inviterName;

        Received(String invitationId, String inviterParticipantId, String inviterName) {
            this.invitationId = invitationId;
            this.inviterParticipantId = inviterParticipantId;
            this.inviterName = inviterName;
        }

        @Override
        public String getInvitationId() {
            return invitationId;
        }

        @Override
        public Participant getInviter() {
            return this;
        }

        @Override
        public String getParticipantId() {
            return inviterParticipantId;
        }

        @Override
        public String getDisplayName() {
            return inviterName;
        }

        @Override
        public boolean isConnectedToRoom() {
            return false;
        }
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Invitation> pending = new HashMap<String, Invitation>();
    private static OnInvitationReceivedListener listener;

    public Invitations() {
    }

    public void registerInvitationListener(GoogleApiClient client,
            OnInvitationReceivedListener listener) {
        synchronized (pending) {
            // One static listener serves every client: a later registration replaces the earlier
            // one, whatever the client.
            Invitations.listener = listener;
        }
    }

    public void unregisterInvitationListener(GoogleApiClient client) {
        synchronized (pending) {
            Invitations.listener = null;
        }
    }

    /**
     * Takes a pending invitation away (it is joined or declined); null when there is none with
     * that id.
     */
    public static Invitation take(String invitationId) {
        synchronized (pending) {
            return pending.remove(invitationId);
        }
    }

    /**
     * Test hook: the player with this id (participant id "p_" + player id) invites the signed-in
     * player. The registered listener, if any, gets onInvitationReceived on the main looper.
     */
    public static Invitation receiveInvitation(String invitationId, String inviterPlayerId,
            String inviterName) {
        // The inviter's participant id is "p_" plus the player id, matching RealTimeMultiplayer;
        // the real service issues opaque ids.
        final Invitation invitation = new Received(invitationId, "p_" + inviterPlayerId,
                inviterName);
        synchronized (pending) {
            pending.put(invitationId, invitation);
        }
        // Nothing here ever calls onInvitationRemoved, which the real service sends when a pending
        // invitation is withdrawn.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnInvitationReceivedListener current;
                synchronized (pending) {
                    current = listener;
                }
                if (current != null) {
                    current.onInvitationReceived(invitation);
                }
            }
        });
        return invitation;
    }

    /** Test hook (through Games.reset()): forgets pending invitations and the listener. */
    public static void reset() {
        synchronized (pending) {
            pending.clear();
            listener = null;
        }
    }
}
