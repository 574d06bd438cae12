// Stand-in for Google Play services' Multiplayer (not served by any registry):
// the Intent and Bundle extra keys of the multiplayer screens and connection hint.
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {
    String EXTRA_INVITATION = "invitation";
    String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
}
