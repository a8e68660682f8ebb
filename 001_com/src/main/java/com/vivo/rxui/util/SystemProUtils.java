/*
 * Reads device settings through reflection on platform classes and turns each failure into an
 * empty string plus an error log, so callers get no exception. The two device-type readers take
 * different routes: one reads a system property by a fixed key, the other creates a device-info
 * object and asks it for the type.
 */
package com.vivo.rxui.util;

import java.lang.reflect.Method;

public class SystemProUtils {

    public static String getSystemPropertiesDeviceType() {
        String mFeatureType;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getString = cls.getDeclaredMethod("get", new Class[]{String.class});
            // get is static, so the receiver passed to invoke is ignored.
            mFeatureType = (String) getString.invoke(cls, new Object[]{"ro.vivo.device.type"});
        } catch (Throwable e) {
            LogUtils2.logErrorWithThrowable("SystemProUtils", "getSystemPropertiesDeviceType", e);
            mFeatureType = "";
        }
        LogUtils2.debugLog("SystemProUtils", "getSystemPropertiesDeviceType  mFeatureType : " + mFeatureType);
        return mFeatureType;
    }

    public static String getFtDeviceInfoDeviceType() {
        String mFeatureType;
        try {
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            Method getDeviceType = cls.getDeclaredMethod("getDeviceType", new Class[0]);
            // Needs a public no-argument constructor on the looked-up class; if anything fails,
            // the catch block returns "".
            mFeatureType = (String) getDeviceType.invoke(cls.newInstance(), new Object[0]);
        } catch (Throwable e) {
            LogUtils2.logErrorWithThrowable("SystemProUtils", "getFtDeviceInfoDeviceType", e);
            mFeatureType = "";
        }
        LogUtils2.debugLog("SystemProUtils", "getFtDeviceInfoDeviceType mFeatureType : " + mFeatureType);
        return mFeatureType;
    }

    // Reads a system property via reflection; returns it with spaces removed, or "" on failure.
    public static String getSystemProperty(String key, String defaultValue) {
        String value = "";
        try {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class, String.class});
            method.setAccessible(true);
            value = (String) method.invoke((Object) null, new Object[]{key, defaultValue});
        } catch (Exception e) {
            LogUtils2.logError("SystemProUtils", "[getSystemProperty] string e = " + e.toString());
        }

        // invoke can return null. Normalizing it to "" lets callers compare without a null check,
        // and removing spaces turns " yes " into "yes".
        if (value != null) {
            value = value.replace(" ", "");
        } else {
            value = "";
        }

        return value;
    }

}
