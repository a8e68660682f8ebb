/*
 * Turns a JSON array of core entries into DebugCore objects, each holding a package, a version
 * code and the platform version range it supports. packageName, versionCode and
 * platformVersionCode are required: a missing or mistyped one throws JSONException, and the whole
 * list is then dropped, logged and replaced by an empty list instead of a partial result.
 */
package com.vivo.vhome.debug.config;

import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugCore {
    private String packageName;
    private int versionCode;
    private int platformVersionCode;
    private int maxPlatformVersionCode;

    public static List<DebugCore> parseList(JSONArray jsonObj) {
        try {
            // A null or zero-length array returns the shared empty list without entering the loop.
            if (jsonObj == null || jsonObj.length() <= 0) {
                return Collections.emptyList();
            }

            int count = jsonObj.length();
            List<DebugCore> result = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JSONObject item = jsonObj.getJSONObject(i);
                DebugCore core = new DebugCore();
                core.packageName = item.getString("packageName");
                core.versionCode = item.getInt("versionCode");
                core.platformVersionCode = item.getInt("platformVersionCode");
                // Without a configured maximum the core has no upper platform limit
                core.maxPlatformVersionCode = item.optInt("maxPlatformVersionCode", Integer.MAX_VALUE);

                result.add(core);
            }

            return result;

        } catch (JSONException e) {
            // One bad entry discards the entries already parsed, since result is abandoned here.
            VHomeLog.logErrorWithThrowable("DebugCore", "Fail to parse debug core", e);
            return Collections.emptyList();
        }
    }
}
