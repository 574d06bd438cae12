/*
 * Builds preference keys for stored high scores by joining a string resource, the mode's key and a
 * suffix with underscores, and carries a plain enabled flag.
 */
package com.zalnolin.sums.model;

import android.content.Context;

import com.zalnolin.sums.R;
import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.gamemode.ModeKind;

import java.io.Serializable;

public class HighscoreKeys implements Serializable {

    private boolean enabled;

    /**
     * The suffix is "gagne" only when earnedPoints is exactly 0, and "perdu" for any other value,
     * negative ones included.
     */
    public static String buildKey(ModeKind mode, Context context, int earnedPoints) {
        StringBuilder key = new StringBuilder();
        key.append(context.getResources().getString(R.string.preferences_highscore_key));
        key.append("_").append(mode.getKey());
        String aKey = earnedPoints == 0 ? "gagne" : "perdu";
        key.append("_").append(aKey);
        return key.toString();
    }

    /**
     * The suffix is the difficulty id, so DIFFICILE gives "_2", and the three MULTI_CLASSIC
     * constants, all with id 5, build the same key.
     */
    public static String buildKey(ModeKind mode, Context context, Difficulty dif) {
        StringBuilder key = new StringBuilder();
        key.append(context.getResources().getString(R.string.preferences_highscore_key));
        key.append("_").append(mode.getKey());
        key.append("_").append(dif.getId());
        return key.toString();
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

}
