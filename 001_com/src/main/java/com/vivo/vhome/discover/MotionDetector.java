/*
 * Watches the accelerometer and gyroscope and reports two things: a snapped roll angle and a timed
 * trigger when readings stay steady. Each accelerometer sample goes to detectRotation, which
 * low-pass filters the vector and reports a roll of 0, 90, 180 or 270 once it holds steady. The
 * same sample also gets a gravity-magnitude check. Gyroscope samples are integrated over the time
 * since the previous gyro sample. Each sample's verdict goes to updateState, which fires the
 * trigger listener once the verdict has stayed true longer than the interval passed to
 * setListener; verdicts count only between start and stop.
 */
package com.vivo.vhome.discover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class MotionDetector implements SensorEventListener {

    public interface TriggerListener {
        void onTrigger();
    }

    public interface AngleListener {
        void onAngleChanged(int angle);
    }

    public interface StateListener {
        /**
         * 说明：状态改变通知
         *
         */
        void onStateChanged(boolean moving);
    }

    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private AngleListener angleListener;
    private TriggerListener triggerListener;
    private StateListener stateListener;
    private boolean started = false;

    /**
     * Time that true verdicts must run for before the trigger fires; it is -1 until setListener
     * supplies it.
     */
    private long triggerIntervalMillis = -1L;

    /**
     * Uptime in milliseconds when the current run of true verdicts began, or -1 when no run is in
     * progress.
     */
    private long lastTriggerTime = -1L;
    /**
     * Timestamp of the last accelerometer sample kept by the filter; 0 means the next sample seeds
     * the filter instead of being evaluated.
     */
    private long lastSampleTimestamp = 0;

    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float lastZ = 0.0f;

    /**
     * The snapped angle being counted, and how many consecutive valid samples have matched it.
     */
    private int keyAngle = 0;
    private int stickyCnt = 0;

    private long lastGyroTimestamp;


    MotionDetector(Context context) {
        this.context = context;
    }

    private void initSensors() {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null ) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    void start() {
        if (!started) {
            initSensors();
            // Both sensors report to this same object, and onSensorChanged tells them apart by
            // sensor reference.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
            started = true;
            // Clears any half-elapsed run, so after each start the trigger needs a fresh steady
            // period.
            lastTriggerTime = -1L;
        }
    }


    void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
            lastTriggerTime = -1L;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean inMotion = false;
        if (event.sensor == accelerometer) {
            double accelerations = magnitude(event.values[SensorManager.DATA_X], event.values[SensorManager.DATA_Y], event.values[SensorManager.DATA_Z]);
            detectRotation(event);
            // True only when the raw magnitude is strictly between 9.0 and 10.3, so strong
            // acceleration in any direction makes this sample false.
            inMotion = isNearGravity(accelerations);
        } else if (event.sensor == gyroscope) {
            if (lastGyroTimestamp != 0) {
                // Gives the elapsed seconds between gyro samples; the first gyro sample only
                // records its timestamp and counts as false.
                final float dT = (event.timestamp - lastGyroTimestamp) * (1.0f / 1000000000.0f);
                float angleX = event.values[0] * dT;
                float angleY = event.values[1] * dT;
                float angleZ = event.values[2] * dT;
                double gyroAngle = magnitude(angleX, angleY, angleZ);
                // Rate times elapsed time gives radians turned, scaled by 1000; for example, 0.1
                // rad/s over 0.06 s is 0.006 rad, which gives 6, below 15, so the verdict is true.
                inMotion = isMotionStrong(gyroAngle * 1000);
            }
            lastGyroTimestamp = event.timestamp;
        }

        // Each sample from either sensor reports its own verdict, so a single false sample from
        // either one ends the trigger run.
        updateState(inMotion);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // 计算g值大小
    private double magnitude(float x, float y, float z) {
        double magn = Math.sqrt(x * x + y * y + z * z);
        return magn;
    }

    private void detectRotation(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long ts = event.timestamp;

        // ns -> ms
        float dt = (ts - lastSampleTimestamp) * 0.000001f;

        // The first sample after construction, or after an angle report, only seeds the filter and
        // is not evaluated.
        if (lastSampleTimestamp == 0) {
            lastX = x;
            lastY = y;
            lastZ = z;
            lastSampleTimestamp = ts;
            return;
        }

        // The filter weight grows with the gap: a 60 ms gap gives 60/260, about 0.23, so each
        // sample moves the state about a quarter of the way toward the raw reading.
        float t = dt / (200.0f + dt);

        // 低通滤波
        float filteredX = lastX + t * (x - lastX);
        float filteredY = lastY + t * (y - lastY);
        float filteredZ = lastZ + t * (z - lastZ);

        // 计算加速度平方和的开方
        float dot = (float)Math.sqrt(filteredX * filteredX + filteredY * filteredY + filteredZ * filteredZ);

        // 俯仰角
        int pitch = (int)Math.round(Math.asin(filteredZ / dot) * 57.29577951308f);

        // 滚转角
        int roll = (int)Math.round(-Math.atan2(-filteredX, filteredY) * 57.29577951308f);
        // Wraps negative roll into the 0 to 360 range that the snapping below expects.
        if (roll < 0) {
            roll += 360;
        }

        // 要求静态加速度在5.8和13.8之间
        boolean valid = !(dot > 13.8) && !(dot < 5.8);
        // Rejected samples return before the filter state and timestamp are saved, so the next
        // accepted sample's dt spans the whole gap and gets a larger weight.
        if (!valid) {
            stickyCnt = 0;
            return;
        }

        // Accepts pitch only above -40 and up to 80 degrees.
        if (pitch <= -40 || Math.abs(pitch) > 80) {
            stickyCnt = 0;
            return;
        }

        valid = true;

        // Snaps roll to the nearest multiple of 90 by integer division: roll 100 gives 145/90 = 1,
        // so 90, and roll 350 gives 395/90 = 4, so 360, which wraps to 0.
        int angle = (roll + 45) / 90 * 90;
        angle = angle % 360;

        // Rejects any roll 25 or more degrees from its snap point, comparing before the wrap: roll
        // 350 is 10 from 360 and passes, while roll 130 is 40 from 90 and fails.
        if (Math.abs((roll + 45) / 90 * 90 - roll) >= 25) {
            valid = false;
        }

        // 用角度的稳定性代替高通滤波器
        if (valid) {
            // Counting starts at 1 on the first valid sample; a changed angle resets the count to
            // 0, so the new angle begins counting on the following sample.
            if (stickyCnt == 0) {
                keyAngle = angle;
                stickyCnt++;
            } else {
                if (keyAngle == angle) {
                    stickyCnt++;
                } else {
                    stickyCnt = 0;
                }
            }
        } else {
            stickyCnt = 0;
        }

        // Reports after 21 consecutive valid samples with the same snapped angle. It then clears
        // the filter, so the next report needs a fresh seed sample plus another 21.
        if (stickyCnt > 20) {
            keyAngle = angle;
            stickyCnt = 0;
            notifyAngle(keyAngle);

            lastX = 0.0f;
            lastY = 0.0f;
            lastZ = 0.0f;

            lastSampleTimestamp = 0;
            stickyCnt = 0;
            keyAngle = 0;
        } else {
            lastX = filteredX;
            lastY = filteredY;
            lastZ = filteredZ;

            lastSampleTimestamp = ts;
        }
    }

    void setListener(TriggerListener triggerListener, long intervalMillis) {
        this.triggerListener = triggerListener;
        this.triggerIntervalMillis = intervalMillis;
    }

    private void updateState(boolean inMotion) {
        // Callbacks that arrive after stop are ignored.
        if (!started) {
            return;
        }

        if (stateListener != null) {
            stateListener.onStateChanged(inMotion);
        }

        if (inMotion) {
            if ((lastTriggerTime != -1L) && (triggerListener != null)){
                long now = SystemClock.uptimeMillis();
                if (now - lastTriggerTime > triggerIntervalMillis) {
                    triggerListener.onTrigger();
                    lastTriggerTime = -1L;
                }
            }
            if (lastTriggerTime == -1L) {
                lastTriggerTime = SystemClock.uptimeMillis();
            }

        } else {
            // Any false verdict ends the run.
            lastTriggerTime = -1L;
        }
    }

    private void notifyAngle(int angle) {
        if (angleListener != null) {
            angleListener.onAngleChanged(angle);
        }
    }

    // Check the gravity value
    private boolean isNearGravity(double g) {
        // 需要1G附近，也就是(9.0~10.3)
        return (g > 9.0d && g < 10.3f);
    }

    // 角速度不能高于设定值
    private boolean isMotionStrong(double angularSpeed) {
        return angularSpeed < 15;
    }
}
