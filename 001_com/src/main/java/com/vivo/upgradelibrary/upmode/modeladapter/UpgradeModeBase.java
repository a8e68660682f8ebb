package com.vivo.upgradelibrary.upmode.modeladapter;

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

import com.vivo.upgradelibrary.UpgradeModelConfig;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.download.DownloadCallback;
import com.vivo.upgradelibrary.download.DownloadTask;
import com.vivo.upgradelibrary.report.ReportParams2;
import com.vivo.upgradelibrary.prefs.PrefsEditor;
import com.vivo.upgradelibrary.prefs.SharedPreferencesManager;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.DialogConfig;
import com.vivo.upgradelibrary.upmode.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.utils.CountryUtil;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.NetworkUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for upgrade modes and the download callback. Subclasses decide what happens after the
 * pre-download check and after MD5 verification.
 */
public abstract class UpgradeModeBase implements DownloadCallback {

	/**
	 * Static, so every mode instance shares it. The last performUpdate call wins, and
	 * postUpgradeState reports to that callback.
	 */
	protected static UpgradeStateCallBack stateCallBack;

	protected static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 检查更新信息
	 */
	protected AppUpdateInfo updateInfo;
	/**
	 *  升级模式
	 */
	protected int upgradeFlags = 0;

	/**
	 * 上下文
	 */
	protected Context context;
	
	/**
	 * 已取消静默下载模式标记
	 */
	protected boolean silentMode = false;


	/**
	 * 下载任务
	 */
	protected DownloadTask downloadTask = null;

	/**
	 * 下载任务超时基数
	 */
	private int downloadTimeout = 500;

	/**
	 * 数据持久化
	 */
	protected PrefsEditor prefs = null;


	/**
	 * These codes serve both as DialogConfig text and listener keys and as handler message codes.
	 * For example, 5 keys the description text and also means remove-dialog, so the values must
	 * not be renumbered independently.
	 */
	protected final int versionTitleCode = 8;

	protected final int versionSizeCode = 9;

	protected final int upgradeInfoCode = 11;

	protected final int jumpStoreCode = 13;
	
    protected final int retryCode = 14;
    
    protected final int installCode = 10;

	protected final int closeDialogCode = 4;

	protected final int removeDialogCode = 5;

	protected final int progressCode = 6;
	
    protected final int cancelCode = 7;
    
    protected final int vfunCardCode = 12;

	protected final int positiveButtonCode = 1;

	protected final int neutralButtonCode = 2;

	protected final int negativeButtonCode = 3;

	private Map dialogStrings = null;

	protected PackageInfo packageInfo = null;

	protected float progress = 0.0f;

	private UpgrageModleHelper.OnUpgradeButtonOnClickListener upgradeButtonListener = null;

    private UpgrageModleHelper.OnExitApplicationCallback exitCallback = null;

    private boolean downloadReported = false;

    private boolean queryStopped = false;

	protected UpgrageModleHelper.OnSlientDownloadModeCanceledCallback silentCanceledCallback = null;

