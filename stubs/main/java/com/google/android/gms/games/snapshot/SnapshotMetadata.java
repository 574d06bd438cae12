// Stand-in for Google Play services' SnapshotMetadata (not served by any registry):
// when a snapshot was last modified and the description it was committed with.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {

    private final long lastModifiedTimestamp;
    private final String description;

    SnapshotMetadata(long lastModifiedTimestamp, String description) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.description = description;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public String getDescription() {
        return description;
    }
}
