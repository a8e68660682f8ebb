package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Level 7 (WIFI_SLIENTDOWLOAD_EXITSETUP_MODE): downloads without a dialog and keeps the verified
 * apk; UpgrageModleHelper.onMainActivityDestroy installs it when the app leaves.
 */
public class UpgradeModeSlientDownloadExitSetup extends UpgradeModeBase {
    private static boolean sNeedInstall = false;
    private static String sInstallPath = null;

    public UpgradeModeSlientDownloadExitSetup(Context context, AppUpdateInfo updateInfo, int upgradeFlags) {
        super(context, updateInfo, upgradeFlags);
        LogPrinter.print("UpgradeModeSlientDownloadExitSetup", "UpgradeModeSlientDownloadExitSetup constructor");
    }

    public static boolean needInstall() {
        return sNeedInstall;
    }

    public static String getInstallPath() {
        return sInstallPath;
    }

    @Override
    protected int getUpgradeType() {
        return 7;
    }

    @Override
    protected void onCheckResult(boolean needDownload) {
        checkStorageAndDownload();
    }

    @Override
    protected void onMd5Verified(String tempFile) {
        installIfAllowed(tempFile, updateInfo.filename);
    }

    @Override
    protected boolean installApk(String tempFile) {
        // Only recorded here; the install itself waits for the app's exit.
        if (!installApkUnchecked(tempFile)) {
            return false;
        }
        sInstallPath = tempFile;
        sNeedInstall = true;
        LogPrinter.print("UpgradeModeSlientDownloadExitSetup", "install on exit:", tempFile);
        return true;
    }
}
