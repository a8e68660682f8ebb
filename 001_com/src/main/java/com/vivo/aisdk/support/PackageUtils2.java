/*
 * Asks PackageManager about other installed packages: whether one exports a service for an intent
 * action, and what its version code or name is. When the package or service is absent, each method
 * logs and returns a neutral value (false, 0 or null).
 */
package com.vivo.aisdk.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class PackageUtils2 {
    public static boolean hasServiceForAction(Context context, String action, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(action);
        // Restricting the intent to packageName means only that package's services are counted.
        intent.setPackage(packageName);
        List<ResolveInfo> ri = pm.queryIntentServices(intent, 0);
        if (ri == null || ri.size() <= 0) {
            AiLogger.info("check component not exists " + packageName + " : " + action);
            return false;
        }
        return true;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // A package that is not installed throws NameNotFoundException, which is handled
            // below, so 0 means the package is absent or reported no info.
            return packageInfo == null ? 0 : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            AiLogger.info("check component not exists " + packageName);
            return 0;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // Likewise, null here means the package is not installed or has no version name.
            return packageInfo == null ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            AiLogger.info("check component not exists " + packageName);
            return null;
        }
    }
}
