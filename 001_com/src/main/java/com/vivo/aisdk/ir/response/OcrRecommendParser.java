/*
 * Turns the "ocr" object of a response into a text-analysis result with cleaned-up segments and
 * returns it as a JSON string. parseJson hands off to a static helper. The helper builds a
 * TextAnalyseResult from the object, replaces its segments, then serializes it.
 */
package com.vivo.aisdk.ir.response;

import com.vivo.aisdk.textanalyse.TextAnalyseResult;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.SdkUtils;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONObject;

/**
 * 
 *@desc OCR返回解析器
 */
public final class OcrRecommendParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) {
        return parseOcrRecommend(resultJson);
    }

    private static String parseOcrRecommend(final JSONObject resultJson) {
        JSONObject ocrJson = resultJson.optJSONObject("ocr");
        if (ocrJson == null) {
            AiLogger.warn("ocrRecommend server return null");
            return "{}";
        }

        // Stays null when building, re-segmenting or serializing throws; the last line turns that
        // into "{}". A missing "ocr" object also gives "{}", so callers never get null.
        String recommendResult = null;
        try {
            TextAnalyseResult textAnalyseResult = new TextAnalyseResult(ocrJson);
            // Segments are rebuilt from the OCR text only when the server sent none. Otherwise the
            // server's segments are filtered.
            if (textAnalyseResult.getParticiples() == null) {
                //单独分词场景，必须考虑断句的情况
                textAnalyseResult.setParticiples(SdkUtils.splitText(textAnalyseResult.getOcrContent()));
            } else {
                //单独断句场景，不考虑分词情况
                textAnalyseResult.setParticiples(SdkUtils.filterValidSegments(textAnalyseResult.getParticiples()));
            }
            recommendResult = textAnalyseResult.toJson().toString();
        } catch (Exception e) {
            AiLogger.error("ocrRecommend parseTextAnalyseResult error");
        }

        return recommendResult == null ? "{}" : recommendResult;
    }
}
