package com.zalnolin.sums;

import com.zalnolin.sums.view.dialog.LostGameDialog;
import com.zalnolin.sums.view.dialog.PauseDialog;
import com.zalnolin.sums.view.dialog.PlayerLostDialog;
import com.zalnolin.sums.view.dialog.WonDialog;

class ViewInitRunnable implements Runnable {
    final GameInitTask task;

    ViewInitRunnable(GameInitTask task) {
        this.task = task;
    }

    /**
     * Builds the pause, lost-game, won and player-lost dialog singletons against the activity and
     * applies the loaded typeface to the toolbar buttons, on the handler's thread.
     */
    @Override
    public void run() {
        PauseDialog.getInstance().build(task.activity);
        LostGameDialog.getInstance().create(task.activity);
        WonDialog.getInstance().build(task.activity);
        PlayerLostDialog.getInstance().create(task.activity);
        task.activity.toolbar.applyTypeface();
    }
}
