/*
 * Reopens the "SumsScoresSnapshot" save, creating it if it is absent, and hands the resolved
 * snapshot to SnapshotManager for writing. doInBackground stores its result in resolvedSnapshot,
 * and onPostExecute reads that field on the UI thread after the background step finishes.
 */
package com.zalnolin.sums.services;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zalnolin.sums.SumsActivity;

/**
 * Opens and resolves the snapshot in the background (resolving awaits), then writes the data and
 * hides the sync dialog.
 */
final class SnapshotOpener extends AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> {

    final SumsActivity activity;
    /**
     * Set only in doInBackground, and stays null when offline or when resolveSnapshot returns
     * null.
     */
    Snapshot resolvedSnapshot;

    SnapshotOpener(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Snapshots.OpenSnapshotResult doInBackground(Void... params) {
        Snapshots.OpenSnapshotResult openSnapshotResult = null;
        if (this.activity.isOnlineAndConnected()) {
            openSnapshotResult = Games.Snapshots.open(this.activity.getApiClient(), "SumsScoresSnapshot", true).await();
            resolvedSnapshot = SnapshotManager.resolveSnapshot(openSnapshotResult, 0, this.activity);
        }
        return openSnapshotResult;
    }

    @Override
    protected void onPostExecute(Snapshots.OpenSnapshotResult openSnapshotResult) {
        // A null result means the player was offline, so nothing is written and no error is shown.
        if (openSnapshotResult != null) {
            if (resolvedSnapshot != null) {
                SnapshotManager.writeSnapshotData(resolvedSnapshot, this.activity);
                this.activity.hideSyncDialog();
            } else {
                this.activity.showSyncError();
            }
        }
    }
}
