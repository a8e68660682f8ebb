/*
 * Reads and writes simple values in one private SharedPreferences file named "aisdk_common",
 * opened through the context from FbeCompat.getGlobalContext on every call. Writes use apply(), so
 * readers see a new value at once while the disk save happens in the background.
 */
package com.vivo.aisdk.support;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private static SharedPreferences getPrefs() {
        return com.vivo.aisdk.fbe.FbeCompat.getGlobalContext()
                .getSharedPreferences("aisdk_common", Context.MODE_PRIVATE);
    }

    public static String getString2(String key, String defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getString(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Pairs with setFlag. A missing key reads as false, and this class only ever writes true, so a
     * flag once set stays set here.
     */
    public static boolean getBoolean2(String key) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, false);
    }

    public static void setFlag(String key) {
        SharedPreferences.Editor prefsEditor = getPrefs().edit();
        prefsEditor.putBoolean(key, true);
        prefsEditor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor prefsEditor = getPrefs().edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor prefsEditor = getPrefs().edit();
        prefsEditor.putLong(key, value);
        prefsEditor.apply();
    }
}
