package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The normal mode's cancel button while downloading. */
final class NormalCancelDownloadListener implements View.OnClickListener {
    final UpgradeModeNormal mode;

    NormalCancelDownloadListener(UpgradeModeNormal mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.cancelDownload();
    }
}
