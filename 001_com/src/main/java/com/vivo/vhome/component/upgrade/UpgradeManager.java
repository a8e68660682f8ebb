/*
 * Runs the in-app upgrade flow for one Activity. A check through UpgradeApi leads to a toast, an
 * upgrade dialog, or a dialog offering to install a package already present, and from there to
 * download and install. The Activity is held weakly and re-read before UI work, and dialogs are
 * skipped once it is finishing. The checking flag blocks overlapping checks. downloadState (1
 * before a download, 2 while downloading, 3 after a failed download) decides what the positive
 * button does, and forceUpdate keeps that button disabled during a forced download. dismissDialog
 * cancels the current dialog and resets downloadState, so each new dialog starts from state 1.
 */
package com.vivo.vhome.component.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;

import com.torviria.widget.dialog.VDialog;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.ref.WeakReference;

public class UpgradeManager {
    /**
     * Weak so the manager does not keep the Activity alive; each use re-reads it and returns when
     * it is gone.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Holds the most recently created dialog and is replaced on each creation; it can still refer
     * to a dialog that has already closed.
     */
    private UpgradeDialogWrapper dialogHolder;
    private boolean checking = false;
    private int downloadState = 1;
    private boolean forceUpdate = false;

    public UpgradeManager(Activity activity, Object obj) {
        this.activityRef = new WeakReference<>(activity);
        // Constructing the manager registers with the upgrade library before any check can run.
        UpgradeApi.init();
    }

