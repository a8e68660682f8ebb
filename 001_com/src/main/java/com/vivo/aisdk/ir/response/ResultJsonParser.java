/*
 * Extracts the object nested at data.result and returns it as a JSON string. A missing "data", or
 * a "result" that is absent or not an object, gives "{}". Each case logs its own warning, so logs
 * show which level was missing.
 */
package com.vivo.aisdk.ir.response;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONObject;

/**
 * 
 *@desc ResultJson解析器
 */
public final class ResultJsonParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) {
        JSONObject dataJson = resultJson.optJSONObject("data");
        if (dataJson == null) {
            AiLogger.warn("server return null");
            return "{}";
        }

        JSONObject resultStr = dataJson.optJSONObject("result");
        if (resultStr == null) {
            AiLogger.warn("server return result is null");
            return "{}";
        }

        return resultStr.toString();
    }
}
