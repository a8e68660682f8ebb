/*
 * Takes one combined reading from the accelerometer and a second sensor, picked by a raw type
 * number, then reports it once through an OrientationCallback. start() resets both values to the
 * -1000 sentinel and registers both listeners. Each listener stores its value and calls
 * notifyIfReady. Once both values have arrived, that method unregisters both listeners and hands
 * pitch and value to the callback.
 */
package com.vivo.cp.ir.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import vivo.util.VLog;

/**
 * 传感器管理器
 */
public class IrSensorManager {
    private SensorManager sensorManager;
    private OrientationCallback callback;
    /**
     * -1000 means "no reading yet". Both fields must leave it before the callback fires.
     */
    private float pitch = -1000;
    private int value = -1000;

    private SensorEventListener accelListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float ax = sensorEvent.values[0];
            float ay = sensorEvent.values[1];
            float az = sensorEvent.values[2];

            // Normalising by the vector length makes the result independent of how strong gravity
            // reads.
            final float G = 1 / (float) Math.sqrt(ax * ax + ay * ay + az * az); // 加速度模长的倒数，用于归一化
            final float normalAY = ay * G;
            // Face up, -asin(-nAY) equals asin(nAY): with ay equal to az and ax zero, nAY is about
            // 0.707, so pitch is 45. Face down with the same ay, it becomes 180 - 45 = 135.
            if (az > 0) {  //朝上放置
                pitch = -1 * (float) Math.toDegrees(Math.asin(-normalAY));
            } else {  //朝下放置
                pitch = -1 * (float) Math.toDegrees(Math.asin(-normalAY));
                pitch = 180 - pitch;
            }
            notifyIfReady();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };


    private SensorEventListener valueListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Only the first value is kept, truncated toward zero to an int.
            value = (int) sensorEvent.values[0];
            notifyIfReady();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    public IrSensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * A second start before the callback fires replaces the callback and discards any partial
     * reading.
     */
    public void start(OrientationCallback callback) {
        try {
            this.callback = callback;
            pitch = -1000;
            value = -1000;
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(accelListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

            Sensor proximitySensor = sensorManager.getDefaultSensor(33171006);
            sensorManager.registerListener(valueListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

        } catch (Exception ex) {
            VLog.i("IrSensorManager", "[getSensorData] ex : " + ex);
        }
    }

    /**
     * Unregistering first makes each start() deliver at most one callback.
     */
    private void notifyIfReady() {
        if (pitch != -1000 && value != -1000) {
            sensorManager.unregisterListener(accelListener);
            sensorManager.unregisterListener(valueListener);

            callback.onOrientationChanged(pitch, value);
        }
    }
}
