package com.vivo.aisdk.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.aisdk.fbe.FbeCompat;

/**
 * Typed reads and writes of the SDK's common preferences, the file PreferenceStore uses.
 */
public final class SPUtils {

    private static SharedPreferences getPrefs() {
        return FbeCompat.getGlobalContext().getSharedPreferences("aisdk_common", Context.MODE_PRIVATE);
    }

    public static String readSp(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static long readSp(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static boolean readSp(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void writeSp(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void writeSp(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void writeSp(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
