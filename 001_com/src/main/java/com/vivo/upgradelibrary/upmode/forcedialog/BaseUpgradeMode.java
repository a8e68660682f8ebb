/*
 * Drives one upgrade offer from dialog to install: it fills DialogBuilder slots, starts a
 * DownloadTask after a storage-permission check, handles the task's DownloadCallback events,
 * checks the file's MD5, and records install state before a subclass hands the file on. Dialog
 * changes never touch views directly. They are posted as numbered messages to
 * VivoUpgradeActivityDialog's handler, and the builder to display is passed through
 * DialogBuilder's thread-local. Every button click goes through BuriedPointClickProxy, which sends
 * reports, lets an optional interceptor veto the click and then runs the real listener. The proxy
 * and the download callbacks share and reset dialogInfo, downloadTask and downloadReported.
 * Subclasses supply the mode code and the first dialog, and may override install and dialog
 * behaviour.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModelBuilder;
import com.vivo.upgradelibrary.UpgradeModelConfig;
import com.vivo.upgradelibrary.UpgradeModelHelper;
import com.vivo.upgradelibrary.report.ReportData;
import com.vivo.upgradelibrary.prefs.PrefsEditor;
import com.vivo.upgradelibrary.download.DownloadCallback;
import com.vivo.upgradelibrary.download.DownloadTask;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.log.LogUtils2;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.appdialog.DialogBuilder;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.utils.CountryUtil;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.NetworkUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有升级模式的基类
 */
public abstract class BaseUpgradeMode implements DownloadCallback {

    protected static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Upgrade on offer. Every dialog builder, report and MD5 check dereferences it, so it must be
     * set before any of them runs.
     */
    protected UpgradeInfo dialogInfo;
    /**
     * Bit flags. Bit 26 is read by hasDownloadFlag.
     */
    protected int flags;
    /**
     * Installed app info. Its applicationInfo.sourceDir is passed to the MD5 task.
     */
    protected PackageInfo packageInfo;
    protected UpgradeModelHelper.CancelCallback cancelCallback;
    protected DownloadTask downloadTask;

    /**
     * While true, tryInstall ignores calls.
     */
    protected boolean installing;
    protected Context context;
    protected PrefsEditor preferences;
    /**
     * Last progress value received from the download task.
     */
    protected float progress;
    private Map dialogStringMap;
    private UpgradeModelHelper.ButtonClickHandler clickInterceptor;
    private UpgradeModelHelper.DismissCallback exitCallback;
    /**
     * Base notify update count for a download, doubled on network type 0.
     */
    private int baseFlags;
    /**
     * Set by the proxy after it reports a download click while no task exists, and cleared by
     * onDone and onError. While a task exists and this is true, repeat clicks are not reported.
     */
    private boolean downloadReported;

    /**
     * Cancels only a task whose status is RUNNING. A task that is pending or finished stays in
     * downloadTask untouched.
     */
    public final void cancelDownload() {
        Logger.log("UpgradeModeBase", "cancleDownload");
        if (isDownloadRunning()) {
            Logger.log("UpgradeModeBase", "cancleDownload", "downlaod");
            downloadTask.cancelTask();
            downloadTask = null;
        }
    }

    /**
     * Runs the cancel callback at most once. It is cleared after the call, so a repeat call
     * returns false. Md5CheckCallback calls this as soon as a check result arrives, before any
     * install attempt.
     */
    protected boolean invokeCancelCallback() {
        Logger.log("UpgradeModeBase", "invokeDownloadCanceledCallback");
        if (cancelCallback != null) {
            Logger.log("UpgradeModeBase", "invokeDownloadCanceledCallback", "Callback invoked");
            cancelCallback.onCancel();
            cancelCallback = null;
            return true;
        } else {
            Logger.log("UpgradeModeBase", "invokeDownloadCanceledCallback", "no Callback");
            return false;
        }
    }

    /**
     * 有存储权限时直接下载，否则先申请权限，授权后再下载
     */
    protected final void startDownload() {
        boolean hasPermission = CountryUtil.hasStoragePermission(context);
        if (hasPermission) {
            startDownloadTask(dialogInfo);
        } else {
            Logger.log("UpgradeModeBase", "doDownload:",
                    "no storage permission, abort download.");
            // StoragePermissionCallback starts the task only on a grant. A denial starts nothing
            // and leaves the dialog as it is.
            VivoUpgradeActivityDialog.requestStoragePermission(new StoragePermissionCallback(this));
        }
    }

