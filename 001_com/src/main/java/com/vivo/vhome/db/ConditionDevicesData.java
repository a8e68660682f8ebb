/*
 * Serializable record of one device condition: its own ID, a condition type, the device ID, a
 * properties string and an integer value, each read and written through plain accessors.
 */
package com.vivo.vhome.db;

import java.io.Serializable;

public class ConditionDevicesData implements Serializable {
    /**
     * Defaults to -1, not 0, until setConditionDeviceId is called.
     */
    private long conditionDeviceId = -1;
    private int conditionType;
    private String deviceId;
    private String conditionProperties;
    private int conditionVal;

    public long getConditionDeviceId() {
        return conditionDeviceId;
    }

    public void setConditionDeviceId(long conditionDeviceId) {
        this.conditionDeviceId = conditionDeviceId;
    }

    public String getConditionProperties() {
        return conditionProperties;
    }

    public void setConditionProperties(String conditionProperties) {
        this.conditionProperties = conditionProperties;
    }

    public int getConditionVal() {
        return conditionVal;
    }

    public void setConditionVal(int conditionVal) {
        this.conditionVal = conditionVal;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Prints only the value and the properties string, for example conditionVal='1',
        // conditionProperties='x'. The ID, type and device ID are left out, and the int value is
        // wrapped in quotes.
        return "ConditionDevicesData{"
                + "conditionVal=" + '\'' + conditionVal
                + '\'' +  ", conditionProperties='" + conditionProperties + '\'' + '}';
    }
}
