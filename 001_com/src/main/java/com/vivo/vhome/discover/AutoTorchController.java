/*
 * Watches the ambient light sensor while the camera is open and drives two states that listeners
 * see: whether a torch switch is shown and whether the torch is on. The switch appears below 50
 * lux and hides above 100 lux, and below 10 lux the torch turns on by itself. A user toggle sets
 * an override that blocks automatic hiding and switching until stop, which unregisters the sensor
 * and turns both states off.
 */
package com.vivo.vhome.discover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.vhome.camera.CameraHolder;
import com.vivo.vhome.utils.VHomeLog;

public class AutoTorchController {
    private static final String TAG = "g";

    /**
     * The gap between 50 and 100 lux acts as hysteresis: readings inside it leave the switch state
     * unchanged.
     */
    private static final int LIGHT_ON_LUX = 50;
    private static final int LIGHT_OFF_LUX = 100;
    private static final int TORCH_LUX = 10;

    public interface TorchListener {
        void onTorchShown();

        void onTorchHidden();

        void onUserTorchOn();

        void onUserTorchOff();
    }

    private boolean torchOn = false;
    private boolean torchRequested = false;
    private boolean torchUserOn = false;

    /**
     * Set by toggleTorch and cleared only by stop while listening; while it is set, light changes
     * neither hide the switch nor turn the torch on.
     */
    private boolean userOverride = false;

    private TorchListener listener;

    private SensorManager sensorManager;
    private Sensor lightSensor;
    private SensorEventListener sensorListener;

    private boolean enabled;

    private CameraHolder cameraHolder;

    public AutoTorchController(Context context, TorchListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

            sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Light readings are ignored until a camera holder is set and open.
                    if (cameraHolder == null || !cameraHolder.isOpen()) {
                        return;
                    }
                    float value = event.values[0];
                    if (!torchOn) {
                        if (value < LIGHT_ON_LUX) {
                            VHomeLog.logDebug(TAG, "show torch switch, value is " + value);
                            setTorchOn(true);
                        }
                    } else if (value > LIGHT_OFF_LUX && !userOverride && !torchUserOn) {
                        VHomeLog.logDebug(TAG, "dismiss torch switch, value is " + value);
                        setTorchOn(false);
                    }
                    // Auto-on needs the switch shown or a request pending, the torch off, no user
                    // override and less than 10 lux. For example, 8 lux with the switch already
                    // shown turns the torch on and calls onUserTorchOn.
                    if ((torchOn || torchRequested) && !torchUserOn && value < TORCH_LUX && !userOverride) {
                        VHomeLog.logDebug(TAG, "set torch on, value is " + value);
                        setTorchUserOn(true);
                    }
                }
            };
        }
    }

    public void setCameraHolder(CameraHolder cameraHolder) {
        this.cameraHolder = cameraHolder;
    }

    /**
     * Registers once per start/stop pair; it relies on the sensor service having been found in the
     * constructor, because sensorManager is used here without a null check.
     */
    void start() {
        if (!enabled) {
            sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            enabled = true;
        }
    }

    void stop() {
        if (enabled) {
            sensorManager.unregisterListener(sensorListener, lightSensor);
            enabled = false;
            userOverride = false;
        }
        // Both states are reset on every stop, which fires the off and hidden callbacks for any
        // state that was on.
        setTorchUserOn(false);
        setTorchOn(false);
    }

    // on touch
    boolean toggleTorch() {
        VHomeLog.logDebug(TAG, "user switch touch " + !torchUserOn);
        setTorchUserOn(!torchUserOn);
        userOverride = true;
        return torchUserOn;
    }

    private void setRequested(boolean requested) {
        if (torchRequested != requested) {
            torchRequested = requested;
            if (!torchRequested && torchUserOn) {
                setTorchOn(true);
            }
        }
    }

    /**
     * Both setters call the listener only when the value actually changes, so repeating the same
     * value stays silent.
     */
    private void setTorchUserOn(boolean on) {
        if (torchUserOn != on) {
            torchUserOn = on;
            if (torchUserOn) {
                listener.onUserTorchOn();
            } else {
                listener.onUserTorchOff();
            }
        }
    }

    private void setTorchOn(boolean on) {
        if (torchOn != on) {
            torchOn = on;
            if (torchOn) {
                listener.onTorchShown();
            } else {
                listener.onTorchHidden();
            }
        }
    }
}
