/*
 * Wraps Android SharedPreferences for typed reads and writes. Each short overload targets the
 * "main" file, whose instance is cached after first use, while the InPrefs and FromPrefs variants
 * take a file name and resolve it on every call. Writes use apply(), so the in-memory value
 * changes at once and the disk write happens in the background.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vhome.VHomeApplication;

import java.util.Map;
import java.util.Set;

public class PrefsUtils {
    public static final String TAG = "PrefsUtils";
    /**
     * The application object is fetched once, when this class is first initialized, so the class
     * must not be loaded before VHomeApplication.getInstance() can return it.
     */
    public static final VHomeApplication APP = VHomeApplication.getInstance();

    /**
     * getPrefs fills this the first time the main file is requested and reuses it afterwards;
     * other files are never cached here.
     */
    private static SharedPreferences prefsCache;

    public static class PrefsKeys {
        /**
         * This is the name of the file the short overloads read and write. The other constants in
         * this group are not read by this class itself.
         */
        public static final String MAIN_PREFS = "main";

        public static final String WIFI_PWD = "wifi_pwd";
        public static final String ROUTER_LIST = "router_list";
        public static final String IP = "ip";
        public static final String AUTO_DEVICE_FIND = "auto_device_find";
        public static final String OPERATION_CARD = "operation_card";
        public static final String SETTING_SUGGESTION = "setting_suggestion";
        public static final String SHARE = "share";
    }

    private static SharedPreferences getPrefs(String name) {
        if (PrefsKeys.MAIN_PREFS.equals(name)) {
            if (prefsCache == null) {
                prefsCache = APP.getSharedPreferences(PrefsKeys.MAIN_PREFS, Context.MODE_PRIVATE);
            }

            return prefsCache;
        } else {
            // Android keeps one SharedPreferences instance per name within a process, so looking
            // it up on each call still returns the same object.
            return APP.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public static void setInt(String key, int value) {
        setIntInPrefs(key, value, PrefsKeys.MAIN_PREFS);
    }

    public static void setIntInPrefs(String key, int value, String prefsName) {
        // apply() returns before the write reaches disk and reports no failure. A read right
        // afterwards still sees the new value from memory.
        getPrefs(prefsName).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getIntFromPrefs(key, defValue, PrefsKeys.MAIN_PREFS);
    }

    public static int getIntFromPrefs(String key, int defValue, String prefsName) {
        // If the key was stored with a different type, getInt throws ClassCastException instead of
        // returning the default; the same holds for the other typed getters.
        return getPrefs(prefsName).getInt(key, defValue);
    }

    public static void setLong(String key, long value) {
        setLongInPrefs(key, value, PrefsKeys.MAIN_PREFS);
    }

    public static void setLongInPrefs(String key, long value, String prefsName) {
        getPrefs(prefsName).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getLongFromPrefs(key, defValue, PrefsKeys.MAIN_PREFS);
    }

    public static long getLongFromPrefs(String key, long defValue, String prefsName) {
        return getPrefs(prefsName).getLong(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        setBooleanInPrefs(key, value, PrefsKeys.MAIN_PREFS);
    }

    public static void setBooleanInPrefs(String key, boolean value, String prefsName) {
        getPrefs(prefsName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBooleanFromPrefs(key, defValue, PrefsKeys.MAIN_PREFS);
    }

    public static boolean getBooleanFromPrefs(String key, boolean defValue, String prefsName) {
        return getPrefs(prefsName).getBoolean(key, defValue);
    }

    public static void setString(String key, String value) {
        setStringInPrefs(key, value, PrefsKeys.MAIN_PREFS);
    }

    public static void setStringInPrefs(String key, String value, String prefsName) {
        getPrefs(prefsName).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getStringFromPrefs(key, defValue, PrefsKeys.MAIN_PREFS);
    }

    public static String getStringFromPrefs(String key, String defValue, String prefsName) {
        return getPrefs(prefsName).getString(key, defValue);
    }

    /**
     * Unlike the other helpers this has no main-file shortcut, so callers must always pass the
     * file name.
     */
    public static boolean containsKey(String key, String prefsName) {
        return getPrefs(prefsName).contains(key);
    }

    public static void setStringSet(String key, Set<String> values) {
        setStringSetInPrefs(key, values, PrefsKeys.MAIN_PREFS);
    }

    public static void setStringSetInPrefs(String key, Set<String> values, String prefsName) {
        getPrefs(prefsName).edit().putStringSet(key, values).apply();
    }

    public static Set<String> getStringSet2(String key, Set<String> defValues) {
        return getStringSetFromPrefs(key, defValues, PrefsKeys.MAIN_PREFS);
    }

    public static Set<String> getStringSetFromPrefs(String key, Set<String> defValues, String prefsName) {
        // Android warns not to modify the returned set, so copy it before changing it and storing
        // it again.
        return getPrefs(prefsName).getStringSet(key, defValues);
    }

    public static void removeKey(String key) {
        removeKeyInPrefs(key, PrefsKeys.MAIN_PREFS);
    }

    public static void removeKeyInPrefs(String key, String prefsName) {
        getPrefs(prefsName).edit().remove(key).apply();
    }

    /**
     * This goes straight to getSharedPreferences instead of getPrefs, which yields the same
     * instance for the main file. The returned map should not be modified.
     */
    public static Map<String, ?> getAll2(String prefsName) {
        return APP.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
    }
}
