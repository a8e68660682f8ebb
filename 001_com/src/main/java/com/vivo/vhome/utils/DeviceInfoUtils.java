/*
 * Reads the device brand and model from system properties and keeps each non-empty value in the
 * main preferences, so later calls skip the reflective lookup. It also answers simple questions
 * about the device: whether the brand is vivo, and whether the system declares a display cutout.
 */
package com.vivo.vhome.utils;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 获取设备信息的辅助类
 */
public class DeviceInfoUtils {
    private static final String BRAND_PROP = "ro.product.brand";
    private static final String MODEL_PROP = "ro.product.model";
    private static final String OS_VERSION_PROP = "ro.vivo.os.version";

    private static final String BRAND_KEY = "brand";
    private static final String MODEL_KEY = "model";
    private static final String OS_VERSION_KEY = "os_version";
    private static final String VIVO_BRAND = "vivo";

    public static String getBrand() {
        // An empty cached value means nothing is stored yet. A property read that also comes back
        // empty is not saved, so the lookup runs again on the next call.
        String brand = PrefsUtils.getString(BRAND_KEY, "");
        if (TextUtils.isEmpty(brand)) {
            brand = ReflectHelper.SystemPropertiesHelper.get(BRAND_PROP);
            if(!TextUtils.isEmpty(brand)){
                PrefsUtils.setString(BRAND_KEY, brand);
            }
        }
        return brand;
    }

    public static String getModel() {
        String model = PrefsUtils.getString(MODEL_KEY, "");
        if (TextUtils.isEmpty(model)) {
            model = ReflectHelper.SystemPropertiesHelper.get(MODEL_PROP);
            if(!TextUtils.isEmpty(model)){
                PrefsUtils.setString(MODEL_KEY, model);
            }
        }
        return model;
    }

    public static boolean isVivoDevice(){
        // The match is exact and case-sensitive, and a null brand gives false.
        return TextUtils.equals(VIVO_BRAND,getBrand());
    }

    /**
     * 是否挖孔/刘海屏：系统配置了主屏的 cutout
     */
    public static boolean isCutoutScreen() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        // getIdentifier returns 0 when the framework has no such resource, and an empty configured
        // string counts as no cutout.
        return id != 0 && !TextUtils.isEmpty(res.getString(id));
    }

    public static float getDefaultScale(){
        return 4f;
    }
}
