package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.UpgradeModeForce;
import com.vivo.upgradelibrary.upmode.UpgradeModeNormal;
import com.vivo.upgradelibrary.upmode.UpgradeModeSlientDownloadNotifySetup;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Makes the mode object for an adjusted upgrade level (see UpgrageModleHelper.getModeName), with
 * the helper's current request flags.
 */
public final class UpgradeModeFactory {
    private static UpgradeModeBase sCurrentMode = null;

    private UpgradeModeFactory() {
    }

    public static UpgradeModeBase createUpgradeMode(Context context, AppUpdateInfo appUpdateInfo)
            throws UnsupportedModeException {
        int flags = UpgrageModleHelper.getInstance().getFlags();
        UpgradeModeBase mode;
        switch (appUpdateInfo.level) {
        case 1:
            mode = new UpgradeModeNormal(context, appUpdateInfo, flags);
            break;
        case 2:
            mode = new UpgradeModeSlientDownloadNotifySetup(context, appUpdateInfo, flags);
            break;
        case 3:
            mode = new UpgradeModeForce(context, appUpdateInfo, flags);
            break;
        case 7:
            mode = new UpgradeModeSlientDownloadExitSetup(context, appUpdateInfo, flags);
            break;
        case 8:
            mode = new UpgradeModeSlientDownloadAndInstall(context, appUpdateInfo, flags);
            break;
        default:
            throw new UnsupportedModeException("unsupported upgrade level " + appUpdateInfo.level);
        }
        LogPrinter.print("UpgradeModeFactory", "createUpgradeMode", "level:", appUpdateInfo.level, mode);
        sCurrentMode = mode;
        return mode;
    }

    /** Drops the last mode made, so the helper's cleared singleton holds no mode object. */
    public static void release() {
        LogPrinter.print("UpgradeModeFactory", "release");
        sCurrentMode = null;
    }

    public static class UnsupportedModeException extends Exception {
        public UnsupportedModeException(String message) {
            super(message);
        }
    }
}
