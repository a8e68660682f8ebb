/*
 * Pairs a Dialog with the UpgradeContentLayout shown inside it, so UpgradeManager can update
 * progress, error and message text through one object. Layout calls are skipped when no layout was
 * given.
 */
package com.vivo.vhome.component.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;

import com.torviria.widget.dialog.VDialog;

public class UpgradeDialogWrapper {
    private UpgradeContentLayout contentLayout;
    private Dialog dialog;

    public UpgradeDialogWrapper(Dialog dialog, UpgradeContentLayout upgradeContentLayout) {
        this.dialog = dialog;
        this.contentLayout = upgradeContentLayout;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public void showDownloadError() {
        UpgradeContentLayout upgradeContentLayout = this.contentLayout;
        if (upgradeContentLayout != null) {
            upgradeContentLayout.showDownloadError();
        }
    }

    public void setProgress(float f) {
        UpgradeContentLayout upgradeContentLayout = this.contentLayout;
        if (upgradeContentLayout != null) {
            upgradeContentLayout.setProgress(f);
        }
    }

    public void setContentText(String str) {
        // Needs both the dialog and the layout; a dialog that is neither a VDialog nor an
        // AlertDialog gets no text.
        if (this.dialog == null || this.contentLayout == null) {
            return;
        }
        Object obj = this.dialog;
        // For VDialog dialogs the text goes through the dialog. Only an AlertDialog writes it into the
        // content layout.
        if (obj instanceof VDialog) {
            ((VDialog) obj).getMessageView().setText(str);
        } else if (obj instanceof AlertDialog) {
            this.contentLayout.setContent(str);
        }
    }

    public void setProgressPercent(int i) {
        UpgradeContentLayout upgradeContentLayout = this.contentLayout;
        if (upgradeContentLayout != null) {
            // Values above 100 are reset to 0 rather than capped, so 120 shows as 0. Values at or
            // below 100, negatives included, pass through unchanged.
            if (i > 100) {
                i = 0;
            }
            upgradeContentLayout.showProgress(i);
        }
    }
}
