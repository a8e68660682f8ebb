package com.vivo.vcodeimpl.core;

/**
 * Stand-in for the data-report SDK's device-state watch (its run-time dex, not in the tree): the
 * device is never limited, idle or available for uploads.
 */
public class DeviceStateMonitor {
    private static final DeviceStateMonitor INSTANCE = new DeviceStateMonitor();

    public static DeviceStateMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isLimited() {
        return true;
    }

    public boolean isIdle() {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }
}
