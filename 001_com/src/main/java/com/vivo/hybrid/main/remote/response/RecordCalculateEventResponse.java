/*
 * Receives a counting event with package, category, key, value and an optional custom field. It
 * packs them into a string map, reports that map through ReportHelper.reportHyBirdEvent under a
 * fixed event id, and then answers 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.ResponseParamType;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import java.util.HashMap;
import java.util.Map;

public class RecordCalculateEventResponse extends Response {
    private static final String TAG = "RecordCalculateEventResponse";

    /**
     * 【category】事件类别【必须】
     */
    public static final String HYBRID_PARAM_CATEGORY = "category";


    /**
     * 【key】事件key【必须】
     */
    public static final String HYBRID_PARAM_KEY = "key";


    /**
     * 【value】事件值【必须】
     */
    public static final String HYBRID_PARAM_VALUE = "value";


    /**
     * 【map】自定义属性【可选】
     */
    public static final String HYBRID_PARAM_MAP = "map";


    public RecordCalculateEventResponse(Context context, RemoteRequest request, HybridClient hybridClient) {
        super(context, request, hybridClient);
    }

    /**
     * The four notnull parameters make ResponseHolder.exec return -501 before this runs whenever
     * any of them is missing. Only map may be absent.
     */
    @ResponseMethod
    public void calculateCountEvent(
            @ResponseParam(name = "pkg", notnull = true, type = ResponseParamType.TYPE_STRING) String pkg,
            @ResponseParam(name = "category", notnull = true, type = ResponseParamType.TYPE_STRING) String category,
            @ResponseParam(name = "key", notnull = true, type = ResponseParamType.TYPE_STRING) String key,
            @ResponseParam(name = "value", notnull = true, type = ResponseParamType.TYPE_STRING) String value,
            @ResponseParam(name = "map", type = ResponseParamType.TYPE_STRING) String customField) {
        LogUtils.i(TAG, "calculateCountEvent, category = " + category
                + ", key = " + key + ", value = " + value + ", map = " + customField);

        // Keys are app_package, category, key and value, plus map only when customField is
        // non-empty, so an empty string is treated the same as null.
        Map<String, String> hybirdMap = new HashMap<>();
        hybirdMap.put("app_package", pkg);
        hybirdMap.put("category", category);
        hybirdMap.put("key", key);
        hybirdMap.put("value", value);
        if (!TextUtils.isEmpty(customField)) {
            hybirdMap.put("map", customField);
        }
        ReportHelper.reportHyBirdEvent("00005|022", hybirdMap);

        callback(0, null);
    }
}
