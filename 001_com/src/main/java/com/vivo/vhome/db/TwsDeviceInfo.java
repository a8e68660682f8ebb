package com.vivo.vhome.db;

/**
 * The connected wireless earbuds shown among the home devices: their address, name and batteries.
 */
public class TwsDeviceInfo extends BaseInfo {
    private String deviceMac;
    private String name;
    private int leftBattery;
    private int rightBattery;
    private int boxBattery;
    private int featureSupport;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public int getBoxBattery() {
        return boxBattery;
    }

    public void setBoxBattery(int boxBattery) {
        this.boxBattery = boxBattery;
    }

    public int getFeatureSupport() {
        return featureSupport;
    }

    public void setFeatureSupport(int featureSupport) {
        this.featureSupport = featureSupport;
    }

    public void setIsEdit(boolean edit) {
        setEdit(edit);
    }
}
