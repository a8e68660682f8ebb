/*
 * Builds a JSON string holding "logId" when present, a "requestId" taken from the response or else
 * from the constructor, and an optional "data" object. Without "data", or with an empty "result"
 * inside it, the string is returned with only the ids.
 */
package com.vivo.aisdk.ir.response;

import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@desc 智能家居返回值解析器
 */
public final class IotResultParser extends JsonResponseConverter {

    /**
     * Used only when the response carries no non-empty "requestId".
     */
    private String defaultRequestId;

    public IotResultParser(String defaultRequestId) {
        this.defaultRequestId = defaultRequestId;
    }

    @Override
    protected final Object parseJson(final JSONObject resultJson) throws JSONException {
        JSONObject parseResultJson = new JSONObject();
        String logId = resultJson.optString("logId");
        AiLogger.warn("iot result logId = " + logId);
        if (!TextUtils.isEmpty(logId)) {
            parseResultJson.put("logId", logId);
        }

        // 从返回数据中获取requestId，若为空，使用传入的其值。
        String requestId = resultJson.optString("requestId");
        if (!TextUtils.isEmpty(requestId)) {
            parseResultJson.put("requestId", requestId);
        } else {
            parseResultJson.put("requestId", defaultRequestId);
        }

        //返回值中不存在"data"字段
        JSONObject dataJson = resultJson.optJSONObject("data");
        if (dataJson == null) {
            AiLogger.warn("server return null");
            return parseResultJson.toString();
        }

        // The payload arrives as text inside "result" and is parsed into an object here; text that
        // is not a JSON object makes the constructor throw JSONException out of this method.
        String dataStr = dataJson.optString("result");
        if (TextUtils.isEmpty(dataStr)) {
            return parseResultJson.toString();
        }

        parseResultJson.put("data", new JSONObject(dataStr));
        return parseResultJson.toString();
    }

}
