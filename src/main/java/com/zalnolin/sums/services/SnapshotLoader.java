package com.zalnolin.sums.services;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zalnolin.sums.SumsActivity;

import java.io.IOException;

/**
 * Opens and loads the snapshot, then starts the save only when the load succeeded, so a failed
 * load leaves the saved game as it was. The blocking await() calls keep the work in
 * doInBackground, off the UI thread.
 */
final class SnapshotLoader extends AsyncTask<Void, Void, Integer> {

    final SumsActivity activity;

    SnapshotLoader(SumsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        // The third argument asks the Games API to create the snapshot when it does not exist yet.
        Snapshots.OpenSnapshotResult openSnapshotResult = Games.Snapshots.open(this.activity.getApiClient(), "SumsScoresSnapshot", true).await();

        Snapshot snapshot = null;

        int status = openSnapshotResult.getStatus().getStatusCode();
        // check the status of the snapshot open operation
        switch (status) {
            case GamesStatusCodes.STATUS_OK:
                snapshot = openSnapshotResult.getSnapshot();
                break;
            case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
                // A resolved conflict is treated as a plain success.
                Snapshot resolvedSnapshot = SnapshotManager.resolveSnapshot(openSnapshotResult, 0, this.activity);
                if (resolvedSnapshot != null) {
                    snapshot = resolvedSnapshot;
                    status = GamesStatusCodes.STATUS_OK;
                } else {
                    // On a failed resolution the status stays STATUS_SNAPSHOT_CONFLICT, which
                    // onPostExecute reports on the UI thread.
                }
                break;
            default:
                Log.e("SnapshotManager", "SNAPSHOT ==> Error while loading: " + status);
                break;
        }

        if (snapshot != null) {
            try {
                SnapshotManager.loadSnapshotData(snapshot, this.activity);
            } catch (IOException ex) {
                // A read failure means the contents are unavailable: onPostExecute shows the sync
                // error and starts no save.
                status = GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE;
            }
        } else {
            Log.e("SnapshotManager", "SNAPSHOT ==> Aucun snapshot sélectionné");
        }

        return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
        Log.i("SnapshotManager", "SNAPSHOT ==> Snapshot loaded: " + status);

        switch (status) {
            case GamesStatusCodes.STATUS_OK:
                SnapshotManager.startSave(this.activity);
                break;
            case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
                this.activity.showSyncError();
                break;
            case GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND:
                Log.i("SnapshotManager", "SNAPSHOT ==> Error: Snapshot not found");
                this.activity.showSyncError();
                break;
            case GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE:
                Log.i("SnapshotManager", "SNAPSHOT ==> Error: Snapshot contents unavailable");
                this.activity.showSyncError();
                break;
            case GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE:
                Log.i("SnapshotManager", "SNAPSHOT ==> Error: Snapshot folder unavailable");
                this.activity.showSyncError();
                break;
            default:
                break;
        }
    }

}
