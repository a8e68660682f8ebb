package com.vivo.upgrade.library.util;

import android.os.Build;

import com.vivo.upgradelibrary.utils.SystemPropertyUtil;

/**
 * The platform version and system properties the requests depend on.
 */
public final class AndroidVersionUtils {
    private AndroidVersionUtils() {
    }

    /** Before Android 10 (Q), when device ids could still be read directly. */
    public static boolean isBeforeAndroidQ() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static String getSystemProperty(String key, String def) {
        return SystemPropertyUtil.get(key, def);
    }
}
