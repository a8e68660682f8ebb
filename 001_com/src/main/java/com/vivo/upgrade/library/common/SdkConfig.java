/*
 * Holds process-wide static settings for the upgrade library: the download directory, the app
 * type, and whether the shared-storage path is forced. getDownloadPath calls initDownloadPath each
 * time, but that fills the path only while it is empty, so a path set earlier by setDownloadPath
 * or setIsForceUseFileAuthority wins. isStorageOk reads the field directly, so it sees an empty
 * path until something has set or initialized it.
 */
package com.vivo.upgrade.library.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import com.vivo.upgrade.library.UpgradeLibrary;
import com.vivo.upgrade.library.common.util.Logger;
import com.vivo.upgrade.library.util.AndroidVersionUtils;
import com.vivo.upgrade.library.util.DeviceIdUtils;

public class SdkConfig {

    private static final String TAG = "SdkConfig";

    /**
     * Empty means not yet chosen; initDownloadPath fills it only in that state.
     */
    private static String mDownloadPath = "";

    private static AppType sAppType = AppType.DOMESTIC;

    private static boolean sForceUseFileAuthority = false;

    public static boolean sIsReportBuried = true;

    public static String getDownloadPath() {
        Context context = UpgradeLibrary.getInstance().getContext();
        initDownloadPath(context);
        if (TextUtils.isEmpty(mDownloadPath)) {
            // Turns a null left by setDownloadPath(null), when init cannot fill it, into "", so
            // callers never get null.
            mDownloadPath = "";
        }
        return mDownloadPath;
    }

    public static void setDownloadPath(String downloadPath) {
        Logger.i(TAG, "=============", "setDownloadPath :", downloadPath, "=============");
        mDownloadPath = downloadPath;
    }

    public static void initAppType(boolean isOpen) {
        // A missing property reads as "", which selects a domestic type.
        boolean isExTerritory = "yes".equals(AndroidVersionUtils.getSystemProperty("ro.vivo.product.overseas", ""));
        if (isOpen) {
            sAppType = isExTerritory ? AppType.EX_OPEN : AppType.DOMESTIC_OPEN;
        } else {
            sAppType = isExTerritory ? AppType.EX : AppType.DOMESTIC;
        }
    }

    public static AppType getAppType() {
        return sAppType;
    }

    public static boolean isStorageOk() {
        if (!DeviceIdUtils.hasSdCard()) {
            // Without an SD card, storage counts as usable only if a path is set.
            return !TextUtils.isEmpty(mDownloadPath);
        }
        // With an SD card present, it must also be mounted
        if (DeviceIdUtils.isSdCardMounted() && !TextUtils.isEmpty(mDownloadPath)) {
            return true;
        }
        return false;
    }

    public static boolean issForceUseFileAuthority() {
        return sForceUseFileAuthority;
    }

    public static void setIsForceUseFileAuthority(boolean isForce) {
        Logger.d(TAG, "=============", "setIsForceUseFileAuthority :", isForce, "=============");
        sForceUseFileAuthority = isForce;
        if (isForce) {
            try {
                // Overwrites any path already set, unlike initDownloadPath, which keeps a
                // non-empty one.
                mDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/";
            } catch (Exception e) {
                Logger.d(TAG, "setIsForceUseFileAuthority :", e.getMessage());
            }
        }
    }

    public static void initDownloadPath(Context context) {
        try {
            if (!TextUtils.isEmpty(mDownloadPath)) {
                return;
            }
            // On API 23 and below, or when forced, uses shared external storage; otherwise the app
            // files dir, left empty if context is null.
            if (Build.VERSION.SDK_INT <= 23 || sForceUseFileAuthority) {
                mDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/";
            } else {
                if (context != null) {
                    mDownloadPath = context.getFilesDir() + "/Download/upgrade/";
                }
            }
        } catch (Exception e) {
            Logger.d("initDownloadPath", "initDownloadPath", e.getMessage());
        }
    }
}
