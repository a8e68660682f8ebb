/*
 * Builds the JSON text handed to callers for a successful response, made of the raw data and the
 * request id.
 */
package com.vivo.aisdk.response;

import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse2 {
    private String requestId;
    private String data;

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setData(String data) {
        this.data = data;
    }

    // Wraps the raw data as JSON and always attaches the request id
    private JSONObject buildJson() {
        JSONObject resultJson = null;
        try {
            // Text that starts with '{' becomes the result object itself, text that starts with
            // '[' goes under "data" as an array, and any other text goes under "data" as a string.
            // For example, "[1,2]" with id "r" gives data [1,2] and requestId "r".
            if (!TextUtils.isEmpty(this.data)) {
                if (this.data.startsWith("{")) {
                    resultJson = new JSONObject(this.data);
                } else if (this.data.startsWith("[")) {
                    JSONArray arr = new JSONArray(this.data);
                    resultJson = new JSONObject();
                    resultJson.put("data", arr);
                } else {
                    resultJson = new JSONObject();
                    resultJson.put("data", this.data);
                }
            }
        } catch (Exception e) {
            AiLogger.errorWithTag("ApiResponse", "parse response error " + e);
        } finally {
            // Empty data or a parse failure leaves only the request id. If the data object already
            // had a requestId, put replaces it.
            if (resultJson == null) {
                resultJson = new JSONObject();
            }
            try {
                resultJson.put("requestId", this.requestId);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return resultJson;
    }

    @Override
    public final String toString() {
        return buildJson().toString();
    }
}
