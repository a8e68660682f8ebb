/*
 * Receives the storage-permission result requested by startDownload. A grant starts the download
 * task with the mode's current dialogInfo, and a denial does nothing.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;

final class StoragePermissionCallback implements VivoUpgradeBaseActivity.BooleanCallback {

    final BaseUpgradeMode mode;

    StoragePermissionCallback(BaseUpgradeMode mode) {
        this.mode = mode;
    }

    @Override
    public final void onResult(boolean param) {
        if (param) {
            mode.startDownloadTask(this.mode.dialogInfo);
        }
    }
}
