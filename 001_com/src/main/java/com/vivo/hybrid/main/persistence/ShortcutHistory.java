/*
 * Holds one record of an app added as a desktop shortcut. It converts the record to ContentValues
 * for the shortcutHistory table, builds it back from a cursor row, and serialises it to JSON. The
 * column names in toContentValues and generateCacheTask are written as literals that match the
 * JSON key constants, so renaming a column means changing both places. Only appId is set by the
 * constructor; the other strings start null and the install time starts at 0.
 */
package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.vivo.hybrid.vlog.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutHistory {
    private static final String TAG = "ShortcutHistory";

    private static final String KEY_APP_ID = "appId";
    private static final String KEY_APP_NAME = "appName";
    private static final String KEY_APP_PATH = "appPath";
    private static final String KEY_APP_ICON_URL = "appIconUrl";
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_SCENE = "scene";
    /**
     * The JSON keys have the same text as the table columns, so the JSON form mirrors a stored
     * row.
     */
    private static final String KEY_LAST_INSTALL_SHORTCUT_TIME = "lastInstallShortcutTime";

    /**
     * 应用ID
     */
    private String mAppId;
    /**
     * 应用名称
     */
    private String mAppName;
    /**
     * 应用路径
     */
    private String mAppPath;
    /**
     * icon url
     */
    private String mAppIconUrl;
    /**
     * 卡片类型
     */
    private String mAppType;
    /**
     * 安装场景值
     */
    private String mScene;
    /**
     * 上次桌面添加时间
     */
    private long mLastInstallShortcutTime;

    public ShortcutHistory(String appId) {
        this.mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getAppPath() {
        return mAppPath;
    }

    public void setAppPath(String mAppPath) {
        this.mAppPath = mAppPath;
    }

    public String getAppIconUrl() {
        return mAppIconUrl;
    }

    public void setAppIconUrl(String mAppIconUrl) {
        this.mAppIconUrl = mAppIconUrl;
    }

    public String getAppType() {
        return mAppType;
    }

    public void setAppType(String mAppType) {
        this.mAppType = mAppType;
    }

    public String getScene() {
        return mScene;
    }

    public void setScene(String mScene) {
        this.mScene = mScene;
    }

    public long getLastInstallShortcutTime() {
        return mLastInstallShortcutTime;
    }

    public void setLastInstallShortcutTime(long mLastInstallShortcutTime) {
        this.mLastInstallShortcutTime = mLastInstallShortcutTime;
    }

    /**
     * Every field is written, nulls included. An update through ShortcutHistoryModel therefore
     * overwrites any stored value whose field was never set on this object.
     */
    public void toContentValues(ContentValues values) {
        values.put("appId", mAppId);
        values.put("appName", mAppName);
        values.put("appPath", mAppPath);
        values.put("appIconUrl", mAppIconUrl);
        values.put("appType", mAppType);
        values.put("scene", mScene);
        values.put("lastInstallShortcutTime", mLastInstallShortcutTime);
    }

    /**
     * Reads the cursor's current row, which must be positioned and include every column. Despite
     * its name it builds a ShortcutHistory and never returns null.
     */
    public static ShortcutHistory generateCacheTask(Cursor cursor) {
        String appId = cursor.getString(cursor.getColumnIndex("appId"));
        ShortcutHistory cacheTask = new ShortcutHistory(appId);
        cacheTask.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
        cacheTask.setAppPath(cursor.getString(cursor.getColumnIndex("appPath")));
        cacheTask.setAppIconUrl(cursor.getString(cursor.getColumnIndex("appIconUrl")));
        cacheTask.setAppType(cursor.getString(cursor.getColumnIndex("appType")));
        cacheTask.setScene(cursor.getString(cursor.getColumnIndex("scene")));
        cacheTask.setLastInstallShortcutTime(cursor.getLong(cursor.getColumnIndex("lastInstallShortcutTime")));
        return cacheTask;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // org.json removes a key when put is given a null value, so null string fields are left
        // out of the output.
        try {
            jsonObject.put(KEY_APP_ID, mAppId);
            jsonObject.put(KEY_APP_NAME, mAppName);
            jsonObject.put(KEY_APP_PATH, mAppPath);
            jsonObject.put(KEY_APP_ICON_URL, mAppIconUrl);
            jsonObject.put(KEY_APP_TYPE, mAppType);
            jsonObject.put(KEY_SCENE, mScene);
            jsonObject.put(KEY_LAST_INSTALL_SHORTCUT_TIME, mLastInstallShortcutTime);
        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException when toJson", e);
        }
        return jsonObject.toString();
    }
}
