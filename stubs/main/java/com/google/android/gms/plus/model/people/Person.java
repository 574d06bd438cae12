// Stand-in for Google Play services' plus Person (not served by any registry):
// the signed-in person's display name and profile cover, which may be absent.
package com.google.android.gms.plus.model.people;

public interface Person {

    interface Cover {

        interface CoverPhoto {
            String getUrl();
        }

        boolean hasCoverPhoto();

        CoverPhoto getCoverPhoto();
    }

    String getDisplayName();

    boolean hasCover();

    /** Null when hasCover() is false. */
    Cover getCover();
}
