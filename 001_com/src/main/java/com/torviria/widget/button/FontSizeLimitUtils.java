/*
 * Caps the text scale of a context at one entry of a per-level font-scale table. The table is read
 * once from a system property through reflection, parsed, and cached; if it can't be read, a
 * built-in table is used. A caller picks an entry by a 1-based flag and either gets the capped
 * scale or applies it to a context's resources.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;

public class FontSizeLimitUtils {

    private static final String TAG = "FontSizeLimitUtils";

    private static final String PROP_SYS_FONT_LEVEL = "persist.vivo.font_size_level";
    private static float[] sSysFontLevel;

    /**
     * A null context returns at once. Any exception is logged, not thrown. updateConfiguration
     * changes the Resources object of this context in place.
     */
    public static void resetWholeActivityFontSizeIfNeeded(Context activity, int maxFontScalingFlag) {
        if (activity == null) {
            return;
        }

        try {
            activity.getResources().updateConfiguration(createLimitFontSizeChangeCfg(activity, maxFontScalingFlag), activity.getResources().getDisplayMetrics());
        } catch (Exception e) {
            VLogUtils.e(TAG, "applyOverrideConfiguration for context " + activity + "with exception " + e.getMessage());
        }
    }

    /**
     * Works on a copy of the context's configuration and lowers only fontScale, and only when the
     * application's scale is above the cap. For example, with the built-in table, flag 5 gives a
     * cap of 1.25, so an application scale of 1.54 becomes 1.25. Below API 23 the copy is returned
     * unchanged.
     */
    public static Configuration createLimitFontSizeChangeCfg(Context context, int maxFontScalingFlag) {
        Configuration changeConfig = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= 23) {
            float curLevel = getSysLevel(maxFontScalingFlag);
            if (context.getApplicationContext().getResources().getConfiguration().fontScale > curLevel) {
                changeConfig.fontScale = curLevel;
            }
        }
        return changeConfig;
    }
    public static float getLimitFontScale(Context context, int maxFontScalingFlag) {
        // Stays 0.0f below API 23. Callers must handle that value.
        float scaleRet = 0.0f;

        if (Build.VERSION.SDK_INT >= 23) {
            float curLevel = getSysLevel(maxFontScalingFlag);
            if (context.getApplicationContext().getResources().getConfiguration().fontScale > curLevel) {
                scaleRet = curLevel;
            } else {
                scaleRet = context.getApplicationContext().getResources().getConfiguration().fontScale;
            }
        }
        return scaleRet;
    }

    public static float getSysLevel(int level) {
        // The level is 1-based. A value outside 1 to the table length throws
        // ArrayIndexOutOfBoundsException.
        return getSysLevel()[level - 1];
    }
    public static float[] getSysLevel() {
        if (sSysFontLevel != null) {
            return sSysFontLevel;
        }
        try {
            String level = getSystemProperties(PROP_SYS_FONT_LEVEL);
            VLogUtils.d(TAG, "getSysLevel: " + level);
            // Each ';'-separated part must parse as a float. A parse failure jumps to the catch,
            // and the built-in table below replaces the partly filled array.
            if (level != null) {
                String[] allLevel = level.split(";");
                sSysFontLevel = new float[allLevel.length];
                for (int i = 0; i < allLevel.length; i++) {
                    sSysFontLevel[i] = Float.parseFloat(allLevel[i]);
                }
                return sSysFontLevel;
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "getSysLevel error=" + e.getMessage());
        }
        sSysFontLevel = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return sSysFontLevel;
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection. Any failure is logged and
     * null is returned.
     */
    public static String getSystemProperties(String property) {
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getDeclaredMethod("get", new Class[]{String.class});

            mtd.setAccessible(true);

            return (String) mtd.invoke(null, new Object[]{property});
        } catch (Exception e) {
            VLogUtils.e(TAG, "getSystemProperties exception, e = " + e.getMessage());
        }
        return null;
    }

}
