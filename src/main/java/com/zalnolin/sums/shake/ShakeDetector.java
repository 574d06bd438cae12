/*
 * Keeps one process-wide accelerometer registration in static state shared with
 * ShakeSensorListener, which reads the threshold, interval and listener fields directly.
 * isAvailable must run before start, because it stores the Context that start uses to reach the
 * sensor service. start registers the shared listener on the first accelerometer and records the
 * handler, and stop unregisters it.
 */
package com.zalnolin.sums.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Class ShakeDetector - Contains methods to start/stop detection of accelerometer motion and runs a callback (ShakeListener)
 * upon motion detection.
 */

public class ShakeDetector {

	private static Context context = null;
	private static SensorManager sensorManager;
	private static Sensor sensor;
	private static Boolean available;

	/**
	 * Compared against the absolute change in the summed x+y+z reading between two events.
	 */
	static float shakeThreshold = 30.0f;
	/**
	 * Milliseconds: an above-threshold reading that comes sooner than this after the previous one
	 * is not reported.
	 */
	static int minShakeIntervalMs = 2000;

	static ShakeListener listener;

	private static boolean running = false;


	private static SensorEventListener sensorListener = new ShakeSensorListener();

	public static void start(ShakeListener handler) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List < Sensor > sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// With no accelerometer, nothing is registered, and running and listener keep their
		// earlier values.
		if (sensors.size() > 0) {
			sensor = sensors.get(0);
			// running holds whether registration succeeded; events that arrive before the handler
			// is stored are dropped by the listener's null checks.
			running = sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
			listener = handler;
		}
	}

	public static boolean isRunning() {
		return running;
	}

	public static boolean isAvailable(Context ctx) {
		context = ctx;
		// The result is cached after the first call, so later calls only replace the stored
		// context.
		if (available == null) {
			if (context != null) {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				boolean accelerometerSupported = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
				available = accelerometerSupported;
			} else {
				available = false;
			}
		}
		return available;
	}

	public static void stop() {
		// Cleared before unregistering, and any exception from unregistering is swallowed.
		running = false;
		try {
			if (sensorManager != null && sensorListener != null) {
				sensorManager.unregisterListener(sensorListener);
			}
		} catch (Exception e) {}
	}
}