    public void checkUpgrade(final boolean z) {
        VHomeLog.logDebug("UpgradeManager", "[checkUpgrade] manual " + z + ", mChecking " + this.checking);
        // A check already in flight, or a dialog already on screen, makes this call a no-op, so
        // repeated triggers do not stack dialogs.
        if (this.checking || (this.dialogHolder != null && this.dialogHolder.getDialog() != null && this.dialogHolder.getDialog().isShowing())) {
            return;
        }
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference == null) {
            return;
        }
        final Activity activity = weakReference.get();
        if (activity == null) {
            return;
        }
        // Only a manual check stops and toasts when there is no network; an automatic check goes
        // on to the library call.
        if (!NetworkUtils2.isNetworkConnected() && z) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
            return;
        }
        // Set before the request, and cleared inside the callbacks.
        this.checking = true;
        UpgradeApi.checkUpgrade(new UpgradeApi.UpgradeCheckListener() {
            @Override // com.vivo.vhome.component.upgrade.UpgradeApi.UpgradeCheckListener
            public void onCheckSuccess(int i, String str, String str2, String str3) {
                VHomeLog.logDebug("UpgradeManager", "[onCheckSuccess]");
                UpgradeManager.this.checking = false;
                // The update text is converted from HTML to plain text before it reaches the
                // dialog.
                str2 = UpgradeManager.this.stripHtml(str2);
                // Upgrade level 3 is treated as a forced upgrade from here on.
                boolean z2 = i == 3;
                // The available flag is stored even when no dialog is shown below.
                UpgradeApi.setUpdateAvailable(true);
                VHomeLog.logVerbose("UpgradeManager", "[onCheckSuccess] force:" + z2);
                // A dialog appears when the upgrade is forced, when the check is manual, or when
                // 72 hours have passed since the last recorded automatic prompt. For example, an
                // automatic check one day after that prompt only sets the flag.
                if (z2 || z || UpgradeApi.shouldAutoCheck()) {
                    if (UpgradeManager.this.activityRef == null) {
                        return;
                    }
                    Activity currentActivity = UpgradeManager.this.activityRef.get();
                    if (currentActivity == null || currentActivity.isFinishing()) {
                        return;
                    }
                    UpgradeManager.this.showUpgradeDialog(z2, str, str2, str3);
                    // Only forced or automatic prompts restart the 72-hour window, so a manual
                    // check leaves the automatic schedule untouched.
                    if (z2 || !z) {
                        UpgradeApi.recordAutoCheckTime();
                    }
                }
            }

            @Override // com.vivo.vhome.component.upgrade.UpgradeApi.UpgradeCheckListener
            public void onCheckResult(int i, int i2) {
                VHomeLog.logDebug("UpgradeManager", "[onCheckOtherResult] code " + i2 + ", manual " + z);
                if (UpgradeManager.this.activityRef == null) {
                    return;
                }
                Activity currentActivity = UpgradeManager.this.activityRef.get();
                if (currentActivity == null || currentActivity.isFinishing()) {
                    return;
                }
                boolean z2 = i == 3;
                VHomeLog.logVerbose("UpgradeManager", "[onCheckOtherResult] force:" + z2 + ", code:" + i2);
                // Code 2 clears the available flag. Its toast, like the ones for codes 6 and 3,
                // appears only on manual checks.
                if (i2 == 2) {
                    UpgradeApi.setUpdateAvailable(false);
                    if (z) {
                        ToastUtils.showToast(currentActivity, R.string.upgrade_check_latest_toast);
                        VHomeLog.logDebug("UpgradeManager", "[onCheckOtherResult] show latest version toast");
                    }
                } else if (i2 == 6) {
                    if (z) {
                        ToastUtils.showToast(currentActivity, R.string.upgrade_downloading_toast);
                    }
                } else if (i2 == 7) {
                    // Code 7 opens the local install dialog, using the same gating and time
                    // recording as onCheckSuccess.
                    if (z2 || z || UpgradeApi.shouldAutoCheck()) {
                        UpgradeManager.this.showCancelDialog(z2);
                        if (z2 || !z) {
                            UpgradeApi.recordAutoCheckTime();
                        }
                    }
                } else if (i2 == 3 && z) {
                    ToastUtils.showToast(currentActivity, R.string.network_exception);
                }
                UpgradeManager.this.checking = false;
            }
        });
    }

    private void showUpgradeDialog(boolean z, String str, String str2, String str3) {
        if (this.activityRef == null) {
            return;
        }
        final Activity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Stored for the progress callback, which keeps the positive button disabled for forced
        // upgrades.
        this.forceUpdate = z;
        DataReportHelper.reportUpgradeExposure(1);
        // Copy used by the negative button, which closes the Activity when the upgrade is forced.
        final boolean z2 = z;
        this.dialogHolder = DialogHelper2.createUpgradeDialog(activity, z, str, str2, str3, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                // Every positive tap first needs a network; without one, a toast shows and the
                // state stays as it was.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(activity, R.string.upgrade_dialog_network_exception);
                    return;
                }
                // During a download, the positive button only closes the dialog; dismissDialog
                // also resets downloadState to 1.
                if (UpgradeManager.this.downloadState == 2) {
                    DialogHelper2.setShowingFlag(dialogInterface, true);
                    UpgradeManager.this.dismissDialog();
                    DataReportHelper.reportUpgradeBtnClick(2, 4);
                    return;
                }
                // After a failed download, the tap retries without disabling the buttons; the
                // state stays 3 until the next progress callback sets it to 2.
                if (UpgradeManager.this.downloadState == 3) {
                    DialogHelper2.setShowingFlag(dialogInterface, false);
                    DataReportHelper.reportUpgradeBtnClick(1, 5);
                    UpgradeManager.this.startDownload();
                    return;
                }
                DialogHelper2.setShowingFlag(dialogInterface, false);
                // On the first tap the state moves to 2, and both buttons (-1 positive, -2
                // negative) are disabled until onProgress2 re-enables them.
                UpgradeManager.this.downloadState = 2;
                DataReportHelper.reportUpgradeBtnClick(1, 2);
                DataReportHelper.reportUpgradeExposure(2);
                if (dialogInterface != null) {
                    if (dialogInterface instanceof VDialog) {
                        VDialog vDialog = (VDialog) dialogInterface;
                        vDialog.getButton(-1).setEnabled(false);
                        vDialog.getButton(-2).setEnabled(false);
                    } else if (dialogInterface instanceof AlertDialog) {
                        AlertDialog alertDialog = (AlertDialog) dialogInterface;
                        alertDialog.getButton(-1).setEnabled(false);
                        alertDialog.getButton(-2).setEnabled(false);
                    }
                }
                UpgradeManager.this.startDownload();
            }
        }, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                DialogHelper2.setShowingFlag(dialogInterface, true);
                if (UpgradeManager.this.downloadState == 1) {
                    DataReportHelper.reportUpgradeBtnClick(1, 1);
                } else {
                    DataReportHelper.reportUpgradeBtnClick(2, 3);
                }
                // The cancel request is sent even in state 1, when no download has started.
                UpgradeApi.cancelDownload();
                UpgradeManager.this.dismissDialog();
                // For a forced upgrade, declining also finishes the Activity.
                if (z2) {
                    Activity activity2 = activity;
                    if (activity2.isFinishing()) {
                        return;
                    }
                    activity2.finish();
                }
            }
        });
    }

    private void startDownload() {
        // The start time is captured so that both success and failure reports carry the download
        // duration.
        final long jCurrentTimeMillis = System.currentTimeMillis();
        UpgradeApi.downloadApk(new UpgradeApi.DownloadListener2() {
            @Override // com.vivo.vhome.component.upgrade.UpgradeApi.DownloadListener2
            public void onProgress2(float f) {
                if (UpgradeManager.this.dialogHolder == null || UpgradeManager.this.dialogHolder.getDialog() == null) {
                    return;
                }
                // Library progress is scaled to a percent: 0.42 becomes 42.0, which
                // UpgradeContentLayout.setProgress divides back to 0.42.
                float f2 = f * 100.0f;
                VHomeLog.logDebug("UpgradeManager", "[onProgress] progress=" + f2);
                UpgradeManager.this.dialogHolder.setProgress(f2);
                Dialog dialog = UpgradeManager.this.dialogHolder.getDialog();
                if (dialog instanceof VDialog) {
                    VDialog vDialog = (VDialog) dialog;
                    // Button texts and enabled states are rewritten on every progress update,
                    // which undoes the disabling done on the first tap; the positive button stays
                    // disabled only when forceUpdate is set.
                    vDialog.getButton(-1).setText(ScreenUtils2.getString5(R.string.upgrade_dialog_btn_download_bg));
                    vDialog.getButton(-1).setEnabled(!UpgradeManager.this.forceUpdate);
                    vDialog.getButton(-2).setText(ScreenUtils2.getString5(R.string.upgrade_dialog_btn_download_cancel));
                    vDialog.getButton(-2).setEnabled(true);
                } else if (dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton(-1).setText(ScreenUtils2.getString5(R.string.upgrade_dialog_btn_download_bg));
                    ((AlertDialog) dialog).getButton(-1).setEnabled(!UpgradeManager.this.forceUpdate);
                    ((AlertDialog) dialog).getButton(-2).setText(ScreenUtils2.getString5(R.string.upgrade_dialog_btn_download_cancel));
                    ((AlertDialog) dialog).getButton(-2).setEnabled(true);
                }
                // This also moves a retry from state 3 back to 2 once progress arrives.
                UpgradeManager.this.downloadState = 2;
            }

            @Override // com.vivo.vhome.component.upgrade.UpgradeApi.DownloadListener2
            public void onApkDownload2(int i, String str) {
                VHomeLog.logVerbose("UpgradeManager", "[onApkDownload] code:" + i + ", filePath:" + str);
                // Code 0 starts the install, reports success and closes the dialog, which resets
                // the state to 1.
                if (i == 0) {
                    UpgradeApi.installApk();
                    DataReportHelper.reportUpgradeDownloadState(true, jCurrentTimeMillis, System.currentTimeMillis() - jCurrentTimeMillis);
                    UpgradeManager.this.dismissDialog();
                    return;
                }
                // Code 9 closes the dialog without any report; every other non-zero code is
                // handled as a failure.
                if (i == 9) {
                    UpgradeManager.this.dismissDialog();
                } else {
                    if (UpgradeManager.this.dialogHolder != null && UpgradeManager.this.dialogHolder.getDialog() != null) {
                        Dialog dialog = UpgradeManager.this.dialogHolder.getDialog();
                        if (dialog instanceof VDialog) {
                            ((VDialog) dialog).getButton(-1).setText(ScreenUtils2.getString5(R.string.upgrade_dialog_btn_download_again));
                        } else if (dialog instanceof AlertDialog) {
                            ((AlertDialog) dialog).getButton(-1).setText(ScreenUtils2.getString5(R.string.upgrade_dialog_btn_download_again));
                        }
                        // The positive button now reads as a retry, and state 3 routes its next
                        // tap to startDownload.
                        UpgradeManager.this.dialogHolder.showDownloadError();
                    }
                    DataReportHelper.reportUpgradeDownloadState(false, jCurrentTimeMillis, System.currentTimeMillis() - jCurrentTimeMillis);
                    UpgradeManager.this.downloadState = 3;
                }
            }
        });
    }

    private void showCancelDialog(final boolean z) {
        if (this.activityRef == null) {
            return;
        }
        final Activity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The positive button closes the dialog and then installs; the negative one closes it and,
        // when the upgrade is forced, finishes the Activity.
        this.dialogHolder = DialogHelper2.createLocalUpgradeDialog(activity, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                UpgradeManager.this.dismissDialog();
                UpgradeApi.installApk();
            }
        }, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                UpgradeManager.this.dismissDialog();
                if (z) {
                    Activity activity2 = activity;
                    if (activity2.isFinishing()) {
                        return;
                    }
                    activity2.finish();
                }
            }
        });
    }

    public void dismissDialog() {
        // Uses cancel() rather than dismiss(), so any cancel listener on the dialog runs; nothing
        // is closed when no dialog is showing.
        if (this.dialogHolder != null && this.dialogHolder.getDialog() != null && this.dialogHolder.getDialog().isShowing()) {
            this.dialogHolder.getDialog().cancel();
        }
        // The state is reset even when no dialog was showing.
        this.downloadState = 1;
    }

    public void onDestroy() {
        dismissDialog();
    }

    /**
     * Returns the plain text of an HTML string. Null or empty input, a parse exception, or empty
     * output all give an empty string.
     */
    private String stripHtml(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String string = "";
        try {
            string = Html.fromHtml(str).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(string) ? "" : string;
    }
}
