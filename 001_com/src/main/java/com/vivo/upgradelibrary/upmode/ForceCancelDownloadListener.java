package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The force mode's cancel button while downloading; the cancelled task then ends the app. */
final class ForceCancelDownloadListener implements View.OnClickListener {
    final UpgradeModeForce mode;

    ForceCancelDownloadListener(UpgradeModeForce mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.cancelDownload();
    }
}
