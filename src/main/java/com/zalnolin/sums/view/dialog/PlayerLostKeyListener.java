package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalnolin.sums.SumsActivity;

class PlayerLostKeyListener implements DialogInterface.OnKeyListener {
    final PlayerLostDialog owner;
    final SumsActivity activity;

    PlayerLostKeyListener(PlayerLostDialog owner, SumsActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
        // Back returns to the menu, as continue does, then dismisses; every key returns true, so
        // none is handled by the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.getGameBoard().quitToMenu();
            owner.dismiss();
        }
        return true;
    }
}
