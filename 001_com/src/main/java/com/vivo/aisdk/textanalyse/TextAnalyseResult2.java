/*
 * Holds a text-analysis result parsed from server JSON: a list of word segments, a sorted set of
 * recommended verticals and two flags. The JSON constructor fills these fields. toJson,
 * normalizeTag and toJsonString write the segments and verticals back as JSON text by hand, and
 * getText parses that text again into a JSONArray. toJson and toJsonString return null when there
 * are no segments.
 */
package com.vivo.aisdk.textanalyse;

import com.vivo.aisdk.exception.ServerErrorException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TextAnalyseResult2 {
    private List<SegmentBean> participles;
    private Set<RecommendBean> verticals;
    private boolean hasTime;
    private boolean hasContact;

    /**
     * Returns the segment list itself, or null when none was set.
     */
    public final List<SegmentBean> isCanSegment() {
        return this.participles;
    }

    public final void setParticiples(List<SegmentBean> participles) {
        this.participles = participles;
    }

    /**
     * Returns the verticals set itself, which stays null unless the JSON had a verticals field.
     */
    public final Set<RecommendBean> disableSegment() {
        return this.verticals;
    }

    public TextAnalyseResult2() {
    }

    /**
     * hasTime and hasContact are optional and stay false when absent. getJSONArray throws
     * JSONException when participle is missing, and an empty array throws ServerErrorException, so
     * this constructor only completes with at least one segment.
     */
    public TextAnalyseResult2(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("new textAnalyseResult json should not be null!");
        }

        if (json.has("hasTime")) {
            this.hasTime = json.getBoolean("hasTime");
        }

        if (json.has("hasContact")) {
            this.hasContact = json.getBoolean("hasContact");
        }

        JSONArray jsonArray = json.getJSONArray("participle");
        if (jsonArray != null && jsonArray.length() != 0) {
            this.participles = new ArrayList();

            for(int i = 0; i < jsonArray.length(); ++i) {
                SegmentBean segment = new SegmentBean(jsonArray.getJSONObject(i));
                this.participles.add(segment);
            }

            // Verticals are read only when segments exist. The TreeSet keeps them in RecommendBean
            // order and drops entries that compare equal.
            if (json.has("verticals")) {
                JSONArray verticalArray = json.getJSONArray("verticals");
                this.verticals = new TreeSet();

                for(int i = 0; i < verticalArray.length(); ++i) {
                    JSONObject jsonObject = verticalArray.getJSONObject(i);
                    // Entries without typeId, or with typeId "5" or "102", are left out; for
                    // example, typeIds 1, 5 and 7 keep two beans.
                    if (jsonObject.has("typeId")) {
                        String typeId = jsonObject.getString("typeId");
                        if (!"5".equals(typeId) && !"102".equals(typeId)) {
                            this.verticals.add(new RecommendBean(jsonObject));
                        }
                    }
                }
            }

        } else {
            throw new ServerErrorException("get server result, participle is null!");
        }
    }

    public final JSONArray getText() throws JSONException {
        String json = this.toJson();
        // With no segments the result is an empty array rather than null.
        return json == null ? new JSONArray() : new JSONArray(json);
    }

    public final String toJson() {
        if (this.participles != null && !this.participles.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            int i = 0;

            // A comma follows every segment except the last; for example, segments A and B give
            // "[A,B]" and one segment gives "[A]".
            while(i < this.participles.size()) {
                builder.append(this.participles.get(i).toJsonString());
                ++i;
                if (i < this.participles.size()) {
                    builder.append(",");
                }
            }

            builder.append("]");
            return builder.toString();
        } else {
            return null;
        }
    }

    private String normalizeTag() {
        if (this.verticals != null && !this.verticals.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            if (this.verticals != null) {
                builder.append("[");
                // The counter i tracks how many entries have been written, measured against the
                // set size, because an iterator has no index; three verticals give two commas.
                int i = 0;
                Iterator iterator = this.verticals.iterator();

                while(iterator.hasNext()) {
                    RecommendBean value = (RecommendBean)iterator.next();
                    builder.append(value.getJsonString());
                    ++i;
                    if (i < this.verticals.size()) {
                        builder.append(",");
                    }
                }

                builder.append("]");
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    public final String toJsonString() {
        if (this.participles != null && !this.participles.isEmpty()) {
            StringBuilder builder = new StringBuilder("{");
            builder.append("\"participle\":");
            builder.append(this.toJson());
            // The verticals key is written only when the set is non-empty, and hasTime and
            // hasContact are never written.
            if (this.verticals != null && !this.verticals.isEmpty()) {
                builder.append(",\"verticals\":");
                builder.append(this.normalizeTag());
            }

            builder.append("}");
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns null when there are no segments.
     */
    public final String toString() {
        return this.toJsonString();
    }
}
