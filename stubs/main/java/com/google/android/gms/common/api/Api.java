// Stand-in for Google Play services' Api (not served by any registry):
// stands for a service (Games.API, Plus.API) that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
