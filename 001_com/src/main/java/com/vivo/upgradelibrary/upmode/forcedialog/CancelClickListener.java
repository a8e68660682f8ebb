/*
 * Click handler for the force-upgrade dialog's cancel button. It logs the click and then calls
 * exitApp(false) on the ForceUpgradeMode it was built with.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import android.view.View;

import com.vivo.upgradelibrary.log.Logger;

final class CancelClickListener implements View.OnClickListener {

    /**
     * The dialog.
     */
    final ForceUpgradeMode dialog;

    /**
     * Instantiates a new cancel click listener.
     *
     * @param dialog
     *            the dialog
     */
    CancelClickListener(final ForceUpgradeMode dialog) {

        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {

        Logger.log("UpgradeModeForce",
                "showDialogBeforeDownload TEXTVIEW_BUTTON_RIGHT_CANCEL onClick");
        // The argument is always false, whichever view was clicked.
        this.dialog.exitApp(false);
    }

}
