/*
 * One segmentation pass over a string: the SegmentBean tokens parsed from the "participle" array,
 * plus a flag that tells whether the pass produced exactly one token.
 */
package com.vivo.aisdk.textanalyse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串一次分词后的结果
 */
public final class SegmentParticiple {

    private boolean isSingle = false;

    /**
     * Null after the no-arg constructor until setParticiples is called.
     */
    private List<SegmentBean> participles;

    public SegmentParticiple() {
    }

    public SegmentParticiple(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("new SegmentParticiple, json should not be null!");
        }
        // getJSONArray throws JSONException when "participle" is missing or not an array.
        JSONArray participles = json.getJSONArray("participle");

        this.participles = new ArrayList<>(participles.length());
        for (int i = 0; i < participles.length(); i++) {
            SegmentBean participle = new SegmentBean(participles.getJSONObject(i));
            this.participles.add(participle);
        }
        // isSingle is set only here, and setParticiples leaves it unchanged.
        if (participles.length() == 1) {
            isSingle = true;
        }
    }

    public final List<SegmentBean> getParticiples() {
        return participles;
    }

    public final void setParticiples(List<SegmentBean> participles) {
        this.participles = participles;
    }

    public final boolean isSingle() {
        return isSingle;
    }
}
