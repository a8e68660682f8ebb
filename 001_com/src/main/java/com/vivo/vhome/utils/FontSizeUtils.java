/*
 * Caps TextView sizes when the system font scale exceeds a chosen level. getFontSizeLevels
 * supplies an ascending table of scale factors, read once from a system property and cached in a
 * static field, with a built-in default. getSystemFontSizeLevel maps the current fontScale to a
 * 1-based index in that table. fixFontSize rescales views to the factor of the limit level.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FontSizeUtils {
    /**
     * Cache filled by the first getFontSizeLevels call and never reset.
     */
    private static float[] fontSizeLevels = null;

    /**
     * 对某个元素进行字体字号修复
     */
    public static boolean fixFontSize(Context context, TextView tv, int limitLevel) {
        if (tv == null) {
            return false;
        }
        List<TextView> tvs = new ArrayList<>();
        tvs.add(tv);
        return fixFontSize(context, tvs, limitLevel);
    }

    /**
     * 对list展示元素进行字体字号修复
     */
    public static boolean fixFontSize(Context context, List<TextView> tvs, int limitLevel) {
        try {
            int sysLevel = getSystemFontSizeLevel(context);
            float[] levels = getFontSizeLevels();
            // Nothing changes unless the system level is strictly above limitLevel. Levels outside
            // 1..length, or a null list, also return false.
            if (limitLevel <= 0 || sysLevel <= limitLevel || sysLevel <= 0 || sysLevel > levels.length || tvs == null) {
                return false;
            }
            for (TextView tv : tvs) {
                // Removes the current fontScale from the pixel size and applies the limit level's
                // factor. For example, 40px at fontScale 1.25 with limitLevel 3 (factor 1.0 in the
                // default table) becomes 32px. The size is derived from the view's current text
                // size, so each call rescales whatever size is set at that moment.
                float limitedSize = tv.getTextSize() / context.getResources().getConfiguration().fontScale * levels[limitLevel - 1];
                VHomeLog.logDebug("FontSizeUtils", "need limt font size, current sys level=" + sysLevel + ", limit level=" + limitLevel +
                        ", current size=" + tv.getTextSize() + ", limit size=" + limitedSize);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitedSize);
            }
            return true;
        } catch (Exception e) {
            VHomeLog.logError("FontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    public static int getSystemFontSizeLevel(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] levels = getFontSizeLevels();
        for (int i = 0; i < levels.length; i++) {
            // Picks the first level whose factor is not below fontScale, with 0.001 tolerance for
            // float error. With the default table, fontScale 1.0 gives 3 and 1.3 gives 6.
            if (fontScale < levels[i] + 0.001f) {
                return i + 1;
            }
        }
        // A scale above every table entry is reported as level 3.
        return 3;
    }

    public static float[] getFontSizeLevels() {
        if (fontSizeLevels != null) {
            return fontSizeLevels;
        }
        try {
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            VHomeLog.logDebug("FontSizeUtils", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                // The property is a semicolon-separated list of floats. If parsing throws, the
                // catch falls through to the default table, which is then cached.
                String[] fontSizeScales = sysLevel.split(";");
                fontSizeLevels = new float[fontSizeScales.length];
                for (int i = 0; i < fontSizeScales.length; i++) {
                    fontSizeLevels[i] = Float.parseFloat(fontSizeScales[i]);
                }
                return fontSizeLevels;
            }
        } catch (Exception e) {
            VHomeLog.logError("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }
        fontSizeLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontSizeLevels;
    }

    public static String getSystemProperty(String propName) {
        String value = null;
        try {
            // Reads the hidden android.os.SystemProperties.get(String) by reflection. Any failure
            // gives null.
            Method getMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            value = (String) getMethod.invoke(null, propName);
        } catch (Exception e) {
            VHomeLog.logError("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return value;
    }

    public static boolean isChinaLocale() {
        // Needs AppContextHolder.appContext to be set. True only when the locale's country is
        // exactly "CN".
        Configuration configuration = AppContextHolder.appContext.getResources().getConfiguration();
        String country = configuration.locale.getCountry();
        if (country.equals("CN")) {
            return true;
        }
        return false;
    }
}
