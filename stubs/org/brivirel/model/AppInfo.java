package org.brivirel.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the quick-app engine's AppInfo (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class AppInfo {
    private String mPackage;
    private String mName;
    private String mIcon;
    private String mVersionName;
    private int mVersionCode;
    private int mMinPlatformVersion;
    private String mType;
    private String mDeviceOrientation;
    private JSONObject mRawData;

    /** Reads a manifest.json; null when it names no package. */
    public static AppInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.mRawData = json;
        info.mPackage = json.optString("package", null);
        info.mName = json.optString("name", null);
        info.mIcon = json.optString("icon", null);
        info.mVersionName = json.optString("versionName", null);
        info.mVersionCode = json.optInt("versionCode");
        info.mMinPlatformVersion = json.optInt("minPlatformVersion", 1);
        info.mType = json.optString("type", "app");
        JSONObject display = json.optJSONObject("display");
        info.mDeviceOrientation = display == null ? null : display.optString("orientation", null);
        return info.mPackage == null ? null : info;
    }

    public static AppInfo parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getPackage() {
        return mPackage;
    }

    public void setPackage(String pkg) {
        mPackage = pkg;
    }

    public String getName() {
        return mName;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public int getMinPlatformVersion() {
        return mMinPlatformVersion;
    }

    public String getType() {
        return mType;
    }

    public boolean isGame() {
        return "game".equals(mType);
    }

    public boolean isWebview() {
        return "webview".equals(mType);
    }

    public boolean isQuickApp() {
        return !isGame() && !isWebview();
    }

    public String getDeviceOrientation() {
        return mDeviceOrientation;
    }

    public ConfigInfo getConfigInfo() {
        return new ConfigInfo(mRawData == null ? null : mRawData.optJSONObject("config"));
    }

    public RouterInfo getRouterInfo() {
        return new RouterInfo(mRawData == null ? null : mRawData.optJSONObject("router"));
    }

    public JSONObject getRawData() {
        return mRawData;
    }

    /** The app's manifest as JSON text, for the app's script. */
    public String getMetaInfo() {
        return mRawData == null ? null : mRawData.toString();
    }
}
