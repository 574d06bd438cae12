// Stand-in for Google Play services' games Leaderboards API (not served by any registry):
// submitted scores are kept per leaderboard id for the process; the leaderboard screen is a plain
// Intent naming it.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Leaderboards {

    public static final String ACTION_SHOW_LEADERBOARD =
            "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    private static final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

    public Leaderboards() {
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        synchronized (scores) {
            List<Long> list = scores.get(leaderboardId);
            if (list == null) {
                list = new ArrayList<Long>();
                scores.put(leaderboardId, list);
            }
            // Every score is kept in order, worse ones too; the real service ignores a score worse
            // than the player's earlier one.
            list.add(score);
        }
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        // A bare action Intent carrying the id; the real method returns one that opens the Play
        // Games leaderboard screen.
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /** Test hook: the scores submitted to a leaderboard, oldest first (empty when none). */
    public static List<Long> getSubmittedScores(String leaderboardId) {
        synchronized (scores) {
            List<Long> list = scores.get(leaderboardId);
            return list == null ? new ArrayList<Long>() : new ArrayList<Long>(list);
        }
    }

    /** Test hook (through Games.reset()): forgets every submitted score. */
    public static void reset() {
        synchronized (scores) {
            scores.clear();
        }
    }
}
