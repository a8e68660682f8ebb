/*
 * Builds an app description from one JSON object through the static parse method, the only way to
 * get an instance since the constructor is private. Absent fields take the optString and optInt
 * defaults, except minPlatformVersion, which falls back to 1. Widget routes are read from the
 * nested router.widgets object into a map from widget key to path.
 */
package com.vivo.vhome.debug.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DebugAppInfo {

    private String packageName;
    private String name;
    private String icon;
    private String versionName;
    private int versionCode;
    private int minPlatformVersion;

    private Map<String, String> widgetPaths;

    private DebugAppInfo() {
    }

    public static DebugAppInfo parse(JSONObject item) {
        DebugAppInfo info = new DebugAppInfo();
        info.packageName = item.optString("package");
        info.name = item.optString("name");
        info.icon = item.optString("icon");
        info.versionName = item.optString("versionName");
        info.versionCode = item.optInt("versionCode");
        // Also falls back to 1 when the value is present but cannot be read as a number.
        info.minPlatformVersion = item.optInt("minPlatformVersion", 1);
        info.widgetPaths = parseWidgets(item);

        return info;
    }

    private static Map<String, String> parseWidgets(JSONObject item) {
        // A missing router or widgets object gives an empty map rather than null, so callers can
        // iterate the result directly.
        JSONObject router = item.optJSONObject("router");
        if (router == null) {
            return Collections.emptyMap();
        }

        JSONObject widgets = router.optJSONObject("widgets");
        if (widgets == null) {
            return Collections.emptyMap();
        }

        Iterator<String> iterator = widgets.keys();
        Map<String, String> result = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject widget = widgets.optJSONObject(key);
            // Widgets without a path fall back to "/" followed by their key
            String path = widget.optString("path", "/" + key);
            // For example, a widget under key card with no path is stored as card mapped to /card;
            // JSON object keys are unique, so no entry overwrites another.
            result.put(key, path);
        }

        return result;

    }

    public String getPackageName() {
        return packageName;
    }
}
