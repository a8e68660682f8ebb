/*
 * Caps how large text may grow under the system font scale. getSysLevel supplies a 1-based table
 * of fontScale values, read once from a system property or taken from a built-in seven-entry
 * table. getCurFontLevel maps the current fontScale onto that table. resetFontsizeIfneeded shrinks
 * individual TextViews whose scale is above a chosen level. createLimitFontSizeChangeCfg builds an
 * override Configuration, and resetWholeActivityFontSizeIfNeeded applies it to a
 * ContextThemeWrapper.
 */
package com.vivo.connect.center.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.vivo.connectcenter.common.utils.VLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FontSizeLimitUtils {

    /**
     * Added to each table value before comparing, so a scale stored as 1.1199999 still matches the
     * 1.12 level rather than the next one.
     */
    private static final float FONT_SCALE_THRESHLOD = 0.001f;

    private static final String TAG = "FontSizeUtils";

    public static final int FONT_SIZE_LEVEL_ONE = 1;

    public static final int FONT_SIZE_LEVEL_TWO = 2;

    public static final int FONT_SIZE_LEVEL_THREE = 3;

    public static final int FONT_SIZE_LEVEL_FOUR = 4;

    public static final int FONT_SIZE_LEVEL_FIVE = 5;

    public static final int FONT_SIZE_LEVEL_SIX = 6;

    public static final int FONT_SIZE_LEVEL_SEVEN = 7;

    /**
     * 如果超过配置的等级，则恢复；
     *
     * @param context
     *            当前上下文
     * @param view
     *            需要配置的view
     * @param level
     *            字号等级
     * @return
     */

    public static boolean resetFontsizeIfneeded(Context context, TextView view, int level) {
        if (view != null) {
            List<TextView> viewList = new ArrayList<>();
            viewList.add(view);
            return resetFontsizeIfneeded(context, viewList, level);
        }

        return false;
    }

    /**
     * 如果超过配置的等级，则恢复；
     *
     * @param context
     *            当前上下文
     * @param views
     *            需要配置的view集合
     * @param level
     *            字号等级
     * @return
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> views, int level) {
        try {
            float[] sysLevels;
            int userLevel = getCurFontLevel(context);
            sysLevels = getSysLevel();
            // Acts only when the limit is positive and the user's level is above it and inside the
            // table. Level is then below the table length, so sysLevels[level - 1] stays in range.
            // Any exception is logged and the method returns false.
            if (level > 0 && userLevel > level && userLevel > 0 && userLevel <= sysLevels.length && null != views) {
                for (TextView view : views) {
                    // Divides out the current fontScale and applies the limit level's scale: 28 px
                    // at 1.25, capped to level 3 (1.00), gives 28 / 1.25 × 1.00 = 22.4 px. The
                    // base is the view's present size, so call this once per view.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (view.getTextSize() / context.getResources().getConfiguration().fontScale) * sysLevels[level - 1]);
                }

                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * 当前字体缩放对应的档位（从1开始），超出最高档时返回最高档
     *
     * @return
     */
    public static int getCurFontLevel(Context context) {
        // Returns the first level whose value plus the threshold is above the current scale. With
        // the default table, 1.15 passes 1.12 and lands on level 5, and 0.5 gives level 1. A scale
        // above the top entry gives the table length.
        float curfontSize = context.getResources().getConfiguration().fontScale;
        float[] levels = getSysLevel();
        for (int i = 0; i < levels.length; i++) {
            if (curfontSize < levels[i] + FONT_SCALE_THRESHLOD) return i + 1;
        }
        return levels.length;
        
    }

    /**
     * Cached for the life of the process after the first getSysLevel call; nothing here resets it.
     */
    private static float[] sSysFontLevel;

    public static float[] getSysLevel() {
        if (sSysFontLevel != null) {
            return sSysFontLevel;
        }
        try {
            String value = getSystemProperties("persist.vivo.font_size_level");
            VLog.d(TAG, "getSysLevel: " + value);
            if (!TextUtils.isEmpty(value)) {
                // Expects semicolon-separated floats. A bad entry throws, the catch logs it, and
                // the default table replaces the partly filled array.
                String[] values = value.split(";");
                sSysFontLevel = new float[values.length];
                for (int i = 0; i < values.length; i++) {
                    sSysFontLevel[i] = Float.parseFloat(values[i]);
                }
                return sSysFontLevel;
            }
        } catch (Exception e) {
            VLog.e(TAG, "getSysLevel error=" + e.getMessage());
        }

        sSysFontLevel = new float[] { 0.80f, 0.90f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f };
        return sSysFontLevel;
    }

    /**
     * 通过反射调用SystemProperties的get
     *
     * @param key
     *            key
     * @return value
     */
    public static String getSystemProperties(String key) {
        // Calls the hidden SystemProperties.get(String) through reflection, with a null receiver
        // because the method is static. Any failure is logged and yields null.
        String value = null;
        try {
            @SuppressLint("PrivateApi") Method get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            value = (String) get.invoke(null, key);
        } catch (Exception e) {
            VLog.e(TAG, "getSystemProperties exception, e = " + e.getMessage());
        }
        return value;
    }

    private void disableFontSizeConfigChange(final ContextThemeWrapper context) {
        if (context == null) {
            return;
        }
        try {
            Configuration c = createDisableFontSizeChangeCfg(context);
            context.applyOverrideConfiguration(c);
        } catch (Exception e) {
            VLog.e(TAG, "applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
        }
    }

    /**
     * description：不允许调整全局字体
     * Context：配置字体的上下文
     */
    public static Configuration createDisableFontSizeChangeCfg(final Context context) {
        // A new Configuration leaves its fields undefined, so only fontScale overrides anything.
        // It is set to 1.0 on API 23 and up when the application's scale differs.
        Configuration c = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // api 23
            float userFontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
            if (userFontScale != 1.0f) {
                c.fontScale = 1.0f;
            }
        }
        return c;
    }

    /**
     * description：配置 全局界面字体上限
     *  ContextThemeWrapper：配置字体的上下文
     * level：字号等级
     */
    public static void resetWholeActivityFontSizeIfNeeded(final ContextThemeWrapper context, int level) {
        // applyOverrideConfiguration throws IllegalStateException once the wrapper's resources
        // exist or an override is already set, so this must run early. The catch only logs.
        if (context == null) {
            return;
        }
        try {
            Configuration c = createLimitFontSizeChangeCfg(context, level);
            context.applyOverrideConfiguration(c);
        } catch (Exception e) {
            VLog.e(TAG, "applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
        }
    }

    /**
     * description：配置 全局界面字体上限
     * Context：配置字体的上下文
     * level：字号等级
     */
    public static Configuration createLimitFontSizeChangeCfg(final Context context, int level) {
        // Overrides only when the application's scale exceeds the cap. With the default table,
        // level 4 caps 1.54 to 1.12; 1.00 is left alone.
        Configuration c = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float limitFontscale = getSysLevel(level);
            float userFontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
            if (userFontScale > limitFontscale) {
                c.fontScale = limitFontscale;
            }
        }
        return c;
    }

    /**
     * Level must run from 1 to the table length; 0 or a larger value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static float getSysLevel(int level) {
        return getSysLevel()[level - 1];
    }
}
