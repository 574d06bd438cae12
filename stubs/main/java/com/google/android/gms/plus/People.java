// Stand-in for Google Play services' plus People API (not served by any registry):
// the person behind a connected client: the signed-in player's display name, and the cover photo
// set by Plus.setCoverPhotoUrl (none by default).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.model.people.Person;

public final class People {

    private static final class Profile implements Person, Person.Cover, Person.Cover.CoverPhoto {
        private final String displayName;
        private final String coverPhotoUrl;

        Profile(String displayName, String coverPhotoUrl) {
            this.displayName = displayName;
            this.coverPhotoUrl = coverPhotoUrl;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public boolean hasCover() {
            return coverPhotoUrl != null;
        }

        @Override
        public Cover getCover() {
            return hasCover() ? this : null;
        }

        @Override
        public boolean hasCoverPhoto() {
            return coverPhotoUrl != null;
        }

        @Override
        public CoverPhoto getCoverPhoto() {
            return this;
        }

        @Override
        public String getUrl() {
            return coverPhotoUrl;
        }
    }

    People() {
    }

    /** The signed-in person, or null when the client is not connected. */
    public Person getCurrentPerson(GoogleApiClient client) {
        Player player = Games.Players.getCurrentPlayer(client);
        if (player == null) {
            return null;
        }
        // The name comes from the signed-in games player and the cover url from the
        // Plus.setCoverPhotoUrl test hook, whereas Google Play services reads the person's Google+
        // profile.
        return new Profile(player.getDisplayName(), Plus.coverPhotoUrl());
    }
}
