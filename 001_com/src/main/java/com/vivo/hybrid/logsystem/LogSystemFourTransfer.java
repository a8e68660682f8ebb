/*
 * Reports a JS-side exception in three steps: it writes the exception text to a log file, packs
 * the caller's report fields and that file's path into a JSON string, and sends the string to
 * Hybrid.execute as a "jsStack" request. transferException runs these steps in order and does the
 * send on the main thread. No state is kept between calls, and the map is only read.
 */
package com.vivo.hybrid.logsystem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.analysis.VivoCloudFile;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;

import org.json.JSONObject;

class LogSystemFourTransfer {

    private static final String TAG = "LogSystemFour";

    /**
     * Builds a top-level object holding the event id, hashes, stack and log path, plus a nested
     * "dt" object with the process, app, rpk package, page and time fields. With org.json, a null
     * value from the map removes the key, so absent map entries leave the field out instead of
     * failing. Any exception returns null, which transferException takes as "send nothing".
     */
    private static String buildJsonPayload(Map<String, String> transferMap, String mLogFile) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(ParamsConstants.KEY_EVENT_ID, ParamsConstants.HYBRID_EVENT_ID);
            obj.put(ParamsConstants.KEY_FULL_HASH, transferMap.get(ParamsConstants.KEY_FULL_HASH));
            obj.put("logpath", mLogFile);
            obj.put(ParamsConstants.KEY_STACK_HASH, transferMap.get(ParamsConstants.KEY_STACK_HASH));
            obj.put(ParamsConstants.KEY_STACK, transferMap.get(ParamsConstants.KEY_STACK));

            JSONObject commonObj = new JSONObject();
            commonObj.put(ParamsConstants.KEY_EXTYPE, transferMap.get(ParamsConstants.KEY_EXTYPE));
            commonObj.put(ParamsConstants.KEY_MODULE_ID, transferMap.get(ParamsConstants.KEY_MODULE_ID));
            commonObj.put(ParamsConstants.KEY_APP_PROCESS, transferMap.get(ParamsConstants.KEY_APP_PROCESS));
            commonObj.put(ParamsConstants.KEY_APP_VERSION, transferMap.get(ParamsConstants.KEY_APP_VERSION));
            commonObj.put(ParamsConstants.KEY_APP_CODE, transferMap.get(ParamsConstants.KEY_APP_CODE));


            commonObj.put(ParamsConstants.KEY_RPK_PKG_NAME, transferMap.get(ParamsConstants.KEY_RPK_PKG_NAME));
            commonObj.put(ParamsConstants.KEY_RPK_PKG_VERSION, transferMap.get(ParamsConstants.KEY_RPK_PKG_VERSION));
            commonObj.put(ParamsConstants.KEY_RPK_PKG_VERNAME, transferMap.get(ParamsConstants.KEY_RPK_PKG_VERNAME));

            commonObj.put(ParamsConstants.KEY_STACK_HASH, transferMap.get(ParamsConstants.KEY_STACK_HASH));
            commonObj.put(ParamsConstants.KEY_CURPAGE, transferMap.get(ParamsConstants.KEY_CURPAGE));
            commonObj.put(ParamsConstants.KEY_FULL_HASH, transferMap.get(ParamsConstants.KEY_FULL_HASH));
            commonObj.put(ParamsConstants.KEY_OTIME, transferMap.get(ParamsConstants.KEY_OTIME));
            commonObj.put(ParamsConstants.KEY_FULL_HASH, transferMap.get(ParamsConstants.KEY_FULL_HASH));

            obj.put("dt", commonObj);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The request is built on the calling thread and only the execute call is posted, so this
     * method returns before anything is sent. No callback is passed, so the outcome never reaches
     * the caller.
     */
    private static void sendToHybrid(final Context context, String data, String stackhash) {
        final Request request = new Request("jsStack");
        request.addParam("data", data);
        request.addParam("stackhash", stackhash);

        // 转到主线程执行
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Hybrid.execute(context, request, null);
            }
        });
    }

    static void transferException(final Context context, Map<String, String> transferMap, String exception) {
        LogUtils.i(TAG, "transferException");

        // The file is written first because the path it returns becomes the payload's "logpath"
        // field.
        String mLogFile = VivoCloudFile.write(ParamsConstants.MODULE_ID, 1, 1, exception);

        String logStr = buildJsonPayload(transferMap, mLogFile);
        if (TextUtils.isEmpty(logStr)) {
            return;
        }

        sendToHybrid(context, logStr, transferMap.get(ParamsConstants.KEY_FULL_HASH));
    }
}
