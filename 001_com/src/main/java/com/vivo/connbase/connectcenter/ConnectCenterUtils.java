/*
 * Reads installed-package metadata to report how far the connection service is available on the
 * device, and checks whether the calling app is a system app.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;

public class ConnectCenterUtils {
    private static final String TAG = "ConnectCenterUtils";
    /**
     * 0 means not supported, 1 means connbase is supported, 2 means connbase and the connect center are supported
     *
     * @param context context used to query the installed packages
     * @return support level
     */
    public static int getConnectCenterSupportLevel(Context context) {
        // Each package lookup has its own try, so a missing package or missing metaData, which
        // throws and is logged, affects only that step. For example, connect-center version 1 with
        // SDK version 5 gives 2; no connect-center package with SDK version 4 gives 1; SDK version
        // 3 gives 0 whatever the first check found.
        boolean isSupportCC = false;
        int supportLevel = 0;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(
                    "com.vivo.connbase.connectcenter", PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for an absent key, so only an explicit value of 1 counts as
            // support.
            if (info.metaData.getInt("vivo.connbase.connectcenter.version") == 1) {
                isSupportCC = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "isSupportConnectCenter -- CC, ex = " + e);
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(
                    "com.vivo.connbase", PackageManager.GET_META_DATA);
            if (info.metaData.getInt("com.vivo.connbase.sdk.version") >= 4) {
                supportLevel = isSupportCC ? 2 : 1;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "isSupportConnectCenter -- connbase, ex = " + e);
        }
        return supportLevel;
    }

    private static boolean isSignedBySystem(Context context, String str) {
        PackageManager pm = context.getPackageManager();
        // checkSignatures returns 0 (SIGNATURE_MATCH) when both packages share signatures. A match
        // with any one of these four platform packages is enough.
        return pm.checkSignatures("android", str) == 0
                || pm.checkSignatures("com.android.providers.contacts", str) == 0
                || pm.checkSignatures("com.android.providers.media", str) == 0
                || pm.checkSignatures("com.android.mms", str) == 0;
    }

    public static boolean isSystemApp(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int i = applicationInfo.flags;
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM and 128 is FLAG_UPDATED_SYSTEM_APP. The
            // signature check runs only when neither bit is set, and any exception yields false.
            return (i & 1) != 0 || (i & 128) != 0
                    || isSignedBySystem(context, applicationInfo.packageName);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "[isSystemApp] e: " + e);
        }
        return false;
    }
}
