/*
 * Plain data holder for one manufacturer's device state: the manufacturer id plus two lists,
 * ordinary devices as PushDevicesState and quick devices as QuickDeviceState. It only stores and
 * returns what it is given, so either list may be null.
 */
package com.vivo.vhome.push.PushBean;

import java.util.List;

public class DeviceStateData {
    private String manufacturerId;
    private List<PushDevicesState> devices;
    private List<QuickDeviceState> quick_devices;

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public List<PushDevicesState> getDevices() {
        return devices;
    }

    public void setDevices(List<PushDevicesState> devices) {
        this.devices = devices;
    }

    public List<QuickDeviceState> getQuick_devices() {
        return quick_devices;
    }

    public void setQuick_devices(List<QuickDeviceState> deviceStates) {
        this.quick_devices = deviceStates;
    }

    /**
     * Both lists print through their own toString, so a list that was never set shows as null.
     */
    @Override
    public String toString() {
        return "DeviceStateData{" +
                "manufacturerId='" + manufacturerId + '\'' +
                ", devices=" + devices +
                ", quick_devices=" + quick_devices +
                '}';
    }
}
