package com.vivo.upgradelibrary.upmode;

import android.view.View;

/** The silent mode's install button, asked once the apk is downloaded. */
final class SilentInstallClickListener implements View.OnClickListener {
    final UpgradeModeSlientDownloadNotifySetup mode;
    final String apkPath;

    SilentInstallClickListener(UpgradeModeSlientDownloadNotifySetup mode, String apkPath) {
        this.mode = mode;
        this.apkPath = apkPath;
    }

    @Override
    public final void onClick(View v) {
        mode.installApk(apkPath);
    }
}
