/*
 * One recommendation entry, kept as its raw JSON text plus a typeId string read from that JSON.
 * Equality and hashing use the JSON text alone. The ordering puts the typeIds "101", "4", "0" and
 * "8" ahead of all others, in that order by weight.
 */
package com.vivo.aisdk.textanalyse;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐信息
 */
public class RecommendBean implements Comparable {
    protected String typeId;

    protected String json;

    /**
     * Equal JSON gives 0. Two special types with different weights sort by descending weight: "4"
     * (1001) against "101" (10001) gives 10001 - 1001 = 9000, so "101" comes first. A special type
     * precedes a non-special one. Every remaining case, including a null argument, returns 1.
     */
    @Override
    public int compareTo(Object o) {
        RecommendBean suggestBean = ((RecommendBean) o);
        if (suggestBean != null) {
            if (equals(suggestBean)) {
                return 0;
            } else if (isSpecialType() && suggestBean.isSpecialType()) {
                if (suggestBean.getTypeWeight() != getTypeWeight()) {
                    return suggestBean.getTypeWeight() - getTypeWeight();
                }
            } else if (isSpecialType()) {
                return -1;
            } else if (suggestBean.isSpecialType()) {
                return 1;
            }
        }
        return 1;
    }

    public RecommendBean() {
    }

    public RecommendBean(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("RecommendBean json data should not be null!");
        }
        this.json = json.toString();
        // optString yields the string form of a numeric typeId, and an empty string when the key
        // is missing.
        this.typeId = json.optString("typeId");
        if (this.typeId == null) {
            int typeId = json.optInt("typeId");
            if (typeId != 0) {
                this.typeId = String.valueOf(typeId);
            }
        }
        if (this.typeId == null) {
            this.typeId = "";
        }
    }

    public final String getTypeId() {
        return typeId;
    }

    public final String getJsonString() {
        return json;
    }

    public JSONObject toJsonObject() {
        JSONObject result = null;
        try {
            // Reparses the stored text on each call, so callers get a fresh object, or null if
            // parsing fails.
            result = new JSONObject(json);
        } catch (JSONException e) {
            // Ignore
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RecommendBean) {
            RecommendBean other = (RecommendBean) obj;
            return TextUtils.equals(json, other.json);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (json == null) {
            return super.hashCode();
        }
        return json.hashCode();
    }

    private boolean isSpecialType() {
        // Only these four typeIds take part in weighted ordering; getTypeWeight gives them 101,
        // 1001, 11 and 10001.
        switch (typeId) {
            case "0":
            case "4":
            case "8":
            case "101":
                return true;
            default:
                break;
        }
        return false;
    }

    private int getTypeWeight() {
        switch (typeId) {
            case "0":
                return 101;
            case "4":
                return 1001;
            case "8":
                return 11;
            case "101":
                return 10001;
            default:
                break;
        }
        return 1;
    }

    @Override
    public String toString() {
        return json;
    }
}
