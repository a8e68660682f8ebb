/*
 * A full segmentation result: a list of SegmentParticiple passes parsed from a JSONArray of
 * objects. toJsonString serialises it back by hand into the same array-of-participle shape.
 */
package com.vivo.aisdk.textanalyse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.vivo.aisdk.support.AiLogger;

/**
 * 分词结果
 */
public final class SegmentResult {

    /**
     * Package-private, and null after the no-arg constructor.
     */
    List<SegmentParticiple> segments;

    public SegmentResult() {
    }

    public SegmentResult(JSONArray data) throws JSONException {
        if (data == null) {
            throw new JSONException("new SegmentResult error, data array is null!");
        }
        segments = new ArrayList<>(data.length());
        AiLogger.info("new segmentResult dataLength = " + data.length());
        // Any element that is not an object, or that lacks a participle array, aborts the whole
        // parse with JSONException.
        for (int i = 0; i < data.length(); i++) {
            SegmentParticiple segmentParticiple = new SegmentParticiple(data.getJSONObject(i));
            segments.add(segmentParticiple);
        }
    }

    public final List<SegmentParticiple> getSegments() {
        return segments;
    }

    public final String toJsonString() {
        // Returns null when there are no passes, so toString can return null too.
        if (segments == null || segments.isEmpty()) {
            return null;
        }
        // Example: two passes of one token each give [{"participle":[T1]},{"participle":[T2]}],
        // where T1 and T2 are the tokens' JSON strings.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < segments.size(); i++) {
            builder.append("{");
            builder.append("\"participle\":[");
            SegmentParticiple p = segments.get(i);
            List<SegmentBean> participles = p.getParticiples();
            for (int j = 0;  j < participles.size(); j++) {
                SegmentBean participle = participles.get(j);
                // A token whose toJsonString returns null is appended as the text null.
                builder.append(participle.toJsonString());
                if (j + 1 < participles.size()) {
                    builder.append(",");
                }
            }
            builder.append("]}");
            if (i + 1 < segments.size()) {
                builder.append(",");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public final String toString() {
        return toJsonString();
    }
}
