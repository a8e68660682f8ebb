/*
 * Turns a single-app update-check response into one UpdateAppItem. It combines the first value
 * entry (package name and new package name) with the first btn entry (float-button style, that
 * entry's package name and screen adapter). It always returns an object, so callers judge the
 * result by its fields, not by null.
 */
package com.vivo.hybrid.main.apps.update;

import android.text.TextUtils;

import com.vivo.hybrid.common.loader.DataParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON parser for update check result.
 */
public class AppUpdateParserSingle extends DataParser<UpdateAppItem> {
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_NEW_PACKAGE_NAME = "new_package_name";
    private static final String KEY_FLOAT_BUTTON_STYLE = "floatBtn";
    private static final String KEY_FLOAT_BUTTON_STYLE_KEY = "btn";
    private static final String KEY_SCREEN_ADAPTER = "screenAdapter";

    @Override
    public UpdateAppItem parse(JSONObject json) throws JSONException {
        UpdateAppItem updateAppItems = new UpdateAppItem();

        // Both value and btn are required, because getJSONArray throws JSONException if either key
        // is missing.
        JSONArray valueArray = json.getJSONArray("value");
        if (valueArray != null && valueArray.length() > 0) {
            final JSONObject appItemObj = valueArray.optJSONObject(0);
            if (appItemObj != null) {
                String packageName = appItemObj.optString(KEY_PACKAGE_NAME);
                String newPackageName = appItemObj.optString(KEY_NEW_PACKAGE_NAME);
                // Package names are set only when package_name is non-empty, so an empty entry
                // leaves them unset and checkGameUpdateSingle then reports no new version.
                if (!TextUtils.isEmpty(packageName)) {
                    updateAppItems.packageName = packageName;
                    updateAppItems.newPackageName = newPackageName;
                }
            }
        }

        JSONArray valueArray1 = json.getJSONArray(KEY_FLOAT_BUTTON_STYLE_KEY);
        if (valueArray1 != null && valueArray1.length() > 0) {
            final JSONObject appItemObj = valueArray1.optJSONObject(0);
            if (appItemObj != null) {
                updateAppItems.floatButton = appItemObj.optInt(KEY_FLOAT_BUTTON_STYLE,0);
                updateAppItems.pkgForFloatButton = appItemObj.optString(KEY_PACKAGE_NAME);
                // -1 marks screenAdapter as absent, and AppUpdateManager uses it to skip the
                // screen update; floatBtn defaults to 0 instead.
                updateAppItems.screenAdapter = appItemObj.optInt(KEY_SCREEN_ADAPTER,-1);
            }
        }

        return updateAppItems;
    }
}
