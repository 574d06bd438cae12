// Stand-in for Google Play services' Snapshot (not served by any registry):
// a saved game opened by name; valid until it is committed or discarded.
package com.google.android.gms.games.snapshot;

public final class Snapshot {

    final String name;
    private final SnapshotContents contents;
    private final SnapshotMetadata metadata;
    private boolean closed;

    Snapshot(String name, byte[] data, SnapshotMetadata metadata) {
        this.name = name;
        this.contents = new SnapshotContents(data);
        this.metadata = metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public boolean isDataValid() {
        return !closed;
    }

    void close() {
        closed = true;
    }
}
