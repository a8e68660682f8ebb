package com.evmerel.account.base.passport.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The account the server answers with after a password or login request.
 */
public class AccountInfoEx implements Serializable {
    public String openid;
    public String authtoken;
    public String uuid;
    public String name;
    public String phonenum;
    public String email;

    /**
     * The account in the answer's data, null when there is none.
     */
    public static AccountInfoEx fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        AccountInfoEx info = new AccountInfoEx();
        info.openid = data.optString("openid");
        info.authtoken = data.optString("authtoken");
        info.uuid = data.optString("uuid");
        info.name = data.optString("name");
        info.phonenum = data.optString("phonenum");
        info.email = data.optString("email");
        return info;
    }

    @Override
    public String toString() {
        return "AccountInfoEx{openid=" + openid + "}";
    }
}
