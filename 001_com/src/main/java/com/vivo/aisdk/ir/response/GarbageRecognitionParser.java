/*
 * Returns the response's "data" object as a JSON string after adding a "city" field from the
 * shared location holder, or "{}" when "data" is missing. The object is changed in place, so this
 * city replaces any "city" the server sent.
 */
package com.vivo.aisdk.ir.response;

import com.vivo.aisdk.location.LocationHolder;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@desc 垃圾识别解析器
 */
public final class GarbageRecognitionParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) throws JSONException {
        JSONObject dataJson = resultJson.optJSONObject("data");
        if (dataJson == null) {
            AiLogger.warn("garbageRecognition server return null");
            return "{}";
        }
        dataJson.put("city", LocationHolder.getInstance().getCityName());
        return dataJson.toString();
    }
}
