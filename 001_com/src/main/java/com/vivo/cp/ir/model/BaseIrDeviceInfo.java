package com.vivo.cp.ir.model;

import java.io.Serializable;

/**
 * The device an IR remote is matched for: type, brand, name, area and operator, and whether its
 * keys are being tested. Passed between screens as a serializable extra.
 */
public class BaseIrDeviceInfo implements Serializable {
    private int deviceType;
    private int brandId;
    private String deviceName;
    private String brandName;
    private boolean testSwitch;
    private int areaId;
    private int spId;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isTestSwitch() {
        return testSwitch;
    }

    public void setTestSwitch(boolean testSwitch) {
        this.testSwitch = testSwitch;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public String toString() {
        return "BaseIrDeviceInfo{" +
                "deviceType=" + deviceType +
                ", brandId=" + brandId +
                ", deviceName='" + deviceName + '\'' +
                ", testSwitch=" + testSwitch +
                ", areaId=" + areaId +
                ", spId=" + spId +
                '}';
    }
}
