package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The normal mode's background button: the download goes on under a notification. */
final class NormalBackgroundDownloadListener implements View.OnClickListener {
    final UpgradeModeNormal mode;

    NormalBackgroundDownloadListener(UpgradeModeNormal mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.startDownloadWorkingBack();
    }
}
