/*
 * Reads system properties and device feature flags through reflection, caching the feature answers
 * in statics. The class initializer resolves SystemProperties.get once, and get returns "" when
 * that lookup failed or the call throws. isSupportMaterialBlur caches a flag from FtFeature, and
 * getMaterialBlurVersion reads a version attribute only when that flag is true, otherwise using
 * version 1. getRealtimeBlurState reads a system setting directly.
 */
package com.vivo.ic.webview.util;

import android.content.Context;
import android.provider.Settings;

import com.vivo.ic.webview.LogUtils;

import java.lang.reflect.Method;

public class SystemProperties {

    private final static String TAG = "SystemProperties";

    private static Class<?> systemPropertiesHelperClass;
    private static Method methodGet;

    private static Boolean sIsSupportMaterialBlur;
    private static Integer sMaterialBlurVersion;

    private static final int DEFAULT_MATERIAL_VERSION = 1;

    static {
        // Runs once when the class loads, so every get call reuses the same resolved Method.
        init();
    }

    private static void init(){
        try {
            systemPropertiesHelperClass = Class.forName("android.os.SystemProperties");
            methodGet = systemPropertiesHelperClass.getMethod("get", new Class[]{String.class});
        } catch (Throwable tr) {
            LogUtils.e(TAG, "init system properties error.");
        }
    }

    public static String get(String key) {

        String value = "";
        if (systemPropertiesHelperClass != null && methodGet != null) {
            try {
                value = (String) methodGet.invoke(null,key);
            } catch (Throwable tr) {
                LogUtils.e(TAG, "system properties get error.");
            }
        }
        return value;

    }

    /**
     * 系统是否支持拟物模糊，默认不支持
     */
    public static boolean isSupportMaterialBlur(){
        if (sIsSupportMaterialBlur != null) {
            return sIsSupportMaterialBlur;
        } else {
            // false is cached before the probe, so a failed probe is remembered and never retried.
            sIsSupportMaterialBlur = false;
        }

        try {
            Class clazz = Class.forName("android.util.FtFeature");
            Method method = clazz.getDeclaredMethod("isFeatureSupport", String.class);
            Object result = method.invoke(clazz, "vivo.software.spacesystem");
            if (result != null) {
                // A non-Boolean result throws ClassCastException, which is caught, and the cached
                // value stays false.
                sIsSupportMaterialBlur = (Boolean)result;
            }
        }
        catch(Throwable e){
            LogUtils.d(TAG,"isFeatureSupport filed not found!");
        }

        return sIsSupportMaterialBlur;
    }

    /**
     * 获取拟物模糊版本，默认为1
     */
    public static int getMaterialBlurVersion(){

        if (sMaterialBlurVersion != null) {
            return sMaterialBlurVersion;
        }

        // Without blur support the version is fixed at 1 and cached.
        if (!isSupportMaterialBlur()) {
            sMaterialBlurVersion = DEFAULT_MATERIAL_VERSION;
            return DEFAULT_MATERIAL_VERSION;
        }

        try {
            Class clazz = Class.forName("android.util.FtFeature");
            Method method = clazz.getDeclaredMethod("getFeatureAttribute",
                    String.class,
                    String.class,
                    String.class);
            // The attribute defaults to "1". A non-numeric string makes parseInt throw, which is
            // caught; the method then returns 1 without caching, so the lookup is retried on the
            // next call.
            Object result = method.invoke(clazz, "vivo.software.spacesystem", "version", "1");
            if (result != null) {
                int blurVersion = Integer.parseInt((String)result);
                sMaterialBlurVersion = new Integer(blurVersion);
                return blurVersion;
            }
        }
        catch(Throwable e){
            LogUtils.d(TAG,"getFeatureAttribute error!");
        }

        return DEFAULT_MATERIAL_VERSION;
    }
    /**
     * 实时模糊
     */

    public static int getRealtimeBlurState(Context context) {
        // Yields 1 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 1);
    }

}
