/*
 * Static helpers that toggle the window's fullscreen flag and read the status bar height from the
 * platform dimension resource. They also set or clear the immersive system UI flags on the decor
 * view, through a Runnable that runs on the UI thread.
 */
package com.zalnolin.sums.view.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Fullscreen and immersive mode of the activities, and the system bar sizes.
 */
public final class FullscreenHelper {

    /**
     * System UI flags of the immersive mode: the bars are hidden and come back for a while on a
     * swipe from the edge.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private FullscreenHelper() {
    }

    /**
     * Shows or hides the status bar through the window's fullscreen flag.
     */
    public static void setFullscreen(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Hides the system bars. Off the UI thread the change is posted to it.
     *
     * @return the tint manager, whose config gives the system bar insets; null when called off
     * the UI thread
     */
    public static SystemBarTintManager enterImmersive(Activity activity) {
        // runOnUiThread applies the flags at once when called on the UI thread, and posts the
        // change from any other thread.
        activity.runOnUiThread(new SystemUiRunnable(activity, IMMERSIVE_FLAGS));
        // SystemBarTintManager is built only on the main thread. Callers on other threads get null
        // and must not read insets from the result.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            return new SystemBarTintManager(activity);
        }
        return null;
    }

    /**
     * Shows the system bars again. Off the UI thread the change is posted to it.
     */
    public static void exitImmersive(Activity activity) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag that enterImmersive() set,
        // including the layout flags.
        activity.runOnUiThread(new SystemUiRunnable(activity, View.SYSTEM_UI_FLAG_VISIBLE));
    }

    /**
     * @return the height of the status bar in pixels, 0 when the system gives none
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier() returns 0 when the platform has no such dimension, and the check below
        // turns that into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Sets the system UI visibility flags of the activity's window.
     */
    private static class SystemUiRunnable implements Runnable {
        final Activity activity;
        final int flags;

        SystemUiRunnable(Activity activity, int flags) {
            this.activity = activity;
            this.flags = flags;
        }

        @Override
        public void run() {
            // Replaces all the system UI visibility flags at once instead of adding to the current
            // ones.
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }
}
