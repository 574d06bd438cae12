/*
 * Reads game settings from the default SharedPreferences through one eagerly created singleton.
 * setContext must be called before getSharedPreferences or any boolean getter, since they all use
 * the stored context. getDifficulty takes its own context only to look up key strings. A
 * difficulty is read per mode only for CLASSIC, SUBSTRACT and COMPLET.
 */
package com.zalnolin.sums.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnolin.sums.R;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.gamemode.ModeKind;

public class GamePreferences {

    private static GamePreferences instance = new GamePreferences();

    private Context context;

    private GamePreferences() {

    }

    public static GamePreferences getInstance() {
        return instance;
    }

    /**
     * Returns null for modes with no stored difficulty. For the three stored modes a missing key
     * reads as 0, which is passed to Difficulty.fromId. Example: TIME_ATTACK leaves difficultyId
     * at -1, so the result is null.
     */
    public Difficulty getDifficulty(ModeKind mode, Context context) {
        Difficulty difficulty = null;
        int difficultyId = -1;
        switch (mode) {
            case AUCUN:
                break;
            //CLASSIC
            case CLASSIC:
                difficultyId = getSharedPreferences().getInt(context.getResources().getString(R.string.preferences_classic_difficulty_key), 0);
                break;

            case TIME_ATTACK:
                break;
            case SURVIVAL:
                break;
            case LARGE:
                break;
            case EXTRA_LARGE:
                break;

            //SUBSTRACT
            case SUBSTRACT:
                difficultyId = getSharedPreferences().getInt(context.getResources().getString(R.string.preferences_substract_difficulty_key), 0);
                break;

            //COMPLET
            case COMPLET:
                difficultyId = getSharedPreferences().getInt(context.getResources().getString(R.string.preferences_complet_difficulty_key), 0);
                break;
        }

        // -1 marks that no key was read, so a stored value of -1 would also give null.
        if (difficultyId != -1) {
            difficulty = Difficulty.fromId(difficultyId);
        }
        return difficulty;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Fetches the preferences object on each call from the context last given to setContext.
     */
    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isBruitageEnabled() {
        return getSharedPreferences().getBoolean(this.context.getResources().getString(R.string.preferences_bruitage_key), false);
    }

    public boolean isReserved() {
        return false;
    }

    /**
     * Vibration and tip of the day default to on when unset, while sound effects and zen mode
     * default to off.
     */
    public boolean isVibrateEnabled() {
        return getSharedPreferences().getBoolean(this.context.getResources().getString(R.string.preferences_vibrate_key), true);
    }

    public boolean isZenMode() {
        return getSharedPreferences().getBoolean(this.context.getResources().getString(R.string.preferences_zen_key), false);
    }

    public boolean isTipOfTheDayEnabled() {
        return getSharedPreferences().getBoolean(this.context.getResources().getString(R.string.preferences_tip_of_the_day_key), true);
    }
}
