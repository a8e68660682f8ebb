package com.vivo.ic.crashcollector.util;

import android.content.Context;

/**
 * The package name of the app the collector runs in, or "" without a context.
 */
final class PackageNameUtil {

    private PackageNameUtil() {}

    static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
