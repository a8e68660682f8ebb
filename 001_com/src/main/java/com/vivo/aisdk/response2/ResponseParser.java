/*
 * Converts a server JSON response into its data field, in one of three shapes chosen by the mode
 * given at construction. Mode 1 returns data as an object string, mode 2 as an array string, and
 * mode 3 as plain text.
 */
package com.vivo.aisdk.response2;

import android.text.TextUtils;

import com.vivo.aisdk.http.convert.JsonResponseConverter;
import com.vivo.aisdk.support.AiLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseParser extends JsonResponseConverter {
    private int mode;

    public ResponseParser(int mode) {
        this.mode = mode;
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        switch (this.mode) {
            case 1:
                JSONObject jObj = json.optJSONObject("data");
                if (jObj == null) {
                    AiLogger.warn("server return null");
                    // A missing or non-object data field yields an empty object string instead of
                    // null.
                    return "{}";
                }
                return jObj.toString();
            case 2:
                JSONArray jAry = json.optJSONArray("data");
                if (jAry == null) {
                    AiLogger.warn("server return null");
                    return "[]";
                }
                return jAry.toString();
            case 3:
                // optString returns an empty string when data is missing and the value's text
                // otherwise; an empty result is still returned after the warning.
                String objStr = json.optString("data");
                if (TextUtils.isEmpty(objStr)) AiLogger.warn("server return null"); //if server return ""
                return objStr;
            default:
                AiLogger.debug("do not support!");
        }
        // Any mode other than 1, 2 or 3 ends here with null.
        return null;
    }
}
