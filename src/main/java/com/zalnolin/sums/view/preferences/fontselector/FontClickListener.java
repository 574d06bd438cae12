/*
 * Handles a tap on an enabled font row. It closes the dialog and passes the entry value to the
 * preference's change listener. It then stores the value under the font key in GamePreferences and
 * records the row as the preference's selected index.
 */
package com.zalnolin.sums.view.preferences.fontselector;

import android.content.SharedPreferences;
import android.view.View;

import com.zalnolin.sums.R;
import com.zalnolin.sums.services.GamePreferences;

class FontClickListener implements View.OnClickListener {

    final int position;
    final FontAdapter adapter;

    FontClickListener(FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.requestFocus();
        adapter.preference.getDialog().dismiss();
        // The listener's return value is ignored, so the font is stored in any case.
        adapter.preference.notifyChangeListener(adapter.preference.entryValues[position]);

        // Save in preferences
        SharedPreferences.Editor ed = GamePreferences.getInstance().getSharedPreferences().edit();
        ed.putString(
                adapter.preference.context.getResources().getString(R.string.preferences_font_key),
                adapter.preference.entryValues[position].toString()
        );
        adapter.preference.selectedIndex = position;

        ed.commit();

    }
}
