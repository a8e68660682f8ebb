package com.vivo.vhome.nfc.model;

/**
 * One device's run of a scene, as the server reports it: the device's name and its result code.
 */
public class SceneExeBean {
    private String deviceName;
    private int result;

    public String getDeviceName() {
        return deviceName;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "SceneExeBean{deviceName=" + deviceName + ", result=" + result + "}";
    }
}
