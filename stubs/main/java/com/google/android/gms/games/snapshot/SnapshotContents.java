// Stand-in for Google Play services' SnapshotContents (not served by any registry):
// the bytes of an open snapshot, read and replaced in memory until the snapshot is committed.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {

    byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public byte[] readFully() throws IOException {
        return data.clone();
    }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }
}
