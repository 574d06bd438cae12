// Stand-in for Google Play services' Scope (not served by any registry):
// an OAuth scope (Games.SCOPE_GAMES, Plus.SCOPE_PLUS_LOGIN) that a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope {
}
