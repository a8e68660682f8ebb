package com.vivo.ic.crashcollector.model;

import com.vivo.ic.crashcollector.utils.HomeKeyWatcher;

/**
 * Home closes the crash screen.
 */
class RecoverHomeKeyCallback implements HomeKeyWatcher.HomeKeyCallback {
    final CrashRecoverActivity activity;

    RecoverHomeKeyCallback(CrashRecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomePressed() {
        activity.dismissAndFinish();
    }
}
