/*
 * Tells the player that a multiplayer game ended for them and why, through one shared dialog with
 * a single continue button. create() has to run before showLostReason(), which sets the message
 * from the given reason and shows the dialog only if it is hidden. dismiss() closes it from the
 * back-key listener.
 */
package com.zalnolin.sums.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.core.multiplayer.LeaveReason;
import com.zalnolin.sums.services.ThemeManager;

public class PlayerLostDialog {

    static private PlayerLostDialog instance=new PlayerLostDialog();

    private PlayerLostDialog() { }

    static public PlayerLostDialog getInstance() {
        return instance;
    }

    AlertDialog dialog;
    private SumsActivity activity;

    /**
     * Builds the dialog once: no message yet, continue button only, not cancelable, back key
     * handled by PlayerLostKeyListener.
     */
    public void create(final SumsActivity activity) {
        this.activity=activity;

        int color = ThemeManager.getInstance().getPrimaryColor();
        if (ThemeManager.getInstance().getCurrentThemeStyle() == R.style.SumRaceDark) {
            color = activity.getResources().getColor(android.R.color.white);
        }

        dialog = new AlertDialog.Builder(activity,
                ThemeManager.getInstance().isDarkTheme() ? R.style.SumsAlertDialogStyle : R.style.SumsAlertDialogLightStyle)
                .setTitle(activity.getResources().getString(R.string.multiplayer_player_lost))
                .setPositiveButton(activity.getResources().getString(R.string.continue_button),
                        new PlayerLostContinueListener(this, activity))
                .setCancelable(false)
                .setOnKeyListener(new PlayerLostKeyListener(this, activity))
                .create();
        dialog.setOnShowListener(new PlayerLostShowListener(this, color));

    }

    /**
     * Sets the message before showing, so the reason is already updated on a dialog that is
     * visible; context must be an Activity, because it is cast to one.
     */
    public void showLostReason(LeaveReason reason, Context context) {
        // A reason without a case here leaves the message from the previous call in place.
        switch (reason) {
            case OTHER_ABANDON:
                dialog.setMessage(context.getResources().getString(R.string.lost_abandon));
                break;
            case PLATEAU_COMPLET:
                dialog.setMessage(context.getResources().getString(R.string.lost_complet));
                break;
            case OTHER_DISCONNECTED:
                dialog.setMessage(context.getResources().getString(R.string.lost_disconnected));
                break;
            case NO_REASON:
                dialog.setMessage("");
                break;
        }

        // A second call while the dialog is up only replaces the message.
        if (!dialog.isShowing()) {
            // Not focusable while the dialog is being shown
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            dialog.show();

            // Takes over the activity's system UI visibility, then allows focus again
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    ((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Does nothing when create() never ran or the dialog is already hidden, so it can be called at
     * any time.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
