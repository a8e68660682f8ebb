/*
 * Produces a JSON array of domains from the "ocr" object of a response. A non-empty "domains"
 * array under "textAnalysis" is returned as is. Otherwise one fixed domain with id "0" is built,
 * and its single card carries segments made from the whole OCR text. A missing "ocr", or no
 * segments to report, gives "[]".
 */
package com.vivo.aisdk.ir.response;

import android.text.TextUtils;

import com.vivo.aisdk.textanalyse.SegmentBean;
import com.vivo.aisdk.textanalyse.TextAnalyseResult;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.SdkUtils;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@desc OCR返回解析器（2.0版本）
 */
public final class OcrRecommendVn2Parser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) throws JSONException {
        return parseOcrRecommendVn2(resultJson);
    }

    private static String parseOcrRecommendVn2(final JSONObject resultJson) throws JSONException {
        JSONObject ocrJson = resultJson.optJSONObject("ocr");
        if (ocrJson == null) {
            AiLogger.warn("ocrRecommendVN2 server return null");
            return "[]";
        }

        // Stays null when "textAnalysis" or "domains" is missing, when the array is empty, or when
        // reading it throws; any of these sends control to the fallback below.
        String recommendResult = null;
        try {
            JSONObject textAnalysisJson = ocrJson.optJSONObject("textAnalysis");
            JSONArray domainsArray = null;
            if (textAnalysisJson != null) {
                domainsArray = textAnalysisJson.optJSONArray("domains");
            }
            if (domainsArray != null && domainsArray.length() != 0) {
                recommendResult = domainsArray.toString();
            }
        } catch (Exception e) {
            // Only logged at info level, because the fallback still produces an answer.
            AiLogger.info("ocrRecommendVN2 parseTextAnalyseResult error");
        }

        if (recommendResult == null) {
            String ocrContent = ocrJson.optString("ocrContent");
            TextAnalyseResult textAnalyseResult = new TextAnalyseResult();
            if (!TextUtils.isEmpty(ocrContent)) {
                // The whole OCR text becomes a single segment, and filterValidSegments decides
                // what is kept. An empty text leaves the result with no segments set.
                SegmentBean segmentBean = new SegmentBean(ocrContent);
                List<SegmentBean> segmentList = new ArrayList<>();
                segmentList.add(segmentBean);
                textAnalyseResult.setParticiples(SdkUtils.filterValidSegments(segmentList));
            }
            JSONArray participlesArray = textAnalyseResult.participlesToJson();
            // A null segment array ends parsing with an empty array instead of a domain with no
            // cards.
            if (participlesArray == null) {
                return "[]";
            }

            // Result shape: [{"domainId":"0","domainName":...,"cards":[{"participles":[...]}]}].
            JSONArray resultArray = new JSONArray();
            JSONObject domainJson = new JSONObject();
            domainJson.put("domainId", "0");
            domainJson.put("domainName", "\u5206\u8bcd");
            JSONArray cardsJson = new JSONArray();
            JSONObject cardJson = new JSONObject();
            cardJson.put("participles", participlesArray);
            cardsJson.put(cardJson);
            domainJson.put("cards", cardsJson);
            resultArray.put(domainJson);

            recommendResult = resultArray.toString();
        }

        return recommendResult;
    }
}
