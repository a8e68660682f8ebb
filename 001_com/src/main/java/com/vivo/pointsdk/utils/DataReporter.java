package com.vivo.pointsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The points SDK's own usage events (failed requests, shown and clicked alerts, which device
 * identifiers the host provides), sent as delayed single events through the data-report SDK
 * under the points SDK's app id.
 */
public class DataReporter {
    private static final String APP_ID = "pointsdk";
    private static final String APP_KEY = "1350";
    private static final String EVENT_REQUEST_FAILED = "pointsdk_request_failed";
    private static final String EVENT_UI_EXPOSED = "pointsdk_ui_exposed";
    private static final String EVENT_UI_CLICKED = "pointsdk_ui_clicked";
    private static final String EVENT_IDENTIFIERS = "pointsdk_identifiers";

    private static volatile boolean sInitialized;

    public static void initReport(Context context) {
        if (context == null) {
            return;
        }
        VivoDataReport.getInstance().initBySDK(context, APP_ID, APP_KEY);
        sInitialized = true;
    }

    /**
     * @param type which request: 1 action config, 2 notify config, 3 action upload, 4 notify
     *             or receive, 6 points query
     */
    public static void reportRequestFailed(int count, int code, int type, String actionId, String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        params.put("code", String.valueOf(code));
        params.put("type", String.valueOf(type));
        putIfSet(params, "action_id", actionId);
        putIfSet(params, "task_id", taskId);
        report(EVENT_REQUEST_FAILED, params);
    }

    public static void reportUiExposed(int uiType, int reportType, int slot, String id, String extra) {
        Map<String, String> params = uiParams(uiType, reportType, slot, id, extra);
        report(EVENT_UI_EXPOSED, params);
    }

    public static void reportUiClicked(int uiType, int reportType, int slot, int clickType, String id, String extra) {
        Map<String, String> params = uiParams(uiType, reportType, slot, id, extra);
        params.put("click_type", String.valueOf(clickType));
        report(EVENT_UI_CLICKED, params);
    }

    /**
     * Which identifiers the host provides, not their values.
     */
    public static void reportIdentifiers() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", TextUtils.isEmpty(DeviceUtils2.getImei()) ? "0" : "1");
        params.put("oaid", TextUtils.isEmpty(DeviceUtils2.getOaid()) ? "0" : "1");
        params.put("vaid", TextUtils.isEmpty(DeviceUtils2.getVaid()) ? "0" : "1");
        params.put("e", TextUtils.isEmpty(DeviceUtils2.getEmmcId()) ? "0" : "1");
        report(EVENT_IDENTIFIERS, params);
    }

    private static Map<String, String> uiParams(int uiType, int reportType, int slot, String id, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("ui_type", String.valueOf(uiType));
        params.put("report_type", String.valueOf(reportType));
        params.put("slot", String.valueOf(slot));
        putIfSet(params, "id", id);
        putIfSet(params, "extra", extra);
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Nothing is sent before initReport.
     */
    private static void report(String eventId, Map<String, String> params) {
        if (!sInitialized) {
            PointLog.debug("DataReporter", "report skipped before init: " + eventId);
            return;
        }
        SingleEvent event = new SingleEvent(eventId, String.valueOf(System.currentTimeMillis()), "0", params);
        VivoDataReport.getInstance().onSingleDelayEventBySDK(APP_ID, event);
    }
}
