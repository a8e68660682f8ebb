package com.vivo.upgradelibrary.upmode.modeladapter;

import android.view.View;

import com.vivo.upgradelibrary.log.LogPrinter;

/**
 * The default dialog's update button: opens the app store when the update goes there, else
 * downloads in the app (asking for storage permission first).
 */
final class PositiveClickListener implements View.OnClickListener {
    final UpgradeModeBase mode;

    PositiveClickListener(UpgradeModeBase mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        LogPrinter.print("UpgradeModeBase", "positive button clicked");
        if (mode.updateInfo.isJumpToStore()) {
            mode.jumpToAppStore(mode.updateInfo.getFileName(mode.context));
            mode.closeDialog();
            return;
        }
        mode.checkStorageAndDownload();
    }
}
