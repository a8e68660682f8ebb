/*
 * Result value made of an integer code and arbitrary content, convertible to and from a JSON
 * object with the keys code and content. toJson builds that object lazily and caches it. parse
 * does the reverse and returns null for empty or unparsable text, so callers must check for null.
 * Two shared constants stand for success (code 0) and a generic error (code -1).
 */
package com.vivo.card.hybridcard;

import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardResponse {
    public static final CardResponse GENERIC_ERROR = new CardResponse(-1, "generic error");
    public static final CardResponse SUCCESS = new CardResponse(0, "success");
    private static final String TAG = ("CardService#" + CardResponse.class.getSimpleName());
    private final int code;
    private final Object content;
    private JSONObject json;

    public CardResponse(Object content) {
        this(0, content);
    }

    public CardResponse(int code, Object content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return this.code;
    }

    public Object getContent() {
        return this.content;
    }

    /**
     * Built on the first call and cached; later calls return the same JSONObject instance, so any
     * change a caller makes to it shows up in later calls.
     */
    public JSONObject toJson() {
        if (this.json == null) {
            this.json = buildJson(this.content);
        }
        return this.json;
    }

    public String toString() {
        return "CardResponse { code=" + this.code + " content=" + this.content + " }";
    }

    private JSONObject buildJson(Object content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", this.code);
            jsonObject.put("content", content);
            return jsonObject;
        } catch (JSONException e) {
            // JSONObject.put rejects values such as NaN or infinite numbers with a checked
            // exception, which is rethrown here as an unchecked one.
            throw new IllegalStateException("Fail to build json response", e);
        }
    }

    public static CardResponse parse(String str) {
        if (TextUtils.isEmpty(str)) {
            LogUtils.d(TAG, "respons is null");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Both keys are required: a missing key, or a code that cannot be read as an int, ends
            // in the catch and yields null. For example, {"code":0,"content":"ok"} gives code 0
            // and content "ok".
            return new CardResponse(jsonObject.getInt("code"), jsonObject.get("content"));
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception", e);
            return null;
        }
    }
}
