/*
 * Reads device details, mostly from system properties through PackageUtils2.getSystemProperty,
 * plus display density and integer system settings. Most property reads go through
 * getPropertyOrDefault, which returns a default when the property is empty, so the string getters
 * here do not return null from a blank property. getDeviceModel and getHardwareVersion fall back
 * to a second property when the first is empty. getBbkVersionNumber picks one part of an
 * underscore-separated build string and cuts off its leading non-digit characters.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class DeviceInfo2 {
    public static String getDisplayDensity(Context context) {
        try {
            // Formats with one decimal place and minimum width 2, so a density of 2.75 becomes
            // "2.8". A null context formats 0.0 as "0.0", and any exception while reading the
            // resources gives an empty string.
            return String.format("%2.1f", new Object[]{Float.valueOf(context == null ? 0.0f : context.getResources().getDisplayMetrics().density)});
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        String productCode = PackageUtils2.getSystemProperty("ro.vivo.product.model");
        if (TextUtils.isEmpty(productCode)) {
            productCode = PackageUtils2.getSystemProperty("ro.product.model.bbk");
        }
        // An empty model from both properties becomes the literal text "null". For the listed
        // product codes the model is replaced by DeviceUtils3.getModel() with spaces removed.
        if (TextUtils.isEmpty(productCode)) {
            productCode = "null";
        } else if (productCode.equals("PD1124") || productCode.equals("PD1121") || productCode.equals("PD1007C") || productCode.equals("PD1007") || productCode.equals("PD1115") || productCode.equals("PD1110") || productCode.equals("PD1203") || productCode.equals("PD1206") || productCode.equals("PD1207W") || productCode.equals("PD1007B") || productCode.equals("PD1208") || productCode.equals("PD1209") || productCode.equals("PD1203T") || productCode.equals("PD1124T")) {
            productCode = DeviceUtils3.getModel().replace(" ", "");
        }
        // Spaces are removed only after the comparison above, so a value such as "PD 1124" does
        // not match the list and is returned as "PD1124".
        return productCode.replace(" ", "");
    }

    /**
     * Returns 0 for a null context or empty key, and also when the setting is missing or cannot be
     * read, so a stored 0 cannot be told apart from a failure.
     */
    public static int getSystemInt(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), key);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getCustomizeFlag() {
        return getPropertyOrDefault("ro.product.customize.bbk", "N");
    }

    public static String getRomVersion() {
        return getPropertyOrDefault("ro.vivo.rom.version", "");
    }

    public static String getHardwareVersion() {
        String hardwareVersion = getPropertyOrDefault("ro.vivo.hardware.version", "");
        return TextUtils.isEmpty(hardwareVersion) ? getPropertyOrDefault("ro.hardware.bbk", "") : hardwareVersion;
    }

    public static String getBbkVersionNumber() {
        String verName = getPropertyOrDefault("ro.build.version.bbk", "");
        if (TextUtils.isEmpty(verName)) {
            return "";
        }
        // With three or fewer parts the last part is used, otherwise the third: "A_V3" gives "3",
        // and "A_B_V1.2_C" takes "V1.2" and gives "1.2". A string without underscores is a single
        // part.
        String[] sets = verName.split("_");
        if (sets == null) {
            return "";
        }
        if (sets.length <= 3) {
            return stripLeadingNonDigits(sets[sets.length - 1]);
        }
        return stripLeadingNonDigits(sets[2]);
    }

    public static String getRadioTypeAbbr() {
        return getPropertyOrDefault("persist.vivo.radio.type.abbr", "");
    }

    /**
     * An empty key and an empty or absent property both yield defValue.
     */
    private static String getPropertyOrDefault(String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        String value = PackageUtils2.getSystemProperty(key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    /**
     * Counts leading non-digit characters and cuts that many from the front, so "V12" gives "12"
     * and "abc" gives an empty string.
     */
    private static String stripLeadingNonDigits(String value) {
        int i = 0;
        char[] buf = value.trim().toCharArray();
        int len = buf.length;
        while (i < len && (buf[i] < '0' || buf[i] > '9')) {
            i++;
        }
        return value.substring(i);
    }
}
