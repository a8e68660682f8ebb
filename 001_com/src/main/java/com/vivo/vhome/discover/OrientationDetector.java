/*
 * Listens to the accelerometer and gyroscope to judge each reading as still or moving, and
 * estimates the screen orientation from filtered gravity. Each verdict goes to the detection
 * listener and feeds an idle timer, which calls the idle listener once stillness has lasted longer
 * than the timeout. Orientation is reported in 90-degree steps after 21 consecutive readings
 * agree. start(listener, timeout) only stores the idle settings, while the no-argument start and
 * stop register and unregister the sensors.
 */
package com.vivo.vhome.discover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class OrientationDetector implements SensorEventListener {
    private static final long SAMPLE_INTERVAL_MS = 100;
    /**
     * Converts sensor timestamps, which are in nanoseconds, to seconds.
     */
    private static final float NANOS_TO_SECONDS = 1.0f / 1000000000.0f;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private boolean listening = false;

    private IdleListener idleListener;
    /**
     * Stays -1 until start(listener, timeout) stores a value.
     */
    private long timeoutMs = -1;
    /**
     * Uptime in ms when the current still stretch began; -1 means no stretch is running.
     */
    private long stillSinceMs = -1;
    private DetectionListener detectionListener;
    private OrientationListener orientationListener;

    private Context context;

    public interface DetectionListener {
        void onDetection(boolean detected);
    }

    public interface IdleListener {
        void onIdle();
    }

    public interface OrientationListener {
        void onOrientation(int orientation);
    }

    OrientationDetector(Context context) {
        this.context = context;
    }

    private void registerSensors() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Use the accelerometer.
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Use the gyroscope.
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    /**
     * Sensors are looked up again on every start, and sensorManager is used without a null check;
     * the still timer starts fresh.
     */
    void start() {
        if (!listening) {
            registerSensors();
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
            listening = true;
            stillSinceMs = -1;
        }
    }

    void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
            stillSinceMs = -1;
        }
    }

    public void resetStill() {
        stillSinceMs = -1;
    }

    public void stop2() {
        stop();
    }

    public void setDetectionListener(DetectionListener listener) {
        detectionListener = listener;
    }

    // previous values
    private long lastGyroTimestamp;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event is judged by its own sensor, so a single moving reading from either sensor
        // restarts the idle timer.
        boolean still = false;
        if (event.sensor == accelerometer) {
            double accel = magnitude(event.values[0], event.values[1], event.values[2]);
            updateOrientation(event);
            still = isGravityMagnitude(accel);
        } else if (event.sensor == gyroscope) {
            if (lastGyroTimestamp != 0) {
                float dT = (event.timestamp - lastGyroTimestamp) * NANOS_TO_SECONDS;
                float axisX = event.values[0];
                float axisY = event.values[1];
                float axisZ = event.values[2];

                // Rotation over the elapsed interval.
                float[] gyroAngularDiff = new float[3];
                gyroAngularDiff[0] = axisX * dT;
                gyroAngularDiff[1] = axisY * dT;
                gyroAngularDiff[2] = axisZ * dT;
                double mag = magnitude(gyroAngularDiff[0], gyroAngularDiff[1], gyroAngularDiff[2]);

                // mag is the rotation angle in radians over the interval, scaled here to
                // milliradians; for example, 0.1 rad/s over 0.02 s gives 2, which is below 15 and
                // so counts as still.
                still = isLowGyroRate(mag * 1000);
            }

            lastGyroTimestamp = event.timestamp;
        }

        notifyDetection(still);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private double magnitude(float x, float y, float z) {
        return Math.sqrt(x * x + y * y + z * z);
    }

    private static final float RAD_TO_DEG = (float) (180.0f / Math.PI);
    /**
     * Time constant, in ms, for the low-pass filter in updateOrientation.
     */
    private static final int FILTER_DIVISOR = 200;
    private float filteredX = 0f;
    private float filteredY = 0f;
    private float filteredZ = 0f;
    private long lastTimestamp = 0L;

    private int stableOrientation = 0;
    private int stableCount = 0;

    private void updateOrientation(SensorEvent event) {
        float xNew = event.values[0];
        float yNew = event.values[1];
        float zNew = event.values[2];

        long timestampNew = event.timestamp;

        // Scales the nanosecond gap to milliseconds.
        float timeFactor = (timestampNew - lastTimestamp) * 0.000001f;

        if (lastTimestamp == 0) {
            filteredX = xNew;
            filteredY = yNew;
            filteredZ = zNew;
            lastTimestamp = timestampNew;
            return;
        }
        // Filter the acceleration raw data via a "timeConstant / (timeConstant + timeFactor)" filter
        final float alpha = timeFactor / (FILTER_DIVISOR + timeFactor);
        // alpha grows with the gap: a 20 ms gap gives 20/(200+20) ≈ 0.09, so each reading moves
        // the filtered value about 9% toward the new one.
        float x = alpha * (xNew - filteredX) + filteredX;
        float y = alpha * (yNew - filteredY) + filteredY;
        float z = alpha * (zNew - filteredZ) + filteredZ;

        float norm = (float) Math.sqrt(x * x + y * y + z * z);
        // Calculate the angle between the plane of the phone and the ground.
        int pitch = (int) Math.round(Math.asin(z / norm) * RAD_TO_DEG);
        // A length outside 5.8 to 13.8 m/s² rejects the reading, resets the agreement count and
        // keeps the old filter state and timestamp, so the next gap is measured from the last
        // accepted reading.
        if (norm > 13.8 || norm < 5.8) {
            stableCount = 0;
            return;
        }
        // Ignore readings tilted too far back or held nearly flat
        if (pitch <= -40 || Math.abs(pitch) > 80) {
            stableCount = 0;
            return;
        }
        // 计算朝向一直
        int rawOrientation = (int) Math.round(-Math.atan2(-x, y) * RAD_TO_DEG);
        if (rawOrientation < 0) {
            rawOrientation += 360;
        }
        // Rounds to the nearest multiple of 90: a raw 100 gives 90, and a raw 340 gives 360 % 360
        // = 0.
        int orientationResult = ((rawOrientation + 45) / 90 * 90) % 360;
        // Distance to that multiple, wrapped so that 340 is 20 away from 0; 25 or more resets the
        // count, for example a raw 130, which is 40 away from 90.
        int dist = Math.abs(orientationResult - rawOrientation);
        dist = Math.min(dist, 360 - dist);
        if (dist >= 25) {
            stableCount = 0;
        } else if (stableCount == 0) {
            stableOrientation = orientationResult;
            stableCount++;
        } else if (stableOrientation == orientationResult) {
            stableCount++;
        } else {
            stableCount = 0;
        }

        // The 21st consecutive reading in the same bucket reports that bucket. It then clears the
        // filter and timestamp, so the next reading reseeds the filter and a new run begins.
        if (stableCount > 20) {
            stableOrientation = orientationResult;
            stableCount = 0;
            notifyOrientation(stableOrientation);
            filteredX = 0f;
            filteredY = 0f;
            filteredZ = 0f;
            lastTimestamp = 0L;
            stableCount = 0;
            stableOrientation = 0;
            return;
        }
        filteredX = x;
        filteredY = y;
        filteredZ = z;
        lastTimestamp = timestampNew;
    }

    /**
     * Stores the idle listener and timeout only; it registers no sensors.
     */
    void start(IdleListener listener, long timeout) {
        this.idleListener = listener;
        this.timeoutMs = timeout;
    }

    /**
     * Ignored while the detector is not listening.
     */
    public void setTimeout(long timeout) {
        if (listening) {
            this.timeoutMs = timeout;
        }
    }

    public void setOrientationListener(OrientationListener listener) {
        orientationListener = listener;
    }

    /**
     * Does nothing while not listening. A still reading that comes after more than timeoutMs of
     * unbroken stillness fires onIdle and restarts the stretch from now, so onIdle repeats about
     * once per timeout while the device stays still; any reading that is not still clears the
     * stretch. For example, with 2000 ms and still readings from t=0, onIdle fires on the first
     * still reading after t=2000.
     */
    private void notifyDetection(boolean stable) {
        if (!listening) {
            return;
        }
        if (detectionListener != null) {
            detectionListener.onDetection(stable);
        }

        if (stable) {
            if (stillSinceMs != -1 && idleListener != null && SystemClock.uptimeMillis() - stillSinceMs > timeoutMs) {
                idleListener.onIdle();
                stillSinceMs = -1;
            }
            if (stillSinceMs == -1) {
                stillSinceMs = SystemClock.uptimeMillis();
            }
        } else {
            stillSinceMs = -1;
        }
    }

    private void notifyOrientation(int orientation) {
        if (orientationListener != null) {
            orientationListener.onOrientation(orientation);
        }
    }

    private boolean isGravityMagnitude(double accel) {
        // True for an acceleration length close to gravity, strictly between 9 and 10.3 m/s².
        return 9 < accel && accel < 10.3f;
    }

    private boolean isLowGyroRate(double dT) {
        return dT < 15;
    }
}
