package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The force mode's install button for an apk already downloaded. */
final class ForceInstallClickListener implements View.OnClickListener {
    final UpgradeModeForce mode;
    final String apkPath;

    ForceInstallClickListener(UpgradeModeForce mode, String apkPath) {
        this.mode = mode;
        this.apkPath = apkPath;
    }

    @Override
    public final void onClick(View v) {
        mode.installApk(apkPath);
    }
}
