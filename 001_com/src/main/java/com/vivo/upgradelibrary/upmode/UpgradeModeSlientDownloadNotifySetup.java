/*
 * Runs the silent mode: the package downloads without dialogs, and the user is asked only when a
 * file is ready to install. The static flag silentDownloading is a process-wide gate that is true
 * when no silent run holds it. doCheckBeforeDownload clears it to start a run and returns early
 * when it is already cleared. Cancellation, a missing permission and the finish, failure and
 * install-failure callbacks set it back, and ButtonActions carry mode 2, the value getMode
 * returns.
 */
package com.vivo.upgradelibrary.upmode;

import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeBase;
import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.PackageUtils2;
import com.vivo.upgradelibrary.utils.CountryUtil;

/**
 * 智能静默，安装时提示使用
 */
public class UpgradeModeSlientDownloadNotifySetup extends UpgradeModeBase {
    /**
     * True means a new silent run may begin, and it starts true so the first check proceeds.
     */
    static boolean silentDownloading = true;


    public UpgradeModeSlientDownloadNotifySetup(Context context, AppUpdateInfo otaData
            , int triggerType) {

        super(context, otaData, triggerType);
        LogPrinter.print("UpgradeModeSlientDownloadNotifySetup", "UpgradeModeSlientDownloadNotifySetup constructor");
    }

    @Override
    protected final void doCheckBeforeDownload() {
        // A second check arriving while a run holds the gate returns here without doing anything.
        if (!silentDownloading) {
            LogPrinter.print("UpgradeModeSlientDownloadNotifySetup", "doCheckBeforeDownload",
                    "former slient progress is still going, return");
            return;
        }
        silentDownloading = false;
        super.doCheckBeforeDownload();
    }

    @Override
    protected final void showDialogFileAlreadyExistsAfterCheck(String apkPath) {
        LogPrinter.print("UpgradeModeSlientDownloadNotifySetup", "showDialogFileAlreadyExistsAfterCheck", apkPath);
        // A cancelled mode releases the gate and shows nothing. Otherwise install and later
        // buttons are offered for the file already present.
        if (super.isCanceled()) {
            silentDownloading = true;
            LogPrinter.print("UpgradeModeSlientDownloadNotifySetup", "showDialogFileAlreadyExistsAfterCheck",
                    "slient download mode has been canceled");
            return;
        }
        UpgradeDialogBuilder dialog = createDialogBuilderWithOptions(true);

        dialog.setText(8, getLocalizedText("本地新版本"));
        dialog.setText(6, getLocalizedText("本地检测到新版本"));
        dialog.setText(5, updateInfo.description);
        dialog.setText(1, getLocalizedText("安装"));
        dialog.setText(3, getLocalizedText("下次再说"));

        dialog.setButtonAction(1, new ButtonAction(new SilentInstallClickListener(this, apkPath), 2, 1));
        dialog.setButtonAction(3, new ButtonAction(new SilentLaterClickListener(this), 2, 3));
        showDialog(dialog);
    }

    @Override
    protected final void showDialogBeforeDownload(boolean isContinueDownload) {
        // No dialog is shown here. The download starts at once when storage permission is granted;
        // without it the gate is released so a later check can try again.
        if (super.isCanceled()) {
            silentDownloading = true;
            LogPrinter.print("UpgradeModeSlientDownloadNotifySetup", "showDialogBeforeDownload",
                    "slient download mode has been canceled");
            return;
        }

        if (CountryUtil.hasStoragePermission(context)) {
            startDownload(true);
        } else {
            LogPrinter.print("UpgradeModeSlientDownloadNotifySetup",
                    "silent download, no storage permission, abort download.");
            silentDownloading = true;
        }
    }

    /**
     * Progress updates and the prepare step show nothing in this mode.
     */
    @Override
    public final void onProgressFloat(float progress) {

    }

    @Override
    public final void onDownloadTaskPrepare() {

    }

    @Override
    protected final boolean installApk(String apkPath) {
        super.installApk(apkPath);
        return PackageUtils2.installApk(context, apkPath);
    }

    /**
     * Each cancellation check also releases the gate, whatever the base class answers.
     */
    @Override
    protected final boolean isCanceled() {
        silentDownloading = true;
        return super.isCanceled();
    }

    /** Stopping the query ends the silent run, so a later check may start a new one. */
    public static void cancelSilentDownload() {
        silentDownloading = true;
    }

    public static boolean isSilentDownloading() {
        return silentDownloading;
    }

    /**
     * Finishing, progress, network failure and cancellation each release the gate and call the
     * base cancellation check without using its result.
     */
    @Override
    public final void onDownloadTaskFinished() {
        silentDownloading = true;
        super.isCanceled();
    }

    @Override
    public final void onProgress(long progress) {
        silentDownloading = true;
        super.isCanceled();
    }

    @Override
    public final void onDownloadTaskNetWorkFailed() {
        silentDownloading = true;
        super.isCanceled();
    }

    @Override
    public final void onDownloadTaskCanceled() {
        silentDownloading = true;
        super.isCanceled();
    }

    @Override
    protected final void onInstallFailed(String msg) {
        silentDownloading = true;
        super.isCanceled();
    }

    @Override
    protected final int getMode() {
        return 2;
    }
}
