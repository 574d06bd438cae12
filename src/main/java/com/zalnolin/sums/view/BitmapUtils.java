/*
 * Renders a drawable into a new ARGB_8888 bitmap whose size comes from the drawable's intrinsic
 * width and height.
 */
package com.zalnolin.sums.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Bitmap conversions.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * Draws the drawable into a new bitmap of its intrinsic size. The bitmap is a copy, so the
	 * caller may recycle it.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		// The drawable must report a positive intrinsic width and height, because createBitmap
		// rejects zero or negative sizes.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
