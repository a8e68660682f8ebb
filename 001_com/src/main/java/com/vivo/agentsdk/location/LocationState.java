/*
 * Caches the last location result and uses a motion sensor to judge whether it still holds. After
 * each fresh result the caller stores it and calls onResume, which marks the cache unknown and
 * starts listening. A "static" reading makes the cache valid; an "unknown" or "move" reading marks
 * it invalid and stops listening, so only a new result restarts the check. isLocationValid
 * combines that state with a stored, non-null location.
 */
package com.vivo.agentsdk.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.vivo.agentsdk.util.Logit;

public class LocationState implements SensorEventListener {
    private static final String TAG = "LocationState";

    /**
     * unknown
     */
    private static final int SENSOR_EVENT_UNKNOWN = 0;

    /**
     * static
     */
    private static final int SENSOR_EVENT_STATIC = 1;

    /**
     * move
     */
    private static final int SENSOR_EVENT_MOVE = 2;

    /**
     * AMD传感器
     */
    private static final int SENSOR_TYPE_AMD = 33171006;

    private SensorManager mSensorManager;

    private Sensor mAMD;
    private static LocationState mInstance;
    private Location location;
    /**
     * Starts as static, so until onResume first runs, isLocationValid depends only on whether a
     * location has been stored.
     */
    private int isValid = SENSOR_EVENT_STATIC;
    private Context mContext;

    private LocationState(Context context) {
        Logit.d(TAG, "LocationState");
        mContext = context.getApplicationContext();
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when no sensor of this type exists; in that case no events
        // arrive and the state stays unknown after onResume.
        mAMD = mSensorManager.getDefaultSensor(SENSOR_TYPE_AMD);
    }

    public static LocationState getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LocationState.class) {
                if (mInstance == null) {
                    mInstance = new LocationState(context);
                }
            }
        }
        return mInstance;
    }

    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // The first event value is read as the state code: 0 unknown, 1 static, 2 move. Any other
        // code leaves the state unchanged and keeps listening.
        int type = (int) values[0];
        Logit.d(TAG, "onSensorChanged");
        switch (type) {
            case SENSOR_EVENT_STATIC: {
                Logit.d(TAG, "STATIC");
                isValid = SENSOR_EVENT_STATIC;
                break;
            }
            case SENSOR_EVENT_UNKNOWN: {
                Logit.d(TAG, "UNKNOWN");
                isValid = SENSOR_EVENT_UNKNOWN;
                onPause();
                break;
            }
            case SENSOR_EVENT_MOVE: {
                Logit.d(TAG, "MOVE");
                // Movement is recorded as unknown, so both non-static readings invalidate the
                // cache in the same way.
                isValid = SENSOR_EVENT_UNKNOWN;
                onPause();
                break;
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    protected void onResume() {
        Logit.d(TAG, "onResume");
        // Invalidated before registering, so the cached location is not reused until the sensor
        // reports static.
        isValid = SENSOR_EVENT_UNKNOWN;
        mSensorManager.registerListener(this, mAMD, SensorManager.SENSOR_DELAY_NORMAL);
    }

    protected void onPause() {
        Logit.d(TAG, "onPause");
        mSensorManager.unregisterListener(this);
    }

    /**
     * Example: a location is stored, onResume runs and the sensor reports 1, giving true; a report
     * of 2 gives false until the next location result.
     */
    public boolean isLocationValid() {
        Logit.d(TAG, "isValid:" + isValid);
        if (isValid == SENSOR_EVENT_STATIC && location != null) {
            return true;
        } else {
            return false;
        }
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
