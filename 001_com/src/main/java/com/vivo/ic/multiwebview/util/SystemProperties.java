/*
 * Reads platform properties and feature flags through reflection, because the classes involved are
 * looked up by name at run time. The static initializer resolves the property getter once, and get
 * reuses it, returning an empty string whenever the lookup or the call failed.
 * isSupportMaterialBlur and getMaterialBlurVersion each cache their answer in a static field. The
 * version lookup asks the support check first, so an unsupported device never queries the version
 * attribute.
 */
package com.vivo.ic.multiwebview.util;

import com.vivo.ic.multiwebview.LogUtils;

import java.lang.reflect.Method;

/**
 * 用于获系统的设置与功能
 */
public class SystemProperties {
    private static final String TAG = "SystemProperties";
    private static final int DEFAULT_MATERIAL_VERSION = 1;
    /**
     * These stay null if init failed, and then every get call returns "" without trying
     * reflection.
     */
    private static Class<?> systemPropertiesHelperClass = null;
    private static Method methodGet = null;
    private static Boolean sIsSupportMaterialBlur = null;
    private static Integer sMaterialBlurVersion = null;

    static {
        init();
    }

    private static void init() {
        try {
            systemPropertiesHelperClass = Class.forName("android.os.SystemProperties");
            methodGet = systemPropertiesHelperClass.getMethod("get", new Class[]{String.class});
        } catch (Throwable e) {
            LogUtils.e(TAG, "init system properties error.");
        }
    }

    public static String get(String key) {
        if (systemPropertiesHelperClass != null && methodGet != null) {
            try { // could get null
                // The looked-up get is static, so the receiver passed to invoke is ignored; a null
                // result is returned as is.
                String value = (String) methodGet.invoke(systemPropertiesHelperClass, new Object[]{key});
                return value;
            } catch (Throwable e) {
                LogUtils.e(TAG, "system properties get error.");
                return "";
            }
        }
        return "";
    }

    //判断是否支持空间系统模糊
    public static boolean isSupportMaterialBlur() {
        if (sIsSupportMaterialBlur != null) {
            return sIsSupportMaterialBlur;
        }

        // Storing false before the lookup means a failure is cached too, so the reflective check
        // runs at most once per process.
        sIsSupportMaterialBlur = false;
        try {
            Class ftClass = Class.forName("android.util.FtFeature");
            Method isFeatureSupport = ftClass.getDeclaredMethod("isFeatureSupport", String.class);
            Object isFeatureSupportObj = isFeatureSupport.invoke(ftClass, "vivo.software.spacesystem");
            if (isFeatureSupportObj != null) {
                sIsSupportMaterialBlur = (boolean) isFeatureSupportObj;
            }
        } catch (Throwable e) {
            LogUtils.d(TAG, "isFeatureSupport filed not found!");
        }
        return sIsSupportMaterialBlur;
    }

    /*
     * 获取空间系统模糊版本，不支持或获取失败时返回默认模糊（版本1）
     */
    public static int getMaterialBlurVersion() {
        if (sMaterialBlurVersion !=null) {
            return sMaterialBlurVersion;
        }

        if (!isSupportMaterialBlur()) {
            sMaterialBlurVersion = DEFAULT_MATERIAL_VERSION;
            return sMaterialBlurVersion;
        }

        try {
            Class ftClass = Class.forName("android.util.FtFeature");
            Method getFeatureAttribute = ftClass.getDeclaredMethod("getFeatureAttribute",
                    String.class, String.class, String.class);
            Object result = getFeatureAttribute.invoke(ftClass, "vivo.software.spacesystem", "version", "1");
            if (result != null) {
                // A non-numeric attribute throws NumberFormatException, which the catch below
                // absorbs.
                int version = Integer.parseInt((String)result);
                sMaterialBlurVersion = new Integer(version);
                return sMaterialBlurVersion;
            }
        } catch (Throwable e) {
            LogUtils.d(TAG, "getFeatureAttribute error!");
        }

        // Failure paths here leave the cache null, so the next call repeats the reflective lookup.
        return DEFAULT_MATERIAL_VERSION;
    }
}
