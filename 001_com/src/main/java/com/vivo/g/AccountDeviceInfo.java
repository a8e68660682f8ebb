package com.vivo.g;

import account.util.DeviceInfo2;

/**
 * Device facts for the account SDK's requests.
 */
public final class AccountDeviceInfo {
    private AccountDeviceInfo() {
    }

    /**
     * The device model.
     */
    public static String getModel() {
        return DeviceInfo2.getModel();
    }
}
