package com.evmerel.account.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.data.AccountDataCache;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.net.HttpRequestManager;
import com.evmerel.account.base.net.ResponseCallback;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Asks the account server for the user's info of a scene and keeps each value in memory and in
 * the preferences "accountSdk_shared_info" (key followed by the openid), where the cached lookup
 * reads them.
 */
public class GetUserInfoPresenter implements ResponseCallback, UnRegisterble {
    private static final String TAG = "GetUserInfoPresenter";
    static final String PREFS = "accountSdk_shared_info";
    static final String URL = "https://accountinfo.example/userplatform/sdk/get/userinfo";
    public volatile OnUserInfoReceiveListener listener;
    public String[] keys;
    public int requestType;
    public String sceneId;
    public String extraId;

    private static SharedPreferences prefs() {
        return AccountBaseLib.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True when the scene differs from the one of the last answer for this account.
     */
    public boolean shouldRequestForScene(String scene) {
        return !scene.equals(prefs().getString("sceneId" + AccountManagerProxy.getInstance().getOpenid(), null));
    }

    public boolean shouldRequestForExtra(String extra) {
        return !extra.equals(prefs().getString("extraId" + AccountManagerProxy.getInstance().getOpenid(), null));
    }

    public void requestUserInfo(String clientId, String fromContext, int type) {
        AccountManagerProxy proxy = AccountManagerProxy.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("scene", fromContext);
        params.put("sceneId", sceneId);
        params.put("extraId", extraId);
        params.put("requestType", String.valueOf(type));
        params.put("openid", proxy.getOpenid());
        params.put("vivotoken", proxy.getvivoToken());
        HttpRequestManager.getInstance().request(HttpMethod.POST, URL, params, true, this);
    }

    @Override
    public void onFailure(int errorCode, Exception e) {
        AccountLog.logDebug(TAG, "request failed", e);
        post(new AccountSDKRspCode(-1, e), null);
    }

    @Override
    public void onResponse(int errorCode, String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            int stat = json.optInt("stat");
            if (stat != 200) {
                post(new AccountSDKRspCode(stat, new Exception(json.optString("msg"))), null);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            Bundle bundle = new Bundle();
            String openid = AccountManagerProxy.getInstance().getOpenid();
            SharedPreferences.Editor editor = prefs().edit();
            if (data != null) {
                for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String value = data.optString(key);
                    bundle.putString(key, value);
                    AccountDataCache.getInstance().putValue(key, value);
                    editor.putString(key + openid, value);
                }
            }
            editor.putString("sceneId" + openid, sceneId).putString("extraId" + openid, extraId).apply();
            post(new AccountSDKRspCode(0, null), bundle);
        } catch (Exception e) {
            onFailure(errorCode, e);
        }
    }

    private void post(final AccountSDKRspCode code, final Bundle bundle) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                OnUserInfoReceiveListener l = listener;
                if (l != null) {
                    l.userInfoReceive(code, bundle);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        listener = null;
    }
}
