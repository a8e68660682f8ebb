/*
 * Runs an in-app upgrade flow: it asks UpgradeManager2 whether an update exists, uses the result
 * type and whether the check was manual to choose between a prompt, a toast or nothing, then takes
 * the user through downloading and installing the package. The activity is held weakly and re-read
 * before each dialog, so a gone or finishing screen is skipped. mChecking, mState and mDialog are
 * shared by the check callbacks, the dialog click listeners and the download listener, which move
 * the download through idle, downloading and failed. After storage permission is granted,
 * onPermissionGranted resumes the download that the dialog asked for.
 */
package com.vivo.vhome.component.upgrade;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.VHomeActivity;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.ref.WeakReference;

public class UpgradeManager3 {

    private static final String TAG = "UpgradeManager";

    /**
     * mState decides what the upgrade dialog's buttons do: idle before any download, downloading
     * once it starts or progress arrives, failed after a download result other than 0 or 9.
     */
    private static final int STATE_IDLE        = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_FAILED      = 3;

    /**
     * Passed to the storage permission request; when it is a VHomeActivity it is also given a
     * permission value first. release sets it to null.
     */
    private     Object                  mHost             = null;
    /**
     * A weak reference lets the activity be collected while this object lives; every use re-reads
     * it and stops if it is null.
     */
    private     WeakReference<Activity> mActivityRef;
    private     UpgradeDialog           mDialog           = null;
    /**
     * Set before the asynchronous check and cleared by its callbacks, so a second checkUpgrade
     * call while one is pending returns at once.
     */
    private     boolean                 mChecking         = false;
    private     int                     mState            = STATE_IDLE;
    /**
     * Kept so that progress updates leave the left button disabled during a forced upgrade.
     */
    private     boolean                 mForceUpgrade     = false;

    public UpgradeManager3(Activity activity, Object host) {
        mActivityRef = new WeakReference<>(activity);
        mHost = host;
        UpgradeManager2.init();
    }

