package com.vivo.upgradelibrary.upmode;

import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgrageModleHelper;

import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;

/** The normal mode's patch result: the patched apk is installed, a failed patch is told. */
final class NormalPatchListener implements Md5Task.Md5Listener {
    final UpgradeModeNormal mode;

    NormalPatchListener(UpgradeModeNormal mode) {
        this.mode = mode;
    }

    @Override
    public final void onMd5Result(String result) {
        if (TextUtils.isEmpty(result)) {
            mode.closeDialog();
            VivoUpgradeBaseActivity.showToast(UpgrageModleHelper.getContext(), "vivo_upgrade_download_file_check_error");
            return;
        }
        mode.installApk(result);
    }
}
