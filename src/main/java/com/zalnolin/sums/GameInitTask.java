package com.zalnolin.sums;

import android.os.AsyncTask;
import android.os.Handler;

import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.services.FontManager;

class GameInitTask extends AsyncTask<Void, Object, Void> {

    final SumsActivity activity;
    final Handler handler;

    GameInitTask(SumsActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Runs off the UI thread, so dialog building and the toolbar typeface are posted to the handler.
     */
    @Override
    protected Void doInBackground(Void... params) {
        ModeKind.loadAll(activity);
        FontManager.getInstance().loadBaseFonts(activity);

        // Initialisation du gameHandler de ModeKind.CLASSIC
        ModeKind.CLASSIC.getHandler().loadDifficulty(activity);
        // Initialisation du gameHandler de ModeKind.COMPLET
        ModeKind.COMPLET.getHandler().loadDifficulty(activity);
        // Initialisation du gameHandler de ModeKind.SUBSTRACT
        ModeKind.SUBSTRACT.getHandler().loadDifficulty(activity);

        // Posted first, so it runs before the one-second delayed start below.
        handler.post(new ViewInitRunnable(this));

        handler.postDelayed(new DelayedStartRunnable(this), 1000);

        // Set only after modes, fonts and all three game handlers have loaded.
        activity.connected = true;

        return null;
    }
}
