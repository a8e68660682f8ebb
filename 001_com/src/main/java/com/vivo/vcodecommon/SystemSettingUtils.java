package com.vivo.vcodecommon;

import android.content.ContentResolver;
import android.provider.Settings;

import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * Reads system settings; a failure gives the default.
 */
public final class SystemSettingUtils {
    private static final String TAG = "SystemSettingUtils";

    private SystemSettingUtils() {
    }

    public static long getLong(ContentResolver cr, String name, long def) {
        try {
            return Settings.System.getLong(cr, name, def);
        } catch (Exception e) {
            LogUtil.e(TAG, "getLong " + name, e);
            return def;
        }
    }

    public static int getInt(ContentResolver cr, String name, int def) {
        try {
            return Settings.System.getInt(cr, name, def);
        } catch (Exception e) {
            LogUtil.e(TAG, "getInt " + name, e);
            return def;
        }
    }

    public static String getString(ContentResolver cr, String name) {
        try {
            return Settings.System.getString(cr, name);
        } catch (Exception e) {
            LogUtil.e(TAG, "getString " + name, e);
            return null;
        }
    }
}
