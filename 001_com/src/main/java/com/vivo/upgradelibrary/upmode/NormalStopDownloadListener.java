package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The normal mode's single stop button while downloading (no background download). */
final class NormalStopDownloadListener implements View.OnClickListener {
    final UpgradeModeNormal mode;

    NormalStopDownloadListener(UpgradeModeNormal mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.cancelDownload();
        mode.closeDialog();
    }
}
