/*
 * Event carrying one numeric device id under a fixed type code, with no setter.
 */
package com.vivo.vhome.component.rx.event;

public class DeviceEvent extends NormalEvent {
    private long deviceId;

    public DeviceEvent(long deviceId) {
        super(4113);
        this.deviceId = deviceId;
    }

    public long getDeviceId() {
        return deviceId;
    }
}
