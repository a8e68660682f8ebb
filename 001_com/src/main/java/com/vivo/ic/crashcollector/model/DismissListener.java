package com.vivo.ic.crashcollector.model;

import android.content.DialogInterface;

/**
 * The main dialog closed by the user (outside touch) closes the screen; closed by the screen
 * itself, for the next step, it does not.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final CrashRecoverActivity activity;

    DismissListener(CrashRecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.dismissedInternally) {
            activity.dismissedInternally = false;
            return;
        }
        activity.dismissAndFinish();
    }
}
