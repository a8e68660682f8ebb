/*
 * Turns an app's JSON description into an AppInfo2 record. fromJson reads the top-level fields,
 * falling back to defaults for absent keys, and hands the widget routes to parseWidgetPaths, which
 * walks router.widgets. The private constructor means instances come only from fromJson. Icon
 * bytes are never read from JSON and are attached afterwards through setIconData.
 */
package com.vivo.vhome.debug.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * - APP信息 -
 */
public class AppInfo2 {

    private static final String KEY_PACKAGE = "package";
    private static final String KEY_NAME = "name";
    private static final String KEY_ICON = "icon";
    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_MIN_PLATFORM_VERSION = "minPlatformVersion";
    private static final String KEY_ROUTER = "router";
    private static final String KEY_WIDGETS = "widgets";
    private static final String KEY_PATH = "path";

    /**
     * Missing string keys become empty strings and a missing versionCode becomes 0, following
     * optString and optInt semantics.
     */
    public static AppInfo2 fromJson(JSONObject jsonObject) {
        AppInfo2 target = new AppInfo2();
        target.packageName = jsonObject.optString(KEY_PACKAGE);
        target.name = jsonObject.optString(KEY_NAME);
        target.icon = jsonObject.optString(KEY_ICON);
        target.versionName = jsonObject.optString(KEY_VERSION_NAME);
        target.versionCode = jsonObject.optInt(KEY_VERSION_CODE);
        // An absent or non-numeric minPlatformVersion defaults to 1 rather than 0.
        target.minPlatformVersion = jsonObject.optInt(KEY_MIN_PLATFORM_VERSION, 1);
        target.widgetPaths = parseWidgetPaths(jsonObject);
        return target;
    }

    /**
     * Returns an unmodifiable empty map when router or router.widgets is missing or not an object,
     * so callers must not add to it in that case. Otherwise it returns a new HashMap keyed by
     * widget name.
     */
    private static Map<String, String> parseWidgetPaths(JSONObject appInfo) {
        JSONObject routerObj = appInfo.optJSONObject(KEY_ROUTER);
        if (routerObj == null) {
            return Collections.emptyMap();
        }
        JSONObject widgetsObj = routerObj.optJSONObject(KEY_WIDGETS);
        if (widgetsObj == null) {
            return Collections.emptyMap();
        }

        Iterator<String> it = widgetsObj.keys();
        Map<String, String> map = new HashMap<>();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject value = widgetsObj.optJSONObject(key);
            // A widget without a path falls back to a slash plus its key, so {"card":{}} maps card
            // to "/card".
            String path = value.optString(KEY_PATH, "/" + key);
            map.put(key, path);
        }
        return map;
    }

    private String packageName;
    private String name;
    private String icon;
    private String versionName;
    private int versionCode;
    private int minPlatformVersion;
    private Map<String, String> widgetPaths;

    /**
     * Not part of the JSON, so it stays null until setIconData supplies it.
     */
    private byte[] iconData;

    private AppInfo2() {
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public Map<String, String> getWidgetPaths() {
        return widgetPaths;
    }

    public byte[] getIconData() {
        return iconData;
    }

    public void setIconData(byte[] iconData) {
        this.iconData = iconData;
    }
}
