/*
 * Connects the activity to the Play Games snapshot API for cloud saves of scores.
 * `resolveSnapshot` turns an open result into a usable snapshot and settles conflicts by
 * last-modified time. `loadSnapshotData` decodes the snapshot's bytes into `SaveData` and hands
 * them to `persist`. `writeSnapshotData` builds `SaveData` from the current scores, writes the
 * bytes and commits them with a time-stamped description.
 */
package com.zalnolin.sums.services;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.core.save.SaveData;
import com.zalnolin.sums.view.activity.base.GameActivity;

import java.io.IOException;
import java.util.Calendar;

/**
 * Loads and saves the cloud save named "SumsScoresSnapshot". Both paths open it with creation
 * allowed and do their blocking work in AsyncTask.
 */
public class SnapshotManager {

	public static void startLoad(SumsActivity host) {
		new SnapshotLoader(host).execute();
	}

	public static void startSave(SumsActivity host) {
		new SnapshotOpener(host).execute();
	}

	/**
	 * STATUS_OK and STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE return the snapshot as is, a conflict is
	 * resolved and rechecked, and any other status gives null.
	 */
	static Snapshot resolveSnapshot(Snapshots.OpenSnapshotResult result, int retryCount,
			GameActivity ctx) {
		// The count goes up before the check. Starting from 0, the first two conflicts are
		// resolved and rechecked. A third conflict is still resolved, but its result is not
		// inspected: an error is logged and null is returned.
		++retryCount;
		int status = result.getStatus().getStatusCode();
		Log.i("SnapshotManager", "Save Result status: " + status);
		Snapshot snapshotResult = null;
		switch (status) {
		case GamesStatusCodes.STATUS_OK:
			snapshotResult = result.getSnapshot();
			break;
		case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
			// conflict: keep the most recently modified snapshot
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();
			Snapshot resolvedSnapshot;
			// On equal timestamps the opened snapshot is kept rather than the conflicting one.
			if (snapshot.getMetadata().getLastModifiedTimestamp() >= conflictSnapshot
					.getMetadata().getLastModifiedTimestamp()) {
				resolvedSnapshot = snapshot;
			} else {
				resolvedSnapshot = conflictSnapshot;
			}
			// `await` blocks the calling thread until the service returns the result of the
			// resolution.
			Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots
					.resolveConflict(ctx.getApiClient(),
							result.getConflictId(), resolvedSnapshot).await();
			if (retryCount < 3) {
				snapshotResult = resolveSnapshot(resolveResult, retryCount, ctx);
			} else {
				Log.e("SnapshotManager",
						"Could not resolve snapshot conflicts");
			}
			break;
		case GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE:
			snapshotResult = result.getSnapshot();
		}
		return snapshotResult;
	}

	static void loadSnapshotData(Snapshot snapshot, SumsActivity mSumsActivity)
			throws IOException {
		// `readFully` may throw `IOException`, which passes to the caller before anything is
		// persisted.
		byte[] data = snapshot.getSnapshotContents().readFully();
		SaveData saveData = new SaveData(data);
		saveData.persist(mSumsActivity);
	}

	static void writeSnapshotData(Snapshot snapshot, GameActivity ctx) {
		SaveData d = SaveDataFactory.getInstance().buildSaveData(ctx);
		snapshot.getSnapshotContents().writeBytes(d.toBytes());
		// The description includes the current local time. The pending result from
		// `commitAndClose` is dropped, so this method returns without waiting for the commit to
		// finish.
		SnapshotMetadataChange change = new SnapshotMetadataChange.Builder()
				.setDescription("Modified data at: "
						+ Calendar.getInstance().getTime()).build();
		Games.Snapshots.commitAndClose(ctx.getApiClient(), snapshot, change);
	}

}
