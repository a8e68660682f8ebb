package com.vivo.upgradelibrary.upmode.modeladapter;

import android.view.View;

import com.vivo.upgradelibrary.log.LogPrinter;

/** The default dialog's negative button: the force mode (type 3) leaves the app; otherwise the proxy removes the dialog. */
final class NegativeClickListener implements View.OnClickListener {
    final UpgradeModeBase mode;

    NegativeClickListener(UpgradeModeBase mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        LogPrinter.print("UpgradeModeBase", "negative button clicked");
        if (mode.getUpgradeType() == 3) {
            mode.exitApp(false);
        }
    }
}
