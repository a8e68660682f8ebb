package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The force mode's exit button: without the update the app does not run. */
final class ForceExitClickListener implements View.OnClickListener {
    final UpgradeModeForce mode;

    ForceExitClickListener(UpgradeModeForce mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.exitApp(false);
    }
}
