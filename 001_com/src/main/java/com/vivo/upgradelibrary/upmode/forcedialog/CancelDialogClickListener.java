/*
 * Button listener that asks its upgrade mode to post the close-dialog message. The default dialog
 * wires it to button 3.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

    final BaseUpgradeMode mode;

    CancelDialogClickListener(BaseUpgradeMode mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        this.mode.closeDialog();
    }
}
