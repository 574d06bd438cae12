// Stand-in for Google Play services' Plus entry point (not served by any registry):
// the plus API and login scope a GoogleApiClient is built with, and the People API.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope();
    public static final People PeopleApi = new People();

    private static String coverPhotoUrl;

    private Plus() {
    }

    /** Test hook: the cover photo url of the signed-in person; null for none (the default). */
    public static synchronized void setCoverPhotoUrl(String url) {
        coverPhotoUrl = url;
    }

    static synchronized String coverPhotoUrl() {
        return coverPhotoUrl;
    }
}
