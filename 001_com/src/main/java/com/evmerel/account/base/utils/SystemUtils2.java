/*
 * Reads device details through reflection: system properties via SystemProperties.get, the ROM
 * version, and multi-SIM support. getRomVersion caches its parsed float in the static romVersion
 * field, and getSystemProperty backs both it and the static initializer. The static initializer
 * runs on first use of the class, reads the product solution property to set isQcom and isMtk, and
 * then probes dual-SIM support, discarding the outcome.
 */
package com.evmerel.account.base.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * 系统明细工具类
 */
public class SystemUtils2 {
    public static float getRomVersion() {
        // Only a positive cached value short-circuits; a failed read stores 0, so later calls
        // query again.
        if (romVersion > 0 ) {
            return romVersion;
        }

        float version = 0f;
        // API levels above 29 ask android.os.FtBuild.getOsVersion() by reflection; older ones
        // parse a system property instead.
        if (Build.VERSION.SDK_INT > 29) {
            try {
                // ROM Version:00.00 -> 00.00f
                Class c = Class.forName("android.os.FtBuild");
                Method m = c.getMethod("getOsVersion");
                String versionStr = (String) m.invoke(null);
                if (!TextUtils.isEmpty(versionStr)) {
                    version = Float.parseFloat(versionStr);
                }
            } catch (Throwable t) {
                VLog.e("SystemUtils", "", t);
            }
            VLog.d("SystemUtils", "Version is:" + version);
        } else {
            // 从系统属性中拿到Rom版本
            String romVersion = getSystemProperty("ro.vivo.rom.version", null);
            VLog.d("SystemUtils", "romVersion: " + romVersion);
            if (!TextUtils.isEmpty(romVersion)) {
                // 取出第5个字符往右的版本号
                String romVersionShort = romVersion.substring(4);
                // The property value's first four characters are dropped and the remainder parsed
                // as a float; a parse failure leaves version at 0.
                try {
                    version = Float.parseFloat(romVersionShort);
                } catch (Exception e) {
                    VLog.e("SystemUtils", "", e);
                }
            }
            // 打印读取到的rom版本
            VLog.d("SystemUtils", "romVersion = " + version);
        }
        romVersion = version;

        return romVersion;
    }

    /**
     * Starts at -1 to mark that no read has happened yet; getRomVersion overwrites it with each
     * computed result.
     */
    public static float romVersion = -1f;

    /**
     * 获取手机属性信息，读取失败或为空时返回默认值
     */
    public static String getSystemProperty(String property, String defValue) {
        // Any reflection failure, or a null or empty result, yields defValue, so a caller passing
        // a non-null default always gets a non-null string.
        String str = defValue;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", new Class[]{String.class});
            str = (String) getMethod.invoke(null, new Object[]{property});
        } catch (Exception ex) {
            ex.printStackTrace();
            str = defValue;
        }
        if (str == null || str.length() == 0) return defValue;
        return str;
    }

    public static String productSolution = null;
    public static String PRODUCT_SOLUTION_KEY = "ro.vivo.product.solution";
    public static String PLATFORM_QCOM = "QCOM";
    public static String PLATFORM_MTK = "MTK";

    // 当前平台是不是MTK
    public static boolean isMtk = false;
    // 当前平台是不是QCOM
    public static boolean isQcom = false;

    static {
        // 读取运营商入口属性，结果不保存
        getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");

        productSolution = getSystemProperty(PRODUCT_SOLUTION_KEY, "");
        // Exact, case-sensitive matches of "QCOM" or "MTK"; an absent property gives "" and leaves
        // both flags false.
        isQcom = PLATFORM_QCOM.equals(productSolution);
        isMtk = PLATFORM_MTK.equals(productSolution);

        // 探测双卡机支持，结果不保存
        if(Build.VERSION.SDK_INT < 21){
            // Below API 21 the probe goes through vendor classes chosen by platform, and any
            // reflection exception is swallowed.
            try {
                if (isMtk) {
                    Class<?> cls = Class.forName("com.mediatek.common.featureoption.FeatureOption");

                    Field f2 = cls.getDeclaredField("MTK_GEMINI_SUPPORT");
                    f2.setAccessible(true);
                    f2.getBoolean(cls.newInstance());

                    Field f3 = cls.getDeclaredField("MTK_VT3G324M_SUPPORT");
                    f3.setAccessible(true);
                } else if (isQcom) {
                    Class<?> cls;
                    cls = Class.forName("android.telephony.MSimTelephonyManager");
                    Method getMethod = cls.getMethod("getDefault");
                    if (getMethod != null) {
                        Object object = getMethod.invoke(null);
                        Method isMultiSimEnabledMethod = cls.getMethod("isMultiSimEnabled");
                        if (isMultiSimEnabledMethod != null) {
                            ((Boolean) isMultiSimEnabledMethod.invoke(object)).booleanValue();
                        }
                    }
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }else{
            // The returned boolean is not kept here.
            isMultiSimEnabled();
        }
    }

    /**
     * Reflectively calls TelephonyManager.getDefault() and then isMultiSimEnabled() on the
     * returned instance; any exception, including a missing method, yields false.
     */
    public static boolean isMultiSimEnabled() {
        boolean isMultiSimEnabled = false;
        try {
            Class<?> cls = Class
                    .forName("android.telephony.TelephonyManager");
            Method getMethod = cls.getMethod("getDefault");
            if (getMethod != null) {
                Object object = getMethod.invoke(null);
                Method isMultiSimEnabledMethod = cls
                        .getMethod("isMultiSimEnabled");
                if (isMultiSimEnabledMethod != null) {
                    isMultiSimEnabled = (Boolean) isMultiSimEnabledMethod
                            .invoke(object);
                }
            }
        } catch (Exception e) {
        }
        return isMultiSimEnabled;
    }
}
