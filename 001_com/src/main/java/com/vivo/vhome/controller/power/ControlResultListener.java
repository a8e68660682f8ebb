/*
 * Callback that receives a device control request's result code.
 */
package com.vivo.vhome.controller.power;

public interface ControlResultListener {

    void onControlResult(int code);

}
