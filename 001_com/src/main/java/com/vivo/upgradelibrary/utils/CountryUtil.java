package com.vivo.upgradelibrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

public final class CountryUtil {
    private CountryUtil() {
    }

    /** True on a phone sold outside the home market ("ro.vivo.product.overseas" is "yes"). */
    public static boolean isOverseas() {
        return "yes".equals(SystemUtils2.getSystemProperty("ro.vivo.product.overseas", "no"));
    }

    /** The region of the phone, else of the locale. */
    public static String getCountryCode() {
        String code = SystemUtils2.getSystemProperty("ro.product.country.region", "");
        return code == null || code.length() == 0 ? Locale.getDefault().getCountry() : code;
    }

    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
