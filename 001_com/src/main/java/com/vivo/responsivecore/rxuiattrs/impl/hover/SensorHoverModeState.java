/*
 * Derives a hover flag and a hinge angle from the hinge-angle sensor and reports changes. Each
 * event is written into the scratch currentState, then compared with the published state. The
 * first event after a start always sends both the hover and angle notifications. Later events are
 * dropped by isStateError or copied into state, and the two notifications fire separately. The
 * lifecycle callback builds the listener in onCreate, registers it for the default hinge sensor in
 * onStart, and unregisters it and clears state in onStop.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.responsivecore.rxuiattrs.api.hover.LifecycleCallback;
import com.vivo.rxui.util.LogUtils2;

public class SensorHoverModeState extends BaseHoverModeState {

    public SensorEventListener sensorListener;
    public SensorManager sensorManager;
    public LifecycleCallback lifecycle;
    /**
     * Published state; null before the first event and after onStop, so getHoverState may return
     * null.
     */
    public HoverState state;

    /**
     * Overwritten by every event and never handed to notify, so listeners only ever see state.
     */
    public HoverState currentState = new HoverState();

    public SensorHoverModeState(Context context) {
        super();
        // Assigned before initHoverMode, which reads context for the system service and the
        // lifecycle attachment.
        this.context = context;
        initHoverMode();
    }

    @Override
    public HoverState getHoverState() {
        return state;
    }

    @Override
    public void initHoverMode() {
        super.initHoverMode();
        lifecycle = new LifecycleCallback() {
            @Override
            public void onCreate() {
                LogUtils2.logCtrlDebug("VivoHoverModeState", "onCreate sensorEventListener : " + sensorListener);
                // The guard keeps one listener object across repeated onCreate calls, so onStop
                // unregisters the same one onStart registered.
                if (sensorListener == null) {
                    sensorListener = new SensorEventListener() {
                        @Override
                        public void onSensorChanged(SensorEvent event) {
                            if (event != null) {
                                // A third value of exactly 1.0 marks hover; the first value is
                                // taken as the angle.
                                currentState.setHover(event.values[2] == 1.0f);
                                currentState.setAngle(event.values[0]);
                                // The first reading is published without the isStateError check.
                                if (state == null) {
                                    state = new HoverState().setHover(event.values[2] == 1.0f).setAngle(event.values[0]);
                                    notifyHoverState(state);
                                    notifyHoverStateAngle(state);
                                    return;
                                }
                                // A rejected reading leaves state unchanged and sends nothing.
                                if (isStateError(currentState)) {
                                    return;
                                }

                                // Both flags are computed before state is overwritten, because
                                // afterwards state would already hold the new values.
                                boolean isHoverChanged = state.isHoverChanged(currentState);
                                boolean isStateChanged = state.isStateChanged(currentState);
                                state.setHover(currentState.isHover());
                                state.setAngle(currentState.getAngle());
                                if (isHoverChanged) {
                                    notifyHoverState(state);
                                }
                                if (isStateChanged) {
                                    notifyHoverStateAngle(state);
                                }
                            }
                        }

                        @Override
                        public void onAccuracyChanged(Sensor sensor, int accuracy) {
                            // Nothing
                        }
                    };
                }
            }

            @Override
            public void onStart() {
                LogUtils2.logCtrlDebug("VivoHoverModeState", "onStart sensorManager : " + sensorManager);
                if (sensorManager == null) {
                    // Fetched once and kept for later starts.
                    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                }
                if (sensorManager != null) {
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE);
                    // The same listener is registered on every start; unregisterListener in onStop
                    // removes it from all sensors.
                    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }

            @Override
            public void onStop() {
                LogUtils2.logCtrlDebug("VivoHoverModeState", "onStop sensorManager : " + sensorManager);
                if(sensorManager != null){
                    sensorManager.unregisterListener(sensorListener);
                }
                // Resetting makes the next event after a restart count as the first.
                state = null;
            }
        };
        attachLifecycleListener(context, lifecycle);
    }

    /**
     * Example: hover true with angle 178 gives true; hover true at 170, hover false at 180, or
     * null all give false.
     */
    public boolean isStateError(HoverState currentState) {
        if (currentState != null && currentState.isHover()) {
            if (currentState.getAngle() > 175) {
                LogUtils2.logCtrlDebug("VivoHoverModeState", "checkHoverStateError ! ! ! " + currentState);
                return true;
            }
        }
        return false;
    }
}
