// Stand-in for Google Play services' ads AdRequest (not served by any registry):
// a request for an ad, built by its Builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