    public void checkUpgrade(final boolean manual) {
        VHomeLog.logDebug(TAG, "[checkUpgrade] manual " + manual + ", mChecking " + mChecking);
        // A check is skipped silently while another is pending or an upgrade dialog is on screen.
        if (mChecking || (mDialog != null && mDialog.isShowing())) {
            return;
        } else if (mActivityRef == null) {
            return;
        }

        // Only a manual check toasts and stops when offline; an automatic check goes ahead and
        // leaves the outcome to the callbacks.
        if (!NetworkUtils2.isNetworkConnected() && manual) {
            ToastUtils.showResId(R.string.toast_network_not_connected);
            return;
        } else {
            Activity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
        }

        mChecking = true;
        // 检查升级
        UpgradeManager2.checkUpgrade(new UpgradeManager2.CheckUpgradeCallback() {

            @Override
            public void onUpgradeAvailable(int type, String title, String content, String filePath) {
                VHomeLog.logDebug(TAG, "[onCheckSuccess]");
                mChecking = false;
                content = stripHtml(content);
                boolean force = false;
                // Result type 3 is treated as a forced upgrade, both here and in onUpgradeState.
                if (type == 3) {
                    force = true;
                }

                UpgradeManager2.setUpdateAvailable(true);
                VHomeLog.logInfo(TAG, "[onCheckSuccess] force:" + force);
                // 需要强制升级，或者手动检查，或者满足自动检查条件，才弹出升级提示
                if (force || manual || UpgradeManager2.shouldAutoCheck()) {
                    if (mActivityRef == null) {
                        return;
                    }
                    Activity activity = mActivityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        showUpgradeDialog(force, title, content, filePath);
                        // The auto-check time is recorded for forced or automatic prompts, so a
                        // manual check that is not forced does not move the automatic schedule.
                        if (force || !manual) {
                            UpgradeManager2.recordAutoCheckTime();
                        }
                    }
                }
            }
            @Override
            public void onUpgradeState(int type, int code) {
                VHomeLog.logDebug(TAG, "[onCheckOtherResult] code " + code
                        + ", manual " + manual);
                if (mActivityRef == null) {
                    return;
                }
                Activity activity = mActivityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                boolean force = false;
                if (type == 3) {
                    force = true;
                }
                VHomeLog.logInfo(TAG, "[onCheckOtherResult] force:" + force + ", code:" + code);
                // Code 2 marks no update available, 6 and 3 only toast on manual checks, 7 opens
                // the local install dialog under the same force/manual/auto rule as above, and any
                // other code does nothing.
                if (code == 2) {
                    UpgradeManager2.setUpdateAvailable(false);
                    if (manual) {
                        ToastUtils.showResId(R.string.upgrade_check_latest_toast);
                        VHomeLog.logDebug(TAG, "[onCheckOtherResult] show latest version toast");
                    }
                } else if (code == 6) {
                    if (manual) {
                        ToastUtils.showResId(R.string.upgrade_downloading_toast);
                    }
                } else if (code == 7) {
                    // 需要强制升级，或者手动检查，或者满足自动检查条件，才弹出升级提示框
                    if (force || manual || UpgradeManager2.shouldAutoCheck()) {
                        showForceUpgradeDialog(force);
                        if (force || !manual) {
                            UpgradeManager2.recordAutoCheckTime();
                        }
                    }
                } else if (code == 3) {
                    if (manual) {
                        ToastUtils.showResId(R.string.network_exception);
                    }
                }
                mChecking = false;
            }
        });
    }

    /**
     * 显示升级提示框
     */
    private void showUpgradeDialog(final boolean force, String title, String content, String filePath) {
        if (mActivityRef == null) {
            return;
        }
        final Activity activity = mActivityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        mForceUpgrade = force;
        // 升级弹窗曝光上报
        DataReportHelper.reportUpgradeExposure(1);
        mDialog = DialogHelper.showUpgradeDialog(activity, force, title, content, filePath,
            new DialogHelper.TagClickListener() {
                @Override
                protected void onTagClick(int tag) {
                    // Tag 1 drives the download; every other tag cancels it.
                    if (tag == 1) {
                        if (!NetworkUtils2.isNetworkConnected()) {
                            ToastUtils.showResId(R.string.upgrade_dialog_network_exception);
                            return;
                        }
                        // 当前状态为下载中
                        if (mState == STATE_DOWNLOADING) {
                            resetState(); // 转入后台下载
                            DataReportHelper.reportUpgradeBtnClick(2, 4);
                        } else if (mState == STATE_FAILED) {
                            DataReportHelper.reportUpgradeBtnClick(1, 5);
                            startApkDownload(); // 重新下载安装包并安装
                        } else {
                            // 检查存储权限
                            if (!PermissionManager.hasStoragePermission(activity)) {
                                int rs = 3;
                                if (mHost instanceof VHomeActivity) {
                                    ((VHomeActivity) mHost).setStoragePermissionRs(3);
                                    rs = 1;
                                }
                                PermissionManager.requestStoragePermission(mHost, rs);
                            } else {
                                mState = STATE_DOWNLOADING;
                                DataReportHelper.reportUpgradeBtnClick(1, 2);
                                DataReportHelper.reportUpgradeExposure(2);
                                // 设置按钮为不可用状态
                                if (mDialog != null) {
                                    mDialog.setLeftButtonEnabled(false);
                                    mDialog.setRightButtonEnabled(false);
                                }
                                startApkDownload();
                            }
                        }
                    } else {
                        if (mState == STATE_IDLE) {
                            // 更新弹窗时点击取消按钮上报
                            DataReportHelper.reportUpgradeBtnClick(1, 1);
                        } else {
                            // 下载中或下载失败时点击取消按钮上报
                            DataReportHelper.reportUpgradeBtnClick(2, 3);
                        }
                        // The cancel runs in every state, idle included, and on a forced upgrade
                        // it also finishes the activity, so the screen cannot be used without
                        // upgrading.
                        UpgradeManager2.cancelDownload();
                        resetState();
                        if (force) {
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }
                }
            }
        );
    }

    /**
     * 存储权限授权后调用
     */
    public void onPermissionGranted() {
        if (mActivityRef == null) {
            return;
        }
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        } else if (!PermissionManager.hasStoragePermission(activity)) {
            return;
        }

        // Repeats the tag-1 start path of the upgrade dialog: the same reports, disabled buttons
        // and download.
        mState = STATE_DOWNLOADING;
        DataReportHelper.reportUpgradeBtnClick(1, 2);
        DataReportHelper.reportUpgradeExposure(2);
        if (mDialog != null) {
            mDialog.setLeftButtonEnabled(false);
            mDialog.setRightButtonEnabled(false);
        }
        startApkDownload();
    }

    /**
     * 开始下载安装包
     */
    private void startApkDownload() {
        // Captured before the request so the report can give the download time, e.g. a start at
        // 1000 ms and a result at 4500 ms report a cost of 3500.
        final long startTime = System.currentTimeMillis();
        UpgradeApi.downloadApk(new UpgradeApi.DownloadListener2() {

            @Override
            public void onApkDownload2(int code, String msg) {
                VHomeLog.logInfo(TAG, "[onApkDownload] code:" + code + ", filePath:" + msg);
                // 如果下载成功， 则安装Apk
                if (code == 0) {
                    UpgradeManager2.installApk();
                    long downCost = System.currentTimeMillis() - startTime;
                    // 包下载状态上报
                    DataReportHelper.reportUpgradeDownloadState(true, startTime, downCost);
                    resetState();
                } else if (code == 9) {
                    resetState();
                    return;
                } else {
                    // 更新按钮文本
                    if (mDialog != null) {
                        mDialog.setRightButtonText(ScreenUtils.getStringById(R.string.upgrade_dialog_btn_download_again));
                        mDialog.adjustWindowPosition();
                    }
                    long downCost = System.currentTimeMillis() - startTime;
                    // 包下载状态上报
                    DataReportHelper.reportUpgradeDownloadState(false, startTime, downCost);
                    // With STATE_FAILED the next tag-1 click starts the download again.
                    mState = STATE_FAILED;
                }
            }

            @Override
            public void onProgress2(float value) {
                if (mDialog == null) {
                    return;
                }
                // The value is multiplied by 100 before it reaches the dialog, so 0.42 is set as
                // 42.
                mDialog.setProgress(value * 100);
                mDialog.setContent(ScreenUtils.getStringById(R.string.upgrade_dialog_btn_download_cancel));
                mDialog.setRightButtonText(ScreenUtils.getStringById(R.string.upgrade_dialog_btn_download_bg));
                // Every progress tick also resets the content and button texts, and it turns a
                // failed state back to downloading.
                mDialog.setLeftButtonEnabled(!mForceUpgrade);
                mDialog.setRightButtonEnabled(true);
                mState = STATE_DOWNLOADING;
            }
        });
    }

    /**
     * 显示安装提示框
     *
     * @param immediate 是否强制升级
     */
    private void showForceUpgradeDialog(final boolean immediate) {
        if (mActivityRef == null) {
            return;
        }
        final Activity activity = mActivityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        mDialog = DialogHelper.showLocalUpgradeDialog(activity, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int tag) {
                // Any click first closes the dialog; tag 0 installs, while other tags finish the
                // activity only when the upgrade is forced.
                resetState();
                if (tag == 0) {
                    // 安装Apk
                    UpgradeManager2.installApk();
                } else if (immediate) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 重置升级状态
     */
    public void resetState() {
        // 取消弹框
        if (mDialog != null && mDialog.isShowing()) {
            // The dialog is cancelled only if it is showing, but the state goes back to idle
            // either way, and mDialog keeps its reference.
            mDialog.cancel();
        }
        mState = STATE_IDLE;
    }

    /**
     * 资源释放
     */
    public void release() {
        resetState();
        mHost = null;
    }

    /**
     * 去除html标签
     * @param content 需要去除标签的内容
     * @return 去除标签后的内容
     */
    private String stripHtml(String content) {
        String result = "";
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // Example: "<b>New</b> features" becomes "New features"; if fromHtml throws, result
            // stays empty and the method returns an empty string.
            result = Html.fromHtml(content).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }
}
