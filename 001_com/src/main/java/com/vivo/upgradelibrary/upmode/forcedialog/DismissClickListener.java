package com.vivo.upgradelibrary.upmode.forcedialog;

import android.view.View;

/**
 * Dismiss handler for the force upgrade dialog; it exits the app without logging or cancelling the
 * download.
 */
final class DismissClickListener implements View.OnClickListener {

    /**
     * The dialog.
     */
    final ForceUpgradeMode dialog;

    /**
     * Instantiates a new dismiss click listener.
     *
     * @param dialog
     *            the dialog
     */
    DismissClickListener(final ForceUpgradeMode dialog) {

        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {

        this.dialog.exitApp(false);

    }

}
