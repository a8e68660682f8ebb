/*
 * Turns the batch update-check response into a list of UpdateAppItem, one for each value entry
 * with a non-empty package_name. Along the way it passes any positive interval field, given in
 * hours, to AppUpdateManager in milliseconds.
 */
package com.vivo.hybrid.main.apps.update;

import android.text.TextUtils;

import com.vivo.hybrid.common.loader.DataParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON parser for update check result.
 */
public class AppUpdateParser extends DataParser<ArrayList<UpdateAppItem>> {
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_NEW_PACKAGE_NAME = "new_package_name";
    private static final String KEY_INTERVAL = "interval";

    @Override
    public ArrayList<UpdateAppItem> parse(JSONObject json) throws JSONException {
        // interval is in hours, and optInt gives 0 when it is absent, so nothing changes; for
        // example, 4 becomes 14,400,000 ms.
        int interval = json.optInt(KEY_INTERVAL);
        if (interval > 0) {
            AppUpdateManager.getInstance(mContext).onUpdateIntervalChanged(interval * 3600 * 1000);
        }
        // getJSONArray throws JSONException when value is missing, so a response without it fails
        // the whole parse.
        JSONArray valueArray = json.getJSONArray("value");
        // Stays null when value is empty; checkUpdate treats null and empty the same way.
        ArrayList<UpdateAppItem> updatePkgItemList = null;
        if (valueArray != null && valueArray.length() > 0) {
            updatePkgItemList = new ArrayList<>();
            final int len = valueArray.length();
            for (int i = 0; i < len; i++) {
                final JSONObject appItemObj = valueArray.optJSONObject(i);
                if (appItemObj != null) {
                    String packageName = appItemObj.optString(KEY_PACKAGE_NAME);
                    // optString returns an empty string when new_package_name is absent, and
                    // AppUpdateManager reads that as a plain update rather than a rename.
                    String newPackageName = appItemObj.optString(KEY_NEW_PACKAGE_NAME);
                    if (!TextUtils.isEmpty(packageName)) {
                        UpdateAppItem updateAppItem = new UpdateAppItem();
                        updateAppItem.packageName = packageName;
                        updateAppItem.newPackageName = newPackageName;
                        updatePkgItemList.add(updateAppItem);
                    }
                }
            }
        }
        return updatePkgItemList;
    }
}
