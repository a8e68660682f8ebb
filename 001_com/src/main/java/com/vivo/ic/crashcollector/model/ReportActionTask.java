package com.vivo.ic.crashcollector.model;

import android.content.Context;

import com.vivo.ic.crashcollector.utils.CrashLog;

/**
 * Records which button the user chose on the crash screen (1 reinstall, 2 clear data, 3 update)
 * and how often, for the next report.
 */
class ReportActionTask implements Runnable {
    final CrashRecoverActivity activity;
    final int action;

    ReportActionTask(CrashRecoverActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        String key = "vivo_crashsdk_recover_action_" + action;
        android.content.SharedPreferences prefs = activity.getSharedPreferences("vivo_crashsdk", Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        CrashLog.info("CrashRecoverActivity", "action " + action);
    }
}
