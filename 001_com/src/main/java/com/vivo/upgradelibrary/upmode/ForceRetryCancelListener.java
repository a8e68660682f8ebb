package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The force mode's cancel button of the retry dialog. */
final class ForceRetryCancelListener implements View.OnClickListener {
    final UpgradeModeForce mode;

    ForceRetryCancelListener(UpgradeModeForce mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.exitApp(false);
    }
}
