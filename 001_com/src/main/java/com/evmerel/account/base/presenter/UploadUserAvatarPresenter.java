package com.evmerel.account.base.presenter;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserAvatarUploadListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.net.ResponseCallback;
import com.evmerel.account.base.utils.MainThreadHandler;

import org.json.JSONObject;

/**
 * Answers the request that uploads the user's avatar to the account server: code 0 with the server's body on stat 200, the server's stat
 * otherwise, -1 when the request fails.
 */
public class UploadUserAvatarPresenter implements ResponseCallback, UnRegisterble {
    public volatile OnUserAvatarUploadListener listener;

    @Override
    public void onFailure(int errorCode, Exception e) {
        post(new AccountSDKRspCode(-1, e), null);
    }

    @Override
    public void onResponse(int errorCode, String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            int stat = json.optInt("stat");
            post(new AccountSDKRspCode(stat == 200 ? 0 : stat, stat == 200 ? null : new Exception(json.optString("msg"))), responseStr);
        } catch (Exception e) {
            onFailure(errorCode, e);
        }
    }

    private void post(final AccountSDKRspCode code, final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                OnUserAvatarUploadListener l = listener;
                if (l != null) {
                    l.userAvatarUpload(code, result);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        listener = null;
    }
}
