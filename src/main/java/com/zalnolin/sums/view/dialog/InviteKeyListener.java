/*
 * Turns the back key on an invitation dialog into a decline: the dialog is dismissed and the
 * activity declines the stored invitation.
 */
package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.google.android.gms.games.multiplayer.Invitation;
import com.zalnolin.sums.SumsActivity;

class InviteKeyListener implements DialogInterface.OnKeyListener {
    final InviteDialog owner;
    final SumsActivity activity;
    final Invitation invitation;

    InviteKeyListener(InviteDialog owner, SumsActivity activity, Invitation invitation) {
        this.owner = owner;
        this.activity = activity;
        this.invitation = invitation;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
        // Only the key code is checked, not whether the event is a press or a release; true is
        // returned for every key, so the dialog never handles keys itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.declineInvitation(invitation);
        }
        return true;
    }
}
