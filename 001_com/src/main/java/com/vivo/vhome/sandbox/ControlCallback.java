package com.vivo.vhome.sandbox;

/**
 * Receives a sand-table control code: an ASCII letter goes to the model over Bluetooth, -1 runs the
 * go-home scene and -2 the leave-home scene.
 */
public interface ControlCallback {
    boolean onControlCode(int code);
}
