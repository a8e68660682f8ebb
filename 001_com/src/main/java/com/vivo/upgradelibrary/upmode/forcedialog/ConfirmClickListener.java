/*
 * Handles a confirm click by calling cancelDownload and then exitApp(false), in that order, on the
 * ForceUpgradeMode it holds.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    final ForceUpgradeMode dialog;

    ConfirmClickListener(final ForceUpgradeMode dialog) {

        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {

        this.dialog.cancelDownload();
        this.dialog.exitApp(false);
    }

}
