package com.vivo.upgrade.library.util;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.utils.SystemPropertyUtil;

/**
 * System properties and build facts the requests send.
 */
public final class SystemPropUtils {
    private SystemPropUtils() {
    }

    public static String get(String key, String def) {
        return SystemPropertyUtil.get(key, def);
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }

    /** The ABIs the device runs, most preferred first, comma separated. */
    public static String getAbiList() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
