/*
 * Maps a font scale to a level from 1 to 7 by finding the first entry of a threshold table that
 * the scale does not exceed. The table comes from a semicolon-separated system property, which is
 * parsed on the IO executor. Until that load finishes, and whenever it fails, a built-in
 * seven-entry table is used instead. The volatile sSysFontLevel holds the loaded table, and
 * sIsInit is set while a load is pending so later lookups skip scheduling another.
 */
package com.vivo.hybrid.main;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;

import java.lang.reflect.Method;

import org.brivirel.common.executors.Executors;

public class FontLevelUtils {
    private static final String TAG = "FontLevelUtils";
    /**
     * Tolerance added to each threshold, so a scale equal to a table entry still falls into that
     * entry's level despite float rounding.
     */
    private static final float FONT_SCALE_THRESHLOD = 0.001f;
    private static volatile float[] sSysFontLevel;
    private static volatile boolean sIsInit;

    /**
     * Returns level 3 when the context or the table is unusable. When useSystemScale is set, the
     * passed fontScale is ignored and the current configuration's scale is used.
     */
    public static int getFontLevel(Context context, boolean useSystemScale, float fontScale) {
        if (context == null) {
            LogUtils.w(TAG, "getCurFontLevel context is null.");
            return 3;
        }
        float[] sysFontLevel = getSysFontLevel();
        if (sysFontLevel == null || sysFontLevel.length <= 0) {
            LogUtils.w(TAG, "getCurFontLevel sysFontLevel is not valid.");
            return 3;
        }
        int curLevel = 3;
        float fontScaleTem = fontScale;
        if (useSystemScale) {
            fontScaleTem = context.getResources().getConfiguration().fontScale;
        }
        // The first entry with scale below entry + threshold gives level i + 1. With the default
        // table, a scale of 1.0 fails 0.801 and 0.901 and matches 1.001, giving 3. A scale above
        // every entry, such as 2.0, reaches i = 6 and yields 7. With a table shorter than seven
        // entries, such a scale keeps the initial 3.
        for (int i = 0; i < sysFontLevel.length; i++) {
            if (fontScaleTem < sysFontLevel[i] + FONT_SCALE_THRESHLOD) {
                curLevel = i + 1;
                break;
            } else if (i >= 6) {
                curLevel = 7;
            }
        }
        return curLevel;
    }

    /**
     * Schedules one background read of the table, and returns at once when a read is pending or
     * the table is already set.
     */
    private static void initSysFontLevel() {
        if (sIsInit) {
            LogUtils.w(TAG, "initSysFontLevel sIsInit true.");
            return;
        }
        if (sSysFontLevel != null) {
            return;
        }
        sIsInit = true;
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                sSysFontLevel = innerInitSysFontLevel();
                // Cleared only after the table is stored, so a later lookup finds sSysFontLevel
                // set and does not reschedule.
                sIsInit = false;
            }
        });
    }

    /**
     * The first call triggers the asynchronous load and returns the default table, so early
     * callers get the built-in levels. A new default array is returned on each call until the load
     * completes.
     */
    public static float[] getSysFontLevel() {
        if (sSysFontLevel == null) {
            initSysFontLevel();
            float[] defaultGrallery = {0.80f, 0.90f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
            LogUtils.w(TAG, "getSysFontLevel sSysFontLevel null,use default.");
            return defaultGrallery;
        }
        return sSysFontLevel;
    }

    /**
     * Splits the property on semicolons and parses each part as a float, so "0.8;1;1.5" gives
     * {0.8, 1.0, 1.5}. A missing or empty property, or any part that fails to parse, leaves valid
     * false and returns the default seven-entry table.
     */
    private static float[] innerInitSysFontLevel() {
        float[] sysFontLevel = null;
        boolean valid = false;
        try {
            String fontSizeLevelStr = getSystemProperties("persist.vivo.font_size_level");
            String[] fontSizeLevel = null;
            if (!TextUtils.isEmpty(fontSizeLevelStr)) {
                fontSizeLevel = fontSizeLevelStr.split(";");
            } else {
                LogUtils.e(TAG, "getSysFontLevel fontSizeLevelStr is empty.");
            }
            if (fontSizeLevel != null && fontSizeLevel.length > 0) {
                sysFontLevel = new float[fontSizeLevel.length];
                for (int i = 0; i < fontSizeLevel.length; i++) {
                    sysFontLevel[i] = Float.parseFloat(fontSizeLevel[i]);
                }
                valid = true;
            } else {
                LogUtils.e(TAG, "getSysFontLevel fontSizeLevel is not valid.");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getSysFontLevel error=" + e.getMessage());
        }
        if (!valid) {
            // 字号七档（常规档，放大档，大号档，特大档1，特大档2，特大档3，特大档4）
            // 字号放大比例（0.8，0.9，1，1.12，1.25，1.54，1.88）
            return new float[]{0.80f, 0.90f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        } else {
            return sysFontLevel;
        }
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties.get(String). Any
     * failure is logged and yields null, which the caller treats like an empty value.
     */
    private static String getSystemProperties(String paramName) {
        String servicee = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            // get is static, so the receiver passed to invoke is ignored.
            servicee = (String) get.invoke(c, paramName);
        } catch (Exception e) {
            LogUtils.e(TAG, "getSystemProperties exception, e = " + e.getMessage());
        }
        return servicee;
    }
}
