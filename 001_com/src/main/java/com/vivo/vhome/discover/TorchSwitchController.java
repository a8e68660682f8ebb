/*
 * Drives the camera torch from the ambient light sensor while a scan preview runs, and lets the
 * user override it. Light readings turn an auto state on below 50 and off above 100. Readings
 * below 10 also raise the manual state. Each actual change of either state is reported once
 * through TorchListener. A manual toggle marks the user as having touched the torch, which blocks
 * automatic switching-off and automatic manual-on until stopListening, which also turns both
 * states off.
 */
package com.vivo.vhome.discover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.vhome.camera.CameraScanManager;
import com.vivo.vhome.utils.VHomeLog;

public class TorchSwitchController {
    private static final String TAG = "i";

    /**
     * Auto state, changed only through setAutoTorch, by light readings or by stopListening.
     */
    private boolean torchOn = false;
    private boolean torchRequested = false;
    private boolean manualTorchOn = false;
    /**
     * Set by toggleManualTorch and cleared only when stopListening unregisters a registered
     * sensor.
     */
    private boolean userTouched = false;

    private SensorManager mSensorManager;
    private Sensor mLightSensor;
    private SensorEventListener sensorEventListener;
    private boolean isLightSensorRegister;

    private CameraScanManager captureController;

    private TorchListener torchListener;

    public interface TorchListener {
        /***
         *  auto torch on
         */
        void onAutoTorchOn();

        /***
         *  auto torch off
         */
        void onAutoTorchOff();

        /***
         *  manual torch on
         */
        void onManualTorchOn();

        /***
         * manual torch off
         */
        void onManualTorchOff();
    }

    /**
     * Both setters call torchListener without a null check, so it must be non-null.
     */
    public TorchSwitchController(Context context, TorchListener torchListener) {
        this.torchListener = torchListener;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            sensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Readings are ignored until setCaptureController supplies a manager that is
                    // previewing.
                    if (captureController == null ||
                            !captureController.isPreviewing()) {
                        return;
                    }

                    float value = event.values[0];

                    // The gap between 50 and 100 keeps the auto state unchanged while readings
                    // stay within it, so a reading that hovers near one threshold does not toggle
                    // it back and forth.
                    if (!torchOn) {
                        if (value < 50) {
                            VHomeLog.logDebug(TAG, "show torch switch, value is " + value);
                            setAutoTorch(true);
                        }
                    } else {
                        if (value > 100) {
                            //  如果用户手动点击过闪光灯，或者手动出发过闪光灯开启，就不能自动关闭闪光灯
                            if(!userTouched && !manualTorchOn){
                                VHomeLog.logDebug(TAG, "dismiss torch switch, value is " + value);
                                setAutoTorch(false);
                            }
                        }
                    }

                    // Very low ambient light and the user hasn't toggled the torch: turn it on.
                    if ((torchOn || torchRequested) && !manualTorchOn
                            && value < 10 && !userTouched) {
                        // Runs after the auto check on the same reading, so a reading of 5 with
                        // both states off turns the auto state on and then the manual state in one
                        // event, while a reading of 30 turns only the auto state on.
                        VHomeLog.logDebug(TAG, "set torch on, value is " + value);
                        setManualTorch(true);
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {}
            };
        }
    }

    public void setCaptureController(CameraScanManager controller) {
        captureController = controller;
    }

    void startListening() {
        if (!isLightSensorRegister) {
            mSensorManager.registerListener(sensorEventListener, mLightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            isLightSensorRegister = true;
        }
    }

    void stopListening() {
        if (isLightSensorRegister) {
            mSensorManager.unregisterListener(sensorEventListener, mLightSensor);
            isLightSensorRegister = false;
            // userTouched resets only if the sensor was registered; both states are turned off
            // either way, firing the off callback for whichever one was on.
            userTouched = false;
        }

        setManualTorch(false);
        setAutoTorch(false);
    }

    boolean toggleManualTorch() {
        VHomeLog.logDebug(TAG, "user switch touch " + !manualTorchOn);
        // Flips the manual state and returns the new value, marking the torch as user-touched.
        setManualTorch(!manualTorchOn);
        userTouched = true;
        return manualTorchOn;
    }

    private void setManualTorch(boolean on) {
        // Listener calls happen only on a real change, so repeated readings in the same range fire
        // nothing.
        if (manualTorchOn != on) {
            manualTorchOn = on;

            if (manualTorchOn) {
                torchListener.onManualTorchOn();
            } else {
                torchListener.onManualTorchOff();
            }
        }
    }

    private void setAutoTorch(boolean on) {
        // As with the manual state, the auto callbacks fire only when the value actually changes.
        if (torchOn != on) {
            torchOn = on;

            if (torchOn) {
                torchListener.onAutoTorchOn();
            } else {
                torchListener.onAutoTorchOff();
            }
        }
    }
}
