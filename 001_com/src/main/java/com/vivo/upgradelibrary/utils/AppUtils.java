package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppUtils {
    private AppUtils() {
    }

    /** The app's label, or its package name when it has none. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    public static void installApk(Context context, String filePath) {
        ApkInstallHelper.installApk(context, filePath);
    }
}
