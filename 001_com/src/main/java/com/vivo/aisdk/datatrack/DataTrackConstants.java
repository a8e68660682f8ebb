/*
 * Event id for API request responses, built from the tracker module id.
 */
package com.vivo.aisdk.datatrack;

public class DataTrackConstants {
    /**
     * 请求响应
     */
    public static final String EVENT_API_REQUEST_RESPONSE = DataTracker.MODULE_ID + "|10001";
}
