/*
 * Reads an integer SDK version from the meta-data of the installed com.vivo.connbase package. It
 * returns -1 when the context is null, the package is not found or the key is absent.
 */
package com.vivo.connect.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.connect.logger.EasyLog;

public class ConnectSdkInfo {

    /**
     * 根据包名获取当前SDK版本
     */
    public static int getConnSdkVersion(Context context) {
        int sdkVersion = -1;
        if (context == null) return sdkVersion;

        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("com.vivo.connbase",
                            PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Uses -1 as the default for a missing key as well, so callers cannot tell that
                // case apart from a missing package.
                sdkVersion = info.metaData.getInt("com.vivo.connbase.sdk.version", -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            EasyLog.i("connectSdkInfo", e.toString());
        }

        return sdkVersion;
    }
}
