// Host stand-in for the device's GL, for Robolectric: the GL thread of libGDX's GLSurfaceView, run on the main looper.
// While the game view is attached and its fragment resumed, it posts itself every FRAME_MILLIS of Robolectric's clock
// and runs AndroidGraphics' onSurfaceCreated (when the view has no GL context yet), onSurfaceChanged (new surface or
// size) and onDrawFrame, so ShadowLooper.idleFor advances the game and touch events queued by AndroidInput reach its
// InputProcessor on the next frame. ShadowAndroidGraphics makes one per AndroidGraphics at its first onResume; it
// stops on onPause (the surface goes, the context stays) and on detach (both go). Tests call nothing.
package com.zalnolin.sums.hostgl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.opengles.GL10;

public class FrameDriver implements Runnable, View.OnAttachStateChangeListener {

	/** Time between two frames, in milliseconds of Robolectric's clock (about 60 frames a second). */
	public static final long FRAME_MILLIS = 16;

	private final AndroidGraphics graphics;
	private final GL10 gl;
	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean resumed;
	private boolean scheduled;
	private boolean haveContext;
	private boolean haveSurface;
	private boolean renderRequested = true;
	private int surfaceWidth;
	private int surfaceHeight;
	private long frames;

	FrameDriver(AndroidGraphics graphics, GL10 gl) {
		this.graphics = graphics;
		this.gl = gl;
		this.view = graphics.getView();
		view.addOnAttachStateChangeListener(this);
	}

	/** Frames this driver has run. */
	public long getFrames() {
		return frames;
	}

	void resume() {
		resumed = true;
		schedule();
	}

	void pause() {
		resumed = false;
		haveSurface = false;
		stop();
	}

	/**
	 * Only sets a flag: where GLSurfaceView.requestRender wakes its GL thread, the frame here
	 * waits for the next FRAME_MILLIS tick, and none runs while paused or detached.
	 */
	void requestRender() {
		renderRequested = true;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		schedule();
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		haveContext = false;
		haveSurface = false;
		stop();
	}

	private void schedule() {
		if (!scheduled && resumed && view.isAttachedToWindow()) {
			scheduled = true;
			handler.post(this);
		}
	}

	private void stop() {
		scheduled = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		scheduled = false;
		if (!resumed || !view.isAttachedToWindow()) return;
		frame();
		scheduled = true;
		handler.postDelayed(this, FRAME_MILLIS);
	}

	/** One pass of the GL thread's loop: the surface callbacks it needs, then a frame (when continuous or asked for). */
	private void frame() {
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0) return; // no surface before the view is laid out
		if (!haveContext) {
			// Passes null where GLSurfaceView passes the EGLConfig it chose; the shadow's
			// onSurfaceCreated and logConfig never read it.
			graphics.onSurfaceCreated(gl, null);
			haveContext = true;
			haveSurface = false;
		}
		if (!haveSurface || width != surfaceWidth || height != surfaceHeight) {
			graphics.onSurfaceChanged(gl, width, height);
			haveSurface = true;
			surfaceWidth = width;
			surfaceHeight = height;
			renderRequested = true;
		}
		if (renderRequested || graphics.isContinuousRendering()) {
			renderRequested = false;
			frames++;
			graphics.onDrawFrame(gl);
		}
	}
}
