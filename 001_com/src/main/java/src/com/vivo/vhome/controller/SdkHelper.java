/*
 * Manages a device's plugin SDK from start to finish. It picks the plugin record a device uses and
 * checks whether the local SDK file is current. If it is not, it fetches server info, downloads
 * the file and reports the result through a LoadCallback. setDeviceInfo must run before
 * startUpPluginSdk, which checks preconditions, works out the install state and then does one of
 * three things: reports success at once, starts a background download on Wi-Fi, or leads the user
 * through consent, progress and network-error dialogs. Progress and completion arrive as RxBus
 * events once init has registered the instance, and release undoes that. The plugin record's
 * download state, mUpgradeDialog and mIsStartUping are shared between worker-thread tasks and
 * UI-thread tasks.
 */
package com.vivo.vhome.controller;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.hybrid.HybridDriver;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DownloadEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.rx.event.PluginSdkDownloadEndEvent;
import com.vivo.vhome.component.upgrade.UpgradeDialogWrapper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.download.DownloadManager2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.utils.ByteUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.Md5Utils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;

public class SdkHelper {
    /**
     * Reason codes for LoadCallback.onLoadSdkFailed. Some paths pass STATE_ values in the same
     * slot, and the numbers overlap: STATE_NEED_DOWNLOAD and REASON_NETWORK_ERROR are both 1, and
     * STATE_NEED_UPDATE and REASON_CANCEL_DOWNLOAD are both 2.
     */
    public static final int REASON_NETWORK_ERROR = 1;
    public static final int REASON_CANCEL_DOWNLOAD = 2;
    public static final int REASON_SPACE_NOT_ENOUGH = 3;
    public static final int REASON_DEVICE_NULL = 4;
    public static final int REASON_MEDIA_NOT_MOUNTED = 5;
    public static final int REASON_STORAGE_UNGRANTED = 6;
    public static final int REASON_DOWNLOAD_BACKSTAGE = 7;
    /**
     * Value 0, the same as STATE_READY, so a receiver cannot tell the two apart.
     */
    public static final int REASON_PLUGIN_INFO_NULL = 0;
    public static final int REASON_UNKNOWN = -1;

    /**
     * Results of getSdkState, kept in mPluginInstallState. Dialogs use download wording only for
     * STATE_NEED_DOWNLOAD and update wording for any other value.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_NEED_DOWNLOAD = 1;
    public static final int STATE_NEED_UPDATE = 2;

    // 无障碍弹框更新的时间间隔
    public static final long TALKBACK_DOWLOADING_INTERVAL = 2000L;

    private static final String TAG = "SdkHelper";
    /**
     * Either an Activity or an Application. Only an Activity allows dialogs and UI-thread hops
     * from worker threads; with an Application context, runOnUiThread drops tasks that arrive off
     * the main thread.
     */
    private Context mContext;
    /**
     * Both records stay null until setDeviceInfo runs, and every public entry point checks them
     * first. mPluginInfo may be the replacement plugin's record rather than the device's own.
     */
    private DeviceInfo mDeviceInfo = null;
    private PluginInfo mPluginInfo = null;
    /**
     * The value from the last startUpPluginSdk call. When false, the network-error dialog is
     * suppressed and a successful querySdkInfo starts the download directly instead of going back
     * through the dialogs.
     */
    private boolean mManual = true;

    /**
     * Only one dialog is tracked at a time. Each show method overwrites this reference, and
     * cancelDialog cancels whichever dialog is current.
     */
    private UpgradeDialogWrapper mUpgradeDialog;
    /**
     * Written by getSdkState. Until then it holds the default 0, which equals STATE_READY, so the
     * dialogs would pick update wording.
     */
    private int mPluginInstallState;
    /**
     * Set once a download flow starts for a plugin-supporting device, and cleared only in
     * notifyDownloadEnd. Both download event handlers ignore events while it is false.
     */
    private boolean mIsStartUping = false;

    /**
     * Set when a download starts and then on each accessibility announcement. This makes the first
     * progress announcement wait at least TALKBACK_DOWLOADING_INTERVAL after the start.
     */
    private long mCurrentDownloadTime;
    private LoadCallback mCallback;
    /**
     * The last non-100 percent seen, used to skip repeated progress events. It starts at 0.
     */
    private int mCurPercent;

    /**
     * Time the progress dialog was shown. 0 means there is no pending duration to report.
     */
    private long mProgressDialogTime;

    /**
     * The context is held for the whole life of the helper. Its type decides whether dialogs and
     * UI hops can happen.
     */
    public SdkHelper(Context context) {
        mContext = context;
    }

    /**
     * Chooses the plugin record that later calls work on. If the device names a replacement
     * manufacturer id, that record is used; otherwise the device's own id is used. Passing null
     * still runs a lookup instead of clearing mPluginInfo.
     */
    public void setDeviceInfo(DeviceInfo info) {
        mDeviceInfo = info;

        String replaceMId = "";
        if (mDeviceInfo != null) {
            replaceMId = mDeviceInfo.getManufacturerId();
        }

        // 如果该插件可以替代其他插件，使用替代品的信息
        if (info != null && !TextUtils.isEmpty(info.getExpandPluginManufacturerId())) {
            VHomeLog.logVerbose(TAG, "plugin replace------" + info);
            mPluginInfo = PluginInfoManager.getInstance().getPluginInfo(info.getExpandPluginManufacturerId());
        } else {
            // 没有替代品则用原插件信息
            mPluginInfo = PluginInfoManager.getInstance().getPluginInfo(replaceMId);
        }
    }

