package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.InstallToolsImpl;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Level 8 (SLIENT_DOWLOAD_SLIENT_INSTALL): downloads without a dialog and installs the verified
 * apk at once. An apk that is downloaded but not yet installed is installed when the app leaves.
 */
public class UpgradeModeSlientDownloadAndInstall extends UpgradeModeBase {
    private static volatile boolean sRunning = false;
    private static String sInstallPath = null;

    public UpgradeModeSlientDownloadAndInstall(Context context, AppUpdateInfo updateInfo, int upgradeFlags) {
        super(context, updateInfo, upgradeFlags);
        LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "UpgradeModeSlientDownloadAndInstall constructor");
    }

    public static boolean isRunning() {
        return sRunning;
    }

    public static String getInstallPath() {
        return sInstallPath;
    }

    /** True while the kept apk is newer than the installed version. */
    public static boolean needInstall(Context context) {
        if (sRunning || TextUtils.isEmpty(sInstallPath)) {
            return false;
        }
        try {
            PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(sInstallPath, 0);
            PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return apk != null && apk.versionCode > installed.versionCode;
        } catch (Exception e) {
            LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "needInstall", e.getMessage());
            return false;
        }
    }

    @Override
    protected int getUpgradeType() {
        return 8;
    }

    @Override
    protected void onCheckResult(boolean needDownload) {
        sRunning = true;
        checkStorageAndDownload();
    }

    @Override
    protected void onMd5Verified(String tempFile) {
        sRunning = true;
        installIfAllowed(tempFile, updateInfo.filename);
        sRunning = false;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        sRunning = false;
    }

    @Override
    protected boolean installApk(String tempFile) {
        sInstallPath = tempFile;
        if (!installApkUnchecked(tempFile)) {
            sInstallPath = null;
            sRunning = false;
            return false;
        }
        boolean started = new InstallToolsImpl(context, tempFile, updateInfo.md5).installNow();
        sRunning = false;
        return started;
    }
}
