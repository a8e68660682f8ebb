package com.vivo.vhome.utils;

/**
 * PrefsUtils' main preferences with put taking the value's own type.
 */
public class PreferenceUtils extends PrefsUtils {

    public static void put(String key, boolean value) {
        setBoolean(key, value);
    }

    public static void put(String key, long value) {
        setLong(key, value);
    }
}
