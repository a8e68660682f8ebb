/*
 * Adds a list of device statuses to the inherited code and widget id; the list stays null until
 * set.
 */
package com.vivo.vhome.atomic.bean;

import com.vivo.vhome.server.response.AtomicDeviceStatus;

import java.util.List;

public class AtomicDeviceAidlRes extends BaseAtomicDeviceAidlRes {
    private List<AtomicDeviceStatus> deviceData;

    public List<AtomicDeviceStatus> getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(List<AtomicDeviceStatus> deviceData) {
        this.deviceData = deviceData;
    }
}
