// Stand-in for Google Play services' multiplayer Participant (not served by any registry):
// a player in a room or the sender of an invitation.
package com.google.android.gms.games.multiplayer;

public interface Participant {
    String getParticipantId();

    String getDisplayName();

    boolean isConnectedToRoom();
}
