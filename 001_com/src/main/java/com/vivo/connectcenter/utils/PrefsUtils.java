/*
 * Wraps SharedPreferences so callers read and write string and string-set values by key in a named
 * file, with the "main" file used when no name is given. Every access except getAll goes through
 * getSharedPreferences, which picks the open mode from the name and keeps the "main" instance in a
 * static field after the first lookup. Writes use apply, which updates memory at once and persists
 * in the background; putStringByCommit is the only method that writes synchronously.
 */
package com.vivo.connectcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 工具类
 *
 */
public class PrefsUtils {
    public static final String TAG = "PrefsUtils";
    private static SharedPreferences sPrefs;

    public static class Prefs {
        public static final String Main = "main";
        public static final String SHARE = "share";
        public static final String DEVICE_INFO = "device_info";
    }

    /**
     * The "main" instance is cached from the first caller's Context and reused afterwards. Other
     * names are looked up again on each call, with "share" opened with the multi-process flag and
     * every other name opened private.
     */
    private static SharedPreferences getSharedPreferences(Context context, String prefsName) {
        SharedPreferences prefs;
        if (Prefs.Main.equals(prefsName)) {
            if (sPrefs == null) {
                sPrefs = context.getSharedPreferences(Prefs.Main, Context.MODE_PRIVATE);
            }
            prefs = sPrefs;
        } else if (Prefs.SHARE.equals(prefsName)) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | 0x0004);
        } else {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static void putString(Context context, String key, String value) {
        putString(context, key, value, Prefs.Main);
    }

    public static void putString(Context context, String key, String value, String prefsName) {
        getSharedPreferences(context, prefsName).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, key, defValue, Prefs.Main);
    }

    public static String getString(Context context, String key, String defValue, String prefsName) {
        return getSharedPreferences(context, prefsName).getString(key, defValue);
    }

    /**
     * This method has no overload that defaults to "main", so the file name must always be given.
     */
    public static boolean containKey(Context context, String key, String prefsName) {
        return getSharedPreferences(context, prefsName).contains(key);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        putStringSet(context, key, value, Prefs.Main);
    }

    public static void putStringSet(Context context, String key, Set<String> value, String prefsName) {
        getSharedPreferences(context, prefsName).edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
        return getStringSet(context, key, defValue, Prefs.Main);
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValue, String prefsName) {
        return getSharedPreferences(context, prefsName).getStringSet(key, defValue);
    }

    public static void removePrefs(Context context, String key) {
        removePrefs(context, key, Prefs.Main);
    }

    public static void removePrefs(Context context, String key, String prefsName) {
        getSharedPreferences(context, prefsName).edit().remove(key).apply();
    }

    /**
     * Clears every key in the named file, not only one.
     */
    public static void removePrefsAllKey(Context context, String prefsName) {
        getSharedPreferences(context, prefsName).edit().clear().apply();
    }

    /**
     * This bypasses getSharedPreferences and always opens the file with MODE_PRIVATE, so "share"
     * is read here without the multi-process flag and "main" does not go through the cache.
     */
    public static Map<String, ?> getAll(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
    }

    /**
     * commit writes synchronously on the calling thread; its boolean success result is not
     * returned to the caller.
     */
    public static void putStringByCommit(Context context, String key, String value) {
        getSharedPreferences(context, Prefs.Main).edit().putString(key, value).commit();
    }
}
