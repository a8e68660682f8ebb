package com.evmerel.account.base.passport.utils;

/**
 * 帐号 SDK 所在设备的区域：由 DeviceProxy 设置是否为海外
 */
public class Device {
    private static volatile boolean sIsOverSea = false;

    public static void setIsOverSea(boolean isOverSea) {
        sIsOverSea = isOverSea;
    }

    public static boolean isOverSea() {
        return sIsOverSea;
    }
}
