/*
 * Converts a picture-analysis response into a RecommendResult object rather than a string. The
 * "verticals" array feeds the result's constructor. When the array is missing or the constructor
 * throws, an empty result is used instead, so a non-null object is always returned. The product
 * flag, logId and requestId are then copied onto whichever result was chosen.
 */
package com.vivo.aisdk.ir.response;

import com.vivo.aisdk.textanalyse.RecommendResult;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拍照二级解析器
 */
public final class PicAnalysisParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) {
        return parsePicAnalysis(resultJson);
    }

    private static RecommendResult parsePicAnalysis(final JSONObject resultJson) {
        // A missing "productFlag" reads as false.
        boolean hasProduct = resultJson.optBoolean("productFlag");
        AiLogger.info("hasProduct = " + hasProduct);
        RecommendResult picRecommendResult;
        // Missing ids become empty strings, not null.
        String logId = resultJson.optString("logId");
        String requestId = resultJson.optString("requestId");
        JSONArray resultArray = resultJson.optJSONArray("verticals");
        if (resultArray == null) {
            AiLogger.warn("picAnalysis server return null");
            picRecommendResult = new RecommendResult();
        } else {
            try {
                picRecommendResult = new RecommendResult(resultArray);
            } catch (Exception e) {
                AiLogger.warn("picAnalysis parse error, return null");
                picRecommendResult = new RecommendResult();
            }
        }

        // 表示服务端是否查询到商品
        picRecommendResult.setEnabled(hasProduct);
        picRecommendResult.setLogId(logId);
        picRecommendResult.setRequestId(requestId);

        return picRecommendResult;
    }
}
