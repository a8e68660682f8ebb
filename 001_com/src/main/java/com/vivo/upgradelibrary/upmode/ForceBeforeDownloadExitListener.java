package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The force mode's exit button before the download starts. */
final class ForceBeforeDownloadExitListener implements View.OnClickListener {
    final UpgradeModeForce mode;

    ForceBeforeDownloadExitListener(UpgradeModeForce mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.exitApp(false);
    }
}
