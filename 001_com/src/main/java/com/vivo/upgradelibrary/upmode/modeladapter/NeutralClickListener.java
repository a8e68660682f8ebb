package com.vivo.upgradelibrary.upmode.modeladapter;

import android.view.View;

import com.vivo.upgradelibrary.log.LogPrinter;

/** The default dialog's neutral button: stops a running download; the proxy then removes the dialog. */
final class NeutralClickListener implements View.OnClickListener {
    final UpgradeModeBase mode;

    NeutralClickListener(UpgradeModeBase mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        LogPrinter.print("UpgradeModeBase", "neutral button clicked");
        mode.cancelDownload();
    }
}
