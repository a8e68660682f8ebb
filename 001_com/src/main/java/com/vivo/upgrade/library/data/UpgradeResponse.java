package com.vivo.upgrade.library.data;

import org.json.JSONObject;

/**
 * The upgrade server's answer to a check: code 200 is the latest version, 300 no upgrade for this
 * device, any other code an available upgrade.
 */
public class UpgradeResponse {
    public int code;
    public int level;
    public String packageName;
    public int newVerCode;
    public String newVerName;
    public long apkSize;
    public String updateContent;
    public String downloadUrl;
    public String md5;

    public static UpgradeResponse parse(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        UpgradeResponse resp = new UpgradeResponse();
        resp.code = obj.getInt("code");
        resp.level = obj.optInt("level");
        resp.packageName = obj.optString("pkgName");
        resp.newVerCode = obj.optInt("vercode");
        resp.newVerName = obj.optString("version");
        resp.apkSize = obj.optLong("size");
        resp.updateContent = obj.optString("description");
        resp.downloadUrl = obj.optString("filename");
        resp.md5 = obj.optString("md5");
        return resp;
    }

    @Override
    public String toString() {
        return "UpgradeResponse{code=" + code + ", level=" + level + ", packageName=" + packageName
                + ", newVerCode=" + newVerCode + ", newVerName=" + newVerName + "}";
    }
}
