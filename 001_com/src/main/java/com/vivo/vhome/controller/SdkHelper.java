/*
 * Loads the plugin that belongs to a device. setDeviceInfo looks up the plugin record by the
 * device's manufacturer id. startUpPluginSdk then checks the device, plugin, storage, network and
 * permission, and either reports success through LoadCallback at once or moves on to a server
 * query, a download or a dialog. querySdkInfo refreshes and saves the record, startDownloadPlugin
 * starts or resumes the download, and the end arrives as a bus event that notifyDownloadEnd turns
 * into onLoadSdkEnd on the UI thread. mDialog, mCallback, mIsStartUping and mProgressDialogTime
 * are shared across these steps; init must run before bus events are received, and release drops
 * the callback, unregisters and closes the dialog.
 */
package com.vivo.vhome.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.vivo.hybrid.HybridDriver;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DownloadEvent;
import com.vivo.vhome.component.rx.event.PluginSdkDownloadEndEvent;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.Md5Utils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;

public class SdkHelper {
    private final static String TAG = "SdkHelper";

    /**
     * Codes passed to onLoadSdkFailed. REASON_UNKNOWN is also used when withoutDialog suppresses
     * the progress dialog and no other reason fits.
     */
    public static final int REASON_UNKNOWN = -1;
    public static final int REASON_PLUGIN_INFO_NULL = 0;
    public static final int REASON_NETWORK_ERROR = 1;
    public static final int REASON_CANCEL_DOWNLOAD = 2;
    public static final int REASON_SPACE_NOT_ENOUGH = 3;
    public static final int REASON_DEVICE_NULL = 4;
    public static final int REASON_MEDIA_NOT_MOUNTED = 5;
    public static final int REASON_STORAGE_UNGRANTED = 6;

    /**
     * Start time of the progress dialog in milliseconds. cancelDialog reports the elapsed time and
     * resets this to 0, so zero means nothing is left to report.
     */
    private long mProgressDialogTime;

    public interface LoadCallback {
        void onLoadSdkEnd(boolean manual, PluginInfo pluginInfo);
        /**
         *
         * @param reason 失败原因，取值为 REASON_* 常量
         */
        void onLoadSdkFailed(int reason);
    }


    private Context mContext;
    private DeviceInfo mDeviceInfo = null;
    private PluginInfo mPluginInfo = null;
    private boolean mManual = true;
    /**
     * Set when startUpPluginSdk reaches the download path and cleared by notifyDownloadEnd. Both
     * bus handlers act only while it is true.
     */
    private boolean mIsStartUping = false;
    private LoadCallback mCallback;
    /**
     * Holds the single dialog in use; each show method cancels the previous one before replacing
     * it.
     */
    private BottomDialog mDialog = null;

    public SdkHelper(Context context) {
        mContext = context;
    }

