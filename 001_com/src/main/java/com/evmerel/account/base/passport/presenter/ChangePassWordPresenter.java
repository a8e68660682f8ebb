package com.evmerel.account.base.passport.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.manager.CryptoUtils;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.net.HttpRequestManager;
import com.evmerel.account.base.net.ResponseCallback;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.constant.PassportRequestParams;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.mvp.ChangePassWordContract;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改密码：新密码经RSA加密后连同页面的随机数发给帐号服务端，结果在主线程交给页面
 */
public class ChangePassWordPresenter implements ResponseCallback {
    private static final String TAG = "ChangePassWordPresenter";
    public static final int CODE_REQUEST_FAILED = -1;

    private ChangePassWordContract.IView mView;

    public ChangePassWordPresenter(ChangePassWordContract.IView view) {
        mView = view;
    }

    public void changeSimplePwd(String newPwd, String randomNum) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(randomNum)) {
            params.put("randomNum", randomNum);
        }
        try {
            params.put(PassportRequestParams.PARAM_NEW_PASSWORD, CryptoUtils.encodePwdByRsa(newPwd));
        } catch (Exception e) {
            VPLog.e(TAG, "encodePwdByRsa", e);
            postResult(CODE_REQUEST_FAILED, null, null);
            return;
        }
        params.put(PassportRequestParams.PARAM_KEY_PASSWORD_MD5_E, PassportRequestParams.PARAM_VAL_MD5_E_RSA_TYPE);
        HttpRequestManager.getInstance().request(HttpMethod.POST, RequestUrlConstants.ACCOUNT_CHANGE_PASSWORD_URL, params, true, this);
    }

    @Override
    public void onFailure(int errorCode, Exception e) {
        VPLog.e(TAG, "change password failed: " + errorCode);
        postResult(CODE_REQUEST_FAILED, null, null);
    }

    /**
     * The answer's code (-1 when missing or unreadable), msg and the account in data.
     */
    @Override
    public void onResponse(int errorCode, String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            postResult(json.optInt("code", CODE_REQUEST_FAILED), json.optString("msg"),
                    AccountInfoEx.fromJson(json.optJSONObject("data")));
        } catch (Exception e) {
            VPLog.e(TAG, "bad response", e);
            postResult(CODE_REQUEST_FAILED, null, null);
        }
    }

    private void postResult(final int code, final String msg, final AccountInfoEx info) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updateSimplePwdResult(code, msg, info);
                }
            }
        });
    }

    public void reportChangePwdPageIn(String from) {
        VPLog.i(TAG, "change password page in, from " + from);
    }

    public void reportChangePwdResult(boolean success, String errorCode, String from) {
        VPLog.i(TAG, "change password result " + success + " code " + errorCode + ", from " + from);
    }

    public void detachView(ChangePassWordContract.IView view) {
        if (mView == view) {
            mView = null;
        }
    }
}
