// Stand-in for Google Play services' games Achievements API (not served by any registry):
// unlocked achievement ids are kept for the process; the achievements screen is a plain Intent
// naming it.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Achievements {

    public static final String ACTION_SHOW_ACHIEVEMENTS =
            "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Set<String> unlocked = new LinkedHashSet<String>();

    public Achievements() {
    }

    public void unlock(GoogleApiClient client, String achievementId) {
        synchronized (unlocked) {
            unlocked.add(achievementId);
        }
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        // A bare action Intent with no target; the real method returns one that opens the Play
        // Games achievements screen.
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    /** Test hook: the ids unlocked so far, in unlock order. */
    public static Set<String> getUnlocked() {
        synchronized (unlocked) {
            return new LinkedHashSet<String>(unlocked);
        }
    }

    /** Test hook (through Games.reset()): forgets every unlock. */
    public static void reset() {
        synchronized (unlocked) {
            unlocked.clear();
        }
    }
}
