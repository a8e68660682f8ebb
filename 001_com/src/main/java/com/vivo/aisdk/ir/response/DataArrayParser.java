/*
 * Rewraps a response whose "data" field is a JSON array into a JSON string holding only "logId"
 * and "data". When the array is missing, the result holds just the logId, or is the literal "{}"
 * when there is no logId either; a String is returned in every case.
 */
package com.vivo.aisdk.ir.response;

import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@desc "data"字段为数组格式的解析器
 */
public final class DataArrayParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) throws JSONException {
        String logId = resultJson.optString("logId");
        JSONArray dataArray = resultJson.optJSONArray("data");

        JSONObject resultJsonObj = new JSONObject();
        if (dataArray == null) {
            AiLogger.warn("server return null");
            if (TextUtils.isEmpty(logId)) {
                return "{}";
            } else {
                resultJsonObj.put("logId", logId);
            }
        } else {
            // optString gives an empty string for a missing logId, and that empty value is left
            // out rather than written.
            if (!TextUtils.isEmpty(logId)) {
                resultJsonObj.put("logId", logId);
            }
            resultJsonObj.put("data", dataArray);
        }

        return resultJsonObj.toString();
    }
}
