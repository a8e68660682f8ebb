/*
 * Extracts the "value" object from a response's content JSON and returns it as JSON text, so
 * callers of this parser receive a string rather than a structured object.
 */
package com.vivo.hybrid.common;

import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.vlog.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionParser extends DataParser<String> {

    private static final String TAG = "DistributionParser";

    @Override
    public String parse(JSONObject contentJsonObj) throws JSONException {

        JSONObject resultJsonObj = contentJsonObj.getJSONObject("value");
        if (null == resultJsonObj) {
            LogUtils.e(TAG, "parse contentJsonObj is null");
            return "";
        }
        return resultJsonObj.toString();
    }
}
