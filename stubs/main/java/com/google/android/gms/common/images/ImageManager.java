// Stand-in for Google Play services' ImageManager (not served by any registry):
// loads the image behind a Uri (file:, content:, android.resource:) through the content resolver
// and hands it to the listener on the main looper; the drawable is null where it cannot be loaded.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public final class ImageManager {

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
        // Decodes on the calling thread before posting; the real ImageManager loads in the
        // background and caches images.
        final Drawable drawable = load(uri);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onImageLoaded(uri, drawable, true);
            }
        });
    }

    private Drawable load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return Drawable.createFromStream(in, uri.toString());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
