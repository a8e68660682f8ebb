/*
 * Reads the ROM version from a system property through reflection and caches the parsed float, and
 * offers threshold checks that ThemeUtilProvider uses to pick a theme class. A reported 2.5 is
 * split into 2.5 and 2.51 by looking at the build display id. A cached value above zero is
 * returned without reading the properties again, and setVersion can overwrite it from outside.
 */
package com.vivo.frameworksupportLib.rom;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RomVersion {

    public static final float VERSION_2_51 = 2.51f;

    public static final float VERSION_3_0 = 3.0f;

    public static final float VERSION_4_0 = 4.0f;

    /**
     * A negative value means the version is not yet known or could not be parsed; only values
     * above zero count as cached.
     */
    private static float cachedVersion = -1.0f;

    private static final String OS_VERSION_PROP = "ro.vivo.os.version";

    private static final String OS_BUILD_DISPLAY_ID_PROP = "ro.vivo.os.build.display.id";

    public static boolean isAtLeast30(){
        return getVersion() >= VERSION_3_0;
    }

    /**
     * An exact float compare works here because getVersion returns this very constant for 2.51.
     */
    public static boolean is251() {
        return getVersion() == VERSION_2_51;
    }

    public static boolean isAtLeast40(){
        return getVersion() >= VERSION_4_0;
    }

    public static float getVersion() {
        if (cachedVersion > 0){
            return cachedVersion;
        }
        String osVersion = RomVersion.getSystemProperty(OS_VERSION_PROP, null);
        String osDisplayBuildId = RomVersion.getSystemProperty(OS_BUILD_DISPLAY_ID_PROP, null);
        // Example: "3.0" parses to 3.0 and is cached; "2.5" with a display id ending in "2.5.1"
        // returns 2.51 at once without caching it, so the properties are read again on the next
        // call; text that does not parse leaves -1.
        if (!TextUtils.isEmpty(osVersion)) {
            // 2.5的版本有两种情况：1. 2.5 2.5.1，2. 2.5
            // 2.5 2.5.1的手机也是使用ro.vivo.os.version得到版本为2.5，
            // 所以利用ro.vivo.os.build.display.id进行区分
            if ("2.5".equals(osVersion)) {
                if (!TextUtils.isEmpty(osDisplayBuildId) && osDisplayBuildId.endsWith("2.5.1")) {
                    return VERSION_2_51;
                }
            }
            try {
                cachedVersion = Float.parseFloat(osVersion);
            } catch (Exception e) {
                // 无法解析时保持原值
            }
        }
        return cachedVersion;
    }

    public static void setVersion(float version) {
        cachedVersion = version;
    }

    /**
     * Calls android.os.SystemProperties.get(key, def) through reflection and returns an empty
     * string if the class cannot be loaded or the call throws, so callers test with isEmpty rather
     * than for null.
     */
    private static String getSystemProperty(String key, String def) {
        Class<?> spClz = null;
        String value = "";
        try {
            spClz = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (spClz == null) {
                return value;
            }
            Method method = spClz.getDeclaredMethod("get", new Class[]{String.class, String.class});
            value = (String) method.invoke(null, new Object[]{key, def});
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        }
        return value;
    }
}
