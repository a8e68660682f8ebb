/*
 * Reads the system theme color mode, primary color, color-wheel array and corner level by
 * reflection on a framework ThemeIconManager class, and packs them into a JSON string.
 * getIconManager gets the manager from its static getInstance and caches it. Each getter looks up
 * its Method once, keeps it in a static field and invokes it on that manager, returning -1 or null
 * when anything fails. getSystemColorAndCornerProperty combines the getters and uses the OS
 * version, which is cached once it is positive, to choose between the color-wheel entries and the
 * single primary color.
 */
package com.vivo.ic.webview.util;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.webview.LogUtils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeIconUtils {
    private static final String TAG = "ThemeIconUtils";
    /**
     * Manager object returned by getInstance; getIconManager stores it only when non-null, and
     * every getter invokes its method on it.
     */
    public static Object sThemeIconManager = null;
    /**
     * Parsed OS version; 0 means not yet read or unreadable, so getSystemRomVersion reads it again
     * on each call until a positive value is stored.
     */
    private static float sVersion = 0;
    /**
     * Method handles are looked up on first use by the matching getter and reused on later calls.
     */
    public static Method sGetSystemColorWheelIntArray;
    public static Method sGetSystemColorMode;
    public static Method sGetSystemPrimaryColor;
    public static Method sGetSystemFilletLevel;
    /**
     * Returned by the mode and primary color getters when the manager is missing, the call throws
     * or the result is null.
     */
    public static final int GET_SYSTEM_COLOR_FAILED = -1;
    /**
     * Indexes into the color-wheel array: getSystemColorAndCornerProperty uses PRIMARY_2 for the
     * dark color and PRIMARY_3 for the light one.
     */
    public static final int PRIMARY_1 = 0;
    public static final int PRIMARY_2 = 1;
    public static final int PRIMARY_3 = 2;

    /**
     * 调用系统颜色相关方法，获取系统颜色模式
     */
    public static int getSystemColorMode() {
        Object iconManager = getIconManager();
        if (iconManager == null) {
            return GET_SYSTEM_COLOR_FAILED;
        }
        // Stays -1 if the lookup or invoke throws or returns null; exceptions are only logged.
        int mode = GET_SYSTEM_COLOR_FAILED;
        try {
            // Reflection lookup happens only while the cached handle is null.
            if (sGetSystemColorMode == null) {
                Class<?> cls = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                sGetSystemColorMode = cls.getDeclaredMethod("getSystemColorMode");
                sGetSystemColorMode.setAccessible(true);
            }
            if (sGetSystemColorMode != null) {
                Object color = sGetSystemColorMode.invoke(iconManager);
                if (color != null) {
                    // Unboxes the Integer result; a result of another type throws
                    // ClassCastException, which the catch below turns into -1.
                    mode = (int) color;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        return mode;
    }

    /**
     * 调用系统颜色相关方法
     * 获取系统主题色
     */
    public static int getSystemPrimaryColor() {
        Object iconManager = getIconManager();
        if (iconManager == null) {
            return GET_SYSTEM_COLOR_FAILED;
        }
        int systemPrimaryColor = GET_SYSTEM_COLOR_FAILED;
        try {
            if (sGetSystemPrimaryColor == null) {
                Class<?> cls = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                sGetSystemPrimaryColor = cls.getDeclaredMethod("getSystemPrimaryColor");
                sGetSystemPrimaryColor.setAccessible(true);
            }
            if (sGetSystemPrimaryColor != null) {
                Object color = sGetSystemPrimaryColor.invoke(iconManager);
                if (color != null) {
                    systemPrimaryColor = (int) color;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return systemPrimaryColor;
    }

    /**
     * 调用VIVO系统颜色相关方法，获取颜色值列表
     */
    public static int[] getSystemColorList() {
        Object iconManager = getIconManager();
        if (iconManager == null) {
            return null;
        }

        // Null when the manager, the lookup or the call fails, so callers must pass the result
        // through isSystemColorValid before indexing.
        int[] colorValueList = null;
        try {

            if (sGetSystemColorWheelIntArray == null) {
                Class<?> cls = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                sGetSystemColorWheelIntArray = cls.getDeclaredMethod("getSystemColorWheelIntArray");
                sGetSystemColorWheelIntArray.setAccessible(true);
            }
            if (sGetSystemColorWheelIntArray != null) {
                Object color = sGetSystemColorWheelIntArray.invoke(iconManager);
                if (color != null) {
                    colorValueList = (int[]) color;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return colorValueList;
    }

    /**
     * 判断返回的整数列表为有效数据，防止数组越界
     */
    public static boolean isSystemColorValid(int[] systemColorList) {
        // Requires at least 15 entries, for example a 10-entry array returns false even though
        // indexes 1 and 2 exist.
        return systemColorList != null && systemColorList.length >= 15;
    }

    /**
     * 调用VIVO系统颜色相关方法，获取系统圆角度数
     */
    public static int getSystemFilletLevel() {
        Object iconManager = getIconManager();
        if (iconManager == null) {
            return -1;
        }
        int filletLevel = -1;
        try {
            if (sGetSystemFilletLevel == null) {
                Class<?> cls = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                sGetSystemFilletLevel = cls.getDeclaredMethod("getSystemFilletLevel");
                sGetSystemFilletLevel.setAccessible(true);
            }
            if (sGetSystemFilletLevel != null) {
                Object result = sGetSystemFilletLevel.invoke(iconManager);
                if (result != null) {
                    filletLevel = (int) result;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return filletLevel;
    }

    /**
     * 获取ThemeIconManager管理器实例
     */
    private static Object getIconManager() {
        // A failed lookup leaves the cache null, so the next call tries the reflection again.
        if (sThemeIconManager != null) {
            return sThemeIconManager;
        }

        Object ths = null;
        try {

            Method method;
            Class<?> cls = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
            method = cls.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            ths = method.invoke(null);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        if (ths != null) {
            sThemeIconManager = ths;
        }

        return ths;
    }

    public static String getSystemColorAndCornerProperty() {
        try {
            JSONObject colorCorner = new JSONObject();
            // A mode of 0, or -1 on failure, leaves out the "color" key, giving for example
            // {"cornerlevel":2}.
            if (getSystemColorMode() >= 1) {
                JSONObject colorJSON = new JSONObject();
                if (isAboveOrEqualOS14()) {
                    //新版本系统（os_version >= 14.0）
                    int[] systemColorList = getSystemColorList();
                    // If the array fails this check, colorJSON stays empty and "color" is still
                    // written as {}.
                    if (isSystemColorValid(systemColorList) && systemColorList.length > 3) {
                        JSONObject dark = putSystemPropertyJson(systemColorList[PRIMARY_2]);
                        JSONObject light = putSystemPropertyJson(systemColorList[PRIMARY_3]);
                        colorJSON.put("dark", dark);
                        colorJSON.put("light", light);
                    }
                } else {
                    //老版本系统（os_version < 14.0）
                    int systemPrimaryColor = getSystemPrimaryColor();
                    // On failure only the "light" key is skipped; "color" is still written, as an
                    // empty object.
                    if (systemPrimaryColor != GET_SYSTEM_COLOR_FAILED) {
                        JSONObject light = putSystemPropertyJson(systemPrimaryColor);
                        colorJSON.put("light", light);
                    }
                }
                colorCorner.put("color", colorJSON);
            }
            // Always written; it is -1 when the fillet level cannot be read.
            colorCorner.put("cornerlevel", getSystemFilletLevel());
            LogUtils.d(TAG, colorCorner.toString());
            return colorCorner.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        // Reached only when a JSONObject.put throws, giving the caller an empty string.
        return "";
    }

    public static boolean isAboveOrEqualOS14() {
        return getSystemRomVersion() >= 14.0f;
    }

    public static float getSystemRomVersion() {
        if (sVersion > 0) {
            return sVersion;
        }
        // API level 30 and above reads the version through FtBuild.getOsVersion; older levels read
        // a system property.
        if (Build.VERSION.SDK_INT > 29) {
            sVersion = getOsVersionAndroidR();
        } else {
            sVersion = getOsVersion();
        }
        return sVersion;
    }

    private static float getOsVersionAndroidR() {
        float osVersion = 0f;
        try {
            Method mGetVivoVersionMethod = Class.forName("android.os.FtBuild").getMethod("getOsVersion");
            String version = (String) mGetVivoVersionMethod.invoke(null);
            if (!TextUtils.isEmpty(version)) {
                // A string such as "14.0" parses to 14.0f; any failure, including a missing class,
                // is caught as Throwable and leaves 0.
                osVersion = Float.parseFloat(version);
            }
        } catch (Throwable t) {
            //ignore
        }
        return osVersion;
    }

    private static float getOsVersion() {
        String osVersion = SystemProperties.get("ro.vivo.rom.version");
        if (!TextUtils.isEmpty(osVersion)) {
            // Skips the first four characters and parses the rest; a non-numeric remainder returns
            // 0.
            String version = osVersion.substring(4);
            try {
                return Float.parseFloat(version);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private static JSONObject putSystemPropertyJson(int color) {
        JSONObject colorJson = new JSONObject();
        try {
            // Splits the ARGB int into 0–255 channels, for example 0xFF3366CC gives alpha 255, red
            // 51, green 102 and blue 204.
            int alpha = Color.alpha(color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);

            colorJson.put("alpha", alpha);
            colorJson.put("red", red);
            colorJson.put("green", green);
            colorJson.put("blue", blue);
            return colorJson;
        } catch (JSONException e) {
            return colorJson;
        }
    }
}
