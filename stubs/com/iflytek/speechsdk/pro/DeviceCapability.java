package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's device capability check (iFlytek's AIUI engine is not in
 * the tree and no registry serves it): no device is treated as limited.
 */
public final class DeviceCapability {

    private DeviceCapability() {
    }

    public static boolean isLimited() {
        return false;
    }
}
