/*
 * Wraps a text-analysis response object and pulls out the OCR text, the flags, the token list and
 * the recommendation verticals nested under "textAnalysis". The constructor keeps the given
 * JSONObject itself and removes "textAnalysis" from it, so the caller's object changes too. toJson
 * later writes ocrContent, the token list under "participle" and the filtered verticals back into
 * that same object and returns it.
 */
package com.vivo.aisdk.textanalyse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本解析结果
 */
public final class TextAnalyseResult {

    /**
     * Starts as an empty object; the JSON constructor replaces it with the caller's object.
     */
    private JSONObject json = new JSONObject();
    private String ocrContent;
    private boolean hasContact;
    private boolean hasTime;
    private List<SegmentBean> participles;
    private List<RecommendBean> verticals;

    public final List<SegmentBean> getParticiples() {
        return participles;
    }

    public final void setParticiples(List<SegmentBean> participles) {
        this.participles = participles;
    }

    public final String getOcrContent() {
        return ocrContent;
    }

    public TextAnalyseResult() {
    }

    public TextAnalyseResult(JSONObject json) throws JSONException{
        if (json == null) {
            throw new JSONException("new textAnalyseResult json should not be null!");
        }
        this.json = json;
        JSONObject textAnalysis = json.optJSONObject("textAnalysis");
        ocrContent = json.optString("ocrContent");
        // Without textAnalysis only ocrContent is read, and the object is left untouched.
        if (textAnalysis == null) {
            return;
        }
        this.json.remove("textAnalysis");
        hasTime = textAnalysis.optBoolean("hasTime");
        hasContact = textAnalysis.optBoolean("hasContact");
        JSONArray participles = textAnalysis.optJSONArray("participle");
        // Parsing stops here when there are no tokens, so verticals are then ignored even if
        // present.
        if (participles == null || participles.length() == 0) {
            return;
        }
        this.participles = new ArrayList<>();
        for (int i = 0; i < participles.length(); i++) {
            SegmentBean bean = new SegmentBean(participles.getJSONObject(i));
            this.participles.add(bean);
        }
        JSONArray verticals = textAnalysis.optJSONArray("verticals");
        if (verticals == null || verticals.length() == 0) {
            return;
        }
        this.verticals = new ArrayList<>();
        for (int i = 0; i < verticals.length(); i++) {
            JSONObject jsonObject = verticals.getJSONObject(i);
            String typeId = jsonObject.optString("typeId");
            // Entries are dropped when typeId is missing or empty, when it is "5" or "102", or
            // when their JSON text equals an entry already kept.
            if (TextUtils.isEmpty(typeId)) {
                continue;
            }
            if ("5".equals(typeId) || "102".equals(typeId))  {
                continue;
            }
            RecommendBean bean = new RecommendBean(jsonObject);
            // contains relies on RecommendBean.equals, which compares the full JSON text.
            if (this.verticals.contains(bean)) {
                continue;
            }
            this.verticals.add(bean);
        }
    }

    public final JSONArray participlesToJson() {
        if (participles == null || participles.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (SegmentBean participle : participles) {
            array.put(participle.toJson());
        }
        return array;
    }

    /**
     * Each call rewrites the same keys in the held object, so repeated calls give the same output
     * rather than adding to it.
     */
    public final JSONObject toJson() {
        try {
            if (!TextUtils.isEmpty(ocrContent)) {
                json.put("ocrContent", ocrContent);
            }
            JSONArray participles = participlesToJson();
            // participlesToJson returns null when there are no tokens, so the key is left out
            // rather than written empty.
            if (participles != null) {
                json.put("participle", participles);
            }
            JSONArray array = null;
            if (verticals != null && !verticals.isEmpty()) {
                array = new JSONArray();
                for (RecommendBean vertical : verticals) {
                    array.put(vertical.toJsonObject());
                }
            }
            if (array != null) {
                json.put("verticals", array);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
