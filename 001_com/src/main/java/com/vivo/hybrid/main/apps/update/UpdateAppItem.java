/*
 * Holds the values of one app-update record in public fields that callers fill directly, and
 * toJson turns them into a JSONObject keyed by the string constants below.
 */
package com.vivo.hybrid.main.apps.update;

import com.vivo.hybrid.vlog.LogUtils;

import org.json.JSONObject;

public class UpdateAppItem {
    private static final String TAG = "UpdateAppItem";

    public String packageName;
    public String newPackageName;
    public String pkgForFloatButton;

    public int floatButton;
    /**
     * These three fields default to -1, so an item whose fields were never set writes -1 for them,
     * while floatButton writes 0.
     */
    public int screenAdapter = -1;
    public int shouldOptimizeTouch = -1;
    public int updateAppType = -1;

    private static final String PACKAGE_NAME = "packageName";
    private static final String NEW_PACKAGE_NAME = "newPackageName";
    private static final String PKG_FOR_FLOAT_BUTTON = "pkgForFloatButton";
    private static final String FLOAT_BUTTON = "floatButton";
    private static final String SCREEN_ADAPTER = "screenAdapter";
    private static final String SHOULD_OPTIMIZE_TOUCH = "shouldOptimizeTouch";
    private static final String UPDATE_APP_TYPE = "updateAppType";

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null string field is left
            // out of the result.
            jsonObject.put(PACKAGE_NAME, packageName);
            jsonObject.put(NEW_PACKAGE_NAME, newPackageName);
            jsonObject.put(PKG_FOR_FLOAT_BUTTON, pkgForFloatButton);
            jsonObject.put(FLOAT_BUTTON, floatButton);
            jsonObject.put(SCREEN_ADAPTER, screenAdapter);
            jsonObject.put(SHOULD_OPTIMIZE_TOUCH, shouldOptimizeTouch);
            jsonObject.put(UPDATE_APP_TYPE, updateAppType);
        } catch (Exception e) {
            LogUtils.d(TAG, "updateGameItem to json error");
        }

        return jsonObject;
    }

}
