package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The system's theme colors and corner (fillet) level, read from the platform's theme-icon
 * manager by reflection; where that manager is absent the widgets keep their default colors.
 * An app may also set its own theme colors by key ("torviria.button.main_color", ...).
 */
public class VThemeIconUtils {
    private static final String TAG = "VThemeIconUtils";
    private static final String THEME_ICON_MANAGER = "com.vivo.framework.themeicon.ThemeIconManager";

    public static final int MY_PRIMARY = 0;
    public static final int MY_NEUTRAL = 1;
    public static final int MY_INDEX_10 = 10;
    public static final int MY_INDEX_20 = 20;
    public static final int MY_INDEX_30 = 30;
    public static final int MY_INDEX_40 = 40;
    public static final int MY_INDEX_50 = 50;
    public static final int MY_INDEX_70 = 70;
    public static final int MY_INDEX_80 = 80;
    public static final int MY_INDEX_90 = 90;
    public static final int MY_INDEX_95 = 95;
    public static final int MY_INDEX_99 = 99;

    public static final int GET_SYSTEM_COLOR_FAILED = -1;
    private static final int DEFAULT_THEME_MAIN_COLOR = 0xFF456FFF;
    private static final int DEFAULT_FILLET_LEVEL = 1;
    private static final int SYSTEM_COLOR_LIST_MIN_SIZE = 13;

    private static final Map<String, Integer> sThemeColors = new HashMap<>();
    private static boolean sFollowSystemColor = true;
    private static boolean sFollowSystemFillet = true;
    private static Object sThemeIconManager;

    /**
     * A widget that follows the system color: the one of these that fits the system is called.
     */
    public interface ISystemColorRom14 {
        default void setSystemColorByDayModeRom14(int[] systemColor) {
        }

        default void setSystemColorNightModeRom14(int[] systemColor) {
        }

        default void setSystemColorRom13AndLess(float romVersion) {
        }

        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }

