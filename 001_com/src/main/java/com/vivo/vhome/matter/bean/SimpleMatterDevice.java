/*
 * Collects sub-devices and property states for one device into two lists, and its toString prints
 * both lists. Both lists start empty, but the setters may replace them with any list, including
 * null. The add methods then recreate an empty list before appending, so a null left by a setter
 * does not break them.
 */
package com.vivo.vhome.matter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Matter设备信息
 */

public class SimpleMatterDevice {

    private List<SimpleSubMatterDevice> deviceList = new ArrayList<>();
    private List<PropertyState> propertyStateList = new ArrayList<>();

    /**
     * Stores the caller's list itself, not a copy, so later changes through either reference are
     * shared. Null is accepted here and handled by addDevice.
     */
    public void setDeviceList(List<SimpleSubMatterDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public void setPropertyStateList(List<PropertyState> propertyStateList) {
        this.propertyStateList = propertyStateList;
    }

    public List<SimpleSubMatterDevice> getDeviceList() {
        return deviceList;
    }

    public void addDevice(SimpleSubMatterDevice subMatterDevice) {
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        deviceList.add(subMatterDevice);
    }

    public List<PropertyState> getPropertyStateList() {
        return propertyStateList;
    }

    /**
     * Appends every element of the argument and never replaces the current list. The argument must
     * be non-null, because addAll throws NullPointerException on null.
     */
    public void addPropertyStateList(List<PropertyState> propertyStateList) {
        if (this.propertyStateList == null) {
            this.propertyStateList = new ArrayList<>();
        }
        this.propertyStateList .addAll(propertyStateList);
    }

    @Override
    public String toString() {
        return "{" +
                "deviceList=" + deviceList +
                ", propertyStateList=" + propertyStateList +
                '}';
    }
}
