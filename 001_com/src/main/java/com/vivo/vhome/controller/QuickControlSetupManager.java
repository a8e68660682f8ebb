/*
 * Times a setup for cloud-supported devices through one shared instance and reports, once per
 * recorded start, whether more than 3500 ms passed.
 */
package com.vivo.vhome.controller;

import android.os.SystemClock;

import com.vivo.vhome.db.DeviceInfo;

public class QuickControlSetupManager {

    private static final String LOG_TAG = "QuickControlSetupManager";
    private long lastSetupTime = 0;

    public static QuickControlSetupManager getInstance() {
        return QuickControlHolder.INSTANCE;
    }

    public void recordSetupStart(DeviceInfo device) {
        if (null == device || !device.isCloudSupported()) {
            lastSetupTime = 0;
        } else {
            lastSetupTime = SystemClock.elapsedRealtime();
        }
    }

    public boolean isSetupTimedOut() {
        if (lastSetupTime > 0) {
            long elapsed = SystemClock.elapsedRealtime() - lastSetupTime;
            // The start is cleared before returning, so each start is judged only once. For
            // example, a start at 10000 and a check at 14000 give 4000 > 3500, which is true, and
            // a repeat call then gives false.
            lastSetupTime = 0;
            return elapsed > 3500;
        } else {
            return false;
        }
    }

    public static class QuickControlHolder {
        private static QuickControlSetupManager INSTANCE = new QuickControlSetupManager();
    }
}
