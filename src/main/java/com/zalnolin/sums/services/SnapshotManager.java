package com.zalnolin.sums.services;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zalnolin.sums.SumsActivity;
import com.zalnolin.sums.core.save.SaveData;
import com.zalnolin.sums.view.activity.base.GameActivity;

import java.io.IOException;
import java.util.Calendar;

/**
 * Loads and saves the cloud save named "snapshot1". Both paths open it with creation allowed and
 * do their blocking work in AsyncTask.
 */
public class SnapshotManager {

	public static void startLoad(SumsActivity host) {
		new SnapshotLoader(host).execute(new Void[0]);
	}

	public static void startSave(SumsActivity host) {
		new SnapshotOpener(host).execute(new Void[0]);
	}

	/**
	 * Status 0 and 4002 return the snapshot as is, 4004 resolves the conflict and rechecks, and
	 * any other status gives null.
	 */
	static Snapshot resolveSnapshot(Snapshots.OpenSnapshotResult result, int retryCount,
			GameActivity ctx) {
		// Counts conflict rounds. The third consecutive conflict is resolved but not rechecked,
		// and null is returned.
		++retryCount;
		int status = result.getStatus().getStatusCode();
		Log.i("SnapshotManager", "Save Result status: " + status);
		Snapshot snapshotResult = null;
		switch (status) {
		case 0:
			snapshotResult = result.getSnapshot();
			break;
		case 4004:
			// conflict: keep the most recently modified snapshot
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();
			Snapshot resolvedSnapshot;
			// On equal timestamps the snapshot from result wins.
			if (snapshot.getMetadata().getLastModifiedTimestamp() >= conflictSnapshot
					.getMetadata().getLastModifiedTimestamp()) {
				resolvedSnapshot = snapshot;
			} else {
				resolvedSnapshot = conflictSnapshot;
			}
			// await() blocks, so this must not run on the main thread.
			Snapshots.OpenSnapshotResult resolveResult = (Snapshots.OpenSnapshotResult) Games.Snapshots
					.resolveConflict(ctx.getApiClient(),
							result.getConflictId(), resolvedSnapshot).await();
			if (retryCount < 3) {
				snapshotResult = resolveSnapshot(resolveResult, retryCount, ctx);
			} else {
				Log.e("SnapshotManager",
						"Could not resolve snapshot conflicts");
			}
			break;
		case 4002:
			snapshotResult = result.getSnapshot();
		}
		return snapshotResult;
	}

	private static void loadSnapshotData(Snapshot snapshot, SumsActivity mSumsActivity)
			throws IOException {
		byte[] data = snapshot.getSnapshotContents().readFully();
		SaveData saveData = new SaveData(data);
		saveData.persist(mSumsActivity);
	}

	/**
	 * Overwrites the contents with the current in-memory scores, then commits with a time-stamped
	 * description.
	 */
	private static void writeSnapshotData(Snapshot snapshot, GameActivity ctx) {
		SaveData d = SaveDataFactory.getInstance().buildSaveData(ctx);
		snapshot.getSnapshotContents().writeBytes(d.toBytes());
		SnapshotMetadataChange change = new SnapshotMetadataChange.Builder()
				.setDescription("Modified data at: "
						+ Calendar.getInstance().getTime()).build();
		Games.Snapshots.commitAndClose(ctx.getApiClient(), snapshot, change);
	}

	private static class SnapshotLoader extends
			AsyncTask<Void, Integer, Snapshot> {

		private SumsActivity mSumsActivity;

		public SnapshotLoader(SumsActivity activity) {
			mSumsActivity = activity;
		}

		/**
		 * notifyLoadFinished gets true only when the load failure's message contains "empty".
		 * Every other outcome reports false.
		 */
		protected Snapshot doInBackground(Void[] params) {
			// The current activity is fetched when the task runs and must be a GameActivity.
			GameActivity ctx = (GameActivity) mSumsActivity.getCurrentActivity();
			Snapshot mSnapshot = SnapshotManager.resolveSnapshot(
					(Snapshots.OpenSnapshotResult) Games.Snapshots.open(
							ctx.getApiClient(), "snapshot1",
							true).await(), 0, ctx);
			if (mSnapshot != null) {
				try {
					SnapshotManager.loadSnapshotData(mSnapshot,
							mSumsActivity);
					mSumsActivity.notifyLoadFinished(false);
				} catch (Exception e) {
					mSumsActivity.notifyLoadFinished(e.getMessage()
							.contains("empty"));
				}
			} else {
				mSumsActivity.notifyLoadFinished(false);
			}
			return mSnapshot;
		}

		/**
		 * Runs on the UI thread. Invalid data is discarded and the user alerted, and a null
		 * snapshot also alerts.
		 */
		protected void onPostExecute(Snapshot snapshot) {
			GameActivity ctx = (GameActivity) mSumsActivity.getCurrentActivity();
			if (snapshot != null) {
				if (!snapshot.isDataValid()) {
					try {
						ctx.showAlert("Data invalid for your file", 17);
						Games.Snapshots.discardAndClose(ctx.getApiClient(), snapshot);
					} catch (Exception e) {
						ctx.showAlert("Failed to discard file: "
								+ e.getMessage(), 17);
					}
				}
			} else {
				ctx.showAlert("Failed to open your file", 17);
			}
		}
	}

	private static class SnapshotOpener extends AsyncTask<Void, Integer, Snapshot> {

		private SumsActivity mActivity;

		public SnapshotOpener(SumsActivity activity) {
			mActivity = activity;
		}

		protected void onProgressUpdate(Integer[] progress) {

		}

		protected Snapshot doInBackground(Void[] params) {
			GameActivity ctx = (GameActivity) mActivity.getCurrentActivity();
			return SnapshotManager.resolveSnapshot(
					(Snapshots.OpenSnapshotResult) Games.Snapshots.open(
							ctx.getApiClient(), "snapshot1",
							true).await(), 0, ctx);
		}

		/**
		 * A snapshot is written only when opening succeeded. Otherwise the user is alerted.
		 */
		protected void onPostExecute(Snapshot snapshot) {
			GameActivity ctx = (GameActivity) mActivity.getCurrentActivity();
			if (snapshot != null) {
				SnapshotManager.writeSnapshotData(snapshot, ctx);
			} else {
				ctx.showAlert("Failed to open your file", 17);
			}
		}
	}

}
