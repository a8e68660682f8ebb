package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The normal mode's install button for an apk already downloaded. */
final class NormalInstallClickListener implements View.OnClickListener {
    final UpgradeModeNormal mode;
    final String apkPath;

    NormalInstallClickListener(UpgradeModeNormal mode, String apkPath) {
        this.mode = mode;
        this.apkPath = apkPath;
    }

    @Override
    public final void onClick(View v) {
        mode.installApk(apkPath);
    }
}
