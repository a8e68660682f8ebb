/*
 * Sends statistics events through Hybrid.execute as a "statistics" request carrying reportType,
 * eventId and the params map as JSON. The three public methods pick a ReportType code from the
 * delay flag and add their own fields. doReport then makes sure report runs on the main thread,
 * posting to it when needed.
 */
package com.vivo.hybrid.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.hybrid.common.utils.JsonMapUtils;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.util.HashMap;
import java.util.Map;

public class HybridProcessReportHepler {
    private static final String TAG = "HybridProcessReportHepler";
    /**
     * Bound to the main looper at class load, so posted reports run in main-queue order.
     */
    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    public static void reportSingle(final Context context, final String eventId, final Map<String, String> customDataMap, final boolean isDelay) {
        // Adds no fields and passes the map through as given, null included.
        int reportType = isDelay ? ReportType.SINGLE_DELAY : ReportType.SINGLE_IMMEDIATE;
        doReport(context, reportType, eventId, customDataMap);
    }

    /**
     * @param context
     * @param traceType  1    通用统计
     *                   2    入口统计
     * @param customDataMap
     */
    public static void reportTrace(final Context context, final int traceType, final String eventId, Map<String, String> customDataMap, final boolean isDelay) {
        // A caller's map is written into, not copied; traceType takes
        // ReportType.TRACE_EVENT_TYPE_COMMON (1) or TRACE_EVENT_TYPE_JUMP (2).
        if (customDataMap == null) {
            customDataMap = new HashMap<>();
        }
        customDataMap.put("traceType", Integer.toString(traceType));
        int reportType = isDelay ? ReportType.TRACE_DELAY : ReportType.TRACE_IMMEDIATE;
        doReport(context, reportType, eventId, customDataMap);
    }

    public static void reportMonitor(final Context context, final String eventId, final long startTime, final long duration, final Map<String, String> customDataMap, final boolean isDelay) {
        Map<String, String> dataMap = null;
        if (customDataMap == null) {
            dataMap = new HashMap<>();
        } else {
            dataMap = customDataMap;
        }
        // Negative times are clamped, so a duration of -5 is sent as "0".
        long checkDuration = duration >= 0 ? duration : 0;

        dataMap.put("startTime", Long.toString(startTime >= 0 ? startTime : 0));
        dataMap.put("duration", Long.toString(checkDuration));
        int reportType = isDelay ? ReportType.CHECK_DELAY : ReportType.CHECK_IMMEDIATE;
        doReport(context, reportType, eventId, dataMap);
    }


    // Reports on the main thread, posting there when called from another thread
    private static void doReport(final Context context, final int reportType, final String eventid, final Map<String, String> params) {
        if (isInMainThread()) {
            report(reportType, eventid, params, context);
        } else {
            final int pType = reportType;
            // The runnable holds the map itself, so its contents are turned into JSON only when
            // the post runs.
            sMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    report(pType, eventid, params, context);
                }
            });
        }
    }

    private static boolean isInMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    private static void report(int reportType, String eventid, Map<String, String> params, Context context) {
        Request request = new Request("statistics");
        request.addParam("reportType", reportType);
        request.addParam("eventId", eventid);
        String jsonParams = JsonMapUtils.mapToJson(params);
        request.addParam("jsonParams", jsonParams);
        // No callback is passed, so nothing here sees the result of the request.
        Hybrid.execute(context, request, null);
    }

}
