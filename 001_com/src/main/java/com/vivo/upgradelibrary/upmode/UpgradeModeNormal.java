/*
 * Runs the optional upgrade: dialogs let the user update now or ignore, and the package can be
 * installed, patched first, or downloaded in the background under a progress notification.
 * checkIgnoredDays decides from stored preferences whether to stay quiet, using either a
 * once-per-day rule or an ignore-for-n-days window. Once startDownloadWorkingBack sets
 * backgroundDownloading, download progress and the later install value go to a lazily created
 * UpgradeNotifier. ButtonActions here carry mode 1, the value getMode returns.
 */
package com.vivo.upgradelibrary.upmode;

import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeBase;
import android.app.Activity;
import android.content.Context;
import android.text.format.Time;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.PackageUtils2;

/**
 * 正常升级
 */
public class UpgradeModeNormal extends UpgradeModeBase {
    /** Set by InstallToolsImpl when the install waits for the app to exit. */
    public static boolean sNeedInstall;
    public static String sInstallPath;
    /**
     * These keys are fixed in the constructor and name the preference entries that hold the ignore
     * settings and timestamps in prefs.
     */
    private final String ignoreDaysKey;
    private final String ignoreByDaysKey;
    private final String lastUsedTimeKey;
    private final String ignoreStartTimeKey;

    /**
     * A stored non-negative value replaces this in checkIgnoredDays, and the number is shown in
     * slot 7 of the pre-download dialog.
     */
    private int ignoreDays; // 默认7天

    private UpgradeNotifier progressNotifier = null;

    /**
     * Set only when startDownloadWorkingBack finds a running task, and until then updateProgress
     * forwards nothing.
     */
    private boolean backgroundDownloading = false;

    public UpgradeModeNormal(Context context, AppUpdateInfo otaData, int triggerType) {
        super(context, otaData, triggerType);
        ignoreDaysKey = "vivo_upgrade_pref_normal_mode_ignore_days";
        ignoreByDaysKey = "vivo_upgrade_pref_normal_mode_ignore_by_days";
        lastUsedTimeKey = "vivo_upgrade_pref_normal_mode_lastest_used_time";
        ignoreStartTimeKey = "vivo_upgrade_pref_normal_mode_ignore_start_time";

        ignoreDays = 7;
        LogPrinter.print("UpgradeModeNormal", "UpgradeModeNormal constructor");
    }

