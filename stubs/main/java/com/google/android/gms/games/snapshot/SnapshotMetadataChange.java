// Stand-in for Google Play services' SnapshotMetadataChange (not served by any registry):
// the description a snapshot is committed with.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {

    final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public static final class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
