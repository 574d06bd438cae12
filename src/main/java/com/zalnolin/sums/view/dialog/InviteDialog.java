/*
 * Shows a non-cancelable prompt for a received game invitation, built anew on each call through
 * one shared instance. show() picks the button color and dialog style from the theme manager,
 * wires the accept, decline, back-key and show listeners, and stores the new AlertDialog in a
 * package field. InviteShowListener reads that field to color the buttons, so the field has to be
 * set before show() runs.
 */
package com.zalnolin.sums.view.dialog;

import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.google.android.gms.games.multiplayer.Invitation;
import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.services.ThemeManager;

/**
 * Single shared instance. Each show() builds a new dialog and replaces the field; each invite
 * listener acts on the dialog it belongs to.
 */
public class InviteDialog {

    static private InviteDialog instance=new InviteDialog();

    private InviteDialog() { }

    static public InviteDialog getInstance() {
        return instance;
    }

    AlertDialog dialog;

    public void show(final SumsActivity activity, Invitation invitation) {

        // Button color is the theme's primary color, except under the SumRaceDark style, where it
        // becomes white so it stands out on the dark background.
        int color = ThemeManager.getInstance().getPrimaryColor();
        if (ThemeManager.getInstance().getCurrentThemeStyle() == R.style.SumRaceDark) {
            color = activity.getResources().getColor(android.R.color.white);
        }

        // Cancelable is false, so touching outside never closes the prompt; it ends only through
        // accept, decline or the back key handled by InviteKeyListener.
        dialog = new AlertDialog.Builder(activity,
                ThemeManager.getInstance().isDarkTheme() ? R.style.SumsAlertDialogStyle : R.style.SumsAlertDialogLightStyle)
                .setTitle(activity.getResources().getString(R.string.invite_received_title))
                .setMessage(invitation.getInviter().getDisplayName() + activity.getResources().getString(R.string.invite_received_content))
                .setNegativeButton(activity.getResources().getString(R.string.invite_received_decline),
                        new InviteDeclineListener(this, activity, invitation))
                .setPositiveButton(activity.getResources().getString(R.string.invite_received_accept),
                        new InviteAcceptListener(this, activity, invitation))
                .setCancelable(false)
                .setOnKeyListener(new InviteKeyListener(this, activity, invitation))
                .create();
        // The show listener gets only this instance and the color, and colors the buttons of
        // whatever dialog the field holds when onShow fires.
        dialog.setOnShowListener(new InviteShowListener(this, color));


        // Not focusable while the dialog is being shown
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        dialog.show();

        dialog.show();

        // Takes over the activity's system UI visibility, then allows focus again
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
