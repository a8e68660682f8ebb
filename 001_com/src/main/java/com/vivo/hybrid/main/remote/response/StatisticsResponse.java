/*
 * Forwards an analytics event from a remote request to ReportHelper, picking the reporting route
 * by reportType. The JSON parameters become a string map, and ReportHelper may intercept the event
 * first. One event id is enriched with stored launch timing and the app's update check type.
 * Success is sent only for types 1 to 6; an empty event id, an intercepted event or any other type
 * returns with no callback.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.WorkerThread;
import com.vivo.hybrid.common.utils.JsonMapUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.analytics.ReportLaunchRunnable;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.statistics.Source;

public class StatisticsResponse extends Response {
    private static final String TAG = "StatisticsResponse";

    public static final String KEY_CHECK_UPDATE_TYPE = "checkType";

    public StatisticsResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void statistics(@ResponseParam(name = "reportType", type = 2) int reportType,
                           @ResponseParam(name = "eventId", type = 1) String eventId,
                           @ResponseParam(name = "jsonParams", type = 1) String jsonParams) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // A null map from the parser is replaced by an empty one so the lookups and puts below
        // work.
        Map<String, String> params = JsonMapUtils.simpleJsonToMap(jsonParams);
        if (params == null) {
            params = new HashMap<>();
        }
        if (ReportHelper.interceptByEventId(eventId, params)) {
            return;
        }
        if ("00022|022".equals(eventId)) {
            String appPackage = params.get("pkg");
            // The stored value is split on underscores; for example, 1_500 gives background 1 and
            // time 500. A value without an underscore, or one that splits into fewer than two
            // parts, adds nothing.
            String backgroundTime = SharedPrefUtils.getLaunchParams(getContext(), appPackage);
            if (!TextUtils.isEmpty(backgroundTime) && backgroundTime.contains("_")) {
                String[] splitTime = backgroundTime.split("_");
                if (splitTime.length > 1) {
                    params.put("background", splitTime[0]);
                    params.put("time", splitTime[1]);
                }
            }

            String pkg = params.get("pkg");
            AppItem appItem = AppManager.getInstance().getAppItem(pkg);
            if (appItem != null) {
                params.put(KEY_CHECK_UPDATE_TYPE, String.valueOf(appItem.getCheckUpdateType()));
            }
        }

        if (reportType == 1) {
            ReportHelper.reportSingleDelayEvent(eventId, params);
        } else if (reportType == 2) {
            ReportHelper.reportSingleImmediateEvent(eventId, params);
        } else if (reportType == 3) {
            // nothing is reported for this type, only the callback is sent
        } else if (reportType == 4) {
            // startTime and duration are removed so they travel as separate arguments and are not
            // repeated in params.
            String startTime = params.remove("startTime");
            String duration = params.remove("duration");
            ReportHelper.reportMonitorImmediateEvent(eventId, startTime, duration, params);
        } else if (reportType == 5) {
            int traceType = getIntParam(params, "traceType");
            ReportHelper.reportTraceDelayEvent(eventId, traceType, params);
        } else if (reportType == 6) {
            // This event id is not reported directly. Instead, a ReportLaunchRunnable runs on a
            // worker thread with the package, version and source read from params.
            if ("001|000|00|022".equals(eventId)) {
                String appPackage = params.get("app_package");
                String appVersion = params.get("rpk_version");
                Source source = Source.fromJson(params.get("source"));
                WorkerThread.run(new ReportLaunchRunnable(getContext(), appPackage, appVersion, source,
                        null, 1));
            } else {
                int traceType = getIntParam(params, "traceType");
                ReportHelper.reportTraceImediateEvent(eventId, traceType, params);
            }
        } else {
            return;
        }
        callback(Response.SUCCESS, null);
    }

    /**
     * The key is removed before parsing, so it leaves params even when parsing fails. A missing or
     * non-numeric value makes parseInt throw, which is caught, and the method returns -1.
     */
    private int getIntParam(Map<String, String> params, String key) {
        int traceType = -1;
        try {
            traceType = Integer.parseInt(params.remove(key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return traceType;
    }
}
