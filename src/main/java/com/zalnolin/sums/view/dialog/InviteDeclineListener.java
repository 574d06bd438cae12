/*
 * Handles the decline button of an invitation dialog: it closes the dialog that was clicked, when
 * one is given, and tells the activity to decline the invitation stored at construction.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.google.android.gms.games.multiplayer.Invitation;
import com.zalnolin.sums.SumsActivity;

class InviteDeclineListener implements DialogInterface.OnClickListener {
    final InviteDialog owner;
    final SumsActivity activity;
    final Invitation invitation;

    InviteDeclineListener(InviteDialog owner, SumsActivity activity, Invitation invitation) {
        this.owner = owner;
        this.activity = activity;
        this.invitation = invitation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog clicked is dismissed, not a newer one; the invitation is declined either way.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Runs even when dialog is null, so the invitation is always declined once this listener
        // fires.
        activity.declineInvitation(invitation);
    }
}