    /**
     * Returns the record chosen by setDeviceInfo. This helper changes that object's download
     * fields in place as a flow runs.
     */
    public PluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    /**
     * Delegates with silent=false, so the user may see dialogs.
     */
    public void startUpPluginSdk(LoadCallback callback, boolean isManual) {
        startUpPluginSdk(callback, isManual, false);
    }

    /**
     * Checks readiness without starting anything. It still refreshes mPluginInstallState and may
     * write a corrected version code to the database through getSdkState. A device without plugin
     * support always gets false, even if a file exists.
     */
    public boolean isDownloadPluginSuccess() {
        VHomeLog.logVerbose(TAG, "isDownloadPluginSuccess");
        if (mDeviceInfo == null) {
            VHomeLog.logVerbose(TAG, "[isDownloadPluginSuccess] mDeviceInfo null.");
            return false;
        }

        if (mPluginInfo == null) {
            VHomeLog.logVerbose(TAG, "[isDownloadPluginSuccess] mPluginInfo null.");
            return false;
        }

        if (!StorageManagerUtils.isExternalStorageMounted()) {
            VHomeLog.logVerbose(TAG, "[isDownloadPluginSuccess] not mount");
            return false;
        }

        boolean ifDownloadSucces = false;
        if (mDeviceInfo.isPluginSupport()) {
            mPluginInstallState = getSdkState();
            VHomeLog.logInfo(TAG, "isDownloadPluginSuccess, state " + mPluginInstallState + ", getDownloadState " + mPluginInfo.getDownloadState());
            ifDownloadSucces = (mPluginInstallState == STATE_READY);
        }

        return ifDownloadSucces;
    }

    /**
     * Entry point of the load flow. Checks run in this order: callback, device, plugin record,
     * storage (plugin devices only), network (manual starts only). Each failed check reports a
     * reason and stops.
     */
    public void startUpPluginSdk(final LoadCallback callback, final boolean manual, boolean silent) {
        VHomeLog.logVerbose(TAG, "[startUpPluginSdk] manual:" + manual + ", silent " + silent);
        mManual = manual;
        mCallback = callback;
        // mManual and mCallback are assigned before this check. A null callback therefore also
        // replaces any earlier callback, so events from an earlier flow no longer report anywhere.
        if (mCallback == null) {
            VHomeLog.logVerbose(TAG, "[startUpPluginSdk] mCallback null.");
            return;
        }

        if (mDeviceInfo == null) {
            VHomeLog.logVerbose(TAG, "[startUpPluginSdk] mDeviceInfo null.");
            mCallback.onLoadSdkFailed(REASON_DEVICE_NULL);
            return;
        }

        if (mPluginInfo == null) {
            VHomeLog.logVerbose(TAG, "[startUpPluginSdk] mPluginInfo null.");
            mCallback.onLoadSdkFailed(REASON_PLUGIN_INFO_NULL);
            return;
        }

        // Only plugin-supporting devices need mounted storage, because only they keep an SDK file
        // locally.
        if (!StorageManagerUtils.isExternalStorageMounted() && mDeviceInfo.isPluginSupport()) {
            VHomeLog.logVerbose(TAG, "[startUpPluginSdk] not mount");
            mCallback.onLoadSdkFailed(REASON_MEDIA_NOT_MOUNTED);
            return;
        }

        // A background start with no network passes this check. The Wi-Fi check further down then
        // skips the download, and mIsStartUping is left true.
        if (!NetworkUtils2.isNetworkConnected() && mManual) {
            callback.onLoadSdkFailed(REASON_NETWORK_ERROR);
            return;
        }

        if (mDeviceInfo.isPluginSupport()) { // 支持插件
            // getSdkState compares the local file's MD5 with the server digest and the stored
            // version code with the best version.
            mPluginInstallState = getSdkState();
            VHomeLog.logInfo(TAG, "startUpPluginSdk, state " + mPluginInstallState + ", getDownloadState " + mPluginInfo.getDownloadState());
            if (mPluginInstallState == STATE_READY) { // 安装插件成功.
                mCallback.onLoadSdkEnd(manual, mPluginInfo);
                return;
            }

            // 安装完成或已暂停置为初始状态
            if (mPluginInfo.getDownloadState() == 8 || mPluginInfo.getDownloadState() == 16) {
                // Resetting to 1 makes startDownloadPluginInner treat the record as idle and queue
                // a fresh download.
                mPluginInfo.setDownloadState(1);
            }
            // Set before any branch below, so the download event handlers act even on paths that
            // end by reporting a failure.
            mIsStartUping = true;

            if (!manual) {
                // A background start downloads only on Wi-Fi or Ethernet. On mobile data nothing
                // happens and the callback is never called.
                if (NetworkUtils2.isWifiOrEthernetConnected()) {
                    VHomeLog.logInfo(TAG, "startUpPluginSdk background wifi...");
                    startDownloadPlugin();
                }
            } else {
                // State 2 is what startDownloadPluginInner writes after queueing a download, so
                // this branch covers a download already under way.
                if (mPluginInfo.getDownloadState() == 2) {
                    VHomeLog.logInfo(TAG, "startUpPluginSdk 11111111111111");
                    if (silent) {
                        mCallback.onLoadSdkFailed(REASON_UNKNOWN);
                    } else {
                        showDownloadDialogIfNeed();
                    }
                } else {
                    VHomeLog.logInfo(TAG, "startUpPluginSdk 222222222222");
                    if (silent) {
                        mCallback.onLoadSdkFailed(REASON_NETWORK_ERROR);
                    } else {
                        showDownloadDialogIfNeed();
                    }
                }
            }
        } else {
            // Devices without plugin support are decided by the rpk package name alone. No file is
            // downloaded for them here.
            if (TextUtils.isEmpty(mPluginInfo.getRpkPackageName())) {
                VHomeLog.logInfo(TAG, "startUpPluginSdk 444444444444444");
                if (silent) {
                    mCallback.onLoadSdkFailed(REASON_UNKNOWN);
                } else {
                    // 该厂商没有插件时按失败处理
                    if (TextUtils.equals(mDeviceInfo.getManufacturerId(), "supor")) {
                        // The reason passed is STATE_READY, whose value 0 receivers read the same
                        // as REASON_PLUGIN_INFO_NULL.
                        mCallback.onLoadSdkFailed(STATE_READY);
                    } else {
                        // 非手机类无unitid情况
                        mCallback.onLoadSdkEnd(mManual, mPluginInfo);
                    }
                }
            } else { // 标准轻应用流程获取，目前RPK包信息从unity-id接口获取，无此信息从上面分支流程获取
                // Success is reported at once, whether or not the call is silent.
                mCallback.onLoadSdkEnd(mManual, mPluginInfo);
            }
        }
    }

