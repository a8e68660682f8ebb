package com.vivo.ic.crashcollector.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.crashcollector.CrashCollector;

/**
 * The SDK's preferences file.
 */
public final class SharedPrefs {
    private static final SharedPrefs INSTANCE = new SharedPrefs();

    public static SharedPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CrashCollector.getInstance().getContext().getSharedPreferences("vivo_crashsdk", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
