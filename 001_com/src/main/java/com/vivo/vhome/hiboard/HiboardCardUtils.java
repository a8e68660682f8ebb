/*
 * Opens the card detail screen in another app, or a web guide page when that app's package check
 * fails, and decides whether to show a guide dialog that leads there. Showing the dialog is gated
 * by the OS check, the static sShowHiboardDialog flag, a lasting no-tip preference and a seven-day
 * cool-down kept as a stored timestamp. The button and dismiss handlers update those preferences
 * so that later calls skip the dialog.
 */
package com.vivo.vhome.hiboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.net.URISyntaxException;

public class HiboardCardUtils {

    private static final String TAG = "HiboardCardUtils";

    /**
     * Off by default; showHiboardGuideDialog does nothing until setShowHiboardDialog(true) is
     * called.
     */
    private static boolean sShowHiboardDialog = false;

    private static final String PKG_HIBOARD = "com.vivo.hiboard";

    private static final String VHOME_CARD_ID = "11294";

    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms, which is seven days.
     */
    private static final long TIME_OPEN_INTERVAL = 7 * 24 * 3600 * 1000L;

    private static final String HIBOARD_GUIDE_H5 = "https://iot-test.example/h5/127/";

    public static void setShowHiboardDialog(boolean show) {
        sShowHiboardDialog = show;
    }

    public static boolean hiboardSupportJump() {
        return PackageUtils2.isPackageInstalled(PKG_HIBOARD, 4090300);
    }

    public static void jumpToCardDetail(final Context context) {
        // When the package check fails, an in-app web page with the guide URL opens instead of the
        // card detail screen.
        if (!hiboardSupportJump()) {
            OperationCardInfo operationCardInfo = new OperationCardInfo();
            operationCardInfo.setTitle(context.getString(R.string.hiboard_tip_h5_title));
            operationCardInfo.setRedirectUrl(HIBOARD_GUIDE_H5);
            operationCardInfo.setCanShare(false);
            operationCardInfo.setFromPush(false);
            IntentUtils2.gotoOperationDetail(context, operationCardInfo, "1");
            return;
        }

        try {
            Intent intent = Intent.parseUri("vivocard://details/" + VHOME_CARD_ID, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Selector and component are cleared so the intent resolves only through its URI,
            // category and package.
            intent.setSelector(null);
            intent.setComponent(null);
            // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK clears the target's
            // existing task first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setPackage(PKG_HIBOARD);
            intent.putExtra("come_from", context.getPackageName());
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            VHomeLog.logDebugWithThrowable(TAG, "[jumpToCardDetail], e = ", e);
        }
    }

    private static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Holds at most one guide dialog; each call cancels the previous one before deciding whether
     * to create another.
     */
    private static Dialog mDialog;

    public static void showHiboardGuideDialog(final Context context) {
        if (!OsUtils2.isSupportedOs()) {
            return;
        }
        if (!sShowHiboardDialog) {
            return;
        }
        cancelDialog(mDialog);
        mDialog = null;
        // Set after accepting, or after a second decline, and never cleared in this class.
        if (SharedPreferencesUtils.getBoolean3("hiboard_guide_dialog_no_tip", false)) {
            return;
        }
        final long openTime = SharedPreferencesUtils.getLong3("hiboard_guide_dialog_cancel_time", 0L);
        // Math.abs means a stored time in the future, as after the clock moves back, also counts
        // as inside the window. Example: a cancel three days ago gives 259,200,000 ms, which is
        // below 604,800,000 ms, so the dialog is skipped.
        if (openTime > 0L && Math.abs(System.currentTimeMillis() - openTime) < TIME_OPEN_INTERVAL) {
            return;
        }

        DataReportHelper.reportHiboardDialogExposure();
        mDialog = DialogHelper2.createHiboardGuideDialog(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jumpToCardDetail(context);
                SharedPreferencesUtils.putBoolean3("hiboard_guide_dialog_no_tip", true);
                DataReportHelper.reportHiboardDialogClick(1);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferencesUtils.putLong3("hiboard_guide_dialog_cancel_time",
                        System.currentTimeMillis());
                // openTime was read when the dialog was built; a positive value means this is at
                // least the second decline, so the dialog is turned off for good. Example: a first
                // decline only stores a time, and a decline seven or more days later sets no_tip.
                if (openTime > 0L) {
                    SharedPreferencesUtils.putBoolean3("hiboard_guide_dialog_no_tip", true);
                }
                DataReportHelper.reportHiboardDialogClick(2);
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal writes the current time, so closing the dialog without a button
                // also starts the seven-day window.
                SharedPreferencesUtils.putLong3("hiboard_guide_dialog_cancel_time", System.currentTimeMillis());
                // The static reference is cleared only when it still points to this dialog, so a
                // newer dialog created in the meantime is kept.
                if (mDialog == dialog) {
                    mDialog = null;
                }
            }
        });
    }
}
