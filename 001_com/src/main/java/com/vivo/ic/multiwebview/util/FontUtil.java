/*
 * Holds font file paths and a typeface cache. It checks whether a font file exists, and reads the
 * system font scale through hidden framework classes, rounded to two decimals.
 */
package com.vivo.ic.multiwebview.util;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class FontUtil {
    private static final String HAN_YI_Hei_TTF = "/system/fonts/HYLiLiangHeiJ.ttf";
    private static final String HAN_YI_TTF = "/system/fonts/DroidSansFallbackMonster.ttf";
    private static final String RO_REGULAR_TTF = "/system/fonts/Roboto-Regular.ttf";
    private static final String TAG = "FontUtil";
    private static final boolean needChange = true;
    private static final boolean needChangeWeight = false;
    private static final ConcurrentHashMap<String, Typeface> mTypefacesCache = new ConcurrentHashMap<>();
    public static String DEFAULT_FONT = "DroidSansFallbackBBK";
    /**
     * Chosen once at class load: a device whose SDK level is above Android 11 (R) gets the first
     * path, and R and below gets the second.
     */
    public static String FONT_PATH = Build.VERSION_CODES.R < Build.VERSION.SDK_INT ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    private static float sMultiple = 0.0f;

    public static String getSystemFontPath() {
        return "/system/fonts/" + DEFAULT_FONT + ".ttf";
    }

    /**
     * Any exception from building or checking the File, such as a null path, is reported as false
     * rather than thrown.
     */
    public static boolean isExist(String fontPath) {
        try {
            File file = new File(fontPath);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fetches the current configuration from the activity manager by reflection. Any failure,
     * including a missing class or method, yields 0.0.
     */
    public static float getSystemFontSizeMultiple() {
        try {
            Configuration mCurConfig = new Configuration();
            Class clazz = Class.forName("android.app.ActivityManagerNative");
            Method methodGetDefault = clazz.getMethod("getDefault", new Class[0]);
            Object objCallStaticMethod = methodGetDefault.invoke(clazz, new Object[0]);
            Method methodGetConfiguration = objCallStaticMethod.getClass().getMethod("getConfiguration", new Class[0]);
            mCurConfig.updateFrom((Configuration) methodGetConfiguration.invoke(objCallStaticMethod, new Object[0]));
            // Rounds to two decimals: a fontScale of 1.149 gives 114.9, which rounds to 115, and
            // the method returns 1.15.
            float systemMultiple = mCurConfig.fontScale * 100.0f;
            int temp = Math.round(systemMultiple);
            float result = temp / 100.0f;
            return result;
        } catch (Throwable th) {
            th.printStackTrace();
            return 0.0f;
        }
    }
}