    /**
     * Also resolves mPluginInfo. With a null device the lookup is still made, using an empty id.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        String signMd5 = "";
        if (mDeviceInfo != null) {
            signMd5 = mDeviceInfo.getManufacturerId();
        }
        mPluginInfo = PluginSdkManager.getInstance().findPluginById(signMd5);
    }

    public void startUpPluginSdk(LoadCallback l, boolean manual) {
        startUpPluginSdk(l, manual, false);
    }

    /**
     * Checks run in a fixed order, and the first failure is reported and ends the call: device,
     * plugin, mounted storage, network (manual starts only), then storage permission. The mount
     * and permission checks apply only to SDK plugins. With withoutDialog true, each branch that
     * would show a dialog reports a failure instead.
     */
    public void startUpPluginSdk(LoadCallback l, boolean manual, boolean withoutDialog) {
        VHomeLog.logInfo(TAG, "[startUpPluginSdk] manual:" + manual);
        mManual = manual;
        mCallback = l;
        // Without a callback no result can be delivered, so the call returns before any check.
        if (mCallback == null) {
            VHomeLog.logInfo(TAG, "[startUpPluginSdk] mCallback null.");
            return;
        }

        if (mDeviceInfo == null) {
            VHomeLog.logInfo(TAG, "[startUpPluginSdk] mDeviceInfo null.");
            mCallback.onLoadSdkFailed(REASON_DEVICE_NULL);
            return;
        }

        if (mPluginInfo == null) {
            VHomeLog.logInfo(TAG, "[startUpPluginSdk] mPluginInfo null.");
            mCallback.onLoadSdkFailed(REASON_PLUGIN_INFO_NULL);
            return;
        }

        if ((!StorageManagerUtils.isExternalStorageMounted()) && mDeviceInfo.isSdkPlugin()) {
            VHomeLog.logInfo(TAG, "[startUpPluginSdk] not mount");
            mCallback.onLoadSdkFailed(REASON_MEDIA_NOT_MOUNTED);
            return;
        }

        // Only a manual start fails here. An automatic start continues and later queries the
        // server only if the network is available.
        if (!NetworkUtils2.isNetworkAvailable() && mManual) {
            mCallback.onLoadSdkFailed(REASON_NETWORK_ERROR);
            return;
        }

        if (!PermissionManager.hasStoragePermission(mContext) && mDeviceInfo.isSdkPlugin()) {
            VHomeLog.logInfo(TAG, "[startUpPluginSdk] storage un granted.");
            mCallback.onLoadSdkFailed(REASON_STORAGE_UNGRANTED);
            return;
        }

        // SDK plugins need a verified local file, while other plugins only need a non-empty rpk
        // package name.
        if (mDeviceInfo.isSdkPlugin()) {
            if (!isSdkExist()) {
                if (!StorageManagerUtils.hasEnoughSpace()) {
                    if (withoutDialog) {
                        mCallback.onLoadSdkFailed(REASON_SPACE_NOT_ENOUGH);
                    } else {
                        showSpaceNotEnoughDialog();
                    }
                    return;
                }
                // Set before branching so that download progress and end events from here on are
                // handled.
                mIsStartUping = true;
                // Example: a manual start with download state 2 only shows the progress dialog and
                // starts nothing new. A non-manual start on an unmetered network skips every
                // dialog and goes straight to querySdkInfoIfNeeded.
                if (mManual && mPluginInfo.getDownloadState() == 2) {
                    if (withoutDialog) {
                        mCallback.onLoadSdkFailed(REASON_UNKNOWN);
                    } else {
                        showSdkUpdatingDialog();
                    }
                } else if (mManual || NetworkUtils2.isMeteredNetwork()) {
                    if (withoutDialog) {
                        mCallback.onLoadSdkFailed(REASON_NETWORK_ERROR);
                    } else {
                        showDownloadDialogIfNeed();
                    }
                } else if (NetworkUtils2.isNetworkAvailable()) {
                    querySdkInfoIfNeeded();
                }
            } else {
                mCallback.onLoadSdkEnd(mManual, mPluginInfo);
            }
        } else {
            // An empty rpk package makes the code fetch the record from the server. querySdkInfo
            // then ends with onLoadSdkEnd for non-SDK plugins.
            if (TextUtils.isEmpty(mPluginInfo.getRpkPkg())) {
                if (withoutDialog) {
                    mCallback.onLoadSdkFailed(REASON_UNKNOWN);
                } else {
                    showSdkUpdatingDialog();
                    querySdkInfo();
                }
            } else {
                mCallback.onLoadSdkEnd(mManual, mPluginInfo);
            }
        }
    }

    /**
     * On Wi-Fi the download starts behind the progress dialog without asking; on other networks
     * the user must confirm first.
     */
    private void showDownloadDialogIfNeed() {
        if (NetworkUtils2.isWifiConnected()) {
            showSdkUpdatingDialog();
            querySdkInfoIfNeeded();
        } else {
            showSdkDownloadTipsDialog();
        }
    }

