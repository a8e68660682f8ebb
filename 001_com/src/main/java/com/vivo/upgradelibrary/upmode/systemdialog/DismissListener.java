/*
 * Dismiss callback that ties the closing of the system upgrade dialog to that dialog's own finish
 * step.
 */
package com.vivo.upgradelibrary.upmode.systemdialog;

import android.content.DialogInterface;

/**
 * 弹框消失事件.
 *
 */
final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * dialog弹框对象.
     */
    final VivoSystemUpgradeDialog dialog;

    /**
     * DismissListener构造方法.
     *
     * @param mainDialog VivoSystemUpgradeDialog对象.
     */
    DismissListener(final VivoSystemUpgradeDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Runs on every dismissal, whichever path caused it, so finish is reached in each case.
        dialog.finish();
    }
}
