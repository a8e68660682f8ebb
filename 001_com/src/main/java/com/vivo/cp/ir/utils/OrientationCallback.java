package com.vivo.cp.ir.utils;

/**
 * Receives the single pitch (degrees) and integer value pair IrSensorManager delivers per start.
 */
public interface OrientationCallback {
    void onOrientationChanged(float pitch, int value);
}
