package com.vivo.ic.crashcollector.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.UserManager;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.model.InitParam;
import com.vivo.ic.crashcollector.util.DeviceUtil2;

/**
 * App and device facts the collector records with each launch and crash.
 */
public final class CrashUtils {
    private CrashUtils() {
    }

    /**
     * Records are encrypted only by the platform security engine; without it they stay plain.
     */
    public static boolean isEncryptEnabled() {
        return false;
    }

    public static String getProcessName(Context context) {
        return DeviceUtil2.getCurrentProcessName(context);
    }

    public static String getPackageName(Context context) {
        return DeviceUtil2.getPackageName(context);
    }

    public static int getVersionCode(Context context) {
        return DeviceUtil2.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtil2.getVersionName(context);
    }

    /**
     * The quick app package the host reports through its InitParam, "" when none is set.
     */
    public static String getRpkPkgName() {
        InitParam param = CrashCollector.getInstance().getInitParam();
        if (param == null || param.getRpkPkgNameInter() == null) {
            return "";
        }
        String name = param.getRpkPkgNameInter().getRpkPkgName();
        return name == null ? "" : name;
    }

    /**
     * The app's folder under the crash root, e.g. /sdcard/.vivocrash/com.example.
     */
    public static String getCrashDir() {
        return DeviceUtil2.getCrashDirectory() + DeviceUtil2.getPackageName(CrashCollector.getInstance().getContext());
    }

    /**
     * Only the phone's main user may put back the system copy of the app.
     */
    public static boolean isReinstallBlocked(Context context) {
        UserManager um = context == null ? null : (UserManager) context.getSystemService(Context.USER_SERVICE);
        return um != null && !um.isSystemUser();
    }

    /**
     * Opens the package installer on the apk at the given path.
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new java.io.File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            CrashLog.warn("CrashUtils", "installApk failed: " + e);
        }
    }
}
