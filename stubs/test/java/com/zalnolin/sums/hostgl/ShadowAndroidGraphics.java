// Host stand-in for the device's GL, for Robolectric: a shadow of libGDX's AndroidGraphics (gdx-backend-android 1.9.10).
// Robolectric has no EGL and no GL thread. Here checkGL20() answers true; setupGL installs HostGL20 as Gdx.gl/gl20;
// onSurfaceCreated does what AndroidGraphics does, less asking EGL for its context; pause() and destroy() run the
// frame that delivers pause/dispose at once instead of waiting for a GL thread; onResumeGLSurfaceView starts a
// FrameDriver that runs the surface and frame callbacks from the main looper, onPauseGLSurfaceView stops it.
// Registered for every test in src/test/resources/robolectric.properties (shadows=).
package com.zalnolin.sums.hostgl;

import android.view.Display;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureArray;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.WindowedMean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@RealObject
	private AndroidGraphics graphics;

	private HostGL20 gl;
	private GL10 gl10;
	private FrameDriver driver;

	/** The GL stand-in of this graphics (the one setupGL installs). */
	public HostGL20 getGL() {
		if (gl == null) {
			gl = new HostGL20();
			gl10 = gl.asGL10();
		}
		return gl;
	}

	/** The driver of this graphics' frames; null before the first onResume. */
	public FrameDriver getFrameDriver() {
		return driver;
	}

	GL10 getGL10() {
		getGL();
		return gl10;
	}

	private boolean flag(String name) {
		return ReflectionHelpers.<Boolean>getField(graphics, name);
	}

	private void setFlag(String name, boolean value) {
		ReflectionHelpers.setField(graphics, name, value);
	}

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void setupGL(GL10 gl10) {
		ReflectionHelpers.setField(graphics, "glVersion", new GLVersion(Application.ApplicationType.Android,
				gl10.glGetString(GL20.GL_VERSION), gl10.glGetString(GL20.GL_VENDOR), gl10.glGetString(GL20.GL_RENDERER)));
		if (graphics.getGL20() != null) return;
		graphics.setGL20(getGL());
	}

	@Implementation
	protected void logConfig(EGLConfig config) {
		// no EGL config to ask: the buffer format asked for in the configuration
		AndroidApplicationConfiguration c = ReflectionHelpers.getField(graphics, "config");
		// Logs nothing, and the coverage-sampling flag is always false, since no EGL config exists
		// to find it in.
		ReflectionHelpers.setField(graphics, "bufferFormat",
				new Graphics.BufferFormat(c.r, c.g, c.b, c.a, c.depth, c.stencil, c.numSamples, false));
	}

	@Implementation
	protected void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		setupGL(gl10);
		logConfig(config);
		ReflectionHelpers.callInstanceMethod(graphics, "updatePpi");
		AndroidApplicationBase app = ReflectionHelpers.getField(graphics, "app");
		Mesh.invalidateAllMeshes(app);
		Texture.invalidateAllTextures(app);
		Cubemap.invalidateAllCubemaps(app);
		TextureArray.invalidateAllTextureArrays(app);
		ShaderProgram.invalidateAllShaderPrograms(app);
		FrameBuffer.invalidateAllFrameBuffers(app);
		ReflectionHelpers.callInstanceMethod(graphics, "logManagedCachesStatus");
		Display display = app.getWindowManager().getDefaultDisplay();
		ReflectionHelpers.setField(graphics, "width", display.getWidth());
		ReflectionHelpers.setField(graphics, "height", display.getHeight());
		ReflectionHelpers.setField(graphics, "mean", new WindowedMean(5));
		// The start time comes from Robolectric's clock through ShadowSystem, where
		// AndroidGraphics reads System.nanoTime.
		ReflectionHelpers.setField(graphics, "lastFrameTime", ShadowSystem.nanoTime());
		gl10.glViewport(0, 0, display.getWidth(), display.getHeight());
	}

	/** The frame the GL thread runs while pause() or destroy() waits for it; none before the surface was made. */
	private void runLifecycleFrame() {
		if (flag("created")) {
			graphics.onDrawFrame(getGL10());
		} else {
			// With no surface there is no frame to clear pause and destroy, so they are cleared
			// here rather than left for a later frame.
			setFlag("pause", false);
			setFlag("destroy", false);
		}
	}

	@Implementation
	protected void pause() {
		if (!flag("running")) return;
		setFlag("running", false);
		setFlag("pause", true);
		runLifecycleFrame();
	}

	@Implementation
	protected void destroy() {
		setFlag("running", false);
		setFlag("destroy", true);
		runLifecycleFrame();
	}

	@Implementation
	protected void onResumeGLSurfaceView() {
		if (driver == null) driver = new FrameDriver(graphics, getGL10());
		driver.resume();
	}

	@Implementation
	protected void onPauseGLSurfaceView() {
		if (driver != null) driver.pause();
	}

	@Implementation
	protected void requestRendering() {
		if (driver != null) driver.requestRender();
	}
}
