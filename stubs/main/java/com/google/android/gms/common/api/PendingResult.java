// Stand-in for Google Play services' PendingResult (not served by any registry):
// the result of a call; the stand-in services work in memory, so the result is ready when made.
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Returns the result (the call is already complete, so this does not block).
     */
    public R await() {
        return result;
    }
}
