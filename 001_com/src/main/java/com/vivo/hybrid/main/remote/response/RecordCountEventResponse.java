/*
 * Handles a remote request to record a counted analytics event. The package, category, key and
 * optional map strings are copied into a report map under fixed keys and passed to ReportHelper
 * under one fixed event id. Success is then sent back through the inherited callback. The
 * annotations mark the handler method and declare which request parameters it reads, with pkg,
 * category and key required.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import java.util.HashMap;
import java.util.Map;

public class RecordCountEventResponse extends Response {
    private static final String TAG = "RecordCountEventResponse";

    public RecordCountEventResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void recordCountEvent(@ResponseParam(name = "pkg", type = 1, notnull = true) String pkg,
                                 @ResponseParam(name = "category", type = 1, notnull = true) String category,
                                 @ResponseParam(name = "key", type = 1, notnull = true) String key,
                                 @ResponseParam(name = "map", type = 1) String map) {
        LogUtils.i(TAG, "recordCountEvent, category = " + category + ", key = " + key + ", map = " + map);
        Map<String, String> params = new HashMap<>();
        params.put("app_package", pkg);
        params.put("category", category);
        params.put("key", key);
        // A null or empty map string is left out of the report entirely rather than sent as an
        // empty value.
        if (!TextUtils.isEmpty(map)) {
            params.put("map", map);
        }
        ReportHelper.reportHyBirdEvent("00004|022", params);
        callback(Response.SUCCESS, null);
    }
}
