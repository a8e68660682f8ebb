/*
 * Returns the response's "question" array as a JSON string. It falls back to "[]" when the field
 * is missing or not an array, so the caller always gets array text.
 */
package com.vivo.aisdk.ir.response;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *@desc 题目搜索题目分析返回解析器
 */
public final class QuestionAnalysisParser extends JsonResponseConverter {

    @Override
    protected final Object parseJson(final JSONObject resultJson) {
        JSONArray questionArray = resultJson.optJSONArray("question");
        if (questionArray == null) {
            AiLogger.warn("questionAnalysis server return null");
            return "[]";
        }
        return questionArray.toString();
    }
}
