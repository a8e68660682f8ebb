package com.vivo.ic.crashcollector.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmed, the app's data is cleared (which also ends it); otherwise the screen closes.
 */
class ClearConfirmListener implements DialogInterface.OnClickListener {
    final CrashRecoverActivity activity;

    ClearConfirmListener(CrashRecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.clearApplicationUserData()) {
                return;
            }
        }
        activity.dismissAndFinish();
    }
}
