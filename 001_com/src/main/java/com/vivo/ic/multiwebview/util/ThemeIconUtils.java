/*
 * Queries theme colour and corner settings from a system theme manager that is reached only
 * through reflection. getIconManager fetches and caches the manager instance. Each getter resolves
 * its own Method once, stores it in a static field and invokes it on that instance, returning -1
 * or null when the class, method or call is unavailable. getSystemColorAndCornerProperty combines
 * these results into a JSON string and picks the colour-list path or the single primary colour by
 * ROM version. getSystemRomVersion reads that version from one of two sources, depending on the
 * SDK level, and caches it in sVersion.
 */
package com.vivo.ic.multiwebview.util;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.multiwebview.LogUtils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeIconUtils {
    private static final String  TAG = "ThemeIconUtils";
    /**
     * Cached manager instance shared by all getters; it is set only once a non-null instance has
     * been obtained.
     */
    public static Object sThemeIconManager;
    public static Method sGetSystemColorMode;
    public static Method sGetSystemPrimaryColor;
    public static Method sGetSystemColorWheelIntArray;
    public static Method sGetSystemFilletLevel;
    /**
     * Zero means "not yet known", so a failed version lookup is retried on the next call.
     */
    private static float sVersion = 0;

    public static final int GET_SYSTEM_COLOR_FAILED = -1;
    public static final int PRIMARY_1 = 0;
    public static final int PRIMARY_2 = 1;
    public static final int PRIMARY_3 = 2;

    /**
     * 获取当前色彩模式
     *
     * @return 当前色彩模式，失败返回 GET_SYSTEM_COLOR_FAILED
     */
    public static int getSystemColorMode() {
        // Without a manager instance there is nothing to invoke on, so no reflective method lookup
        // is attempted.
        Object themeManager = getIconManager();
        if (themeManager == null) {
            return GET_SYSTEM_COLOR_FAILED;
        }
        int colorMode = GET_SYSTEM_COLOR_FAILED;
        try {
            if (sGetSystemColorMode == null) {
                Class VivoThemeIconUtil = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                Method GetSystemColorMode = VivoThemeIconUtil.getDeclaredMethod("getSystemColorMode");
                GetSystemColorMode.setAccessible(true);
                // The handle is cached only after getDeclaredMethod succeeded; if the class or
                // method is missing, the field stays null and the lookup repeats next time.
                sGetSystemColorMode = GetSystemColorMode;
            }
            if (sGetSystemColorMode != null) {
               Object tempColorMode = sGetSystemColorMode.invoke(themeManager);
               if (tempColorMode != null){
                   // Casting the Object to int unboxes an Integer; any other return type throws
                   // ClassCastException, which is caught below and leaves the -1 default.
                   colorMode = (int) tempColorMode;
               }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return colorMode;
    }

    /**
     * 获取当前壁纸主色
     *
     * @return 当前壁纸主色，失败返回 GET_SYSTEM_COLOR_FAILED
     */
    public static int getSystemPrimaryColor() {
        Object themeManager = getIconManager();
        if (themeManager == null) {
            return GET_SYSTEM_COLOR_FAILED;
        }
        int color = GET_SYSTEM_COLOR_FAILED;
        try {
            if (sGetSystemPrimaryColor == null) {
                Class VivoThemeIconUtil = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                Method GetSystemPrimaryColor = VivoThemeIconUtil.getDeclaredMethod("getSystemPrimaryColor");
                GetSystemPrimaryColor.setAccessible(true);
                sGetSystemPrimaryColor = GetSystemPrimaryColor;
            }
            if (sGetSystemPrimaryColor != null) {
                Object tempColor = sGetSystemPrimaryColor.invoke(themeManager);
                if (tempColor != null) {
                    color = (int) tempColor;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return color;
    }

    /**
     * 获取跟随壁纸色的色彩列表
     *
     * @see ThemeIconUtils#PRIMARY_1
     * @see ThemeIconUtils#PRIMARY_2
     * @see ThemeIconUtils#PRIMARY_3
     * @return 色彩列表，失败返回 null
     */
    public static int[] getSystemColorList() {
        Object themeManager = getIconManager();
        if (themeManager == null) {
            return null;
        }
        // Null is the failure result here, so callers pass the array through isSystemColorValid
        // before indexing into it.
        int[] systemColorList = null;
        try {
            if (sGetSystemColorWheelIntArray == null) {
                Class vivoThemeIconManager = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                Method getSystemColorList = vivoThemeIconManager.getDeclaredMethod("getSystemColorWheelIntArray");
                getSystemColorList.setAccessible(true);
                sGetSystemColorWheelIntArray = getSystemColorList;
            }
            if (sGetSystemColorWheelIntArray != null) {
                Object tempColorList;
                tempColorList = sGetSystemColorWheelIntArray.invoke(themeManager);
                if (tempColorList != null) {
                    systemColorList = (int[]) tempColorList;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return systemColorList;
    }

    /**
     * 检查跟随壁纸色数组是否可用（非空且长度不小于15）
     *
     * @param systemColorList 调用ThemeIconUtils.getSystemColorList获取到的数组
     * @return 跟随壁纸色是否可用
     */
    public static boolean isSystemColorValid(int[] systemColorList) {
        // Example: a 16-element array passes, while a 14-element array or null fails;
        // getSystemColorAndCornerProperty relies on this before reading indices 1 and 2.
        return systemColorList != null && systemColorList.length >= 15;
    }


    /**
     * 获取系统的圆角程度
     *
     * @return 圆角程度，失败返回-1
     */
    public static int getSystemFilletLevel() {
        Object themeManager = getIconManager();
        if (themeManager == null) {
            return -1;
        }
        // A literal -1 is used here rather than GET_SYSTEM_COLOR_FAILED, though the two values are
        // equal.
        int level = -1;
        try {
            if (sGetSystemFilletLevel == null) {
                Class vivoThemeIconManager = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                Method getSystemFilletLevel = vivoThemeIconManager.getDeclaredMethod("getSystemFilletLevel");
                getSystemFilletLevel.setAccessible(true);
                sGetSystemFilletLevel = getSystemFilletLevel;
            }
            if (sGetSystemFilletLevel != null) {
                Object tempLevel;
                tempLevel = sGetSystemFilletLevel.invoke(themeManager);
                if (tempLevel != null) {
                    level = (int) tempLevel;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return level;
    }

    private static Object getIconManager() {
        if (sThemeIconManager != null) {
            return sThemeIconManager;
        }
        Object themeManager;
        themeManager = null;
        try {
            Class VivoThemeIconUtil = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
            Method getInstance = VivoThemeIconUtil.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            // getInstance is static, so invoke receives a null target.
            themeManager = getInstance.invoke(null);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        // Only a non-null result is cached, so a failed lookup is retried on each later call.
        if (themeManager != null) {
            sThemeIconManager = themeManager;
        }
        return themeManager;
    }

    /**
     * Builds a string such as {"color":{"dark":{...},"light":{...}},"cornerlevel":2}, or returns
     * "" if building the JSON throws.
     */
    public static String getSystemColorAndCornerProperty() {
        JSONObject needSystemProperty = new JSONObject();
        try {
            // A mode of -1 (failure) or 0 leaves out the "color" key entirely.
            if (getSystemColorMode() >= 1) {
                JSONObject jsonColor = new JSONObject();
                if (isAboveOrEqualOS14()) {
                    int[] colorList = getSystemColorList();
                    // When the list is invalid, "color" is still written, but as an empty object.
                    if (isSystemColorValid(colorList) && colorList.length > 3) {
                        //os14及以上取index1当暗色模式,取index2当亮色模式
                        jsonColor.put("dark", putSystemPropertyJson(colorList[1]));
                        jsonColor.put("light", putSystemPropertyJson(colorList[2]));
                    }
                } else {
                    // Below version 14 only one colour is read, and it is reported under "light"
                    // with no "dark" entry.
                    int primaryColor = getSystemPrimaryColor();
                    if (primaryColor != GET_SYSTEM_COLOR_FAILED) {
                        jsonColor.put("light", putSystemPropertyJson(primaryColor));
                    }
                }
                needSystemProperty.put("color", jsonColor);
            }
            // Written whether or not the colour block was added; it holds -1 when the level cannot
            // be read.
            needSystemProperty.put("cornerlevel", getSystemFilletLevel());
            LogUtils.d(TAG, needSystemProperty.toString());
            return needSystemProperty.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            return "";
        }
    }

    public static boolean isAboveOrEqualOS14() {
        float currentVersion = getSystemRomVersion();
        // Example: a version of 13.5 returns false and 14.0 returns true; an unreadable version
        // gives 0 and thus false.
        return currentVersion >= 14f;
    }

    /**
     * 获取系统版本号
     *
     * @return 系统版本号，获取失败返回0
     */
    public static float getSystemRomVersion() {
        if (sVersion > 0) {
            return sVersion;
        }
        // SDK levels above Q read the version from a build class; older levels parse a system
        // property string instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sVersion = getOsVersionAndroidR();
        } else {
            sVersion = getOsVersion();
        }
        return sVersion;
    }

    /**
     * R及其以后获取系统版本号
     *
     * @return 加载类异常，或者版本异常，返回0
     */
    private static float getOsVersionAndroidR() {
        float version = 0;
        try {
            String className = "android.os.FtBuild";
            String methodName = "getOsVersion";
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(methodName);
            Object object = method.invoke(null);
            // The cast and the parse sit inside the try, so a non-String result or unparsable text
            // is swallowed and 0 is returned.
            if (!TextUtils.isEmpty((String) object)) {
                version = Float.parseFloat((String) object);
            }
        } catch (Throwable throwable) {
        }
        return version;
    }

    private static float getOsVersion() {
        String version = SystemProperties.get("ro.vivo.rom.version");
        if (TextUtils.isEmpty(version)) {
            return 0;
        } else {
            // Drops the first four characters and parses the remainder as a float; a parse failure
            // yields 0.
            version = version.substring(4);
            try {
                return Float.parseFloat(version);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Splits an ARGB colour int into its four 0–255 channels; for example, 0x80FF0000 becomes
     * alpha 128, red 255, green 0, blue 0.
     */
    private static JSONObject putSystemPropertyJson(int colorPrimaryInt) {
        JSONObject jsonObject = new JSONObject();
        try {
            int alpha = Color.alpha(colorPrimaryInt);
            int red = Color.red(colorPrimaryInt);
            int green = Color.green(colorPrimaryInt);
            int blue = Color.blue(colorPrimaryInt);

            jsonObject.put("alpha", alpha);
            jsonObject.put("red", red);
            jsonObject.put("green", green);
            jsonObject.put("blue", blue);
        } catch (JSONException e) {
            //ignored
        }
        return jsonObject;
    }

}
