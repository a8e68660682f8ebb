/*
 * Checks the user's password with the account server and reports the JSON result to an
 * OnPasswordInfoVerifyListener on the main thread. verifyPassword stores the listener and calls
 * startRequest with the stored openid. startRequest builds the POST parameters, encrypts the
 * password, attaches a fresh random secretUUID and sends the request with this object as the
 * callback. onResponse rejects replies whose secretUUID does not match, saves any new auth token
 * on success and can then clear the local account. Because the listener and secretUuid are fields,
 * overlapping requests on one instance share them.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.abspresenter.BasePasswordPresenter;
import com.evmerel.account.base.manager.CryptoUtils;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.net.HttpRequestManager;
import com.evmerel.account.base.net.ResponseCallback;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 密码验证类
 */
public class VerifyPasswordPresenter extends BasePasswordPresenter implements ResponseCallback {


    public OnPasswordInfoVerifyListener verifyListener; // 回调
    public boolean removeLocalOnSuccess; // 是否需要在验证成功后删除本地账号
    /**
     * Set anew by each startRequest and compared with the secretUUID in the reply.
     */
    public String secretUuid;  //uuid

    /**
     * Verifies the signed-in account's password; the password is always sent RSA encrypted.
     */
    @Override
    public void verifyPassword(String appId, String userInputPassword, boolean isNeedEncrypt,
            OnPasswordInfoVerifyListener verifyinfoCallback) {
        // appId and isNeedEncrypt do not affect the request; the listener is stored first because
        // startRequest can report an encryption failure before any network call.
        verifyListener = verifyinfoCallback;
        startRequest(userInputPassword, null, AccountInfoSysAppImpl.getInstance().getAccountInfo("openid"));
    }

    public final void startRequest(String pwd, String asgToken, String openid) {
        AccountLog.logInfo("VerifyPasswordPresenter", "startRequest");
        HashMap<String, String> params = new HashMap<String, String>();
        AccountUtils.checkPut(params, "uuid", asgToken);

        //密码参数工具的单例
        if (CommonParamsPassWordImpl.instance == null) {
            synchronized (CommonParamsPassWordImpl.class) {
                if (CommonParamsPassWordImpl.instance == null) {
                    CommonParamsPassWordImpl.instance = new CommonParamsPassWordImpl();
                }
            }
        }
        //密码经RSA加密后传递，失败时重试一次
        if (!TextUtils.isEmpty(pwd)) {
            // "e" is sent as "2" together with the encrypted password; an empty password sends
            // neither field.
            params.put("e", "2");
            try {
                pwd = CryptoUtils.encodePwdByRsa(pwd);
            } catch (Exception e) {
                // The retry encrypts the same plain text, since pwd is reassigned only on success;
                // if it fails again, a stat 13 failure is reported and no request is sent.
                try {
                    pwd = CryptoUtils.encodePwdByRsa(pwd);
                } catch (Exception ex) {
                    AccountLog.logException("RSAUtil", "encodePwdByRsa()", ex);
                    onFailure(0, ex);
                    return;
                }
            }
            params.put("pwd", pwd);
        } else {
            AccountLog.logInfo("CommonParamsPassWordImpl", "addCommonParams  null");
        }

        AccountUtils.checkPut(params, "openid", openid);

        //增加安全校验串
        secretUuid = UUID.randomUUID().toString().replace("-", "");
        params.put("secretUUID", secretUuid);

        HttpRequestManager.getInstance().request(HttpMethod.POST, "https://accounts.example/v2/main/verifyPwd", params, true, this);
    }

    @Override
    public void onFailure(int errorCode, Exception e) {
        AccountLog.logDebug("VerifyPasswordPresenter", "verify password input failed");
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("stat", 13);
            responseJson.put("msg", "网络连接错误");
            postResult(responseJson.toString());
        } catch (Exception ex) {
            AccountLog.logException("VerifyPasswordPresenter", "", ex);
        }
    }

    @Override
    public void onResponse(int errorCode, String response) {
        // The fields are copied first, so the checks below use the values as they are now even if
        // another request changes them meanwhile.
        final boolean isRemoveLocal = removeLocalOnSuccess;
        final String secret = secretUuid;
        AccountLog.logDebug("VerifyPasswordPresenter", "verify password input success");
        try {
            JSONObject responseJson = new JSONObject(response);
            //校验返回的安全校验串
            String resUUid = responseJson.optString("secretUUID");
            // A reply with a missing or different secretUUID is reported as a wrong password (stat
            // 400); the check is skipped only when no secret was set.
            if (!TextUtils.isEmpty(secret) && !secret.equals(resUUid)) {
                notifyPasswordError();
                return;
            }
            if (responseJson.optInt("stat") == 200) {
                //读取authtoken，刷新vivotoken
                String authToken = responseJson.optString("authtoken");
                // The new token is both set on and stored through the system-app singleton before
                // the result is posted.
                if (!TextUtils.isEmpty(authToken)) {
                    AccountInfoSysAppImpl.getInstance().
                            setVivoToken(authToken);

                    AccountInfoSysAppImpl.getInstance().updateAccountInfo("vivoToken", authToken);
                }
                postResult(response);
                // The local account is cleared only after a successful check, and only once the
                // result has been queued for the listener.
                if (isRemoveLocal) {
                    AccountLog.logDebug("VerifyPasswordPresenter", "remove local account");
                    AccountInfoSysAppImpl.getInstance().clearLocalAccount();
                }
            } else {
                postResult(response);
            }
        } catch (Exception e) {
            AccountLog.logException("VerifyPasswordPresenter", "", e);
            // A reply that cannot be parsed is still passed on raw, leaving the listener to handle
            // it.
            postResult(response);
        }
    }

    public final void notifyPasswordError() {
        AccountLog.logDebug("VerifyPasswordPresenter", "verify password input error");
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("stat", 400);
            responseJson.put("msg", "密码错误，请重新输入");
            postResult(responseJson.toString());
        } catch (Exception ex) {
            AccountLog.logException("VerifyPasswordPresenter", "", ex);
        }
    }

    public final void postResult(final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the Runnable runs, so calling unregisterListener
                // before then drops the result.
                if (verifyListener != null) {
                    AccountLog.logDebug("VerifyPasswordPresenter", "callback verify password input result");
                    verifyListener.onPasswordInfoVerifyResult(result);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        AccountLog.logDebug("VerifyPasswordPresenter", "unregister verify password input listener");
        verifyListener = null;
    }

}
