/*
 * Downloads an image from a URL on a background thread and stores the decoded drawable on the
 * activity. The UI thread then sets that drawable as the container's background.
 */
package com.zalnolin.sums;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;

import java.io.InputStream;
import java.net.URL;

class CoverImageTask extends AsyncTask<String, Object, Void> {
    final SumsActivity activity;
    ViewGroup container;

    public CoverImageTask(SumsActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    protected Void doInBackground(String... arg0) {
        // Only the first argument is read, and this line sits outside the try, so calling execute
        // with no URL is not caught here.
        String path = arg0[0];
        try (InputStream stream = new URL(path).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            activity.coverDrawable = new BitmapDrawable(activity.getResources(), bitmap);
        } catch (Exception e) {
            Log.e("SumsActivity", "Erreur lors de la récupération de la cover : " + e.getMessage() + " (" + e.getClass().getName() + ")");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // After a failed download, coverDrawable keeps whatever it held before, so the background
        // is set only when some drawable exists.
        if (activity.coverDrawable != null) {
            container.setBackground(activity.coverDrawable);
        }
    }
}
