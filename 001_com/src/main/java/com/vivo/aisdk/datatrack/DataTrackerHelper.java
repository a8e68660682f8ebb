package com.vivo.aisdk.datatrack;

import java.util.Map;

/**
 * Posts the SDK's tracking events through DataTracker.
 */
public final class DataTrackerHelper {
    private DataTrackerHelper() {
    }

    public static void trackApiRequestEvent(Map<String, String> params) {
        DataTracker.getInstance().upload(DataTrackConstants.EVENT_API_REQUEST_RESPONSE, params);
    }
}
