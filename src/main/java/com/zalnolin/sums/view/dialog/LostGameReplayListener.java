package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;

import com.zalnolin.sums.SumsActivity;

/**
 * Lost game dialog, replay button.
 */
class LostGameReplayListener implements DialogInterface.OnClickListener {
    final LostGameDialog owner;
    final SumsActivity activity;

    LostGameReplayListener(LostGameDialog owner, SumsActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Replay asks the game board to restart on its next render.
        activity.getGameBoard().setPendingReset(true);
    }
}
