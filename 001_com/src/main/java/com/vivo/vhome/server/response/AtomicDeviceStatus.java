package com.vivo.vhome.server.response;

/**
 * The state of a device shown in an atomic card, as the server reports it.
 */
public class AtomicDeviceStatus {
    private long deviceId;

    public long getDeviceId() {
        return deviceId;
    }
}
