/*
 * Callback through which device control requests report their integer result code.
 */
package com.vivo.vhome.controller.control;

public interface ControlCallback {
    // 控制结果返回
    public void onControlResult(int code);
}
