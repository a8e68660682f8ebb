/*
 * Builds one app's detail record from JSON. The nested parser takes the "value" object out of a
 * response and passes it to the static factory, which fills the private fields; the getters then
 * give read-only access to them. Five string keys are required and throw JSONException when
 * absent, while the id and type are optional.
 */
package com.vivo.hybrid.main.company.detail;

import com.vivo.hybrid.common.loader.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

class DetailInfo {
    private String mAppName;
    private String mAppIconUrl;
    private String mAppDesc;
    private String mPkgName;
    private String mAppCompany;
    private int mAppId;
    private String mAppType;

    private static final String KEY_PKG_NAME = "package_name";
    private static final String KEY_APP_NAME = "title_zh";
    private static final String KEY_ICON_URL = "icon_url";
    private static final String KEY_DESC = "desc";
    private static final String KEY_COMPANY = "companyName";
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";

    /**
     * Private so that instances come only from generateDetailInfo.
     */
    private DetailInfo() {

    }

    public String getPkgName() {
        return mPkgName;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppIconUrl() {
        return mAppIconUrl;
    }

    public String getAppDesc() {
        return mAppDesc;
    }


    public String getAppCompany() {
        return mAppCompany;
    }

    public String getAppType() {
        return mAppType;
    }

    /**
     * Returns null for a null input. A missing required key makes getString throw, so a
     * half-filled object is never returned.
     */
    public static DetailInfo generateDetailInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        DetailInfo info = new DetailInfo();
        info.mPkgName = jsonObject.getString(KEY_PKG_NAME);
        info.mAppName = jsonObject.getString(KEY_APP_NAME);
        info.mAppIconUrl = jsonObject.getString(KEY_ICON_URL);
        info.mAppDesc = jsonObject.getString(KEY_DESC);
        info.mAppCompany = jsonObject.getString(KEY_COMPANY);
        // When the key is absent, optInt falls back to 0 and optString falls back to its default.
        info.mAppId = jsonObject.optInt(KEY_ID);
        info.mAppType = jsonObject.optString(KEY_TYPE);
        return info;
    }

    public static class DetailDataParser extends DataParser<DetailInfo> {
        @Override
        public DetailInfo parse(JSONObject jsonObject) throws JSONException {
            // getJSONObject throws if "value" is missing, so such a response fails parsing rather
            // than producing null.
            return DetailInfo.generateDetailInfo(jsonObject.getJSONObject("value"));
        }
    }
}
