/*
 * Turns accelerometer events into shake reports for the handler stored on ShakeDetector. Each
 * event is compared with the previous one through the change in the sum of its three axes. A
 * change above shakeThreshold is reported only if at least minShakeIntervalMs have passed since
 * the last above-threshold event. Every non-null event is also forwarded raw through
 * onAcceleration.
 */
package com.zalnolin.sums.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeSensorListener implements SensorEventListener{

        /**
         * Event timestamps are in nanoseconds.
         */
        private long timestamp = 0;
        private long timeDelta = 0;
        private long lastTimestamp = 0;
        private long lastShakeTime = 0;

        private float x = 0F;
        private float y = 0F;
        private float z = 0F;
        private float lastX = 0F;
        private float lastY = 0F;
        private float lastZ = 0F;

        private float movement = 0f;



        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) {
                return;
            }

            timestamp = event.timestamp;
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];

            // A zero lastTimestamp marks the first event, which only seeds the baseline and can
            // never report a shake.
            if (lastTimestamp == 0) {
                lastTimestamp = timestamp;
                lastShakeTime = timestamp;
                lastX = x;
                lastY = y;
                lastZ = z;

            } else {

                timeDelta = timestamp - lastTimestamp;

                // Events with the same or an earlier timestamp are skipped and leave the baseline
                // unchanged.
                if (timeDelta > 0) {

                    // Example: going from (0, 0, 9.8) to (20, 15, 9.8) gives a movement of 35,
                    // which exceeds the default threshold of 30.
                    movement = Math.abs(x + y + z - lastX - lastY - lastZ);

                    if (Float.compare(movement, ShakeDetector.shakeThreshold) > 0) {

                        // Converts nanoseconds to milliseconds, so 2,500,000,000 ns becomes 2500
                        // ms and passes the 2000 ms default.
                        long actualShakeIntervalMs = (timestamp - lastShakeTime) / 1000000L;

                        if (actualShakeIntervalMs >= ShakeDetector.minShakeIntervalMs) {
                            if (ShakeDetector.listener != null) {
                                ShakeDetector.listener.onShake(movement);
                            }
                        }
                        // Updated even when the report was suppressed, so continuous shaking keeps
                        // pushing the next report further out.
                        lastShakeTime = timestamp;
                    }
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    lastTimestamp = timestamp;
                }
            }

            if (ShakeDetector.listener != null) {
                ShakeDetector.listener.onAcceleration(x, y, z);
            }
        }

    }
