// Stand-in for Google Play services' Games entry point (not served by any registry):
// the games API and scope a GoogleApiClient is built with, and the games services the program
// calls (players, leaderboards, achievements, snapshots, invitations, real-time multiplayer), all
// kept in memory for the process. Test hooks: setCurrentPlayer and reset here, the others on each
// service class.
package com.google.android.gms.games;

import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    /** Result extra of the player picker: the ids of the players picked (ArrayList of String). */
    public static final String EXTRA_PLAYER_IDS = "players";

    /**
     * All these services keep their state in static fields, shared by every client and instance,
     * and send nothing to a server as the real ones do.
     */
    public static final Players Players = new Players();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Snapshots Snapshots = new Snapshots();
    public static final Invitations Invitations = new Invitations();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

    private Games() {
    }

    /**
     * Test hook: the player a connected client is signed in as (hiResImageUri may be null). The
     * default is "local_player", "Local player", no image.
     */
    public static void setCurrentPlayer(String playerId, String displayName, Uri hiResImageUri) {
        com.google.android.gms.games.Players.setCurrent(
                new Player(playerId, displayName, hiResImageUri));
    }

    /**
     * Test hook: back to the start: the default player, and no scores, unlocks, snapshots,
     * invitations or rooms.
     */
    public static void reset() {
        com.google.android.gms.games.Players.setCurrent(new Player(
                com.google.android.gms.games.Players.DEFAULT_PLAYER_ID,
                com.google.android.gms.games.Players.DEFAULT_DISPLAY_NAME, null));
        com.google.android.gms.games.leaderboard.Leaderboards.reset();
        com.google.android.gms.games.achievement.Achievements.reset();
        com.google.android.gms.games.snapshot.Snapshots.reset();
        com.google.android.gms.games.multiplayer.Invitations.reset();
        com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer.reset();
    }
}
