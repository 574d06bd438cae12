// Stand-in for Google Play services' multiplayer Invitation (not served by any registry):
// an invitation to a real-time room, with its id and the participant who sent it.
package com.google.android.gms.games.multiplayer;

public interface Invitation {
    String getInvitationId();

    Participant getInviter();
}
