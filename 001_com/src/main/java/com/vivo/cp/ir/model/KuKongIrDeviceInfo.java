/*
 * Adds an int spType, a country code and a remoteIds string to BaseIrDeviceInfo as plain fields
 * with getters and setters.
 */
package com.vivo.cp.ir.model;

public class KuKongIrDeviceInfo extends BaseIrDeviceInfo {
    private int spType;
    private String countryCode;
    private String remoteIds;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRemoteIds() {
        return remoteIds;
    }

    public void setRemoteIds(String remoteIds) {
        this.remoteIds = remoteIds;
    }

    public int getSpType() {
        return spType;
    }

    public void setSpType(int spType) {
        this.spType = spType;
    }

    /**
     * Prints only values read through inherited getters; spType, countryCode and remoteIds do not
     * appear, so logs of this object won't show them.
     */
    @Override
    public String toString() {
        return "KuKongIrDeviceInfo{" +
                "deviceType=" + getDeviceType() +
                ", brandId=" + getBrandId() +
                ", deviceName='" + getDeviceName() + '\'' +
                ", testSwitch=" + isTestSwitch() +
                ", areaId=" + getAreaId() +
                ", spId=" + getSpId() +
                '}';
    }
}
