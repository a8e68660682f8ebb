/*
 * Handles the MD5 check of a file already on disk, before any download starts. An empty result
 * calls onCheckResult(false); a non-empty result is the verified path and goes to onMd5Verified.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.Md5Task;

final class BeforeDownloadMd5Callback implements Md5Task.Md5Listener {
    final UpgradeModeBase owner;

    BeforeDownloadMd5Callback(UpgradeModeBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onMd5Result(String result) {
        if (TextUtils.isEmpty(result)) {
            LogPrinter.print("UpgradeModeBase", "doCheckBeforeDownload", "onMd5TaskCheckOver", "md5 is wrong");
            owner.onCheckResult(false);
            return;
        }
        LogPrinter.print("UpgradeModeBase", "doCheckBeforeDownload", "onMd5TaskCheckOver", "md5 is right");
        owner.onMd5Verified(result);
    }
}
