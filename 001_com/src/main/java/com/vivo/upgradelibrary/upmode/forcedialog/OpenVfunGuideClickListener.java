/*
 * Button listener for the guide card in slot 12. It opens the guide URL in a browser through its
 * upgrade mode.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import android.view.View;

final class OpenVfunGuideClickListener implements View.OnClickListener {

    final BaseUpgradeMode mode;

    OpenVfunGuideClickListener(BaseUpgradeMode mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        mode.openVfunGuide();
    }
}
