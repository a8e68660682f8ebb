package com.vivo.upgradelibrary.upmode.modeladapter;

import android.view.View;

/** The V-fun guide card: opens the guide page in the browser. */
final class VFunGuideClickListener implements View.OnClickListener {
    final UpgradeModeBase mode;

    VFunGuideClickListener(UpgradeModeBase mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.openVFunGuideInBrowser();
    }
}
