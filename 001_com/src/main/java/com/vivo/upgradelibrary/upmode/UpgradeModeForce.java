/*
 * Drives the forced upgrade, where each dialog offers only updating or exiting, on top of the
 * UpgradeModeBase machinery. Each step builds a dialog, fills numbered text slots, attaches
 * ButtonActions tagged with mode 3 (the value getMode returns) and shows it. A cancelled download
 * and a started install both end in exitApp.
 */
package com.vivo.upgradelibrary.upmode;

import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeBase;
import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.PackageUtils2;

/**
 * 强制升级
 */
public class UpgradeModeForce extends UpgradeModeBase {

    public UpgradeModeForce(Context context, AppUpdateInfo otaData, int triggerType) {
        super(context, otaData, triggerType);
        LogPrinter.print("UpgradeModeForce", "UpgradeModeForce constructor");
    }

    /**
     * Shown when a package file is already present. Slot 1 installs the file at apkPath and slot 3
     * exits, with no option to postpone.
     */
    @Override
    protected final void showDialogFileAlreadyExistsAfterCheck(String apkPath) {
        LogPrinter.print("UpgradeModeForce", "showDialogFileAlreadyExistsAfterCheck", apkPath);
        UpgradeDialogBuilder dialog = createDialogBuilder();
        dialog.setText(8, getLocalizedText("本地新版本"));
        dialog.setText(6, getLocalizedText("本地检测到新版本"));
        dialog.setText(5, updateInfo.description);
        dialog.setText(1, getLocalizedText("更新"));
        dialog.setText(3, getLocalizedText("退出"));

        dialog.setButtonAction(1, new ButtonAction(new ForceInstallClickListener(this, apkPath), 3, 1));
        dialog.setButtonAction(3, new ButtonAction(new ForceExitClickListener(this), 3, 3));
        showDialog(dialog);
    }

    /**
     * When isDownloadFailed is true, a network-failure line goes into slot 4. The positive button
     * starts the download through setDownloadButtonAction, and the exit button gets its own
     * pre-download listener.
     */
    @Override
    protected final void showDialogBeforeDownload(boolean isDownloadFailed) {
        LogPrinter.print("UpgradeModeForce", "showDialogBeforeDownload");
        UpgradeDialogBuilder dialog = createDialogBuilder();

        if (isDownloadFailed) {
            dialog.setText(4, getLocalizedText("网络连接失败，请重试"));
        }
        dialog.setText(5, updateInfo.description);
        dialog.setText(1, getPositiveButtonText(getLocalizedText("更新")));
        dialog.setText(3, getLocalizedText("退出"));
        setDownloadButtonAction(dialog);
        dialog.setButtonAction(3, new ButtonAction(new ForceBeforeDownloadExitListener(this), 3, 3));
        showDialog(dialog);
    }

    /**
     * Has the same slots as the pre-download dialog but is built with options set to false. It is
     * shown through showDialogWithAlert, which receives the caller's immediately flag as is.
     */
    @Override
    protected final void showRetryDialog(boolean immediately) {
        UpgradeDialogBuilder dialogBuilder = createDialogBuilderWithOptions(false);
        dialogBuilder.setText(4, getLocalizedText("网络连接失败，请重试"));
        dialogBuilder.setText(5, updateInfo.description);
        dialogBuilder.setText(1, getPositiveButtonText(getLocalizedText("重新下载")));
        dialogBuilder.setText(3, getLocalizedText("取消"));
        setDownloadButtonAction(dialogBuilder);
        dialogBuilder.setButtonAction(3, new ButtonAction(new ForceRetryCancelListener(this), 3, 3));
        showDialogWithAlert(dialogBuilder, immediately);
    }

    /**
     * After the base class handles the value, the pre-download dialog is shown again without the
     * failure line.
     */
    @Override
    public final void onProgress(long progress) {
        super.onProgress(progress);

        showDialogBeforeDownload(false);
    }

    /**
     * Replaces the dialog with a downloading view. Slot 2 holds the only button, a cancel, and
     * slot 10 is set to null.
     */
    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print("UpgradeModeForce", "onDownloadTaskPrepare");
        UpgradeDialogBuilder dialog = createDialogBuilder();
        dialog.setText(5, updateInfo.description);
        dialog.setText(2, getLocalizedText("取消下载"));
        dialog.setText(10, null);

        dialog.setButtonAction(2, new ButtonAction(new ForceCancelDownloadListener(this), 3, 2));
        showDialog(dialog);
    }

    @Override
    public final void onDownloadTaskCanceled() {
        exitApp(false);
    }

    /**
     * Hands the file to the package installer and then calls exitApp(true). It returns true
     * whatever the installer call returned.
     */
    @Override
    protected final boolean installApk(String apkPath) {
        super.onInstallStart(apkPath);
        PackageUtils2.installApk(context, apkPath);
        exitApp(true);

        return true;
    }

    @Override
    protected final int getMode() {
        return 3;
    }
}
