package com.vivo.im.device;

import com.vivo.im.util.DeviceInfo2;

/**
 * Holds the device's system info and identity for the IM client.
 */
public final class DeviceInfoHolder {
    public static final DeviceInfoHolder INSTANCE = new DeviceInfoHolder();

    public final SystemInfoProvider systemInfo = new SystemInfoProvider();
    public final DeviceInfo deviceInfo = new DeviceInfo();

    private DeviceInfoHolder() {
    }

    public static DeviceInfoHolder getInstance() {
        return INSTANCE;
    }

    public SystemInfoProvider getSystemInfo() {
        return systemInfo;
    }

    public static class DeviceInfo {
        /**
         * A guest logs in under the device's own id.
         */
        public String getTouristId() {
            return DeviceInfo2.getDeviceId();
        }
    }
}
