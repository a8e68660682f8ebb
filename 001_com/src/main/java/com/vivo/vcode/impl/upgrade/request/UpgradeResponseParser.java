package com.vivo.vcode.impl.upgrade.request;

import com.vivo.vcode.bean.UpgradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the upgrade server's answer. Stat 200 means already latest; a body that can't be read
 * gives stat 301.
 */
public class UpgradeResponseParser {
    public static final int STAT_PARSE_FAIL = 301;

    public UpgradeInfo parse(String body) {
        UpgradeInfo info = new UpgradeInfo();
        try {
            JSONObject json = new JSONObject(body);
            info.stat = json.getInt("stat");
            info.msg = json.optString("msg", null);
            info.pkgName = json.optString("pkgName", null);
            info.versionCode = json.optInt("versionCode");
            info.versionName = json.optString("versionName", null);
            info.downloadUrl = json.optString("downloadUrl", null);
            info.apkSize = json.optInt("apkSize");
            info.apkMd5 = json.optString("apkMd5", null);
            info.level = json.optInt("level");
            info.notifyContent = json.optString("notifyContent", null);
        } catch (JSONException | NullPointerException e) {
            info.stat = STAT_PARSE_FAIL;
        }
        return info;
    }
}
