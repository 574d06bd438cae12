package com.zalnolin.sums.services;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zalnolin.sums.SumsActivity;

/**
 * Opens the snapshot, resolves it and writes the data, then hides the sync dialog.
 */
final class SnapshotOpener extends AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> {

    final SumsActivity activity;

    SnapshotOpener(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Snapshots.OpenSnapshotResult doInBackground(Void... params) {
        Snapshots.OpenSnapshotResult openSnapshotResult = null;
        // Offline, the result stays null.
        if (this.activity.isOnlineAndConnected()) {
            openSnapshotResult = Games.Snapshots.open(this.activity.getApiClient(), "SumsScoresSnapshot", true).await();
        }
        return openSnapshotResult;
    }

    @Override
    protected void onPostExecute(Snapshots.OpenSnapshotResult openSnapshotResult) {
        // With a null result nothing happens: the sync dialog stays up and no error is shown.
        if (openSnapshotResult != null) {
            Snapshot resolvedSnapshot = SnapshotManager.resolveSnapshot(openSnapshotResult, 0, this.activity);
            if (resolvedSnapshot != null) {
                SnapshotManager.writeSnapshotData(resolvedSnapshot, this.activity);
                this.activity.hideSyncDialog();
            } else {
                this.activity.showSyncError();
            }
        }
    }
}
