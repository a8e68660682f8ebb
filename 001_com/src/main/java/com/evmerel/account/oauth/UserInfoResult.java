package com.evmerel.account.oauth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User information from the account server: the status and, on success, openid, nickname and
 * avatar. {@link #setJson} reads the server's answer.
 */
public class UserInfoResult {

    public int mStatusCode;

    public String mStatusMsg;

    public String mOpenid;

    public String mNickname;

    public String mAvatar;

    /**
     * The answer carries "code" (200 on success; 14, other error, when missing), "msg" and, on
     * success, a "data" object with the user's fields.
     */
    public void setJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        mStatusCode = object.optInt("code", 14);
        mStatusMsg = object.optString("msg");
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            mOpenid = data.optString("openid");
            mNickname = data.optString("nickname");
            mAvatar = data.optString("avatar");
        }
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getStatusMsg() {
        return mStatusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        mStatusMsg = statusMsg;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAvatar() {
        return mAvatar;
    }

    @Override
    public String toString() {
        return "UserInfoResult{mStatusCode=" + mStatusCode + ", mStatusMsg='" + mStatusMsg
                + "', mOpenid='" + mOpenid + "', mNickname='" + mNickname + "', mAvatar='" + mAvatar + "'}";
    }
}
