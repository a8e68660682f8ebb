/*
 * Handles the MD5 result for a downloaded file on behalf of its owning mode. An empty result
 * closes the dialog and shows a check-error toast; any other result is passed on as the file path
 * to installIfAllowed.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;

final class AfterDownloadMd5Callback implements Md5Task.Md5Listener {
    final UpgradeModeBase owner;

    AfterDownloadMd5Callback(UpgradeModeBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onMd5Result(String result) {
        // This runs before the result is examined, so a registered silent-cancel callback fires on
        // both outcomes.
        owner.invokeDownloadCanceledCallback();
        if (TextUtils.isEmpty(result)) {
            LogPrinter.print("UpgradeModeBase", "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 wrong");
            owner.closeDialog();
            VivoUpgradeBaseActivity.showToast(owner.context, "vivo_upgrade_download_file_check_error");
            return;
        }
        owner.installIfAllowed(result, owner.updateInfo.filename);
        LogPrinter.print("UpgradeModeBase", "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 right");
    }
}
