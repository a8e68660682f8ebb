/*
 * Delivers one error report to log system versions from LOGSYSTEM_VERSION_FOUR up. It gets a log
 * path from LegacyColorStrategy.buildLogPath for the given stack and packs the map's fields into a
 * JSON event. It then posts a "jsStack" request, which Hybrid.execute runs on the main looper. If
 * the JSON cannot be built, the report is dropped without sending.
 */
package com.vivo.hybrid.logsystem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.common.LegacyColorStrategy;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;

import org.json.JSONObject;

class LogSystemFour {
    private static final String TAG = "LogSystemFour";

    /**
     * 传递异常信息
     */
    static void transferException(Context context, Map<String, String> map, String stack) {
        LogUtils.i(TAG, "transferException");
        // The exception type passed here is always HYBRID_EXC_TYPE, whatever the map's extype
        // holds.
        String logPath = LegacyColorStrategy.buildLogPath(ParamsConstants.HYBRID_MODEL_ID,
                ParamsConstants.HYBRID_EXC_TYPE, 1, stack);
        String eventJson = getJsErrorJson(map, logPath);
        if (TextUtils.isEmpty(eventJson)) {
            return;
        }
        sendDataToMainProcess(context, eventJson, map.get("fullhash"));
    }

    /**
     * Builds {eventId, fullhash, logpath, stackhash, stack, dt:{...}}, where dt repeats the map's
     * descriptive fields under literal keys equal to ParamsConstants values. With org.json,
     * putting a null value removes the key, so any absent map entry is left out rather than
     * written as null.
     */
    private static String getJsErrorJson(Map<String, String> map, String logPath) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("eventId", ParamsConstants.HYBRID_EVENT_ID);
            eventJson.put("fullhash", map.get("fullhash"));
            eventJson.put("logpath", logPath);
            eventJson.put("stackhash", map.get("stackhash"));
            eventJson.put("stack", map.get("stack"));
            JSONObject params = new JSONObject();
            params.put("extype", map.get("extype"));
            params.put("moduleid", map.get("moduleid"));
            params.put("appprocess", map.get("appprocess"));
            params.put("appversion", map.get("appversion"));
            params.put("appcode", map.get("appcode"));

            params.put("rpk_pkg_name", map.get("rpk_pkg_name"));
            params.put("rpk_pkg_version", map.get("rpk_pkg_version"));
            params.put("rpk_pkg_vername", map.get("rpk_pkg_vername"));

            params.put("stackhash", map.get("stackhash"));
            // 添加page，fullhash，occur time,
            params.put("curpage", map.get("curpage"));

            params.put("fullhash", map.get("fullhash"));
            params.put("otime", map.get("otime"));
            params.put("fullhash", map.get("fullhash"));
            eventJson.put("dt", params);
            return eventJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void sendDataToMainProcess(final Context context, String data, String stackhash) {
        Request request = new Request("jsStack");
        request.addParam("data", data);
        // The request's stackhash parameter carries the map's fullhash value.
        request.addParam("stackhash", stackhash);
        // Posting to the main looper lets callers on any thread report. The request is sent later,
        // after this method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Hybrid.execute(context, request, null);
            }
        });
    }
}
