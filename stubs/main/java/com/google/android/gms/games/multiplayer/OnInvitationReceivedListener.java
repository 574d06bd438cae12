// Stand-in for Google Play services' OnInvitationReceivedListener (not served by any registry):
// told of invitations while registered through Games.Invitations.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