        default void setViewDefaultColor() {
        }
    }

    /**
     * Calls back the one that fits: the day or night system colors from rom 14 on, the older
     * rom's own path below it, else the widget's default colors.
     */
    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        if (callback == null) {
            return;
        }
        if (context == null || !followSystemColor) {
            callback.setViewDefaultColor();
            return;
        }
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        if (romVersion >= 14.0f) {
            int[] systemColor = getSystemColorList();
            if (isSystemColorModeEnable() && isSystemColorValid(systemColor)) {
                if (isNightMode(context)) {
                    callback.setSystemColorNightModeRom14(systemColor);
                } else {
                    callback.setSystemColorByDayModeRom14(systemColor);
                }
            } else {
                callback.setViewDefaultColor();
            }
        } else {
            callback.setSystemColorRom13AndLess(romVersion);
        }
    }

    /**
     * As above, but a widget in a material ui mode (any mode but 0) takes the theme's dynamic
     * colors, by day or by night.
     */
    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 callback, int materialUIMode) {
        if (callback != null && context != null && materialUIMode != 0) {
            if (isNightMode(context)) {
                callback.setMyDynamicColorNightMode();
            } else {
                callback.setMyDynamicColor();
            }
            return;
        }
        setSystemColorOS4(context, followSystemColor, callback);
    }

    public static boolean getFollowSystemColor() {
        return sFollowSystemColor;
    }

    public static boolean getFollowSystemFillet() {
        return sFollowSystemFillet;
    }

    public static boolean isNightMode(Context context) {
        return context != null && VNightModeUtils.isNightMode(context);
    }

    /**
     * The app's theme color set under key, else defaultColor.
     */
    public static int getThemeColor(Context context, String key, int defaultColor) {
        Integer color = sThemeColors.get(key);
        return color != null ? color : defaultColor;
    }

    public static void setThemeColorList(Map<String, Integer> colors, boolean replace) {
        if (colors == null) {
            return;
        }
        if (replace) {
            sThemeColors.clear();
        }
        sThemeColors.putAll(colors);
    }

    /**
     * The main (accent) color: the button main color the app set, else the theme's accent color.
     */
    public static int getThemeMainColor(Context context) {
        Integer color = sThemeColors.get("torviria.button.main_color");
        if (color != null) {
            return color;
        }
        if (context != null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            try {
                return a.getColor(0, DEFAULT_THEME_MAIN_COLOR);
            } finally {
                a.recycle();
            }
        }
        return DEFAULT_THEME_MAIN_COLOR;
    }

    /**
     * A tone (10 dark .. 99 light) of the system's primary or neutral dynamic palette.
     */
    public static int getMyDynamicColorByType(Context context, int type, int index) {
        int res;
        boolean neutral = type == MY_NEUTRAL;
        switch (index) {
            case MY_INDEX_10: res = neutral ? android.R.color.system_neutral1_900 : android.R.color.system_accent1_900; break;
            case MY_INDEX_20: res = neutral ? android.R.color.system_neutral1_800 : android.R.color.system_accent1_800; break;
            case MY_INDEX_30: res = neutral ? android.R.color.system_neutral1_700 : android.R.color.system_accent1_700; break;
            case MY_INDEX_40: res = neutral ? android.R.color.system_neutral1_600 : android.R.color.system_accent1_600; break;
            case MY_INDEX_50: res = neutral ? android.R.color.system_neutral1_500 : android.R.color.system_accent1_500; break;
            case MY_INDEX_70: res = neutral ? android.R.color.system_neutral1_300 : android.R.color.system_accent1_300; break;
            case MY_INDEX_80: res = neutral ? android.R.color.system_neutral1_200 : android.R.color.system_accent1_200; break;
            case MY_INDEX_90: res = neutral ? android.R.color.system_neutral1_100 : android.R.color.system_accent1_100; break;
            case MY_INDEX_95: res = neutral ? android.R.color.system_neutral1_50 : android.R.color.system_accent1_50; break;
            default: res = neutral ? android.R.color.system_neutral1_10 : android.R.color.system_accent1_10; break;
        }
        try {
            return context.getResources().getColor(res, context.getTheme());
        } catch (Exception e) {
            VLogUtils.e(TAG, "getMyDynamicColorByType error: " + e);
            return neutral ? Color.GRAY : getThemeMainColor(context);
        }
    }

    /**
     * A black (grey) system color has no hue: its colors are drawn differently.
     */
    public static boolean isBlackSystemColor(int[] systemColor) {
        if (systemColor == null || systemColor.length < 3) {
            return false;
        }
        int c = systemColor[2];
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    public static int changeToNightModeColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] * 0.85f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static boolean isSystemColorModeEnable() {
        return getSystemColorMode() >= 1;
    }

    public static int getSystemColorMode() {
        Object value = invokeManager("getSystemColorMode");
        return value instanceof Integer ? (Integer) value : GET_SYSTEM_COLOR_FAILED;
    }

    public static int getSystemPrimaryColor() {
        Object value = invokeManager("getSystemPrimaryColor");
        return value instanceof Integer ? (Integer) value : GET_SYSTEM_COLOR_FAILED;
    }

    public static int[] getSystemColorList() {
        Object value = invokeManager("getSystemColorWheelIntArray");
        return value instanceof int[] ? (int[]) value : null;
    }

    /**
     * The system's corner level, 0 (small) to 3 (large).
     */
    public static int getSystemFilletLevel() {
        Object value = invokeManager("getSystemFilletLevel");
        return value instanceof Integer && (Integer) value >= 0 ? (Integer) value : DEFAULT_FILLET_LEVEL;
    }

    public static int getSystemFillet() {
        return getSystemFilletLevel();
    }

    /**
     * The one of the four resource ids (corner levels 0..3) that the system's level picks.
     */
    public static int getSystemFilletRadiusResIdByLevel(int level0, int level1, int level2, int level3) {
        switch (getSystemFilletLevel()) {
            case 0: return level0;
            case 2: return level2;
            case 3: return level3;
            default: return level1;
        }
    }

    /**
     * The corner radius in px of a card (style 100) or a list card (style 101) at the system's
     * level; followSystem false keeps the default level.
     */
    public static int getFilletByStyle(Context context, int style, boolean followSystem) {
        int level = followSystem ? getSystemFilletLevel() : DEFAULT_FILLET_LEVEL;
        int[] dp = style == 101 ? new int[]{8, 12, 16, 20} : new int[]{4, 8, 12, 16};
        return VPixelUtils.dp2Px(context, dp[Math.max(0, Math.min(3, level))]);
    }

    private static boolean isSystemColorValid(int[] systemColor) {
        return systemColor != null && systemColor.length >= SYSTEM_COLOR_LIST_MIN_SIZE;
    }

    private static Object invokeManager(String name) {
        try {
            Class<?> cls = Class.forName(THEME_ICON_MANAGER);
            if (sThemeIconManager == null) {
                Method getInstance = cls.getDeclaredMethod("getInstance");
                getInstance.setAccessible(true);
                sThemeIconManager = getInstance.invoke(null);
            }
            if (sThemeIconManager == null) {
                return null;
            }
            Method method = cls.getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(sThemeIconManager);
        } catch (Throwable e) {
            return null;
        }
    }
}
