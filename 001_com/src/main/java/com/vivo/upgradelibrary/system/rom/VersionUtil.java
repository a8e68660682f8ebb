/*
 * Reads the ROM version from system properties and turns it into a float, cached in a static
 * field, which the isVersion checks compare. getVersion reads the version and build display id
 * through reflection on android.os.SystemProperties. It treats a 2.5 ROM whose display id ends in
 * 2.5.1 as 2.51 and otherwise parses the version text. setVersion251 lets a caller overwrite the
 * cached value.
 */
package com.vivo.upgradelibrary.system.rom;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 版本信息查询
 */
public final class VersionUtil {

    /**
     * -1 means not yet known; only values above 0 are taken as cached.
     */
    private static float version = -1;

    /**
     * 是否为vivo3.0以上系统
     */
    public static boolean isVersion3OrAbove() {

        return getVersion() >= 3.0f;
    }

    public static boolean isVersion251() {
        // The exact comparison holds because the value it checks against comes from the same 2.51f
        // literal.
        return getVersion() == 2.51f;
    }

    /**
     * 是否为vivo 4.5以上系统
     */
    public static boolean isVersion45OrAbove() {

        return getVersion() >= 4.5f;
    }

    /**
     * 是否为vivo 9.0以上系统
     */
    public static boolean isVersion9OrAbove() {

        return getVersion() >= 9.0f;
    }

    public static float getVersion() {
        if (version > 0) {
            return version;
        }

        String romVersion = getSystemProperty("ro.vivo.os.version");
        String versionDisplayId = getSystemProperty("ro.vivo.os.build.display.id");
        if (!TextUtils.isEmpty(romVersion)) {
            // E.g. version "2.5" with a display id ending in "2.5.1" gives 2.51. This value is
            // returned without being stored, so each call reads the properties again unless
            // setVersion251 has stored it.
            if ("2.5".equals(romVersion) && !TextUtils.isEmpty(versionDisplayId) && versionDisplayId.endsWith("2.5.1")) {
                return 2.51f;
            } else {
                try {
                    // E.g. "3.0" caches 3.0, and isVersion3OrAbove is then true; unparseable text
                    // leaves -1, so callers see a negative version.
                    version = Float.parseFloat(romVersion);

                } catch (Exception e) {
                    LogUtils2.error("VersionUtil", "parseFloat error :romVersion is " + romVersion);
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * 设置版本为2.51
     */
    public static void setVersion251() {
        version = 2.51f;
    }

    /**
     * 等价于SystemProperties.get
     */
    private static String getSystemProperty(String key) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == clazz) {
            return "";
        }
        try {
            Method method = clazz.getDeclaredMethod("get", String.class, String.class);
            // Passes null as the default; TextUtils.isEmpty in getVersion treats a null or empty
            // result alike and leaves the version at -1.
            return (String) method.invoke(null, key, null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

}
