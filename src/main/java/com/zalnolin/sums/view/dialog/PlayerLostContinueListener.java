package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.zalnolin.sums.SumsActivity;

class PlayerLostContinueListener implements DialogInterface.OnClickListener {
    final PlayerLostDialog owner;
    final SumsActivity activity;

    PlayerLostContinueListener(PlayerLostDialog owner, SumsActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Continue leaves the game and returns to the menu, the same as pressing back.
        activity.getGameBoard().quitToMenu();
    }
}
