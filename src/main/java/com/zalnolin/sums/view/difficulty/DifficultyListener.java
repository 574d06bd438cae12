/*
 * Handles a change of the difficulty selector by turning the chosen item into a Difficulty,
 * passing it to the current mode's handler, saving its id in shared preferences under that
 * handler's key, and then clearing the activity's card selection.
 */
package com.zalnolin.sums.view.difficulty;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.services.GamePreferences;

public class DifficultyListener implements AdapterView.OnItemSelectedListener{
    
    private SumsActivity activity;
    private ModeKind preferences;

    public DifficultyListener(SumsActivity activity, ModeKind preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
    
    @Override
    public void onItemSelected(final AdapterView<?> parent, View view,
            int pos, long id) {
        // The chosen item's text is matched back to a Difficulty, so the adapter's labels have to
        // be ones that fromLabel recognises.
        Difficulty difficulty = Difficulty.fromLabel(parent.getItemAtPosition(pos).toString(), activity);
        preferences.getHandler().onSelect(difficulty, activity);
        SharedPreferences.Editor prefEditor = GamePreferences.getInstance().getSharedPreferences().edit();
        prefEditor.putInt(preferences.getHandler().getPreferenceKey(activity), difficulty.getId());
        // commit writes synchronously, so the new id is stored before the card selection is
        // cleared.
        prefEditor.commit();
        activity.clearCardSelection();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
