/*
 * Reads system properties through SystemProperties.get, which the static initializer resolves once
 * by reflection; that initializer also fixes the overseas flag for the process. getProperty
 * returns "" when the lookup or a call fails, and the two-argument form turns empty results into a
 * default. getDeviceName and the version helpers build display and package details on top of this,
 * falling back to defaults instead of throwing.
 */
package com.vivo.pointsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesUtils2 {
    private static Method getPropertyMethod;

    private static boolean overseas;

    /**
     * Tries the internet name, then the market name, then Build.MODEL. A property value gets the
     * brand prefix unless it already contains it in any letter case, so "X1" becomes the prefix
     * plus "X1".
     */
    public static String getDeviceName() {
        String str;
        String name = getProperty("ro.vivo.internet.name", "unknown");
        if (TextUtils.isEmpty(name) || "unknown".equals(name)) {
            name = getProperty("ro.vivo.market.name", "unknown");
            if ("unknown".equals(name) || TextUtils.isEmpty(name)) {
                str = Build.MODEL;
            } else {
                str = name;
                if (!str.toLowerCase().contains("vivo"))
                    str = "vivo " + name;
            }
        } else {
            str = name;
            if (!name.toLowerCase().contains("vivo"))
                str = "vivo " + name;
        }
        return str;
    }

    public static String getVersionCode(Context context) {
        long l = 0L;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From API 28, getLongVersionCode also carries the major version bits; older releases
            // have only the int versionCode. On failure the method returns "0".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                l = packageInfo.getLongVersionCode();
            } else {
                l = packageInfo.versionCode;
            }
        } catch (Throwable throwable) {
            PointLog.error("SystemPropertiesUtils", "getVersionCode failed", throwable);
        }
        return String.valueOf(l);
    }

    public static String getProperty(String key) {
        // null when the static lookup failed; every property then reads as "", and the
        // two-argument form returns its default.
        if (getPropertyMethod == null)
            return "";
        try {
            return (String)getPropertyMethod.invoke(null, key);
        } catch (IllegalAccessException|InvocationTargetException e) {
            PointLog.error("SystemPropertiesUtils", "Fail to get property", e);
            return "";
        }
    }

    public static String getProperty(String key, String defaultValue) {
        String str = getProperty(key);
        if (str == null || str.length() == 0)
            return defaultValue;
        return str;
    }

    public static String getVersionName(Context context) {
        String str = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            str = packageInfo.versionName;
        } catch (Throwable throwable) {
            PointLog.error("SystemPropertiesUtils", "getVersionName failed", throwable);
        }
        return str;
    }

    static {
        try {
            // The method must be resolved before overseas is computed, because getProperty returns
            // "" while it is null; if the lookup fails, overseas stays false.
            getPropertyMethod = Class.forName("android.os.SystemProperties").getMethod("get", new Class[] { String.class });
            overseas = "yes".equals(getProperty("ro.vivo.product.overseas", "no"));
        } catch (ClassNotFoundException|NoSuchMethodException classNotFoundException) {
            PointLog.error("SystemPropertiesUtils", "Fail to init METHOD_GET", classNotFoundException);
        }
    }

    public static boolean isOverseas() {
        return overseas;
    }
}
