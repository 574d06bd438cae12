/*
 * Unlocks game achievements through the Google Play Games API. When the activity is offline, it
 * instead caches each achievement id in shared preferences as one semicolon-terminated string. The
 * int overload turns a string resource id into the achievement id. The String overload passes its
 * id straight to the API.
 */
package com.zalnolin.sums.achievements;

import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.view.activity.base.GameActivity;

public class AchievementUnlocker {
    public static void unlockAchievement(final SumsActivity sumsActivity,
                                         final int achievementId) {
        // Only the connected path reaches the Games API; otherwise the unlock is only recorded
        // locally.
        if(sumsActivity.isOnlineAndConnected()) {
            Games.Achievements.unlock(sumsActivity.getApiClient(),
                    sumsActivity.getString(achievementId));
        } else {
            SharedPreferences sp = GamePreferences.getInstance()
                    .getSharedPreferences();

            SharedPreferences.Editor editor = sp.edit();
            String extantAchievements = sp.getString(
                    "cacheAchievementsPrefKey", "");
            // This is a substring check on the cached string, so an id already present is not
            // appended again on repeated offline unlocks.
            if(!extantAchievements.contains(sumsActivity.getString(achievementId))) {
                editor.putString("cacheAchievementsPrefKey",
                        extantAchievements +
                                sumsActivity.getString(achievementId)
                                + ";");
                // commit writes the edit synchronously on the calling thread.
                editor.commit();
            }
        }
    }

    /**
     * Unlike the int overload, this one calls the API with no connection check and no offline
     * caching.
     */
    public static void unlockAchievement(final GameActivity gameActivity,
                                         final String achievementStringId) {
        Games.Achievements.unlock(
                gameActivity.getApiClient(),
                achievementStringId);
    }
}
