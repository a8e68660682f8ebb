/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, with one overload per value type plus a float parser. Each overload looks up its
 * reflective Method on first use and keeps it in a static field for later calls. The class object
 * is shared by all of them. Any reflective failure is logged and the caller's default is returned.
 */
package com.torviria.core.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class VSystemPropertiesUtils {
    private static final String TAG = "SystemProperties";
    /**
     * Whichever getter runs first sets this field, and each getter sets it again before caching
     * its own Method.
     */
    private static Class<?> sSystemProperties;
    private static Method sGet = null;
    private static Method sGetBoolean = null;
    private static Method sGetInt = null;
    private static Method sGetLong = null;

    @SuppressLint("PrivateApi")
    public static String get(String key, String defValue) {
        String ret = defValue;
        try {
            if (sGet == null) {
                sSystemProperties = Class.forName("android.os.SystemProperties");
                sGet = sSystemProperties.getDeclaredMethod("get", String.class, String.class);
            }
            // The target method is static, so invoke ignores the Class passed as receiver.
            ret = (String) sGet.invoke(sSystemProperties, key, defValue);
        } catch (Exception e) {
            VLogUtils.d(TAG, "get(<String>), e = " + e);
        }
        return ret;
    }
    @SuppressLint("PrivateApi")
    public static boolean get(String key, boolean defValue) {
        boolean ret = defValue;
        try {
            if (sGetBoolean == null) {
                sSystemProperties = Class.forName("android.os.SystemProperties");
                sGetBoolean = sSystemProperties.getDeclaredMethod("getBoolean", String.class, boolean.class);
            }
            // The boxed result is unboxed here; defValue is also passed to the platform call,
            // which returns it for an unset key.
            ret = (Boolean) sGetBoolean.invoke(sSystemProperties, key, defValue);
        } catch (Exception e) {
            VLogUtils.d(TAG, "get(<boolean>), e = " + e);
        }
        return ret;
    }
    @SuppressLint("PrivateApi")
    public static int get(String key, int defValue) {
        int ret = defValue;
        try {
            if (sGetInt == null) {
                sSystemProperties = Class.forName("android.os.SystemProperties");
                sGetInt = sSystemProperties.getDeclaredMethod("getInt", String.class, int.class);
            }
            ret = (Integer) sGetInt.invoke(sSystemProperties, key, defValue);
        } catch (Exception e) {
            VLogUtils.d(TAG, "get(<int>), e = " + e);
        }
        return ret;
    }
    @SuppressLint("PrivateApi")
    public static long get(String key, long defValue) {
        long ret = defValue;
        try {
            if (sGetLong == null) {
                sSystemProperties = Class.forName("android.os.SystemProperties");
                sGetLong = sSystemProperties.getDeclaredMethod("getLong", String.class, long.class);
            }
            ret = (Long) sGetLong.invoke(sSystemProperties, key, defValue);
        } catch (Exception e) {
            VLogUtils.d(TAG, "get(<long>), e = " + e);
        }
        return ret;
    }
    @SuppressLint("PrivateApi")
    public static float getFloat(String key, float defValue) {
        // No reflective float getter exists, so the value is read as a string with the default
        // written as text, then parsed. For example, "1.5" gives 1.5f, while "abc" fails to parse
        // and defValue is kept.
        String valueString = get(key, Float.toString(defValue));
        float value = defValue;
        if (valueString != null) {
            try {
                value = Float.parseFloat(valueString);
            } catch (Exception ex) {
            }
        }
        return value;
    }

}
