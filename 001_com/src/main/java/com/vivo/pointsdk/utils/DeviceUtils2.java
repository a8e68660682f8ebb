package com.vivo.pointsdk.utils;

import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.listener.InfoProvider;

/**
 * Device identifiers, as the host app hands them in through its InfoProvider: first imei,
 * second oaid, third vaid, fourth emmc id. Empty while no provider is registered.
 */
public class DeviceUtils2 {

    public static String getImei() {
        InfoProvider provider = PointManager.getInstance().getInitCallback();
        return provider == null ? "" : nonNull(provider.getFirstInfo());
    }

    public static String getOaid() {
        InfoProvider provider = PointManager.getInstance().getInitCallback();
        return provider == null ? "" : nonNull(provider.getSecondInfo());
    }

    public static String getVaid() {
        InfoProvider provider = PointManager.getInstance().getInitCallback();
        return provider == null ? "" : nonNull(provider.getThirdInfo());
    }

    public static String getEmmcId() {
        InfoProvider provider = PointManager.getInstance().getInitCallback();
        return provider == null ? "" : nonNull(provider.getFourthInfo());
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
