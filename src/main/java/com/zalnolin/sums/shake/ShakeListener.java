/*
 * Receives reported shake forces and every raw accelerometer sample from ShakeSensorListener.
 */
package com.zalnolin.sums.shake;

public interface ShakeListener {
	void onShake(float force);

	void onAcceleration(float x, float y, float z);
}