    /**
     * A null info returns at once. With no network connection, it shows the retry dialog instead
     * of building a task.
     */
    protected final void startDownloadTask(UpgradeInfo logicInfo) {
        if (logicInfo == null) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            showRetryDialog(true);
            // With downloadTask null, BuriedPointClickProxy reports the next download-button click
            // again.
            downloadTask = null;
            Logger.log("UpgradeModeBase", "doDownload:", "network unconnected...");
            return;
        }
        String pkg = logicInfo.buildDownloadUrl(context);
        Logger.log("UpgradeModeBase", "doDownload url:", pkg);
        Logger.log("UpgradeModeBase", "doDownload filename:", logicInfo.fileName);
        // The duplicate check uses logicInfo.downloadUrl. If a task for it is already running,
        // this returns without building a second task or replacing downloadTask.
        if (DownloadTask.isTaskRunning(logicInfo.downloadUrl)) {
            Logger.log("UpgradeModeBase", logicInfo.downloadUrl, "is downloading, stop new task.");
            return;
        }
        DownloadTask.Builder builder =
                new DownloadTask.Builder(context, pkg, logicInfo);
        int networkType = NetworkUtil.getNetworkType(context);
        // Network type 0 uses twice baseFlags as the notify update count (shift left by one, e.g.
        // 5 becomes 10). Every other type uses baseFlags unchanged.
        switch (networkType) {
            case 0:
                builder.setNotifyUpdateTimes(baseFlags << 1);
                break;
            default:
                builder.setNotifyUpdateTimes(baseFlags);
                break;
        }

