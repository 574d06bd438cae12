// Stand-in for Google Play services' real-time Room (not served by any registry):
// a room of participants as it was when the room was handed out (later changes come in new Room
// objects through the listeners).
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

public final class Room {

    /** A participant of the room. */
    static final class Member implements Participant {
        final String participantId;
        final String playerId;
        final String displayName;
        boolean connected;

        Member(String participantId, String playerId, String displayName, boolean connected) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.displayName = displayName;
            this.connected = connected;
        }

        @Override
        public String getParticipantId() {
            return participantId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public boolean isConnectedToRoom() {
            return connected;
        }
    }

    private final String roomId;
    private final List<Member> members = new ArrayList<Member>();

    Room(String roomId) {
        this.roomId = roomId;
    }

    void add(Member member) {
        members.add(member);
    }

    Member find(String participantId) {
        for (Member member : members) {
            if (member.participantId.equals(participantId)) {
                return member;
            }
        }
        return null;
    }

    /** A copy of the room as it is now, to hand out. */
    Room copy() {
        Room copy = new Room(roomId);
        for (Member member : members) {
            copy.add(new Member(member.participantId, member.playerId, member.displayName,
                    member.connected));
        }
        return copy;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<Participant>(members);
    }

    /** The participant id of a player in this room, or null when the player is not in it. */
    public String getParticipantId(String playerId) {
        for (Member member : members) {
            if (member.playerId != null && member.playerId.equals(playerId)) {
                return member.participantId;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Room{" + roomId + "}";
    }
}
