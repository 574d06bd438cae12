/*
 * Receives an asynchronously loaded image, converts it to a bitmap kept on the activity, and shows
 * that bitmap in the given ImageView.
 */
package com.zalnolin.sums;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.common.images.ImageManager;
import com.zalnolin.sums.view.BitmapUtils;

class CoverImageLoadedListener implements ImageManager.OnImageLoadedListener {
    final SumsActivity activity;
    final ImageView imageView;

    CoverImageLoadedListener(SumsActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Uri uri, final Drawable drawable, boolean isRequestedDrawable) {
        if (drawable != null) {
            // The previous bitmap is recycled before it is replaced, so its pixel memory is
            // released; a null drawable skips all of this and leaves the view unchanged.
            if (activity.avatarBitmap != null) {
                activity.avatarBitmap.recycle();
            }
            activity.avatarBitmap = BitmapUtils.toBitmap(drawable);
            imageView.setImageBitmap(activity.avatarBitmap);
        }
    }
}
