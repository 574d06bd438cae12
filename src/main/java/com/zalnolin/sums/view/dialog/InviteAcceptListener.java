/*
 * Handles the accept button of an invitation dialog by closing that dialog and passing the
 * invitation to the activity as its pending invitation.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.google.android.gms.games.multiplayer.Invitation;
import com.zalnolin.sums.SumsActivity;

class InviteAcceptListener implements DialogInterface.OnClickListener {
    final InviteDialog owner;
    final SumsActivity activity;
    final Invitation invitation;

    InviteAcceptListener(InviteDialog owner, SumsActivity activity, Invitation invitation) {
        this.owner = owner;
        this.activity = activity;
        this.invitation = invitation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the invitation is handed over; accepting makes no decline
        // call, so the invitation reaches the activity only through setPendingInvitation.
        dialog.dismiss();
        activity.setPendingInvitation(invitation);
    }
}
