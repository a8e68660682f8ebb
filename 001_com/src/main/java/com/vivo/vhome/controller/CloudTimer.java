/*
 * Reports whether more than 3500 ms of elapsed realtime has passed since timing started for a
 * cloud-capable device. Each check consumes the start mark, so only the first check after
 * startTiming can report true.
 */
package com.vivo.vhome.controller;

import android.os.SystemClock;

import com.vivo.vhome.db.DeviceInfo;

public class CloudTimer {
    public static class InstanceHolder {
        private static CloudTimer instance = new CloudTimer();
    }

    public static CloudTimer getInstance() {
        return InstanceHolder.instance;
    }

    private long startTimeMillis;
    public CloudTimer() {
        startTimeMillis = 0;
    }

    /**
     * A null or non-cloud device disarms the timer, because a zero mark means not started.
     */
    public void startTiming(DeviceInfo device) {
        if (device == null || !device.isCloudSupport()) {
            startTimeMillis = 0;
        } else {

            startTimeMillis = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Returns true only when armed and the gap exceeds 3500 ms: a start at 10000 and a check at
     * 14000 gives 4000, so true. The mark is cleared either way.
     */
    public boolean isElapsedOverLimit() {
        boolean ret = false;
        if(startTimeMillis > 0) {
            long currentTimeMillis = SystemClock.elapsedRealtime();
            ret = (currentTimeMillis - startTimeMillis) > 3500;
            startTimeMillis = 0;
        }

        return ret;
    }

}
