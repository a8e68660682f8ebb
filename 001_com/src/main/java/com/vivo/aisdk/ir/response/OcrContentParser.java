/*
 * Returns the response's "ocrContent" array as a JSON string, or "[]" when the field is missing or
 * not an array, so callers always receive array text.
 */
package com.vivo.aisdk.ir.response;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *@desc OCR文本框返回解析器
 */
public final class OcrContentParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) {
        JSONArray ocrContentArray = resultJson.optJSONArray("ocrContent");
        if (ocrContentArray == null) {
            AiLogger.warn("ocr server return null");
            return "[]";
        }

        return ocrContentArray.toString();
    }
}
