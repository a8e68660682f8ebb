/*
 * Parses a server response into one AppItem by taking its "value" object and passing it to
 * AppItem.generateAppItem.
 */
package com.vivo.hybrid.main.impl;

import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.main.apps.AppItem;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionParser extends DataParser<AppItem> {
    @Override
    public AppItem parse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "value" is missing or not an object, and parse
        // passes that exception to its caller.
        JSONObject jsonObject = response.getJSONObject("value");
        AppItem appItem = AppItem.generateAppItem(jsonObject);
        return appItem;
    }
}
