package com.vivo.vhome.debug;

import com.vivo.iot.common.EventTracker;
import com.vivo.vhome.utils.VHomeLog;

/**
 * Tracks the plugin host's pages and events in debuggable builds by uploading them as debug logs.
 */
public class DebugLogUploader implements EventTracker {
    private static final String TAG = "DebugLogUploader";

    @Override
    public void track(String page) {
        VHomeLog.uploadDebugLog(TAG, "page:" + page);
    }

    @Override
    public void trackEvent(String eventCategory, String eventAction, String eventValue) {
        VHomeLog.uploadDebugLog(TAG, eventCategory + "," + eventAction + "," + eventValue);
    }
}
