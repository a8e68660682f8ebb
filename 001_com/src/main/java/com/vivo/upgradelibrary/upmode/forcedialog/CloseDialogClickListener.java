/*
 * Button listener that closes its upgrade mode's dialog. The default dialog wires it to button 2,
 * which is reported as an exit click.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {

    final BaseUpgradeMode mode;

    CloseDialogClickListener(BaseUpgradeMode mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        this.mode.closeDialog();
    }
}
