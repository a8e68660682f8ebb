/*
 * One word-segmentation token: its text, part-of-speech tag, whether it may be split further, and
 * its position in the source text, where -1 means unknown. Tokens come from server JSON, from raw
 * text with a heuristic split flag, or from text and tag with splitting turned off. Each
 * constructor ends with normalizeTag, which tags punctuation "w" when no tag was given.
 */
package com.vivo.aisdk.textanalyse;

import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分词结果
 */
public final class SegmentBean {
    // 分词中的文本
    private String text;
    // 分词标记（词性）
    private String tag;
    // 是否可以进一步分词
    private boolean canSegment;
    // 分词文本在原始文本中的起始位置
    private int startIndex;
    // 分词文本在原始文本中的结束位置
    private int endIndex;

    public SegmentBean(JSONObject segment) throws JSONException {
        canSegment = segment.optBoolean("canSegment");
        // text is required, and getString throws JSONException when it is missing; the other keys
        // are optional.
        text = segment.getString("text");
        tag = segment.optString("tag");
        startIndex = segment.optInt("startIndex", -1);
        endIndex = segment.optInt("endIndex", -1);
        normalizeTag();
    }

    /**
     * 根据分词文本想起分词结果，结果类型为单独的分词
     *
     * @param segmentText 分词文本
     */
    public SegmentBean(String segmentText) {
        if (TextUtils.isEmpty(segmentText)) {
            throw new NullPointerException("Segment text should not be null or empty!");
        }
        text = segmentText;
        tag = "";
        // Example: "a" has length 1, so canSegment is false; an email, a URL or a single emoji is
        // also treated as indivisible.
        canSegment = !(segmentText.length() == 1
                || StringUtils.isEmail(segmentText)
                || StringUtils.isUrl(segmentText)
                || StringUtils.isSingleEmoji(segmentText));
        startIndex = -1;
        endIndex = -1;
        normalizeTag();
    }

    public SegmentBean(String segmentText, String tag) {
        canSegment = false;
        text = segmentText;
        this.tag = tag;
        startIndex = -1;
        endIndex = -1;
        normalizeTag();
    }

    /**
     * Runs after the fields are set, so an explicit tag always wins over the punctuation default.
     */
    private void normalizeTag() {
        if (TextUtils.isEmpty(tag) && StringUtils.isPunctuation(text)) {
            tag = "w";
        }
    }

    public final boolean isCanSegment() {
        return canSegment;
    }

    public final void disableSegment() {
        canSegment = false;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("canSegment", canSegment);
            result.put("text", text);
            result.put("tag", tag);
            // Positions are written only when both are known, so tokens built from text leave them
            // out.
            if (startIndex != -1 && endIndex != -1) {
                result.put("startIndex", startIndex);
                result.put("endIndex", endIndex);
            }
        } catch (JSONException e) {
            AiLogger.error("SegmentBean toJsonString error " + e);
            return null;
        }
        return result;
    }

    public final String toJsonString() {
        JSONObject result = toJson();
        if (result == null) {
            return null;
        }
        return result.toString();
    }
}
