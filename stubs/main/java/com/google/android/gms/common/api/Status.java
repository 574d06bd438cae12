// Stand-in for Google Play services' Status (not served by any registry):
// the status code of a call (0 = success; games codes in GamesStatusCodes).
package com.google.android.gms.common.api;

public final class Status implements Result {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
