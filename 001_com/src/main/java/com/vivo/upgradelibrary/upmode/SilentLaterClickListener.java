package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The silent mode's later button: the dialog closes, the apk stays. */
final class SilentLaterClickListener implements View.OnClickListener {
    final UpgradeModeSlientDownloadNotifySetup mode;

    SilentLaterClickListener(UpgradeModeSlientDownloadNotifySetup mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.closeDialog();
    }
}
