/*
 * Reads vendor system properties once, at class load, to classify the carrier entry and the chip
 * solution. A static block then decides whether the device has multiple SIMs. Below SDK 21 it uses
 * a chip-specific reflective probe, and from SDK 21 on it uses a TelephonyManager probe. The
 * static field initializers run in textual order before the static block, so isMtk and isQualcomm
 * are already set when the block reads them. Every probe swallows its exceptions and leaves
 * isMultiSim false.
 */
package com.vivo.agentsdk.util;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PhoneFeatureUtil {
    /**
     * True when the property value contains CTCC anywhere. An unset property falls back to "no",
     * which gives false.
     */
    private static final boolean isCtcc = getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");
    private static String productSolutionProp = "ro.vivo.product.solution";
    private static String qcomSolution = "QCOM";
    private static String mtkSolution = "MTK";
    /**
     * When the property is absent, both isQualcomm and isMtk end up false. Below SDK 21 the static
     * block then skips both probes and isMultiSim stays false.
     */
    private static String productSolution = getSystemProperty(productSolutionProp, "");
    private static boolean isQualcomm = qcomSolution.equals(productSolution);
    private static boolean isMtk = mtkSolution.equals(productSolution);
    private static boolean isMultiSim = false;

    public static String getImei() {
        return SettingEngine.getInstance().getIMEI();
    }

    static {
        if (Build.VERSION.SDK_INT < 21) {
            if (isMtk) {
                try {
                    Class<?> featureOptionClass = Class.forName("com.mediatek.common.featureoption.FeatureOption");
                    Field declaredField = featureOptionClass.getDeclaredField("MTK_GEMINI_SUPPORT");
                    declaredField.setAccessible(true);
                    // Needs an accessible no-argument constructor on the feature class. Any
                    // failure here jumps to the catch and leaves isMultiSim false.
                    isMultiSim = declaredField.getBoolean(featureOptionClass.newInstance());
                    featureOptionClass.getDeclaredField("MTK_VT3G324M_SUPPORT").setAccessible(true);
                } catch (Exception e) {
                    LogUtils2.logException("ImeiUtils", "Exception ", e);
                }
            } else if (isQualcomm) {
                // Reset before probing, so a failed reflective call still leaves a defined false.
                isMultiSim = false;
                try {
                    Class<?> managerClass = Class.forName("android.telephony.MSimTelephonyManager");
                    Method method = managerClass.getMethod("getDefault");
                    if (method != null) {
                        Object manager = method.invoke(null);
                        Method multiSimMethod = managerClass.getMethod("isMultiSimEnabled");
                        if (multiSimMethod != null) {
                            isMultiSim = ((Boolean) multiSimMethod.invoke(manager)).booleanValue();
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.logException("ImeiUtils", "Exception qcom error", e);
                }
            }
        } else {
            // From SDK 21 the chip solution is ignored, and only the TelephonyManager probe
            // decides.
            isMultiSim = isMultiSimEnabled();
        }
        LogUtils2.logVerbose("ImeiUtils", "isMtk " + isMtk + " isMulSimCard " + isMultiSim);
    }

    /**
     * Calls the static getDefault and then isMultiSimEnabled on its result. Any exception,
     * including a null Boolean being unboxed, is swallowed silently and gives false.
     */
    private static boolean isMultiSimEnabled() {
        boolean enabled = false;
        try {
            Class<?> managerClass = Class.forName("android.telephony.TelephonyManager");
            Method method = managerClass.getMethod("getDefault");
            if (method != null) {
                Object manager = method.invoke(null);
                Method multiSimMethod = managerClass.getMethod("isMultiSimEnabled");
                if (multiSimMethod != null) {
                    enabled = ((Boolean) multiSimMethod.invoke(manager)).booleanValue();
                }
            }
        } catch (Exception e) {
        }
        return enabled;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value;
        try {
            // The one-argument SystemProperties.get takes no default, so the fallback is applied
            // after the call.
            value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            value = defaultValue;
        }
        // A null or empty value also falls back to defaultValue, the same as a reflection failure.
        return (value == null || value.length() == 0) ? defaultValue : value;
    }
}
