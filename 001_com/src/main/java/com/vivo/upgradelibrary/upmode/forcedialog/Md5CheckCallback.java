/*
 * Receives the MD5 check result for a downloaded file. A non-empty path means the file passed, and
 * it is handed to tryInstall. An empty or null path closes the dialog and shows the check-error
 * toast.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;

final class Md5CheckCallback implements Md5Task.Md5Listener {

    final BaseUpgradeMode mode;

    Md5CheckCallback(BaseUpgradeMode mode) {
        this.mode = mode;
    }

    @Override
    public final void onMd5Result(String filePath) {
        // The mode's cancel callback fires first, whichever way the check went.
        mode.invokeCancelCallback();
        if (!TextUtils.isEmpty(filePath)) {
            mode.tryInstall(filePath, this.mode.dialogInfo.fileName);
            Logger.log("UpgradeModeBase", "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 right");
        } else {
            Logger.log("UpgradeModeBase", "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 wrong");
            mode.closeDialog();
            VivoUpgradeBaseActivity.showToast(this.mode.context, "vivo_upgrade_download_file_check_error");
        }
    }
}
