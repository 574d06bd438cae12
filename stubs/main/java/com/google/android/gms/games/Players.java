// Stand-in for Google Play services' games Players API (not served by any registry):
// the player signed in through a connected GoogleApiClient (set by Games.setCurrentPlayer).
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {

    static final String DEFAULT_PLAYER_ID = "local_player";
    static final String DEFAULT_DISPLAY_NAME = "Local player";

    private static Player current = new Player(DEFAULT_PLAYER_ID, DEFAULT_DISPLAY_NAME, null);

    Players() {
    }

    static synchronized void setCurrent(Player player) {
        current = player;
    }

    private static synchronized Player current() {
        return current;
    }

    /** The signed-in player, or null when the client is not connected. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? current() : null;
    }

    /** The signed-in player's id, or null when the client is not connected. */
    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.isConnected() ? current().getPlayerId() : null;
    }
}
