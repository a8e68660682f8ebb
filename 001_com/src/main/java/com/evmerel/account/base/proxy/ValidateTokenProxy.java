package com.evmerel.account.base.proxy;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.net.HttpRequestManager;
import com.evmerel.account.base.presenter.GetUserInfoPresenter;

import java.util.HashMap;

/**
 * Checks a token with the account server; the answer reaches the listener as user info.
 */
public class ValidateTokenProxy {
    static final String URL = "https://usrsys.example/login/validateAccountToken";

    public UnRegisterble validate(String clientId, String token, String openid, Activity activity, OnUserInfoReceiveListener listener) {
        GetUserInfoPresenter presenter = new GetUserInfoPresenter();
        presenter.listener = listener;
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.userInfoReceive(new AccountSDKRspCode(-4, new Exception("token is null")), null);
            }
            return presenter;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("vivotoken", token);
        params.put("openid", TextUtils.isEmpty(openid) ? AccountManagerProxy.getInstance().getOpenid() : openid);
        HttpRequestManager.getInstance().request(HttpMethod.POST, URL, params, true, presenter);
        return presenter;
    }
}