	protected UpgradeModeBase(Context context, AppUpdateInfo updateInfo, int upgradeFlags) {
		LogPrinter.print("UpgradeModeBase", "UpgradeModeBase construtcor");
		this.context = context;
		this.updateInfo = updateInfo;
		this.upgradeFlags = upgradeFlags;
		LogPrinter.print("UpgradeModeBase", "UpgradeModeBase init");
		prefs = SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs");
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected int getUpgradeType() {
		return getMode();
	}

	/** The dialog modes' number: 1 normal, 2 silent download with install prompt, 3 force. */
	protected int getMode() {
		return 0;
	}

	/**
	 * 子类可重写，默认不做任何事
	 */
	public void onReset() {
	}

	/**
	 * 立即更新信息，根据是否需要下载
	 */
	public final void performUpdate(UpgrageModleHelper.OnUpgradeButtonOnClickListener vivoUpgradeButtonListener,
                                    UpgrageModleHelper.OnExitApplicationCallback exitApplicationCallback,
                                    UpgradeStateCallBack upgradeStateCallBack) {
		LogPrinter.print("UpgradeModeBase", "performUpdate");
		upgradeButtonListener = vivoUpgradeButtonListener;
        exitCallback = exitApplicationCallback;
        stateCallBack = upgradeStateCallBack;
        // Cleared on every new attempt. Only the install paths set it back to true, after the
        // version codes are stored.
        prefs.putBoolean("vivo_upgrade_install_start_flag", false);
		if (shouldSkipDownload()) {
			return;
		}
		doCheckBeforeDownload();
	}

	protected boolean shouldSkipDownload() {
		return checkIgnoredDays();
	}

	/** True when the user's ignore period still holds the dialog back. */
	protected boolean checkIgnoredDays() {
		return false;
	}

	/**
	 * 在开始下载前检查本地文件并校验MD5
	 */
	protected void doCheckBeforeDownload() {
		LogPrinter.print("UpgradeModeBase", "doCheckBeforeDownload");
		// 检测本地文件存不存在，如果存在校验MD5
		if (!updateInfo.checkFileExists(context)) {
			LogPrinter.print("UpgradeModeBase", "doCheckBeforeDownload", "file do not exists");
			onCheckResult(false);
			return;
		} else {
			LogPrinter.print("UpgradeModeBase", "doCheckBeforeDownload", "file exists");
		}
		// The hash runs against the local file. The patch value is passed as a string, or null
		// when there are no patch properties, along with the installed APK path.
		Md5Task md5Task = new Md5Task(Md5Task.CheckMode.PATCH);
		md5Task.setListener(new BeforeDownloadMd5Callback(this));
		md5Task.executeTask(updateInfo.getFileName(context), updateInfo.md5,
				updateInfo.patchProperties == null ? null : Long.toString(updateInfo.patchProperties.patchMd5Hash),
						packageInfo.applicationInfo.sourceDir);
	}

	protected void onCheckResult(boolean needDownload) {
		showDialogBeforeDownload(false);
	}

	protected void showDialogBeforeDownload(boolean isDownloadFailed) {
	}

	protected void showDialogFileAlreadyExistsAfterCheck(String apkPath) {
	}

	protected final void checkStorageAndDownload() {
		// Without permission nothing downloads now. A PermissionCallback is registered with the
		// dialog activity instead.
		if (CountryUtil.hasStoragePermission(context)) {
			startDownload(updateInfo);
		} else {
			LogPrinter.print("UpgradeModeBase", "doDownload:", "no storage permission, abort download.");
			VivoUpgradeActivityDialog.requestStoragePermission(new PermissionCallback(this));
		}
	}
	
	
	/**
	 * 开始下载
	 */
	protected final void startDownload(AppUpdateInfo info) {
		if (info == null) {
			return;
		}

		// The task is cleared so isDownloadRunning reports false while the retry dialog is up.
		if (!NetworkUtil.isNetworkConnected(context)) {
			// 断网重试
			showRetryDialog(true);
			downloadTask = null;
			LogPrinter.print("UpgradeModeBase", "doDownload:", "network unconnected...");
			return;
		}

		String url = info.getCombinedDownloadGetMothodUrl(context);
		LogPrinter.print("UpgradeModeBase", "doDownload url:", url);
		LogPrinter.print("UpgradeModeBase", "doDownload filename:", info.filename);

		// Checked by download URL, not by the combined request URL. A second request for the same
		// file leaves the running task alone.
		if (DownloadTask.isTaskRunning(info.durl)) {
			LogPrinter.print("UpgradeModeBase", info.durl, "is downloading, stop new task.");
			return;
		}

		DownloadTask.Builder builder = new DownloadTask.Builder(context, url, info);
		int tempDownloadTimeout = downloadTimeout;
		switch (NetworkUtil.getNetworkType(context)) {
		// Network type 0 doubles the base timeout, for example 500 becomes 1000. Every other type
		// keeps the base.
		case 0:
			tempDownloadTimeout <<= 1;
			break;
		}
		downloadTask = builder.setNotifyUpdateTimes(tempDownloadTimeout).build();

		if (info.isSlient) {
			downloadTask.resetNotifyTimes();
		}
		downloadTask.setCallback(this);
		downloadTask.start();

		// The offset is recorded only after start(), so the early returns above leave it
		// unchanged.
		UpgradeModelConfig.setTimestamp(SystemClock.elapsedRealtime());
		LogPrinter.print("UpgradeModeBase", "wait download start...");
	}

	public final void cancelDownload() {
		LogPrinter.print("UpgradeModeBase", "cancleDownload");
		// Only a task in RUNNING state is cancelled. A pending task is left as it is.
		if (isDownloadRunning()) {
			LogPrinter.print("UpgradeModeBase", "cancleDownload", "downlaod");
			downloadTask.cancelTask();
			downloadTask = null;
		}
	}

	/**
	 * One-shot. The callback is cleared after it fires, so a second call returns false.
	 */
	protected boolean invokeDownloadCanceledCallback() {
		LogPrinter.print("UpgradeModeBase", "invokeDownloadCanceledCallback");
		if (silentCanceledCallback != null) {
			LogPrinter.print("UpgradeModeBase", "invokeDownloadCanceledCallback", "Callback invoked");
			silentCanceledCallback.onSlientDownloadModeCanceled();
			silentCanceledCallback = null;
			return true;
		}
		LogPrinter.print("UpgradeModeBase", "invokeDownloadCanceledCallback", "no Callback");
		return false;
	}

	@Override
	public final void onError(String msg) {
		LogPrinter.print("UpgradeModeBase", "onDownloadTaskDone", "download fail " + msg);
		// Resetting this lets the next button click report again.
		downloadReported = false;
		downloadTask = null;
		closeDialog();
		VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_query_failed");
	}

	@Override
	public void onStart() {
		onDownloadTaskPrepare();
	}

	@Override
	public void onCancel() {
		onDownloadTaskCanceled();
	}

	@Override
	public void onNetRetry(int netStatus) {
        LogPrinter.print("UpgradeModeBase", "onDownloadTaskNetWorkFailed", "download net failed");
        onDownloadTaskNetWorkFailed();
	}

	public void onDownloadTaskPrepare() {
	}

	public void onDownloadTaskCanceled() {
	}

	public void onDownloadTaskNetWorkFailed() {
		showRetryDialog(true);
	}

	public void onDownloadTaskFinished() {
	}

	public void onProgress(long progress) {
	}

	/** Shows the download's progress in the dialog; a mode without progress UI overrides it. */
	public void onProgressFloat(float progress) {
		updateDialogProgress(progressCode, progress);
	}

	/** The background-download button: the download goes on under a notification. */
	public void startDownloadWorkingBack() {
	}

	protected void patchApk(String patchApkPath) {
	}

	protected void onInstallFailed(String msg) {
	}

	/** Records the install before the file goes to the installer. */
	protected final void onInstallStart(String apkPath) {
		closeDialog();
		installApkUnchecked(apkPath);
	}

	/** True once the silent download was cancelled; hands the cancel on to its callback. */
	protected boolean isCanceled() {
		if (silentMode) {
			invokeDownloadCanceledCallback();
		}
		return silentMode;
	}

	protected final void handleDownloadCanceled() {
		downloadTask = null;
		closeDialog();
		invokeDownloadCanceledCallback();
	}

	protected final boolean isCheckedByUser() {
		return UpgrageModleHelper.containsFlag(upgradeFlags, UpgrageModleHelper.FLAG_CHECK_BY_USER);
	}

	protected final boolean isEnsureUpdate() {
		return UpgrageModleHelper.containsFlag(upgradeFlags, UpgrageModleHelper.FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL);
	}

	protected final boolean canDownloadInBackground() {
		return UpgrageModleHelper.containsFlag(upgradeFlags, UpgrageModleHelper.FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN);
	}

	protected final boolean isDownloadTaskRunning() {
		return isDownloadRunning();
	}

	protected final void clearIgnoreRecord() {
		clearIgnoreSettings();
	}

	protected final void startDownload(boolean checked) {
		startDownload(updateInfo);
	}

	/** The display text of a dialog key (see translateString). */
	protected final String getLocalizedText(String key) {
		int id = VivoUpgradeActivityDialog.getResourceId(context, "string", translateString(key));
		return id == 0 ? key : context.getString(id);
	}

	protected final String getPositiveButtonText(String defaultText) {
		return selectDownloadText(defaultText);
	}

	protected final UpgradeDialogBuilder createDialogBuilder() {
		return createDialogBuilderWithOptions(false);
	}

	protected final UpgradeDialogBuilder createDialogBuilderWithOptions(boolean canCancel) {
		return new UpgradeDialogBuilder(buildDefaultDialogInfo(canCancel));
	}

	/** Slot 1 starts the download (or opens the store). */
	protected final void setDownloadButtonAction(UpgradeDialogBuilder dialog) {
		dialog.setButtonAction(positiveButtonCode, new ButtonAction(new PositiveClickListener(this), getMode(), 0));
	}

	protected final void showDialog(UpgradeDialogBuilder dialog) {
		showDialog(dialog.config, true);
	}

	protected final void showDialogWithAlert(UpgradeDialogBuilder dialog, boolean showNow) {
		showDialog(dialog.config, showNow);
	}

	/** A dialog slot's click: the listener, reported for the mode and button given. */
	public static final class ButtonAction {
		final View.OnClickListener listener;
		final int mode;
		final int button;

		public ButtonAction(View.OnClickListener listener, int mode, int button) {
			this.listener = listener;
			this.mode = mode;
			this.button = button;
		}
	}

	/** Fills the dialog's slots (texts and button actions) of one DialogConfig. */
	public final class UpgradeDialogBuilder {
		final DialogConfig config;

		UpgradeDialogBuilder(DialogConfig config) {
			this.config = config;
		}

		public final void setText(int slot, String text) {
			config.putText(slot, text);
		}

		public final void setButtonAction(int slot, ButtonAction action) {
			config.putClickListener(slot, new BuriedPointOnClickListenerProxy(action.listener, action.mode, action.button));
		}
	}

    protected void showRetryDialog(boolean useBackKey) {
        DialogConfig vui = buildDefaultDialogInfo(true);
        vui.putText(retryCode, (String) null);
        vui.putText(positiveButtonCode, selectDownloadText(translateString("重新下载")));
        vui.putText(negativeButtonCode, translateString("取消"));
        addVFunGuide(vui);
        showDialog(vui, useBackKey);
	}

    /**
     * When both V-Fun flags are set, a resource key replaces the caller's text.
     */
    protected static String selectDownloadText(String defaultDownloadText) {
        boolean canShowVFunCard = UpgradeModleBuilder.sIsSupportVFunCardFeature && UpgradeModleBuilder.sIsVFunCard;
        return canShowVFunCard ? "vivo_upgrade_v_fun_download" : defaultDownloadText;
    }
    
	protected final void addVFunGuide(DialogConfig vui) {
        if (vui == null) {
            return;
        }
        boolean shouldGuideVFun = UpgradeModleBuilder.shouldGuideVFun();
        if (!shouldGuideVFun) {
            return;
        }
        vui.putText(vfunCardCode, "vivo_upgrade_v_fun_card_url");
        vui.putClickListener(vfunCardCode, new BuriedPointOnClickListenerProxy(new VFunGuideClickListener(this),
                getUpgradeType(), 3));
    }
    
	@Override
	public void onNoSpace(long size) {
		boolean mounted = FileHelperUtils.isExternalStorageMounted();
		if (!mounted) {
			VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_download_file_error_impossible");
		} else {
			VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_download_file_error_disk_not_enough");
		}
		LogPrinter.print("UpgradeModeBase", "download sd failed");
	}

	@Override
	public void onProgress(float progress) {
		this.progress = progress;
		onProgressFloat(progress);
	}

	@Override
	public void onDone(String tempFile) {
		LogPrinter.print("UpgradeModeBase", "onDownloadTaskDone", "download success", "file path:", tempFile);
		onDownloadTaskFinished();
        // Reported before the task is cleared or the file is verified.
        UpgrageModleHelper.getInstance().getReportImpl().report(context, new ReportParams2.ReportParamsBuilder()
                .setOrigin(13)
                .fromUpdateInfo(updateInfo)
                .setManual(hasForceUpdateFlag()).build());
        // Reset so a later click is reported again.
        downloadReported = false;
        downloadTask = null;
		closeDialog();
		checkDownloadedFile(tempFile);
	}

	protected void checkDownloadedFile(String tempFile) {
		Md5Task md5Task = new Md5Task(Md5Task.CheckMode.PATCH);
		md5Task.setListener(new AfterDownloadMd5Callback(this));
		md5Task.executeTask(tempFile, updateInfo.md5,
				updateInfo.patchProperties == null ? null : Long.toString(updateInfo.patchProperties.patchMd5Hash),
						packageInfo.applicationInfo.sourceDir);
	}

	protected void onMd5Verified(String tempFile) {
		showDialogFileAlreadyExistsAfterCheck(tempFile);
	}

	protected void installIfAllowed(String tempFile, String fileName) {
		// Set by cancelSilentDownloadMode. Nothing in this class clears it, so once it is set, no
		// install starts from this path.
		if (silentMode) {
			return;
		}
		installApk(tempFile);
	}

	protected boolean installApk(String tempFile) {
		// The dialog is dismissed before validation, so it is gone even when the file check fails.
		closeDialog();
		removeDialog();
		if (!isApkFileValid(tempFile)) {
			VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_apk_deleted_before_install");
			onInstallFailed(tempFile);
			return false;
		}
		saveInstallFlags();
		try {
			// If the package lookup throws, the new version code has already been written, but the
			// previous code and the start flag have not. True is still returned.
			prefs.putInt("vivo_upgrade_new_version_code", updateInfo.vercode);
			prefs.putInt("vivo_upgrade_pref_version_code",
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			prefs.putBoolean("vivo_upgrade_install_start_flag", true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 与 installApk 相同，但不关闭对话框
	 */
	final boolean installApkUnchecked(String tempFile) {
		if (!isApkFileValid(tempFile)) {
			VivoUpgradeBaseActivity.showToast(context, "vivo_upgrade_apk_deleted_before_install");
			return false;
		}
		saveInstallFlags();
		try {
			prefs.putInt("vivo_upgrade_new_version_code", updateInfo.vercode);
			prefs.putInt("vivo_upgrade_pref_version_code",
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			prefs.putBoolean("vivo_upgrade_install_start_flag", true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 上报安装事件并记录新旧版本号
	 */
	protected final void reportInstallEvent() {
		saveInstallFlags();
		try {
			prefs.putInt("vivo_upgrade_new_version_code", updateInfo.vercode);
			prefs.putInt("vivo_upgrade_pref_version_code",
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveInstallFlags() {
		UpgrageModleHelper.getInstance().getReportImpl().report(context, new ReportParams2.ReportParamsBuilder()
                .setOrigin(134)
                .fromUpdateInfo(updateInfo)
                .setManual(hasForceUpdateFlag()).build());
	}

	/**
	 * Empty paths, missing files and directories all count as invalid.
	 */
	private static boolean isApkFileValid(String tempFile) {
		if (TextUtils.isEmpty(tempFile)) {
			return false;
		}
		File file = new File(tempFile);
		return (file.exists() && file.isFile());
	}

	protected final boolean hasInstallOnExitFlag() {
		return UpgrageModleHelper.containsFlag(upgradeFlags, 33554432);
	}

	protected final boolean hasForceUpdateFlag() {
		return UpgrageModleHelper.containsFlag(upgradeFlags, 67108864);
	}

	protected final boolean hasWifiOnlyFlag() {
		return UpgrageModleHelper.containsFlag(upgradeFlags, 8);
	}

	protected final void clearIgnoreSettings() {
		// Removes all three ignore values together, then commits them.
		prefs.removeInt("vivo_upgrade_pref_normal_mode_ignore_by_days");
		prefs.removeLong("vivo_upgrade_pref_normal_mode_ignore_start_time");
		prefs.removeLong("vivo_upgrade_pref_normal_mode_lastest_used_time");
		prefs.commit();
	}

	/**
	 * 通知关闭静默下载模式
	 */
	public final void cancelSilentDownloadMode(UpgrageModleHelper.OnSlientDownloadModeCanceledCallback callback) {
		// 置标记后，下载校验完成时不再自动安装
		silentMode = true;
		silentCanceledCallback = callback;
		// The stored callback is not called here. It fires only from the after-download MD5
		// result.
		cancelDownload();
	}

	/**
	 * Called by UpgrageModleHelper.doStopQuery: from now on this mode shows no dialog.
	 */
	public final void stopQuery() {
		LogPrinter.print("UpgradeModeBase", "stopQuery");
		queryStopped = true;
	}

	protected final boolean isDownloadRunning() {
		// A PENDING or FINISHED task counts as not running.
		return downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	/**
	 * 翻译文本
	 */
	protected final String translateString(String key) {
		// Built lazily on first use. The values are resource names, not display text. An unknown
		// key logs and yields the literal "no value".
		if (dialogStrings == null) {
			if (dialogStrings == null) {
				dialogStrings = new HashMap();
				dialogStrings.put("发现新版本", "vivo_upgrade_app_new_version");
				dialogStrings.put("本地新版本", "vivo_upgrade_app_local_new_version");
				dialogStrings.put("版本号", "vivo_upgrade_update_dialog_version_text");
				dialogStrings.put("大小", "vivo_upgrade_update_dialog_version_size");
				dialogStrings.put("网络连接失败，请重试", "vivo_upgrade_retry_download");
				dialogStrings.put("重新下载", "vivo_upgrade_redownload");
				dialogStrings.put("取消", "vivo_upgrade_cancel");
				dialogStrings.put("安装", "vivo_upgrade_install_app");
				dialogStrings.put("立即安装", "vivo_upgrade_install_now");
				dialogStrings.put("下次再说", "vivo_upgrade_next_time");
				dialogStrings.put("立即更新", "vivo_upgrade_update_now");
				dialogStrings.put("忽略本次", "vivo_upgrade_update_ignore");
				dialogStrings.put("后台下载", "vivo_upgrade_download_background");
				dialogStrings.put("取消下载", "vivo_upgrade_cancel_download");
				dialogStrings.put("退出时安装", "vivo_upgrade_install_later");
				dialogStrings.put("更新", "vivo_upgrade_package_update");
				dialogStrings.put("退出", "vivo_upgrade_exit_app");
                dialogStrings.put("本地检测到新版本", "vivo_upgrade_app_down_complete");
                dialogStrings.put("更新信息", "vivo_upgrade_upgrade_info");
			}
		}

		String translation = (String) dialogStrings.get(key);
		if (TextUtils.isEmpty(translation)) {
			VLog.e("UpgradeModeBase", "willBeReplaceBymDialogStringMap" + key + "is forgotten");
			return "no value";
		}
		return translation;
	}

	protected final DialogConfig buildDefaultDialogInfo(boolean canCancel) {
		DialogConfig dialogInfo = new DialogConfig();
		dialogInfo.putText(versionTitleCode, translateString("发现新版本"));
		dialogInfo.putText(versionSizeCode, updateInfo.getVersionSizeInfo(context));
		dialogInfo.putText(jumpStoreCode, context.getString(VivoUpgradeActivityDialog
				.getResourceId(context, "string", "vivo_upgrade_upgrade_info")) + ": ");
		dialogInfo.putText(removeDialogCode, updateInfo.description);
		dialogInfo.putClickListener(positiveButtonCode, new BuriedPointOnClickListenerProxy(
				new PositiveClickListener(this), getUpgradeType(), 0));
		dialogInfo.putClickListener(neutralButtonCode, new BuriedPointOnClickListenerProxy(
				new NeutralClickListener(this), getUpgradeType(), 4));
		dialogInfo.putClickListener(negativeButtonCode, new BuriedPointOnClickListenerProxy(
				new NegativeClickListener(this), getUpgradeType(), 5));
		// Only cancelable dialogs finish their activity on dismiss.
		if (canCancel) {
			dialogInfo.setFinishOnDismiss();
		}
		LogPrinter.print("UpgradeModeBase", "getDefaultVivoUpgradeDialogInfo", "useBackKey", canCancel);
		dialogInfo.setStyleRes(updateInfo.vercode);
		// Taken from the force-update flag, not from canCancel.
		dialogInfo.setCancelableFlag(hasForceUpdateFlag());
		dialogInfo.setWidthRes(updateInfo.level);
		return dialogInfo;
	}

	/**
	 * 外部退出应用回调接口
	 */
	public final void exitApp(boolean installOnExit) {
		LogPrinter.print("UpgradeModeBase", "exitApp", exitCallback, ", install quit kill process", installOnExit);
		// From API 23 the dialog activity is finished. Older versions only get a close message.
		if (Build.VERSION.SDK_INT >= 23) {
			VivoUpgradeActivityDialog.finishActivity();
		} else {
			closeDialog();
		}
		if (exitCallback != null) {
			exitCallback.onExitApplication();
			LogPrinter.print("UpgradeModeBase", "exitApp", "mExitApplicationCallback called");
		}
		// On API 23 and later, install-on-exit stops here so the process is not force-stopped.
		if (Build.VERSION.SDK_INT >= 23 && installOnExit) {
			LogPrinter.print("UpgradeModeBase", "exitApp", exitCallback, ", quit kill process");
			return;
		}
		// Calls the non-public forceStopPackage on this app's own package by reflection. Any
		// exception is ignored.
		try {
			Object activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
			Method forceStopPackage = activityManagerClass.getMethod("forceStopPackage", String.class);
			forceStopPackage.invoke(activityManager, context.getPackageName());
		} catch (Exception e) {
		}
	}

	/**
	 * 移除对话框
	 */
	public final void removeDialog() {
		LogPrinter.print("UpgradeModeBase", "removeDialog");
		updateDialogProgress(removeDialogCode, 0.0f);
	}

	/**
	 * 关闭对话框
	 */
	public final void closeDialog() {
		LogPrinter.print("UpgradeModeBase", "closeDialog");
		updateDialogProgress(closeDialogCode, 0.0f);
	}

	protected final void showDialogWithBackKey(DialogConfig vui) {
		showDialog(vui, true);
	}

	protected final void showDialog(DialogConfig vui, boolean useBackKey) {
	    LogPrinter.print("UpgradeModeBase", "useBackKey:" + vui.isFinishOnDismiss());
	    // Stored before the show message is posted, because the message itself carries no config.
	    // The value is held per thread.
	    DialogConfig.getThreadLocal().set(vui);
		if (useBackKey) {
			updateDialogProgress(neutralButtonCode, 0.0f);
		}
	}

	private void updateDialogProgress(int action, float progress) {
		// Only codes 2 to 6 post anything. Other codes are ignored.
		switch (action) {
		case neutralButtonCode:
            // The show message is sent only while the query is not stopped, and the helper is not
            // cleared or a download is still running.
            if (!queryStopped && (!UpgrageModleHelper.isCleared() || isDownloadRunning())) {
                VivoUpgradeActivityDialog.getHandler().obtainMessage(action).sendToTarget();
            }
			break;
		case negativeButtonCode:
		case closeDialogCode:
		case removeDialogCode:
            VivoUpgradeActivityDialog.getHandler().obtainMessage(action).sendToTarget();
			break;
		case progressCode:
            // The fraction is split into whole percent and hundredths. For example, 0.4567 becomes
            // 4567, sent as 45 and 67.
            int scaled = (int) (progress * 10000);
            VivoUpgradeActivityDialog.getHandler().obtainMessage(action, scaled / 100, scaled % 100).sendToTarget();
			break;
		}
	}

	public final void openVFunGuideInBrowser() {
        String vfunGuideUrl = UpgradeModleBuilder.sVFunGuideUrl;
        if (TextUtils.isEmpty(vfunGuideUrl)) {
            LogPrinter.print("UpgradeModeBase", "vfun guide url is null or empty, stop jump to browser.");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(vfunGuideUrl));
        // The vivo browser is targeted only when it is installed. Otherwise any browsable handler
        // may take the intent.
        if (UpgradeModleBuilder.sIsDefaultGuideToVivoBrowser) {
            try {
                PackageInfo browserInfo = context.getPackageManager().getPackageInfo("com.vivo.browser", 0);
                if (browserInfo != null) {
                    intent.setPackage("com.vivo.browser");
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogPrinter.print("UpgradeModeBase", "parse browser package info error.", e.getMessage());
            }
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogPrinter.print("UpgradeModeBase", "start browser failed.", e.getMessage());
        }
    }

    /**
     * Wraps a dialog listener to report a click event, and lets the external button listener veto
     * the click.
     */
    public final class BuriedPointOnClickListenerProxy implements View.OnClickListener {

        private View.OnClickListener clickListener = null;
        private int upgradeModeCode = -1;
        private int buttonCode = -1;

        public BuriedPointOnClickListenerProxy(View.OnClickListener onClickListener, int upgradeMode, int button) {
            clickListener = onClickListener;
            upgradeModeCode = upgradeMode;
            buttonCode = button;
        }

        @Override
        public final void onClick(View v) {
            if (clickListener == null) {
                return;
            }
            LogPrinter.print("BuriedPointOnClickListenerProxy", "onClick", "mUpgradeModeCode:", upgradeModeCode,
                    "mOnClickButtonCode:", buttonCode);
            // Codes 4 and 5 are dismiss buttons. They always report origin 12.
            if (isDismissCode(buttonCode)) {
                reportClickEvent(12);
            } else {
                LogPrinter.print("BuriedPointOnClickListenerProxy", "handleBuriedPoint", "mDownloadTask:",
                        downloadTask, "mDowanloadHaveReported:", downloadReported);
                boolean tag = buttonCode == 0 || buttonCode == 1 || buttonCode == 2;
                if (tag) {
                    // Buttons 0, 1 and 2 report whenever no task exists. While a task exists, they
                    // report only until the flag is set. The flag is set only on a click with no
                    // task and is cleared by onDone or onError.
                    if (downloadTask == null || !downloadReported) {
                        // Origin 101 is used when the update goes to the store, 11 otherwise.
                        reportClickEvent(updateInfo.isJumpToStore() ? 101 : 11);
                        if (downloadTask == null) {
                            LogPrinter.print("BuriedPointOnClickListenerProxy", "handleBuriedPoint", "mDownloadTask:", "here");
                            downloadReported = true;
                        }
                    }
                }
            }

            // A false return swallows the click. The event has already been reported, but the
            // wrapped listener and dialog removal are skipped.
            if (upgradeButtonListener != null && !upgradeButtonListener.onUpgradeButtonOnClick(upgradeModeCode, buttonCode, v, clickListener)) {
                return;
            }

            clickListener.onClick(v);
            if (isDismissCode(buttonCode)) {
                removeDialog();
            }
            LogPrinter.print("BuriedPointOnClickListenerProxy", "onClick", "mUpgradeModeCode:", upgradeModeCode,
                    "mOnClickButtonCode:", buttonCode, "over");
        }

        private void reportClickEvent(int origin) {
            UpgrageModleHelper.getInstance().getReportImpl().report(context, new ReportParams2.ReportParamsBuilder()
                    .setOrigin(origin)
                    .fromUpdateInfo(updateInfo)
                    .setManual(hasForceUpdateFlag()).build());
        }

        private boolean isDismissCode(int code) {
            return 5 == code || 4 == code;
        }
    }

    public static void postUpgradeState(UpGradeState state) {
        // Posted to the main thread only while a callback is registered. Otherwise the state is
        // dropped.
        if (stateCallBack != null) {
            mainHandler.post(new UpgradeStateRunnable(state));
        }
    }

    /**
     * 跳转到应用商店详情页并自动下载
     */
    final boolean jumpToAppStore(String thirdParam) {
        Intent intent = new Intent();
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", context.getPackageName()).build();
        intent.setPackage("com.evmerel.appstore");
        intent.setData(uri);
        HashMap<String, String> params = new HashMap<>();
        params.put("is_auto_down", "true");
        params.put("th_version", "519");
        params.put("third_param", thirdParam);
        params.put("th_name", "self_sdk");
        params.put("th_module", "self_sdk");
        intent.putExtra("param", params);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Any start failure propagates. True is returned only after a successful start.
        context.startActivity(intent);
        return true;
    }

	/** Starts the download once the storage permission is granted. */
	static final class PermissionCallback implements VivoUpgradeActivityDialog.PermissionCallback {
		final UpgradeModeBase mode;

		PermissionCallback(UpgradeModeBase mode) {
			this.mode = mode;
		}

		@Override
		public void onResult(boolean granted) {
			if (granted) {
				mode.startDownload(mode.updateInfo);
			}
		}
	}
}
