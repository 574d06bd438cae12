// Stand-in for Google Play services' games Player (not served by any registry):
// the signed-in player: id, display name and an optional hi-res image.
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {

    private final String playerId;
    private final String displayName;
    private final Uri hiResImageUri;

    Player(String playerId, String displayName, Uri hiResImageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.hiResImageUri = hiResImageUri;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasHiResImage() {
        return hiResImageUri != null;
    }

    /** May be null: see hasHiResImage(). */
    public Uri getHiResImageUri() {
        return hiResImageUri;
    }
}
