/*
 * Handles the cancel button of the system upgrade dialog: it logs the click, dismisses the dialog,
 * then asks the app to exit through a registered callback if one exists.
 */
package com.vivo.upgradelibrary.upmode.systemdialog;

import android.content.DialogInterface;

import com.vivo.upgradelibrary.log.LogPrinter;

/**
 * 系统弹框点击取消事件.
 *
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    /**
     * dialog弹框对象.
     */
    final VivoSystemUpgradeDialog dialog;

    /**
     * NegativeClickListener构造方法.
     *
     * @param mainDialog VivoSystemUpgradeDialog对象.
     */
    NegativeClickListener(final VivoSystemUpgradeDialog mainDialog) {
        dialog = mainDialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        LogPrinter.print("VivoSystemUpgradeDialog", "SystemUpdateDialog NegativeButton clicked");
        // Reads the static callback at click time, so a callback registered after the dialog was
        // built is still used; it is stored on the dialog before the null check.
        dialog.mExitApplicationCallback = VivoSystemUpgradeDialog.getExitApplicationCallback();
        dialogInterface.dismiss();
        if (null != dialog.mExitApplicationCallback) {
            dialog.mExitApplicationCallback.onExitApplication();
            LogPrinter.print("VivoSystemUpgradeDialog", "exitApp", "mExitApplicationCallback called");
        }
    }
}
