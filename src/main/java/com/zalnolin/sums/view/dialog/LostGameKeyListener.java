package com.zalnolin.sums.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalnolin.sums.SumsActivity;

/**
 * Lost game dialog cancelled by pressing "back".
 */
class LostGameKeyListener implements DialogInterface.OnKeyListener {
    final LostGameDialog owner;
    final SumsActivity activity;

    LostGameKeyListener(LostGameDialog owner, SumsActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
        // Back is forwarded to the activity once, on release; true is returned for every key, so
        // the dialog never handles keys itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP) {
            activity.onBackPressed();
        }
        return true;
    }
}
