// Stand-in for Google Play services' games Snapshots API (not served by any registry):
// saved games kept in memory per name for the process. open() creates when asked, commitAndClose()
// stores the contents with the time and description, discardAndClose() drops the changes. A
// conflict happens only when a test makes one (makeConflict), and resolveConflict() stores the
// snapshot chosen, then meets the next conflict the test made, if any, as the service would.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class Snapshots {

    public static final class OpenSnapshotResult implements Result {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot,
                String conflictId) {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        /** The snapshot opened; on a conflict, the saved version. Null when opening failed. */
        public Snapshot getSnapshot() {
            return snapshot;
        }

        /** On a conflict, the other version; otherwise null. */
        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        /** On a conflict, the id to pass to resolveConflict(); otherwise null. */
        public String getConflictId() {
            return conflictId;
        }
    }

    /** A saved version of a snapshot. */
    private static final class Saved {
        final byte[] data;
        final long timestamp;
        final String description;

        Saved(byte[] data, long timestamp, String description) {
            this.data = data.clone();
            this.timestamp = timestamp;
            this.description = description;
        }

        Snapshot open(String name) {
            return new Snapshot(name, data, new SnapshotMetadata(timestamp, description));
        }
    }

    private static final Object lock = new Object();
    /** The saved version per snapshot name. */
    private static final Map<String, Saved> saved = new HashMap<String, Saved>();
    /** Per snapshot name, the other versions that the next open() and resolves conflict with. */
    private static final Map<String, LinkedList<Saved>> pendingConflicts =
            new HashMap<String, LinkedList<Saved>>();
    /** Per conflict id given out by open(), the snapshot name. */
    private static final Map<String, String> openConflicts = new HashMap<String, String>();
    private static int conflictCount;
    private static int nextOpenFailure = GamesStatusCodes.STATUS_OK;

    public Snapshots() {
    }

    /**
     * The client argument is ignored and the returned PendingResult already holds its result,
     * whereas Google Play services runs the call through the client and delivers the result later;
     * resolveConflict and commitAndClose ignore the client in the same way.
     */
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
            boolean createIfNotFound) {
        synchronized (lock) {
            if (nextOpenFailure != GamesStatusCodes.STATUS_OK) {
                int status = nextOpenFailure;
                nextOpenFailure = GamesStatusCodes.STATUS_OK;
                return result(new OpenSnapshotResult(status, null, null, null));
            }
            Saved current = saved.get(name);
            if (current == null) {
                if (!createIfNotFound) {
                    return result(new OpenSnapshotResult(
                            GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null));
                }
                current = new Saved(new byte[0], System.currentTimeMillis(), null);
                saved.put(name, current);
            }
            return openOrConflict(name, current);
        }
    }

    /**
     * Stores the chosen snapshot's contents as the saved version and opens it again.
     */
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client,
            String conflictId, Snapshot snapshot) {
        synchronized (lock) {
            String name = openConflicts.remove(conflictId);
            if (name == null) {
                return result(new OpenSnapshotResult(
                        GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT_MISSING, null, null, null));
            }
            Saved resolved = new Saved(snapshot.getSnapshotContents().data,
                    System.currentTimeMillis(), snapshot.getMetadata().getDescription());
            saved.put(name, resolved);
            snapshot.close();
            return openOrConflict(name, resolved);
        }
    }

    /** Opens the saved version, or reports a conflict with the next version a test made. */
    private static PendingResult<OpenSnapshotResult> openOrConflict(String name, Saved current) {
        LinkedList<Saved> others = pendingConflicts.get(name);
        Saved other = others == null ? null : others.poll();
        if (other != null) {
            String conflictId = "conflict-" + (++conflictCount);
            openConflicts.put(conflictId, name);
            return result(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT,
                    current.open(name), other.open(name), conflictId));
        }
        return result(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, current.open(name),
                null, null));
    }

    /** Stores the snapshot's contents with the current time and the change's description. */
    public void commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange change) {
        // This stub returns nothing, whereas Google Play services returns a PendingResult of a
        // CommitSnapshotResult. A snapshot that is already closed is ignored here without any
        // error or status.
        synchronized (lock) {
            if (!snapshot.isDataValid()) {
                return;
            }
            saved.put(snapshot.name, new Saved(snapshot.getSnapshotContents().data,
                    System.currentTimeMillis(), change.description));
            snapshot.close();
        }
    }

    private static PendingResult<OpenSnapshotResult> result(OpenSnapshotResult result) {
        return new PendingResult<OpenSnapshotResult>(result);
    }

    /** Test hook: puts a saved version of a snapshot, as if saved from another device. */
    public static void setSavedData(String name, byte[] data, long lastModifiedTimestamp) {
        synchronized (lock) {
            saved.put(name, new Saved(data, lastModifiedTimestamp, null));
        }
    }

    /** Test hook: the saved contents of a snapshot, or null when none was saved. */
    public static byte[] getSavedData(String name) {
        synchronized (lock) {
            Saved current = saved.get(name);
            return current == null ? null : current.data.clone();
        }
    }

    /**
     * Test hook: the next open() of this snapshot reports a conflict between the saved version
     * and this other version. Made again before that, each further version conflicts in turn
     * with the snapshot that resolveConflict() stores.
     */
    public static void makeConflict(String name, byte[] otherData, long otherTimestamp) {
        synchronized (lock) {
            if (!pendingConflicts.containsKey(name)) {
                pendingConflicts.put(name, new LinkedList<Saved>());
            }
            pendingConflicts.get(name).add(new Saved(otherData, otherTimestamp, null));
        }
    }

    /** Test hook: the next open() fails with this status code (a GamesStatusCodes value). */
    public static void failNextOpen(int statusCode) {
        synchronized (lock) {
            nextOpenFailure = statusCode;
        }
    }

    /** Test hook (through Games.reset()): forgets every snapshot, conflict and failure. */
    public static void reset() {
        synchronized (lock) {
            saved.clear();
            pendingConflicts.clear();
            openConflicts.clear();
            nextOpenFailure = GamesStatusCodes.STATUS_OK;
        }
    }
}
