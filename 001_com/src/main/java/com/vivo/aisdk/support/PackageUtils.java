package com.vivo.aisdk.support;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package queries of the SDK; the forms with a package name are those of PackageUtils2.
 */
public final class PackageUtils {

    /**
     * True when the app is signed with the platform key, that is, like the "android" package.
     */
    public static boolean isSystemSignature(Context context) {
        return context.getPackageManager().checkSignatures("android", context.getPackageName())
                == PackageManager.SIGNATURE_MATCH;
    }

    public static boolean isComponentExists(Context context, String action, String packageName) {
        return PackageUtils2.hasServiceForAction(context, action, packageName);
    }

    public static int getVersionCode(Context context) {
        return PackageUtils2.getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) {
        return PackageUtils2.getVersionCode(context, packageName);
    }

    public static String getVersionName(Context context) {
        return PackageUtils2.getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        return PackageUtils2.getVersionName(context, packageName);
    }
}