    /**
     * Returns true when the prompt should be skipped. A user-started check or an ensured update
     * always gives false. Otherwise a stored option of 0 or less allows the prompt at most once
     * per calendar day. A positive option n suppresses it for n days counted from the first
     * suppressed check.
     */
    @Override
    protected final boolean checkIgnoredDays() {
        if (isCheckedByUser() || isEnsureUpdate()) {
            LogPrinter.print("UpgradeModeNormal", " checkIgnoredDays", "isCheckedByUser>>", isCheckedByUser(),
                    "isEnsureUpdate>>", isEnsureUpdate());
            return false;
        }

        int day = this.prefs.getInt(ignoreDaysKey);
        if (day >= 0) {
            ignoreDays = day;
        }
        int option = this.prefs.getInt(ignoreByDaysKey);
        if (option <= 0) {
            // 此选项不忽略, 判断当天是否重复弹框
            // 判断最近弹框日期和本次日期是否一致
            long data = this.prefs.getLong(lastUsedTimeKey);
            // The old timestamp is read before now is written, so the next call compares against
            // this call. A stored value of 0 or less counts as no earlier prompt and gives false.
            this.prefs.putLong(lastUsedTimeKey, System.currentTimeMillis());
            boolean sameDay = false;
            if (data > 0) {
                Time time = new Time();
                time.set(data);
                int year = time.year;
                int month = time.month;
                int monthDay = time.monthDay;
                time.set(System.currentTimeMillis());
                // Compares year, month and day in local time. A prompt at 23:50 and a check at
                // 00:10 the next day are different days, so the prompt shows again.
                sameDay = year == time.year && month == time.month && monthDay == time.monthDay;
            }
            LogPrinter.print("UpgradeModeNormal", "sameDay:" + sameDay);
            return sameDay;
        } else {
            // 此选项忽略后n天弹出
            LogPrinter.print("UpgradeModeNormal", "isgnore days:" + option);
            long startTime = this.prefs.getLong(ignoreStartTimeKey);
            // In ignore mode, the first check only records the start time and suppresses the
            // prompt.
            if (startTime <= 0) {
                this.prefs.putLong(ignoreStartTimeKey, System.currentTimeMillis());
                return true;
            } else {
                long currentTime = System.currentTimeMillis();
                // The window is computed in long arithmetic through 24L, so option 3 gives
                // 259200000 ms. Once the window is exceeded, the record is cleared, the last-used
                // time is set to now and the prompt is allowed.
                if (currentTime - startTime > option * 24L * 3600 * 1000) {
                    LogPrinter.print("UpgradeModeNormal", "currentTime:", currentTime, "startTime:", startTime);
                    clearIgnoreRecord();
                    this.prefs.putLong(lastUsedTimeKey, System.currentTimeMillis());
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    protected final void showDialogFileAlreadyExistsAfterCheck(String apkPath) {
        LogPrinter.print("UpgradeModeNormal", "showDialogFileAlreadyExistsAfterCheck", apkPath, "exits and is right");

        // Offers the locally found package with install and later buttons. Only the install button
        // gets an explicit action here, and true is passed to showDialogWithAlert.
        UpgradeDialogBuilder dialog = createDialogBuilderWithOptions(true);

        dialog.setText(8, getLocalizedText("本地新版本"));
        dialog.setText(6, getLocalizedText("本地检测到新版本"));
        dialog.setText(5, updateInfo.description);
        dialog.setText(1, getLocalizedText("安装"));
        dialog.setText(3, getLocalizedText("下次再说"));

        dialog.setButtonAction(1, new ButtonAction(new NormalInstallClickListener(this, apkPath), 1, 1));

        showDialogWithAlert(dialog, true);
    }

    @Override
    protected final void showDialogBeforeDownload(boolean isDownloadFailed) {
        LogPrinter.print("UpgradeModeNormal", "showDialogBeforeDownload start");
        UpgradeDialogBuilder dialog = createDialogBuilderWithOptions(true);
        dialog.setText(5, updateInfo.description);
        // The ignore-days count goes into slot 7 only for automatic checks, which are the only
        // ones checkIgnoredDays can suppress.
        if (!isCheckedByUser() && !isEnsureUpdate()) {
            LogPrinter.print("UpgradeModeNormal", " showDialogBeforeDownload", "isCheckedByUser false");
            dialog.setText(7, Integer.toString(ignoreDays));
        }

        dialog.setText(1, getPositiveButtonText(getLocalizedText("立即更新")));
        dialog.setText(3, getLocalizedText("忽略本次"));

        setDownloadButtonAction(dialog);
        showDialogWithAlert(dialog, true);
    }

    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskPrepare");
        prepareDialog(0, true);
    }

    /**
     * Builds the downloading dialog with the percentage in slot 10. When background download is
     * allowed, it offers background and cancel buttons in slots 1 and 3; otherwise it offers a
     * single stop button in slot 2.
     */
    private void prepareDialog(int progress, boolean showAlert) {
        LogPrinter.print("UpgradeModeNormal", "prepareDialog");
        UpgradeDialogBuilder dialog = createDialogBuilder();
        dialog.setText(5, updateInfo.description);
        dialog.setText(10, String.valueOf(progress));
        if (canDownloadInBackground()) {
            dialog.setText(1, getLocalizedText("后台下载"));
            dialog.setButtonAction(1, new ButtonAction(new NormalBackgroundDownloadListener(this), 1, 1));
            dialog.setText(3, getLocalizedText("取消下载"));
            dialog.setButtonAction(3, new ButtonAction(new NormalCancelDownloadListener(this), 1, 3));
        } else {
            dialog.setText(2, getLocalizedText("取消下载"));
            dialog.setButtonAction(2, new ButtonAction(new NormalStopDownloadListener(this), 1, 2));
        }

        showDialogWithAlert(dialog, showAlert);
    }

    @Override
    public final void onDownloadTaskNetWorkFailed() {
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskNetWorkFailed", "download net failed");
        Activity activity = ActivityUtils.getTopActivity();
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskNetWorkFailed", "onDownloadTaskNetWorkFailed activity:",
                activity);
        // The retry dialog is passed true when a top activity exists or VivoUpgradeActivityDialog
        // reports it is usable, and false otherwise.
        if (activity != null || VivoUpgradeActivityDialog.isActivityOk()) {
            showRetryDialog(true);
        } else {
            showRetryDialog(false);
        }

    }

    @Override
    public final void onDownloadTaskCanceled() {
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskCanceled", "download canceled");
        handleDownloadCanceled();
    }

    @Override
    public final void onProgress(long progress) {
        super.onProgress(progress);
        showDialogBeforeDownload(true);
    }

    @Override
    protected final void patchApk(String patchApkPath) {
        // Checks and applies the patch through an Md5Task in PATCH mode. It passes the patch path,
        // the expected package md5, the patch hash as a decimal string (or null without patch
        // properties) and the installed APK as the base, and NormalPatchListener receives the
        // result.
        Md5Task task = new Md5Task(Md5Task.CheckMode.PATCH);
        task.setListener(new NormalPatchListener(this));
        task.executeTask(patchApkPath, updateInfo.md5,
                updateInfo.patchProperties == null ? null : Long.toString(updateInfo.patchProperties.patchMd5Hash),
                packageInfo.applicationInfo.sourceDir);
    }

    @Override
    protected final boolean installApk(String apkPath) {
        LogPrinter.print("UpgradeModeNormal", "installApk:", apkPath);
        super.installApk(apkPath);

        // The fixed value 3000 reaches the notifier only when a background download was started;
        // the installer call's result is then returned.
        updateProgress(3000);

        return PackageUtils2.installApk(context, apkPath);
    }

    @Override
    public final void startDownloadWorkingBack() {
        LogPrinter.print("UpgradeModeNormal", "startDownloadWorkingBack");
        // Refreshes the notification title first when the default dealer is in use. The dialog is
        // then redrawn with the current percentage, passing false for the alert.
        NotifyDealer notifyDealer = UpgrageModleHelper.getInstance().getNotifyDealer();
        if (notifyDealer instanceof DefaultNotifyDealer) {
            ((DefaultNotifyDealer) notifyDealer).updateAppName();
        }
        if (isDownloadTaskRunning()) {
            LogPrinter.print("UpgradeModeNormal", "startDownloadWorkingBack", "downloadTaskIsRunning true");
            backgroundDownloading = true;
            // progress is scaled by 100, so 0.42 gives 42. The notifier gets the current
            // value first and then follows the task.
            getProgressNotifier().onStatusChanged((int) (progress * 100));
            downloadTask.addProgressNotifier(getProgressNotifier());
        }

        prepareDialog((int) (progress * 100), false);
    }

    private void updateProgress(int installProgress) {
        if (!backgroundDownloading) {
            return;
        }

        getProgressNotifier().onStatusChanged(installProgress);
    }

    /**
     * Created on first use through UpgradeNotifier.getInstance and reused after that.
     */
    private UpgradeNotifier getProgressNotifier() {
        if (progressNotifier == null) {
            progressNotifier = UpgradeNotifier.getInstance(context);
        }

        return progressNotifier;
    }

    @Override
    protected final int getMode() {
        return 1;
    }
}
