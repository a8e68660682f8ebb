/*
 * Holds one sub-device's uuid, a reachable flag and its property states. The setters store
 * references as given. addPropertyStateList appends to the current list, and first recreates an
 * empty list when a setter left it null.
 */
package com.vivo.vhome.matter.bean;

import java.util.ArrayList;
import java.util.List;

public class SimpleSubMatterDevice {

    private List<PropertyState> propertyStateList = new ArrayList<>();
    /**
     * Stays false until setReachable is called.
     */
    private boolean reachable;
    private String deviceUuid;

    public boolean isReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public List<PropertyState> getPropertyStateList() {
        return propertyStateList;
    }

    public void setPropertyStateList(List<PropertyState> propertyStateList) {
        this.propertyStateList = propertyStateList;
    }

    /**
     * Appends and does not replace. A null argument makes addAll throw NullPointerException.
     */
    public void addPropertyStateList(List<PropertyState> propertyStateList) {
        if (this.propertyStateList == null) {
            this.propertyStateList = new ArrayList<>();
        }
        this.propertyStateList.addAll(propertyStateList);
    }

    @Override
    public String toString() {
        return "{" +
                "propertyStateList=" + propertyStateList +
                ", reachable=" + reachable +
                ", deviceUuid='" + deviceUuid + '\'' +
                '}';
    }
}
