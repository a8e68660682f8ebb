package com.evmerel.account.base.passport.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.net.HttpRequestManager;
import com.evmerel.account.base.net.ResponseCallback;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.AccountDeleteContract;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注销帐号：带网页给出的随机数向帐号服务端注销，失败时通知页面
 */
public class AccountDeletePresenter implements ResponseCallback {
    private static final String TAG = "AccountDeletePresenter";

    private final AccountDeleteContract.IView mView;

    public AccountDeletePresenter(AccountDeleteContract.IView view) {
        mView = view;
    }

    public void requestDeleteAccount(String randomNum, String response) {
        if (TextUtils.isEmpty(randomNum)) {
            VPLog.e(TAG, "randomNum is empty");
            notifyFailed();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("randomNum", randomNum);
        HttpRequestManager.getInstance().request(HttpMethod.POST, RequestUrlConstants.ACCOUNT_LOGOUT, params, true, this);
    }

    @Override
    public void onFailure(int errorCode, Exception e) {
        VPLog.e(TAG, "delete account failed: " + errorCode);
        notifyFailed();
    }

    @Override
    public void onResponse(int errorCode, String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            if (json.optInt("code", -1) == 0) {
                return;
            }
        } catch (Exception e) {
            VPLog.e(TAG, "bad response: " + e);
        }
        notifyFailed();
    }

    private void notifyFailed() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mView.deleteFailedResult();
            }
        });
    }
}
