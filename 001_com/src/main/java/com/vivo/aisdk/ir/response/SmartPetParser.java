/*
 * Builds a RecommendResult from the response's "verticals" array, then sets the response's logId
 * and requestId on it. A missing array, or a failure in the RecommendResult constructor, falls
 * back to an empty result, so a non-null object is always returned.
 */
package com.vivo.aisdk.ir.response;

import com.vivo.aisdk.textanalyse.RecommendResult;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *@desc 萌宠解析器
 */
public final class SmartPetParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) {
        return parseSmartPet(resultJson);
    }

    private static RecommendResult parseSmartPet(final JSONObject resultJson) {
        RecommendResult smartPetRecommendResult;
        String logId = resultJson.optString("logId");
        String requestId = resultJson.optString("requestId");
        JSONArray resultArray = resultJson.optJSONArray("verticals");
        if (resultArray == null) {
            AiLogger.warn("smartPet server return null");
            smartPetRecommendResult = new RecommendResult();
        } else {
            try {
                smartPetRecommendResult = new RecommendResult(resultArray);
            } catch (Exception e) {
                // The stack trace is logged so a malformed "verticals" array can be traced, and
                // parsing goes on with an empty result.
                AiLogger.errorWithThrowable("smartPet parse error, return null", e);
                smartPetRecommendResult = new RecommendResult();
            }
        }

        // optString gives empty strings for missing ids.
        smartPetRecommendResult.setLogId(logId);
        smartPetRecommendResult.setRequestId(requestId);
        return smartPetRecommendResult;
    }
}
