/*
 * Checked exception whose text lives in its own field and is read through getMsg, because no
 * message is passed to the Exception superclass.
 */
package com.vivo.vhome.matter.exception;

/**
 * @Desc: 设备未连接
 */
public class DeviceUnConnectedException extends Exception {

    private final String msg;

    public DeviceUnConnectedException(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
