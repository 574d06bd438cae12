package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.zalnolin.sums.SumsActivity;

/**
 * Lost game dialog, stop button.
 */
class LostGameStopListener implements DialogInterface.OnClickListener {
    final LostGameDialog owner;
    final SumsActivity activity;

    LostGameStopListener(LostGameDialog owner, SumsActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stop leaves the game and returns to the menu.
        activity.getGameBoard().quitToMenu();
    }
}
