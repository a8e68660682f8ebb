/*
 * Turns an account-info result into a POST form request for an open token, then turns the token
 * response into a small JSON result. onAccountInfoResult builds the form map and hands it to
 * HttpRequestManager with an OpenTokenCallback that carries openId, resultCode and vivoToken.
 * onOpenTokenSuccess takes a parsed response root, keeps only partnerOpenid and openToken from its
 * data object, and passes the enclosed JSON string to sendResult.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AccountInfoAidlManager;
import com.evmerel.account.base.manager.ManagerRegistry;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.net.HttpRequestManager;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述：获取账号登录信息的类
 */
public class OverseaAccountInfoManager extends AccountInfoAidlManager {

    public OverseaAccountInfoManager() {
        // Every instance registers itself with ManagerRegistry as it is built.
        ManagerRegistry.getInstance().register(this);
    }

    @Override
    public void onAccountInfoResult(String resultCode, String openId,
            String vivoToken, boolean isAuthToken) {
        AccountLog.logDebug("GetAccountInfoAidlManager", "OverseaAccountInfoRemoteRequest run");

        String host = "https://account.example";
        String url = host + "/login/user/getOpenToken";
        // The token is put even when empty, while openid and appId are added only when non-empty,
        // so the server may receive a form with just token and isAuthToken.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", vivoToken);
        if (AccountUtils.isNotEmpty(openId)) {
            map.put("openid", openId);
        }
        // The boolean goes over as the string "1" or "0", because the form map holds only strings.
        map.put("isAuthToken", isAuthToken ? "1" : "0");
        if (AccountUtils.isNotEmpty(mAppid)) {
            map.put("appId", mAppid);
        }
        HttpRequestManager.getInstance().request(HttpMethod.POST, url, map, true,
                new OpenTokenCallback(this, openId, resultCode, vivoToken));
    }

    @Override
    public void onOpenTokenSuccess(JSONObject root, String openId, String resultCode,
            String vivoToken) {
        AccountLog.logDebug("GetAccountInfoAidlManager", "callBackSuccess");
        JSONObject data = root.optJSONObject("data");
        HashMap<String, String> resultMap = new HashMap<>();
        // optString yields an empty string for a missing key, and the isNotEmpty checks below then
        // leave that key out of resultMap; with neither value present an empty map is enclosed.
        String partnerOpenid = data.optString("partnerOpenid");
        String openToken = data.optString("openToken");
        if (AccountUtils.isNotEmpty(partnerOpenid)) {
            resultMap.put("partnerOpenid", partnerOpenid);
        }
        if (AccountUtils.isNotEmpty(openToken)) {
            resultMap.put("openToken", openToken);
        }
        String jsonString = AccountUtils.jsonEnclose(resultMap).toString();
        sendResult(jsonString);
    }
}
