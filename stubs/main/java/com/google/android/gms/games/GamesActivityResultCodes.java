// Stand-in for Google Play services' GamesActivityResultCodes (not served by any registry):
// result codes of the games screens that the program handles.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {

    /** The player left the room from the waiting room screen. */
    public static final int RESULT_LEFT_ROOM = 10005;

    private GamesActivityResultCodes() {
    }
}