    /**
     * 应用包下载安装确认框。
     */
    private void showSdkDownloadTipsDialog() {
        // Acts as a flag that is non-empty once a button was pressed, so the dismiss listener
        // reports a cancel only when the dialog closed without a button.
        final SparseIntArray clicked = new SparseIntArray();
        cancelDialog();
        mDialog = DialogHelper.showSdkDownloadDialog(mContext, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int id) {
                // The flag is set before cancelDialog because cancelling fires the dismiss
                // listener, which would otherwise report a second failure.
                clicked.put(0, 0);
                cancelDialog();
                // Id 1 confirms the download; any other id reports a cancel.
                if (id == 1) {
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        mCallback.onLoadSdkFailed(REASON_NETWORK_ERROR);
                        return;
                    }
                    showSdkUpdatingDialog();
                    querySdkInfoIfNeeded();
                } else {
                    mCallback.onLoadSdkFailed(REASON_CANCEL_DOWNLOAD);
                }
                DataReportHelper.reportPluginDialogClick(id);
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != mCallback && clicked.size() == 0) {
                    mCallback.onLoadSdkFailed(REASON_CANCEL_DOWNLOAD);
                }
            }
        });
        DataReportHelper.reportPluginDialogExposure();
    }

    /**
     * Without a download URI the server is asked first, and querySdkInfo then starts the download
     * itself. If the start fails and the progress dialog is open, closing it runs its dismiss
     * listener, which reports a cancel.
     */
    private void querySdkInfoIfNeeded() {
        if (TextUtils.isEmpty(mPluginInfo.getDownloadUri())) {
            querySdkInfo();
        } else {
            if (!startDownloadPlugin(mPluginInfo)) {
                cancelDialog();
            }
        }
    }

    /**
     * Asks the server for plugin data for the current platform level. On code 200 the listed
     * fields of mPluginInfo are written to the database under its manufacturer id.
     */
    private void querySdkInfo() {
        int verPlatform = PluginManager.getPlatformLevel();
        RequestHelper.querySdkInfo(mPluginInfo, verPlatform,
                new RequestHelper.CodeCallback() {
                    @Override
                    public void onCode(int errCode) {
                        if (errCode == 200) {
                            ContentValues values = new ContentValues();
                            values.put("version_name", mPluginInfo.getVersionName());
                            values.put("version_code", mPluginInfo.getVersionCode());
                            values.put("file_name", mPluginInfo.getFileName());
                            values.put("sdk_pkg", mPluginInfo.getSdkPkg());
                            values.put("rpk_pkg", mPluginInfo.getRpkPkg());
                            values.put("status", mPluginInfo.getStatus());
                            values.put("sign_digest", mPluginInfo.getSignDigest());
                            values.put("signature_md5", mPluginInfo.getSignatureMd5());
                            values.put("launcher_class_name", mPluginInfo.getLauncherClassName());
                            values.put("min_h5_ver", mPluginInfo.getMinH5Ver());
                            values.put("target_h5_ver", mPluginInfo.getTargetH5Ver());
                            values.put("download_uri", mPluginInfo.getDownloadUri());
                            DbUtils.updatePlugin(mPluginInfo.getManufacturerId(), values);
                            // SDK plugins go on to download. Other plugins are finished once the
                            // record is saved.
                            if (mDeviceInfo.isSdkPlugin()) {
                                if (!startDownloadPlugin(mPluginInfo)) {
                                    cancelDialog();
                                }
                            } else {
                                if (mDialog != null) {
                                    // The listener is removed first so that closing the progress
                                    // dialog does not cancel the download and report a failure
                                    // just before the success.
                                    mDialog.setOnDismissListener(null);
                                }
                                cancelDialog();
                                if (mCallback != null) {
                                    mCallback.onLoadSdkEnd(mManual, mPluginInfo);
                                }
                            }
                        } else {
                            // Any other code only closes the dialog. If that is the progress
                            // dialog, its dismiss listener reports the cancel.
                            cancelDialog();
                        }
                    }
                });
    }

    /**
     * Replaces any dialog with the progress dialog and starts the timer that cancelDialog reports.
     */
    private void showSdkUpdatingDialog() {
        cancelDialog();
        String content = mContext.getString(R.string.update_ing);
        mDialog = DialogHelper.showProgressDialog(mContext, content);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing this dialog before download state 8 counts as a cancel: the download is
                // stopped, the record is reset and a failure is reported.
                if (mPluginInfo.getDownloadState() != 8) {
                    cancelDownload(mPluginInfo);
                    if (mCallback != null) {
                        mCallback.onLoadSdkFailed(REASON_CANCEL_DOWNLOAD);
                    }
                }
            }
        });
        mProgressDialogTime = System.currentTimeMillis();
    }

    private void showSpaceNotEnoughDialog() {
        // Works as a click flag, for the same reason as in the download tips dialog.
        final SparseIntArray clicked = new SparseIntArray();
        cancelDialog();
        mDialog = DialogHelper.showSpaceNotEnoughDialog(mContext, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int id) {
                super.onTagClick(id);
                clicked.put(0, 0);
                cancelDialog();
                // Id 1 opens the file manager and reports nothing, which leaves the flow stopped.
                // Other ids, and a dismiss without a click, report REASON_SPACE_NOT_ENOUGH.
                if (id == 1) {
                    IntentUtils2.gotoFileManager(mContext);
                } else if (mCallback != null) {
                    mCallback.onLoadSdkFailed(REASON_SPACE_NOT_ENOUGH);
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != mCallback && clicked.size() == 0) {
                    mCallback.onLoadSdkFailed(REASON_SPACE_NOT_ENOUGH);
                }
            }
        });
    }

    /**
     * Only an Activity context gets the result. The callback runs on that activity's UI thread and
     * is skipped if the activity is finishing, both when posting and when running. mIsStartUping
     * is cleared first in every case.
     */
    private void notifyDownloadEnd() {
        mIsStartUping = false;
        if (mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            cancelDialog();
                            if (mCallback != null) {
                                mCallback.onLoadSdkEnd(mManual, mPluginInfo);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks the local SDK in order: plugin and manufacturer id present, file at getSdkPath
     * exists, version code is a positive number not below getBestVerCode, and the file MD5 equals
     * getSignDigest. Each failure after the file check sets download state 1, and a missing file
     * only moves state 8 to 1. Example: version code 12 with a best version of 15 returns false
     * and sets state 1.
     */
    public boolean isSdkExist() {
        if (mPluginInfo == null) {
            return false;
        }
        String manufacturerId = mPluginInfo.getManufacturerId();
        if (TextUtils.isEmpty(manufacturerId)) {
            VHomeLog.logInfo(TAG, "[isSdkExist] manufacturerId null:" + mPluginInfo.toString());
            return false;
        }

        String dirPath = getSdkPath(manufacturerId);
        File file = new File(dirPath);
        if (!file.exists()) {
            if (mPluginInfo.getDownloadState() == 8) {
                mPluginInfo.setDownloadState(1);
            }
            VHomeLog.logInfo(TAG, "[isSdkExist] file not exist:" + mPluginInfo.toString());
            return false;
        }

        String verCodeValue = mPluginInfo.getVersionCode();
        if (TextUtils.isEmpty(verCodeValue) || !TextUtils.isDigitsOnly(verCodeValue)) {
            VHomeLog.logInfo(TAG, "[isSdkExist] verCodeValue invalid:" + mPluginInfo.toString());
            mPluginInfo.setDownloadState(1);
            return false;
        }

        // A digits-only string can still overflow an int. parseInt then throws, verCode stays 0,
        // and the check below rejects it.
        int verCode = 0;
        try {
            verCode = Integer.parseInt(verCodeValue);
        } catch (NumberFormatException e) {
            VHomeLog.logInfo(TAG, "[isSdkExist] ex:" + e.getMessage());
        }

        if (verCode <= 0) {
            VHomeLog.logInfo(TAG, "[isSdkExist] verCode invalid:" + verCode);
            mPluginInfo.setDownloadState(1);
            return false;
        }

        int bestVerCode = mPluginInfo.getBestVerCode();
        VHomeLog.logInfo(TAG, "[isSdkExist] verCodeValue:" + verCodeValue + ", bestVerCode:" + bestVerCode);
        if (verCode < bestVerCode) {
            mPluginInfo.setDownloadState(1);
            return false;
        }

        String pluginMd5 = mPluginInfo.getSignDigest();
        String fileMd5 = Md5Utils2.getMd5ByFile(file);
        if (!TextUtils.equals(fileMd5, pluginMd5)) {
            VHomeLog.logInfo(TAG, "[isSdkExist] md5 invalid." +
                    "pluginMd5:" + pluginMd5 + ", fileMd5:" + fileMd5);
            mPluginInfo.setDownloadState(1);
            return false;
        }
        return true;
    }

    /**
     * States 0 and 1 start a new download and persist id, state and percent. State 4 resumes the
     * paused download. State 2 counts as already started. Any other state returns false.
     */
    private boolean startDownloadPlugin(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            VHomeLog.logInfo(TAG, "[startDownloadPlugin] pluginInfo null.");
            return false;
        }

        // Permission is checked against the application context, not mContext.
        if (!PermissionManager.hasStoragePermission(AppContext.sContext)) {
            VHomeLog.logInfo(TAG, "[startDownloadPlugin] storage permission is not grant.");
            return false;
        }

        int downloadState = pluginInfo.getDownloadState();
        boolean ret = false;
        switch (downloadState) {
            case 0:
            case 1: {
                // A negative id means the download did not start. State and database are then left
                // unchanged, and false is returned.
                long downloadId = PluginDownloadHelper.downloadPlugin(pluginInfo);
                if (downloadId >= 0) {
                    pluginInfo.setDownloadState(2);
                    pluginInfo.setDownloadId(downloadId);
                    ContentValues values = new ContentValues();
                    values.put("download_id", pluginInfo.getDownloadId());
                    values.put("download_state", pluginInfo.getDownloadState());
                    values.put("download_percent", pluginInfo.getDownloadPercent());
                    DbUtils.updatePlugin(pluginInfo.getManufacturerId(), values);
                    ret = true;
                }
                break;
            }

            case 4: {
                ret = PluginDownloadHelper.resumeDownload(pluginInfo.getDownloadId());
                if (ret) {
                    pluginInfo.setDownloadState(2);
                    ContentValues values = new ContentValues();
                    values.put("download_state", pluginInfo.getDownloadState());
                    DbUtils.updatePlugin(pluginInfo.getManufacturerId(), values);
                }
                break;
            }

            case 2: {
                ret = true;
                break;
            }

            default:
                break;
        }
        // rpk下载
        HybridDriver.getInstance().rpkDownloadAndInstall(pluginInfo.getRpkPkg());
        // The rpk download and install above is requested for every state, including the ones that
        // return false.
        Log.d(TAG, "download  " + pluginInfo.getRpkPkg());
        return ret;
    }

    /**
     * Resets the record to state 1 at once in memory, and on a worker thread in the database (id
     * -1, percent 0), so the next start begins a new download. An InnerJumpActivity host is also
     * told that its scan is complete.
     */
    private void cancelDownload(PluginInfo pluginInfo) {
        VHomeLog.logInfo(TAG, "[cancelDownload]");
        if (pluginInfo == null) {
            VHomeLog.logInfo(TAG, "[cancelDownload] pluginInfo null.");
            return;
        }
        mPluginInfo.setDownloadState(1);
        PluginDownloadHelper.cancelDownload(pluginInfo.getDownloadId());
        final String manufacturerId = mPluginInfo.getManufacturerId();
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("download_id", -1);
                values.put("download_state", 1);
                values.put("download_percent", 0);
                DbUtils.updatePlugin(manufacturerId, values);
            }
        });
        if (mContext instanceof InnerJumpActivity) {
            ((InnerJumpActivity) mContext).onScanComplete();
        }
    }

    /**
     * Cancelling runs the current dialog's dismiss listener, so callers can trigger a failure
     * report. The progress time is reported at most once per showSdkUpdatingDialog because the
     * start time is reset to 0.
     */
    private void cancelDialog() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.cancel();
        }
        if (mProgressDialogTime > 0) {
            DataReportHelper.reportPluginProgressTime(System.currentTimeMillis() - mProgressDialogTime);
            mProgressDialogTime = 0;
        }
    }


    /**
     * Must be called before bus events can reach this helper; pair it with release.
     */
    public void init() {
        RxBus.getInstance().register(this);
    }

    /**
     * The callback is cleared before the dialog is cancelled, so the dismiss listeners report
     * nothing, although the progress dialog still cancels the download.
     */
    public void release() {
        mCallback = null;
        RxBus.getInstance().unregister(this);
        cancelDialog();
    }

    /**
     * Example: id "m1" gives getSdkDir() followed by "m1". An empty or null id gives an empty
     * path.
     */
    public static String getSdkPath(String manufacturerId) {
        if (TextUtils.isEmpty(manufacturerId)) {
            return "";
        }
        return StorageManagerUtils.getSdkDir() + manufacturerId;
    }

    @RxBus.Subscribe
    public void pluginSdkDownloadEndEvent(PluginSdkDownloadEndEvent event) {
        if (event == null || mDeviceInfo == null) {
            return;
        }
        if (TextUtils.equals(mDeviceInfo.getManufacturerId(), event.getManufacturerId()) && mIsStartUping) {
            notifyDownloadEnd();
        }
    }

    @RxBus.Subscribe
    public void sdkDownloadEvent(DownloadEvent event) {
        if (mIsStartUping) {
            PluginSdkManager.getInstance().onDownloadProgress(event);
        }
    }

    public boolean isIsStartUping() {
        return mIsStartUping;
    }
}