        this.downloadTask = builder.build();
        // For silent upgrades, the notify times are reset after build, overriding the count chosen
        // above.
        if (logicInfo.silent) {
            downloadTask.resetNotifyTimes();
        }
        // This object is registered as the task's DownloadCallback, which is how onProgress,
        // onDone, onError and the other callbacks below get called.
        this.downloadTask.setCallback(this);
        this.downloadTask.start();
        // Records the start time on the elapsedRealtime clock, which wall-clock changes do not
        // affect.
        UpgradeModelConfig.setTimestamp(SystemClock.elapsedRealtime());
        Logger.log("UpgradeModeBase", "wait download start...");
    }

    @Override
    public void onProgress(float progress) {
        // Keeps the latest value, then posts it as message 6, which sendDialogMessage splits into
        // two integer arguments.
        this.progress = progress;
        sendDialogMessage(6, progress);
    }

    @Override
    public final void onError(String errorMessage) {
        Logger.log("UpgradeModeBase", "onDownloadTaskDone", "download fail " + errorMessage);
        // These two resets make isDownloadRunning false and let the next download click be
        // reported again.
        downloadReported = false;
        downloadTask = null;
        closeDialog();
        VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_query_failed");
    }

    @Override
    public void onNetRetry(int progress) {
        // A network failure during the download replaces the dialog content with the retry dialog
        // and shows it at once.
        Logger.log("UpgradeModeBase", "onDownloadTaskNetWorkFailed", "download net failed");
        showRetryDialog(true);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Default content with slot 14 cleared, a redownload (or V-fun download) label on button 1 and
     * cancel on button 3. It is built with magicCancelable true. ForceUpgradeMode overrides this
     * with a non-cancelable version.
     */
    protected void showRetryDialog(boolean showDialog) {
        DialogBuilder dialogInfo = createDefaultDialog(true);

        dialogInfo.setText(14, null);
        dialogInfo.setText(1, resolveVfunText(getDialogText("重新下载")));
        dialogInfo.setText(3, getDialogText("取消"));
        addVfunCard(dialogInfo);
        setDialogAndShow(dialogInfo, showDialog);
    }

    /**
     * Returns the V-fun download resource key only when the guide is both enabled and shown.
     * Otherwise it returns the caller's fallback key, e.g. the redownload key.
     */
    protected static String resolveVfunText(String fallback) {
        return UpgradeModelBuilder.vFunGuideEnabled && UpgradeModelBuilder.vFunGuideShown ?
                "vivo_upgrade_v_fun_download" : fallback;
    }

    /**
     * Adds the guide card in slot 12 only when a guide URL exists. Its click uses button code 3,
     * which the proxy neither reports nor treats as an exit button.
     */
    protected final void addVfunCard(DialogBuilder dialogInfo) {
        if (dialogInfo != null && UpgradeModelBuilder.hasVFunGuideUrl()) {
            dialogInfo.setText(12, "vivo_upgrade_v_fun_card_url");
            dialogInfo.setClickListener(12,
                    new BuriedPointClickProxy(new OpenVfunGuideClickListener(this),
                            getUpgradeModeCode(),
                            3));
        }
    }

    @Override
    public void onNoSpace(long destFileSize) {
        // A missing external storage gets a different toast from a full disk. The base class
        // leaves the dialog unchanged.
        if (!FileHelperUtils.isExternalStorageMounted()) {
            VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_download_file_error_impossible");
        } else {
            VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_download_file_error_disk_not_enough");
        }
        Logger.log("UpgradeModeBase", "download sd failed");
    }

    @Override
    public void onDone(String filePath) {
        Logger.log("UpgradeModeBase", "onDownloadTaskDone", "download success",
                "file path:", filePath);
        // The origin-13 report for a finished download is sent before the shared state is reset.
        UpgradeModelHelper.getInstance().getReportHandler().report(context,
                new ReportData.Builder()
                        .setOrigin(13)
                        .fromUpgradeInfo(dialogInfo)
                        .setManual(hasDownloadFlag())
                        .build());
        // Clearing the task and the report flag before the check means a failed check leaves
        // nothing running, and the next download click is reported again.
        downloadReported = false;
        downloadTask = null;
        closeDialog();
        // Installation starts only through Md5CheckCallback, once the check reports a non-empty
        // path.
        verifyFileMd5(filePath);
    }

    /**
     * Needs both dialogInfo and packageInfo to be set, since both are dereferenced without checks.
     */
    protected void verifyFileMd5(String filePath) {
        Md5Task checkTask = new Md5Task(Md5Task.CheckMode.PATCH);
        checkTask.setListener(new Md5CheckCallback(this));
        // A null patchInfo passes a null patch hash. The installed APK path is passed alongside the
        // expected digest.
        checkTask.executeTask(filePath, dialogInfo.md5, dialogInfo.patchInfo == null ? null : Long.toString(dialogInfo.patchInfo.patchMd5Hash), packageInfo.applicationInfo.sourceDir);
    }

    /**
     * Does nothing while installing is true. Otherwise it delegates to installApk, which
     * subclasses may override.
     */
    protected void tryInstall(String filePath, String fileName) {
        if (installing) {
            return;
        }
        installApk(filePath);
    }

    /**
     * First sends close (4) and then remove (5) for the dialog. It then checks the file, reports
     * origin 134 and saves preference entries, but it never launches an installer itself. It
     * returns false only when the file is missing or is not a regular file.
     */
    protected boolean installApk(String filePath) {
        closeDialog();
        removeDialog();

        if (!isApkFileValid(filePath)) {
            VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_apk_deleted_before_install");
            return false;
        }

        reportInstallStart();
        try {
            // Records the offered version code, the currently installed version code and a start
            // flag. If looking up the app's own package throws NameNotFoundException, the last two
            // entries are skipped, but the method still returns true.
            preferences.putLong("vivo_upgrade_new_version_code", dialogInfo.versionCode);
            preferences.putInt("vivo_upgrade_pref_version_code",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            preferences.putBoolean("vivo_upgrade_install_start_flag", true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same check, report and preference writes as installApk, but it leaves the dialog alone.
     * ForceUpgradeMode calls this before handing the file to the installer.
     */
    final boolean verifyAndInstall(String filePath) {
        if (!isApkFileValid(filePath)) {
            VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_apk_deleted_before_install");
            return false;
        }

        reportInstallStart();
        try {
            preferences.putLong("vivo_upgrade_new_version_code", dialogInfo.versionCode);
            preferences.putInt("vivo_upgrade_pref_version_code",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            preferences.putBoolean("vivo_upgrade_install_start_flag", true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sends the origin-134 report for the install attempt, with the manual field taken from
     * hasDownloadFlag.
     */
    private void reportInstallStart() {
        UpgradeModelHelper
                .getInstance()
                .getReportHandler()
                .report(context, new ReportData.Builder()
                        .setOrigin(134)
                        .fromUpgradeInfo(dialogInfo)
                        .setManual(hasDownloadFlag())
                        .build());
    }

    /**
     * A null or empty path, a missing file or a directory all give false. For example, a file
     * deleted after download leads callers to show the "deleted before install" toast.
     */
    private static boolean isApkFileValid(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Mode code passed to every BuriedPointClickProxy this class creates, and from there to the
     * click interceptor.
     */
    protected abstract int getUpgradeModeCode();

    /**
     * Tests bit 26 of flags (67108864 = 0x4000000). The result sets the manual field of every
     * report and the dialog's full-screen state.
     */
    protected final boolean hasDownloadFlag() {
        return UpgradeModelHelper.hasFlag(flags, 67108864);
    }

    /**
     * True only when a task exists and its AsyncTask status is RUNNING. PENDING and FINISHED tasks
     * count as not running.
     */
    protected final boolean isDownloadRunning() {
        return (downloadTask != null) && (downloadTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * Subclass hook that shows the first dialog. A true argument asks for the network-failure tip.
     */
    protected abstract void showDialogBeforeDownload(boolean netWorkFailed);

    /**
     * Maps a Chinese UI label to a string-resource name, building the map once on the first call.
     * An unknown label is logged and yields the literal "no value".
     */
    protected final String getDialogText(String key) {
        if (dialogStringMap == null && dialogStringMap == null) {
            dialogStringMap = new HashMap();
            dialogStringMap.put("发现新版本", "vivo_upgrade_app_new_version");
            dialogStringMap.put("本地新版本", "vivo_upgrade_app_local_new_version");
            dialogStringMap.put("版本号", "vivo_upgrade_update_dialog_version_text");
            dialogStringMap.put("大小", "vivo_upgrade_update_dialog_version_size");

            dialogStringMap.put("网络连接失败，请重试", "vivo_upgrade_retry_download");
            dialogStringMap.put("重新下载", "vivo_upgrade_redownload");
            dialogStringMap.put("取消", "vivo_upgrade_cancel");

            dialogStringMap.put("安装", "vivo_upgrade_install_app");
            dialogStringMap.put("立即安装", "vivo_upgrade_install_now");
            dialogStringMap.put("下次再说", "vivo_upgrade_next_time");
            dialogStringMap.put("立即更新", "vivo_upgrade_update_now");
            dialogStringMap.put("忽略本次", "vivo_upgrade_update_ignore");
            dialogStringMap.put("后台下载", "vivo_upgrade_download_background");
            dialogStringMap.put("取消下载", "vivo_upgrade_cancel_download");
            dialogStringMap.put("退出时安装", "vivo_upgrade_install_later");

            dialogStringMap.put("更新", "vivo_upgrade_package_update");
            dialogStringMap.put("退出", "vivo_upgrade_exit_app");
            dialogStringMap.put("本地检测到新版本", "vivo_upgrade_app_down_complete");
            dialogStringMap.put("更新信息", "vivo_upgrade_upgrade_info");
        }

        String str = (String) dialogStringMap.get(key);
        if (TextUtils.isEmpty(str)) {
            LogUtils2.error("UpgradeModeBase", "willBeReplaceBymDialogStringMap" + key + "is forgotten");
            str = "no value";
        }
        return str;
    }

    /**
     * Fills the text slots every dialog shares and wires buttons 1, 2 and 3 through the proxy with
     * button codes 0, 4 and 5. Codes 4 and 5 are exit codes, so buttons 2 and 3 report origin 12
     * and remove the dialog after their listener runs.
     */
    protected final DialogBuilder createDefaultDialog(boolean magicCancelable) {
        DialogBuilder dialog = new DialogBuilder();

        dialog.setText(8, getDialogText("发现新版本"));
        dialog.setText(9, dialogInfo.getDisplayText(context));
        // Slot 13 receives the resolved string with ": " appended. The getDialogText slots receive
        // resource names instead.
        String digest = context.getString(
                VivoUpgradeActivityDialog.getResourceId(context, "string", "vivo_upgrade_upgrade_info"))
                + ": ";
        dialog.setText(13, digest);
        dialog.setText(5, dialogInfo.description);

        dialog.setClickListener(1,
                new BuriedPointClickProxy(new StoreOrDownloadClickListener(this),
                        getUpgradeModeCode(),
                        0));
        dialog.setClickListener(2,
                new BuriedPointClickProxy(new CloseDialogClickListener(this),
                        getUpgradeModeCode(),
                        4));
        dialog.setClickListener(3,
                new BuriedPointClickProxy(new CancelDialogClickListener(this),
                        getUpgradeModeCode(),
                        5));

        // A true magicCancelable calls cancel() on the builder, which setDialogAndShow logs as
        // useBackKey through isCancelled().
        if (magicCancelable) {
            dialog.cancel();
        }
        Logger.log("UpgradeModeBase", "getDefaultVivoUpgradeDialogInfo", "useBackKey", magicCancelable);

        dialog.setGravity(dialogInfo.versionCode);
        dialog.setFullScreen(hasDownloadFlag());
        dialog.setIconResId(dialogInfo.level);
        return dialog;
    }

    /**
     * Closes the dialog (on API 23 and above by finishing its activity), runs the dismiss callback
     * if one is set, then tries to force-stop the app's own package.
     */
    public final void exitApp(boolean isSkipRestartActivity) {
        Logger.log("UpgradeModeBase", "exitApp", exitCallback,
                ", install quit kill process", isSkipRestartActivity);
        if (Build.VERSION.SDK_INT >= 23) {
            VivoUpgradeActivityDialog.finishActiveDialog();
        } else {
            closeDialog();
        }
        if (exitCallback != null) {
            exitCallback.onDismiss();
            Logger.log("UpgradeModeBase", "exitApp", "mExitApplicationCallback called");
        }

        // On API 23 and above, a true isSkipRestartActivity returns before the force stop. Below
        // 23 the flag has no effect, and the stop is always attempted.
        if (Build.VERSION.SDK_INT >= 23 && isSkipRestartActivity) {
            Logger.log("UpgradeModeBase", "exitApp", exitCallback, ", quit kill process");
            return;
        }

        // forceStopPackage is reached by reflection. Any exception, such as a missing method or a
        // failure inside the invoked call, is swallowed and the app keeps running.
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            Class<?> mActivityManager = Class.forName("android.app.ActivityManager");
            Method mForceStopPackage = mActivityManager.getMethod("forceStopPackage", String.class);
            mForceStopPackage.invoke(manager, context.getPackageName());
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Posts message 5, while closeDialog posts message 4. installApk sends 4 first, then 5.
     */
    public final void removeDialog() {
        Logger.log("UpgradeModeBase", "removeDialog");
        sendDialogMessage(5, 0.0F);
    }

    public final void closeDialog() {
        Logger.log("UpgradeModeBase", "closeDialog");
        sendDialogMessage(4, 0.0F);
    }

    protected final void showDialog(DialogBuilder dialogInfo) {
        setDialogAndShow(dialogInfo, true);
    }

    /**
     * The builder goes into DialogBuilder's thread-local even when showDialog is false. Only the
     * show message 2 depends on the flag, and in secure mode sendDialogMessage can still drop it.
     */
    protected final void setDialogAndShow(DialogBuilder dialogInfo, boolean showDialog) {
        Logger.log("UpgradeModeBase", "useBackKey:" + dialogInfo.isCancelled());
        DialogBuilder.getThreadLocal().set(dialogInfo);
        if (showDialog) {
            sendDialogMessage(2, 0.0F);
        }
    }

    /**
     * Only codes 2 to 6 are posted. Any other code returns without sending.
     */
    private void sendDialogMessage(int dialogMsgCode, float progress) {
        switch (dialogMsgCode) {
            case 6:
                // 进度拆成整数部分和两位小数部分传递
                int tmp = (int) (progress * 10000);
                int progressPart1 = tmp / 100;
                int progressPart2 = tmp % 100;
                VivoUpgradeActivityDialog.getHandler()
                        .obtainMessage(dialogMsgCode, progressPart1, progressPart2)
                        .sendToTarget();
                return;
            case 3:
            case 4:
            case 5:
                break;
            case 2:
                // In secure mode, a show request is dropped unless a download is running.
                if (UpgradeModelHelper.getSecureMode() && !isDownloadRunning()) {
                    return;
                }
                break;
            default:
                return;
        }

        // Codes 3, 4, 5 and an allowed 2 are posted with no arguments.
        VivoUpgradeActivityDialog.getHandler()
                .obtainMessage(dialogMsgCode).sendToTarget();
    }

    /**
     * A null or empty guide URL stops before any intent is built.
     */
    public final void openVfunGuide() {
        String url = UpgradeModelBuilder.vFunGuideUrl;
        if (TextUtils.isEmpty(url)) {
            Logger.log("UpgradeModeBase", "vfun guide url is null or empty, stop jump to browser.");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // NEW_TASK is required because context is not necessarily an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        // When cancelableFlag is set and one specific browser package is installed, the intent is
        // pinned to that package. A NameNotFoundException leaves the intent open to any browser.
        if (UpgradeModelBuilder.cancelableFlag) {
            try {
                PackageInfo i = context.getPackageManager().getPackageInfo("com.vivo.browser", 0);
                if (i != null) {
                    intent.setPackage("com.vivo.browser");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log("UpgradeModeBase", "parse browser package info error.", e.getMessage());
            }
        }
        // A missing handler or any other start failure is logged, not thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("UpgradeModeBase", "start browser failed.", e.getMessage());
        }
    }

    /**
     * Wraps a button listener: it reports according to the button code, lets clickInterceptor veto
     * the click, runs the listener and removes the dialog after exit buttons. Codes 4 and 5 are
     * exits, and 0, 1 and 2 are download-type clicks. Any other code, such as 3 for the guide
     * card, is not reported.
     */
    public final class BuriedPointClickProxy
            implements View.OnClickListener {

        private View.OnClickListener listener = null;
        private int upgradeModeCode = -1;
        private int buttonCode = -1;

        public BuriedPointClickProxy(
                View.OnClickListener listener,
                int upgradeModeCode,
                int onClickButtonCode) {
            this.listener = listener;
            this.upgradeModeCode = upgradeModeCode;
            this.buttonCode = onClickButtonCode;
        }

        @Override
        public final void onClick(View view) {
            // A null listener returns before reporting, so nothing is recorded.
            if (listener == null) {
                return;
            }

            Logger.log("BuriedPointOnClickListenerProxy", "onClick",
                    "mUpgradeModeCode:", upgradeModeCode, "mOnClickButtonCode:", buttonCode);

            if (isExitButton(buttonCode)) {
                sendBuriedPoint(12);
            } else {
                Logger.log("BuriedPointOnClickListenerProxy", "handleBuriedPoint",
                        "mDownloadTask:", downloadTask, "mDowanloadHaveReported:", downloadReported);

                // Reports origin 101 for a force update and 11 otherwise. Example: first click
                // with no task reports 11 and sets downloadReported. A click during the download
                // then finds both a task and the flag set, so it reports nothing. onDone or
                // onError clear both, so the next click reports again.
                boolean shallReport = 0 == buttonCode ||
                        1 == buttonCode ||
                        2 == buttonCode;
                if (shallReport) {
                    if (downloadTask == null || !downloadReported) {
                        int buriedPoint = dialogInfo.isForceUpdate() ? 101 : 11;
                        sendBuriedPoint(buriedPoint);
                        if (downloadTask == null) {
                            Logger.log("BuriedPointOnClickListenerProxy", "handleBuriedPoint",
                                    "mDownloadTask:", "here");
                            downloadReported = true;
                        }
                    }
                }
            }
            // A false return from the interceptor skips both the listener and the exit-button
            // removal, but any report above has already been sent.
            if (clickInterceptor != null &&
                    !clickInterceptor.handleClick(upgradeModeCode, buttonCode, view, listener)) {
                return;
            }
            listener.onClick(view);

            // For exit buttons, message 5 is also sent after the listener has run.
            if (isExitButton(buttonCode)) {
                removeDialog();
            }
            Logger.log("BuriedPointOnClickListenerProxy", "onClick",
                    "mUpgradeModeCode:", upgradeModeCode, "mOnClickButtonCode:", buttonCode, "over");
        }

        /**
         * Each report carries the current dialogInfo and the manual flag from hasDownloadFlag.
         */
        private void sendBuriedPoint(int buriedPoint) {
            UpgradeModelHelper.getInstance().getReportHandler().report(context, new ReportData.Builder()
                    .setOrigin(buriedPoint)
                    .fromUpgradeInfo(dialogInfo)
                    .setManual(hasDownloadFlag())
                    .build());
        }

        private boolean isExitButton(int buttonCode) {
            return 5 == buttonCode ||
                    4 == buttonCode;
        }
    }
}
