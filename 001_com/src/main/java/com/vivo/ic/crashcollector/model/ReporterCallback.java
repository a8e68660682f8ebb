package com.vivo.ic.crashcollector.model;

import com.vivo.ic.crashcollector.client.CrashReporter;

/**
 * Keeps what the reporter can send until the user asks for the update.
 */
class ReporterCallback implements CrashReporter.Callback {
    final CrashRecoverActivity activity;

    ReporterCallback(CrashRecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReady(Object data) {
        activity.pendingData = data;
    }
}
