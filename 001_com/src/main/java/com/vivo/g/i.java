package com.vivo.g;

import account.util.DeviceInfo2;

/**
 * Device facts for the account SDK's requests.
 */
public final class i {
    private i() {
    }

    /**
     * The device model.
     */
    public static String n() {
        return DeviceInfo2.getModel();
    }
}