    /**
     * Runs the manual download decision on a worker thread, keeping querySdkInfo and
     * fetchContentLength off the calling thread. Without a download URI it queries server info,
     * and on success that comes back here. Without a known size it fetches the size. On Wi-Fi it
     * shows progress and downloads. On mobile data it asks for consent first.
     */
    private void showDownloadDialogIfNeed() {
        // When the Activity is finishing, nothing is shown and the callback receives no result.
        if (!isActivityRunning()) {
            return;
        }
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPluginInfo.getDownloadUri())) {
                    querySdkInfo();
                } else {
                    long fileSize = mPluginInfo.getPluginSize();
                    if (fileSize <= 0) {
                        fileSize = DownloadManager2.getInstance().fetchContentLength(mPluginInfo.getDownloadUri());
                        VHomeLog.logInfo(TAG, "showDownloadDialogIfNeed fileSize :" + fileSize);
                        if (fileSize > 0) {
                            // Caching the size on the record means repeat calls skip the fetch,
                            // and every dialog can show the size text.
                            mPluginInfo.setPluginSize(fileSize);
                        } else {
                            // An unknown size counts as a network failure.
                            showDownloadNetErrorDialog();
                            return;
                        }
                    }

                    if (NetworkUtils2.isWifiOrEthernetConnected()) {
                        showSdkUpdatingDialog();
                        startDownloadPlugin();
                    } else {
                        showSdkDownloadTipsDialog();
                    }
                }
            }
        });
    }

    private void startDownloadPlugin() {
        // This time is the baseline for the first throttled accessibility announcement in
        // sdkDownloadEvent.
        mCurrentDownloadTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(mPluginInfo.getDownloadUri())) {
            // Without a URI, querySdkInfo runs first. If it succeeds, it starts the download
            // itself for background starts, or goes back into the dialog flow for manual ones.
            querySdkInfo();
        } else {
            VHomeLog.logDebug(TAG, "[startDownloadPlugin]");
            startDownloadPluginInner(mPluginInfo);
        }
    }

    /**
     * Asks before using mobile data and shows the download size. Confirm rechecks the connection:
     * if mobile data is still up it starts the download with a progress dialog, otherwise it
     * reports REASON_NETWORK_ERROR and shows the network-error dialog. Cancel reports
     * REASON_CANCEL_DOWNLOAD, resets the download record and closes the dialog.
     */
    private void showSdkDownloadTipsDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logInfo(TAG, "[showSdkDownloadTipsDialog]");
                // This already runs on the UI thread, so cancelDialog's work runs inline. The
                // previous dialog is therefore cancelled before mUpgradeDialog is replaced.
                cancelDialog();
                String title;
                String message;
                String modelName;
                String cancel;
                if (mPluginInstallState == STATE_NEED_DOWNLOAD) {
                    title = mContext.getString(R.string.traffic_download_reminder);
                    message = mContext.getString(R.string.traffic_download_content);
                    modelName = mContext.getString(R.string.direct_download);
                    cancel = mContext.getString(R.string.cancel);
                } else {
                    title = mContext.getString(R.string.traffic_update_reminder);
                    message = mContext.getString(R.string.traffic_update_content);
                    modelName = mContext.getString(R.string.direct_update);
                    cancel = mContext.getString(R.string.cancel);
                }

                mUpgradeDialog = DialogHelper2.createUpgradeDialogWithContent(mContext, true, title, message, modelName,
                        cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissed first because showSdkUpdatingDialog returns early
                                // while any upgrade dialog is still showing.
                                DialogHelper2.dismissDialog(mUpgradeDialog.getDialog());
                                // The connection is checked again at click time because it may
                                // have changed while the dialog was open.
                                if (NetworkUtils2.isMobileConnected()) {
                                    showSdkUpdatingDialog();
                                    startDownloadPlugin();
                                } else {
                                    if (mCallback != null) {
                                        mCallback.onLoadSdkFailed(REASON_NETWORK_ERROR);
                                    }
                                    showDownloadNetErrorDialog();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mCallback != null) {
                                    mCallback.onLoadSdkFailed(REASON_CANCEL_DOWNLOAD);
                                }
                                // Resets the record and database even if no download had been
                                // queued yet.
                                cancelDownload(mPluginInfo);
                                cancelDialog();
                            }
                        });
                mUpgradeDialog.setContentText(mContext.getString(R.string.size, ByteUtils.formatFileSize(mPluginInfo.getPluginSize())));
                // Reported each time the consent dialog is shown.
                DataReportHelper.reportPluginDialogExposure();
            }
        });
    }

    private void querySdkInfo() {
        VHomeLog.logInfo(TAG, "[querySdkInfo]");
        // Sent along with the plugin record to the server query.
        final int platformVersion = PluginManager.getPlatformLevel();
        VHomeLog.logVerbose(TAG, "plugin manufactureId------" + mPluginInfo.getManufacturerId());
        RequestHelper.querySdkInfo(mPluginInfo, platformVersion, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int retCode) {
                // Results that arrive after the Activity has finished are dropped, and no callback
                // is made.
                if (!isActivityRunning()) {
                    return;
                }
                if (retCode == 200) {
                    // The columns written are read back from mPluginInfo, so the request's results
                    // are expected on that same object.
                    ContentValues cv = new ContentValues();
                    cv.put("version_name", mPluginInfo.getVersionName());
                    cv.put("version_code", mPluginInfo.getVersionCode());
                    cv.put("file_name", mPluginInfo.getFileName());
                    cv.put("sdk_pkg", mPluginInfo.getSdkPackageName());
                    cv.put("rpk_pkg", mPluginInfo.getRpkPackageName());
                    cv.put("status", mPluginInfo.getStatus());
                    cv.put("sign_digest", mPluginInfo.getSignDigest());
                    cv.put("signature_md5", mPluginInfo.getSignature());
                    cv.put("launcher_class_name", mPluginInfo.getLauncherClsName());
                    cv.put("min_h5_ver", mPluginInfo.getMinH5Ver());
                    cv.put("target_h5_ver", mPluginInfo.getTargetH5Ver());
                    cv.put("download_uri", mPluginInfo.getDownloadUri());
                    // Keyed by the record's manufacturer id, which is the replacement plugin's id
                    // when setDeviceInfo chose one.
                    DbUtils.updatePlugin(mPluginInfo.getManufacturerId(), cv);
                    if (mDeviceInfo.isPluginSupport()) {
                        VHomeLog.logDebug(TAG, "[querySdkInfo] success, isManual " + mManual);
                        if (!mManual) {
                            // startDownloadPluginInner returns false only for a null record, or
                            // for a state other than 0, 1 or 2 while the download manager still
                            // reports the plugin as downloading. In those cases any open dialog is
                            // closed.
                            if (!startDownloadPluginInner(mPluginInfo)) {
                                cancelDialog();
                            }
                        } else {
                            // Goes back into the manual flow, which takes the size and network
                            // branch once the response has supplied a URI.
                            showDownloadDialogIfNeed();
                        }
                    } else {
                        // A device without plugin support only needed the info, so success is
                        // reported.
                        cancelDialog();
                        if (mCallback != null) {
                            mCallback.onLoadSdkEnd(mManual, mPluginInfo);
                        }
                    }
                } else {
                    VHomeLog.logErrorWithTag(TAG, "querySdkInfo failed.");
                    // showDownloadNetErrorDialog returns at once for background starts, so those
                    // get no callback here.
                    showDownloadNetErrorDialog();
                }
            }
        });
    }

    /**
     * Shows a progress dialog with two buttons: one moves the download to the background, the
     * other cancels it. The starting percent comes from the record, so a reopened dialog resumes
     * at the stored progress instead of 0.
     */
    private void showSdkUpdatingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logInfo(TAG, "[showSdkUpdatingDialog]");

                // Returns early while any upgrade dialog is showing, so dialogs never stack.
                // Callers dismiss the consent or error dialog first.
                if (mUpgradeDialog != null && mUpgradeDialog.getDialog() != null && mUpgradeDialog.getDialog().isShowing()) {
                    return;
                }

                String title;
                String message;
                String leftBtn;
                if (mPluginInstallState == STATE_NEED_DOWNLOAD) {
                    title = mContext.getString(R.string.downloading);
                    message = mContext.getString(R.string.bg_downloading);
                    leftBtn = mContext.getString(R.string.cancel);
                } else {
                    title = mContext.getString(R.string.updating);
                    message = mContext.getString(R.string.background_update);
                    leftBtn = mContext.getString(R.string.cancel);
                }

                if (mContext instanceof VHomeMainActivity) {
                    ((VHomeMainActivity) mContext).sIsDownDialogShow = true;
                }

                mUpgradeDialog = DialogHelper2.createUpgradeDialogWithDownload(mContext, true, title, message, leftBtn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 转入后台下载
                                VHomeLog.logInfo(TAG, "showTrafficDownloadingDialog onButtonClick=ok");
                                // Reports REASON_DOWNLOAD_BACKSTAGE but leaves the download and
                                // mIsStartUping as they are. When the end event arrives, the same
                                // callback later receives onLoadSdkEnd.
                                if (mCallback != null) {
                                    mCallback.onLoadSdkFailed(REASON_DOWNLOAD_BACKSTAGE);
                                }
                                if (mContext instanceof VHomeMainActivity) {
                                    ((VHomeMainActivity) mContext).sIsDownDialogShow = false;
                                }
                                cancelDialog();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                VHomeLog.logInfo(TAG, "cancel download");
                                // When the record's state is 8, the value startUpPluginSdk resets
                                // to 1, the download is left alone and no cancel reason is sent.
                                // The dialog still closes.
                                if (mPluginInfo.getDownloadState() != 8) {
                                    cancelDownload(mPluginInfo);
                                    if (mCallback != null) {
                                        mCallback.onLoadSdkFailed(REASON_CANCEL_DOWNLOAD);
                                    }
                                }
                                if (mContext instanceof VHomeMainActivity) {
                                    ((VHomeMainActivity) mContext).sIsDownDialogShow = false;
                                }
                                cancelDialog();
                            }
                        });
                mUpgradeDialog.setProgressPercent(mPluginInfo.getDownloadPercent());
                mUpgradeDialog.setContentText(mContext.getString(R.string.size, ByteUtils.formatFileSize(mPluginInfo.getPluginSize())));
                // Start time for the duration that cancelDialog reports.
                mProgressDialogTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Reacts to a finished download. With an Activity context it clears mIsStartUping and then, on
     * the UI thread, closes the dialog, reports success and makes an accessibility announcement.
     * With an Application context it reports success on the current thread. With other context
     * types the flag is cleared but nothing is reported. For a finishing Activity it returns
     * before clearing the flag.
     */
    private void notifyDownloadEnd() {
        VHomeLog.logVerbose(TAG, "notifyDownloadEnd");
        if (!isActivityRunning()) {
            return;
        }
        mIsStartUping = false;
        if (mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Activity may finish between posting and running, so this is checked
                        // again.
                        if (activity == null || activity.isFinishing()) {
                           return;
                        }
                        cancelDialog();
                        if (mCallback != null) {
                            mCallback.onLoadSdkEnd(mManual, mPluginInfo);
                        }
                        // 插件下载完成后，即进入插件控制页面，无法感知。通过对该界面Activity的无障碍提醒可通过
                        if (activity.getWindow().getDecorView() != null) {
                            activity.getWindow().getDecorView().announceForAccessibility(activity.getString(R.string.talkback_download_plugin_done));
                        }
                    }
                });
            }
        } else if (mContext instanceof Application) {
            if (mCallback != null) {
                mCallback.onLoadSdkEnd(mManual, mPluginInfo);
            }
        }
    }

    /**
     * Checks the local SDK file step by step: manufacturer id, file existence, version code that
     * is numeric and above zero, version not below the best server version, and MD5 equal to the
     * sign digest. Any failed step after the file check resets the download state to 1. Example:
     * stored "12" against best 15 returns false and sets state 1.
     */
    public boolean isSdkExist() {
        if (mPluginInfo == null) {
            return false;
        }

        String manufacturerId = mPluginInfo.getManufacturerId();
        if (TextUtils.isEmpty(manufacturerId)) {
            VHomeLog.logVerbose(TAG, "[isSdkExist] manufacturerId null:" + mPluginInfo.toString());
            return false;
        }

        String path = getSdkPath(manufacturerId);
        File file = new File(path);
        if (!file.exists()) {
            // 文件不存在时重置下载状态
            if (mPluginInfo.getDownloadState() == 8) {
                mPluginInfo.setDownloadState(1);
            }
            VHomeLog.logVerbose(TAG, "[isSdkExist] file not exist:" + mPluginInfo.toString());
            return false;
        }
        String verCodeValue = mPluginInfo.getVersionCode();
        // isDigitsOnly rejects values such as "-3" or "1.2". A digit string too long for an int
        // still makes parseInt throw; that leaves 0, which the next check rejects.
        if (TextUtils.isEmpty(verCodeValue) || !TextUtils.isDigitsOnly(verCodeValue)) {
            VHomeLog.logVerbose(TAG, "[isSdkExist] verCodeValue invalid:" + mPluginInfo.toString());
            mPluginInfo.setDownloadState(1);
            return false;
        }

        int verCode = 0;
        try {
            verCode = Integer.parseInt(verCodeValue);
        } catch (NumberFormatException e) {
            VHomeLog.logVerbose(TAG, "[isSdkExist] ex:" + e.getMessage());
        }

        if (verCode <= 0) {
            VHomeLog.logVerbose(TAG, "[isSdkExist] verCode invalid:" + verCode);
            mPluginInfo.setDownloadState(1);
            return false;
        }

        int bestVerCode = mPluginInfo.getBestSdkVerCode();
        VHomeLog.logVerbose(TAG, "[isSdkExist] verCodeValue:" + verCodeValue + ", bestVerCode:" + bestVerCode);

        // An equal or newer local version passes. For example, 15 against 15 goes on to the MD5
        // check.
        if (verCode < bestVerCode) {
            mPluginInfo.setDownloadState(1);
            return false;
        }

        // Here also check MD5.
        String pluginMd5 = mPluginInfo.getSignDigest();
        String fileMd5 = Md5Utils2.getMd5ByFile(file);
        boolean md5value = TextUtils.equals(fileMd5, pluginMd5);
        // Even a file with the right version fails if its content does not match the digest.
        if (!md5value) { // SDK md5校验失败, 初始化为未下载状态.
            VHomeLog.logVerbose(TAG, "[isSdkExist] md5 invalid.pluginMd5:" + pluginMd5 + ", fileMd5:" + fileMd5);
            mPluginInfo.setDownloadState(1);
            return false;
        }
        return true;
    }

    /**
     * Three-way state check. A matching MD5 means STATE_READY. For example, stored "0" with best
     * 20 and a matching file gives READY, and "20" is saved to the database. With no match, a
     * version equal to best or at most 0 gives STATE_NEED_DOWNLOAD. Any other version, such as 10
     * against 20 or a version above best, gives STATE_NEED_UPDATE.
     */
    private int getSdkState() {
        String verCodeValue = mPluginInfo.getVersionCode();
        int verCode = 0;
        try {
            // A null or non-numeric version code makes parseInt throw NumberFormatException, which
            // leaves verCode at 0.
            verCode = Integer.parseInt(verCodeValue);
        } catch (NumberFormatException e) {
            VHomeLog.logVerbose(TAG, "[getSdkState] version 0, ex:" + e.getMessage());
        }
        int bestVerCode = mPluginInfo.getBestSdkVerCode();
        VHomeLog.logDebug(TAG, "[getSdkState] curVersionCode " + verCode + ", serverVerCode " + bestVerCode);

        // Here also check MD5.
        String sdkPath = getSdkPath(mPluginInfo.getManufacturerId());
        String curPluginMd5 = Md5Utils2.getMd5ByFile(new File(sdkPath));
        String serverPluginMd5 = mPluginInfo.getSignDigest();
        VHomeLog.logDebug(TAG, "[getSdkState] curPluginMd5 " + curPluginMd5 + ", serverPluginMd5 " + serverPluginMd5);

        // An empty computed MD5 never counts as a match, even against an empty digest.
        if (!TextUtils.isEmpty(curPluginMd5) && TextUtils.equals(curPluginMd5, serverPluginMd5)) {
            if (verCode != bestVerCode) {
                // The file matches the server digest, so the stored version is aligned with the
                // best version to keep later checks consistent.
                mPluginInfo.setVersionCode(String.valueOf(bestVerCode));
                DbUtils.updatePluginVersion(mPluginInfo);
            }
            return STATE_READY;
        }

        if (verCode == bestVerCode) {
            return STATE_NEED_DOWNLOAD;
        }

        if (verCode <= 0) {
            return STATE_NEED_DOWNLOAD;
        }

        return STATE_NEED_UPDATE;
    }

    /**
     * Queues a new download when the state is 0 or 1, or when the download manager is not
     * downloading this plugin. It then sets state 2, stores the download id and saves id, state
     * and percent. Otherwise it returns true only when the state is already 2. Example: state 2
     * with an active download queues nothing and returns true; state 8 with no active download
     * queues a fresh one.
     */
    private boolean startDownloadPluginInner(PluginInfo pluginInfo) {
        VHomeLog.logErrorWithTag(TAG, "[startDownloadPluginInner] " + Thread.currentThread().getName() + Thread.currentThread().getId());
        if (pluginInfo == null) {
            VHomeLog.logVerbose(TAG, "[startDownloadPluginInner] pluginInfo null.");
            return false;
        }

        int downloadState = pluginInfo.getDownloadState();
        VHomeLog.logDebug(TAG, "[startDownloadPluginInner] downloadState " + downloadState);
        boolean startSuccess = true;
        if (downloadState == 1 || downloadState == 0
                || !DownloadManager2.getInstance().isDownloading(pluginInfo)) {
            long downloadId = DownloadManager2.getInstance().downloadPlugin(pluginInfo);
            pluginInfo.setDownloadState(2);
            pluginInfo.setDownloadId(downloadId);
            ContentValues cv = new ContentValues();
            cv.put("download_id", pluginInfo.getDownloadId());
            cv.put("download_state", pluginInfo.getDownloadState());
            cv.put("download_percent", pluginInfo.getDownloadPercent());
            DbUtils.updatePlugin(pluginInfo.getManufacturerId(), cv);
        } else {
            startSuccess = (downloadState == 2);
        }
        // Runs for every non-null record, including when no new plugin download was queued.
        HybridDriver.getInstance().rpkDownloadAndInstall(pluginInfo.getRpkPackageName());
        VHomeLog.logDebug(TAG, "download  " + pluginInfo.getRpkPackageName());
        return startSuccess;
    }

    /**
     * Resets mPluginInfo's state in memory, cancels the given record's download, resets the
     * database row on HeavyWorkerThread and tells an InnerJumpActivity context. Every call in this
     * class passes mPluginInfo.
     */
    private void cancelDownload(PluginInfo pluginInfo) {
        VHomeLog.logVerbose(TAG, "[cancelDownload]");
        if (pluginInfo == null) {
            VHomeLog.logVerbose(TAG, "[cancelDownload] pluginInfo null.");
            return;
        }

        mPluginInfo.setDownloadState(1);
        DownloadManager2.getInstance().cancelDownload(pluginInfo);
        // The id is captured now, so the later database write targets this record even if
        // setDeviceInfo replaces mPluginInfo first.
        final String manufacturerId = mPluginInfo.getManufacturerId();
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("download_id", -1);
                cv.put("download_state", 1);
                cv.put("download_percent", 0);
                DbUtils.updatePlugin(manufacturerId, cv);
            }
        });

        if (mContext instanceof InnerJumpActivity) {
            ((InnerJumpActivity)mContext).cancelDownload();
        }
    }

    /**
     * Does nothing for a finishing Activity. Otherwise, on the UI thread, it cancels the current
     * dialog and reports how long the progress dialog was shown. Zeroing the start time makes that
     * report happen once per dialog.
     */
    private void cancelDialog() {
        if (!isActivityRunning()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUpgradeDialog != null && mUpgradeDialog.getDialog() != null && mUpgradeDialog.getDialog().isShowing()) {
                    mUpgradeDialog.getDialog().cancel();
                }

                if (mProgressDialogTime > 0) {
                    DataReportHelper.reportPluginProgressTime(System.currentTimeMillis() - mProgressDialogTime);
                    mProgressDialogTime = 0;
                }
            }
        });

    }

    /**
     * On the main thread the task runs inline, and callers such as cancelDialog rely on that
     * ordering. Elsewhere it is posted through the Activity only if the Activity is not finishing.
     * With an Application context off the main thread the task is dropped.
     */
    private void runOnUiThread(final Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else if (mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        task.run();
                    }
                });
            }
        }
    }

    private void runOnWorkerThread(Runnable runnable) {
        // Runs the task on the shared thread pool.
        ThreadPoolManager.getInstance().execute(runnable, 2);
    }

    public void init() {
        RxBus.getInstance().register(this);
    }

    /**
     * The callback is cleared first, so the dialog cancellation and any tasks still queued report
     * nothing.
     */
    public void release() {
        mCallback = null;
        RxBus.getInstance().unregister(this);
        cancelDialog();
    }

    /**
     * Builds the SDK file path as the storage SDK directory followed by the id. For example, id
     * "abc" gives that directory plus "abc". An empty id gives an empty path instead of the
     * directory itself.
     */
    public static String getSdkPath(String manufactureId) {
        if (TextUtils.isEmpty(manufactureId)) {
            return "";
        }

        return StorageManagerUtils.getSdkPath() + manufactureId;
    }

    /**
     * onLoadSdkEnd carries the ready plugin record, and onLoadSdkFailed carries a reason. One flow
     * can report a failure and later a success, as the move-to-background button does.
     */
    public interface LoadCallback {
        void onLoadSdkEnd(boolean manual, PluginInfo info);
        void onLoadSdkFailed(int reason);
    }


    /**
     * Matches a finished SDK download against the device's own manufacturer id or its replacement
     * id. It acts only while a flow started here is active.
     */
    @RxBus.Subscribe
    public void pluginSdkDownloadEndEvent(PluginSdkDownloadEndEvent event) {
        if (event == null) {
            return;
        }
        if (mDeviceInfo == null) {
            return;
        }

        if (TextUtils.equals(mDeviceInfo.getManufacturerId(), event.getManufacturerId())) {
            if (mIsStartUping) {
                notifyDownloadEnd();
            }
        } else if (!TextUtils.isEmpty(mDeviceInfo.getExpandPluginManufacturerId())
                && TextUtils.equals(mDeviceInfo.getExpandPluginManufacturerId(), event.getManufacturerId())) {  // 若可替代，则该产品关联的manufactureId
            if (mIsStartUping) {
                notifyDownloadEnd();
            }
        }

        if (TextUtils.equals(mDeviceInfo.getManufacturerId(), event.getManufacturerId())) {
            if (mIsStartUping) {
                notifyDownloadEnd();
            }
        }
    }

    /**
     * Tracks progress of this helper's download. It ignores events when the Activity is finishing,
     * when no flow is active, or when the download id differs from mPluginInfo's. Status 16
     * reports a network failure and shows the error dialog. Other events update the dialog percent
     * and the throttled accessibility announcement, and then go to PluginInfoManager on the pool.
     */
    @RxBus.Subscribe
    public void sdkDownloadEvent(final DownloadEvent event) {
        if (event == null) {
            return;
        }
        if (!isActivityRunning()) {
            return;
        }
        if (!mIsStartUping) {
            return;
        }
        if ((mPluginInfo == null) || (mPluginInfo.getDownloadId() != event.getDownloadId())) {
            return;
        }
        if (event.getStatus() == 16) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadSdkFailed(REASON_NETWORK_ERROR);
                    }
                    showDownloadNetErrorDialog();
                    return;
                }
            });
        } else {
            // Events without a positive total size or download id are dropped before any percent
            // is worked out.
            if (event.getTotalSize() <= 0 || event.getDownloadId() <= 0) {
                VHomeLog.logErrorWithTag(TAG, "[sdkDownloadEvent] invalid, totalSize:" +
                        ", downloadId:" + event.getDownloadId());
                return;
            }

            final int progress;
            if (event.getCurSize() == event.getTotalSize()) {
                progress = 100;
            } else {
                // Float division, then truncation. For example, 1023 of 2048 bytes gives 49.95,
                // which becomes 49. A completed download always gives 100 and skips the duplicate
                // check.
                progress = (int) (event.getCurSize() * 100f / event.getTotalSize());
                if (mCurPercent == progress) {
                    return;
                }
                mCurPercent = progress;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mUpgradeDialog != null && mUpgradeDialog.getDialog() != null) {
                        mUpgradeDialog.setProgressPercent(progress);
                        // 无障碍播报，弹框未消失，且当前事件距上次时间间隔大于播报时间间隔，进行播报
                        long curTime = System.currentTimeMillis();
                        // Example: events 1000 ms and 2500 ms after the baseline. The first is not
                        // announced; the second is announced and becomes the new baseline.
                        if (curTime - mCurrentDownloadTime >= TALKBACK_DOWLOADING_INTERVAL) {
                            mCurrentDownloadTime = curTime;
                            if (mUpgradeDialog.getDialog().getWindow().getDecorView() != null) {
                                mUpgradeDialog.getDialog().getWindow().getDecorView().announceForAccessibility(
                                        mContext.getString(R.string.talkback_downloading, progress));
                            }
                        }
                    }
                }
            });
            // Runs even when the UI hop was dropped, and keeps record handling off the calling
            // thread.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PluginInfoManager.getInstance().onSdkDownloadEvent(event);
                    } catch (Throwable t) {
                        VHomeLog.logErrorWithThrowable(TAG, "[sdkDownloadEvent], t = ", t);
                        // release clears the callback and unregisters, so a failure while handling
                        // the record ends this helper's event handling.
                        release();
                    }
                }
            }, 0);


            // A status-4 event with no connection shows the error dialog, but no callback is sent
            // here.
            if (event.getStatus() == 4
                    && !NetworkUtils2.isNetworkConnected()) {
                showDownloadNetErrorDialog();
            }
        }
    }

    /**
     * During an active download (state 2), an event of type 4105 with no connection cancels it
     * through cancelDownload. mIsStartUping stays set and no reason is reported here.
     */
    @RxBus.Subscribe
    public void onNetworkChange(NormalEvent event) {
        if (event == null) {
            return;
        }
        if (!isActivityRunning()) {
            return;
        }
        if (mPluginInfo == null
                || mPluginInfo.getDownloadState() != 2) {
            return;
        }
        if (event.getEventType() == 4105) {
            if (!NetworkUtils2.isNetworkConnected()) {
                VHomeLog.logErrorWithTag(TAG, "EVENT_NETWORK_CHANGE");
                cancelDownload(mPluginInfo);
            }
        }
    }

    /**
     * Shown only for manual starts. It resets the record to state 1, closes the current dialog and
     * offers a retry. Retry checks the connection again: with none it reports a failure and shows
     * a toast while the dialog stays open; on mobile data it shows the consent dialog; on Wi-Fi it
     * downloads with a progress dialog.
     */
    private void showDownloadNetErrorDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mManual) {
                    return;
                }
                VHomeLog.logDebug(TAG, "[showDownloadNetErrorDialog]");
                mPluginInfo.setDownloadState(1);
                cancelDialog();
                String title;
                String message;
                String cancel;
                if (mPluginInstallState == STATE_NEED_DOWNLOAD) {
                    title = mContext.getString(R.string.downloading);
                    message = mContext.getString(R.string.ag_download);
                    cancel = mContext.getString(R.string.cancel);
                } else {
                    title = mContext.getString(R.string.updating);
                    message = mContext.getString(R.string.ag_update);
                    cancel = mContext.getString(R.string.cancel);
                }

                mUpgradeDialog = DialogHelper2.createUpgradeDialogNoContent(mContext, true, title, message, cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                VHomeLog.logInfo(TAG, "[showTrafficDownloadNetErrorDialog] onButtonClick=ok");
                                // 二次判断网络
                                if (!NetworkUtils2.isNetworkConnected()) {
                                    if (mCallback != null) {
                                        mCallback.onLoadSdkFailed(REASON_NETWORK_ERROR);
                                    }
                                    ToastUtils.showToast(R.string.upgrade_dialog_network_exception);
                                } else if (NetworkUtils2.isMobileConnected()) {
                                    cancelDialog();
                                    showSdkDownloadTipsDialog();
                                } else if (NetworkUtils2.isWifiOrEthernetConnected()) {
                                    // Dismissed before showSdkUpdatingDialog, which would
                                    // otherwise return early while this dialog is still showing.
                                    DialogHelper2.dismissDialog(mUpgradeDialog.getDialog());
                                    startDownloadPlugin();
                                    showSdkUpdatingDialog();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                VHomeLog.logInfo(TAG, "[showTrafficDownloadNetErrorDialog] onButtonClick=cancel");
                                if (mCallback != null) {
                                    // Passes the install state as the reason, so receivers see 1
                                    // or 2, the same numbers as REASON_NETWORK_ERROR and
                                    // REASON_CANCEL_DOWNLOAD.
                                    mCallback.onLoadSdkFailed(mPluginInstallState);
                                }
                                cancelDialog();
                            }
                        });
                mUpgradeDialog.setContentText(mContext.getString(R.string.size, ByteUtils.formatFileSize(mPluginInfo.getPluginSize())));
            }
        });
    }

    /**
     * True from the start of a plugin download flow until notifyDownloadEnd clears it.
     */
    public boolean isIsStartUping() {
        return mIsStartUping;
    }

    /**
     * Always true for contexts that are not an Activity, so every check using it guards only
     * Activity contexts.
     */
    private boolean isActivityRunning() {
        boolean isValid = true;
        if (mContext instanceof Activity) {
            Activity ac = (Activity) mContext;
            if (ac.isFinishing() || ac.isDestroyed()) {
                isValid = false;
            }
        }
        return isValid;
    }
}
