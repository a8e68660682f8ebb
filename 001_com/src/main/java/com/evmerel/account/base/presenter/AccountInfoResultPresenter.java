/*
 * Turns the server's account-info reply into a JSON string for an OnAccountInfoResultListener.
 * onResponse parses the reply and branches on "stat": 200 goes to callBackSuccess, which writes
 * changed fields back through AccountInfoSysAppImpl and builds a summary. 441 or 20002 means the
 * token expired and may start a password check. Any other stat, a parse failure or a network
 * failure becomes a stat/msg pair. Every outcome ends in postResult, which hands the string to the
 * listener on the main thread, and the public fields must be set before a reply arrives.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.abspresenter.BaseAccountInfoPresenter;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.net.ResponseCallback;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登录信息存储类
 */
public class AccountInfoResultPresenter extends BaseAccountInfoPresenter
        implements ResponseCallback {

    //回调用
    public OnAccountInfoResultListener listener;
    /**
     * Returned as the openid when the success reply carries an empty one.
     */
    public String defaultOpenid;
    public boolean unusedFlag;
    //如果token过期了，是否需要走一遍密码校验
    public boolean verifyOnTokenInvalid;
    /**
     * Needed only for the token-expired password check; a null or finishing activity skips that
     * check.
     */
    public Activity activity;
    // 通过 getAccountInfoForResult 发出的请求
    private UnRegisterble request;

    @Override
    public void getAccountInfoForResult(boolean showVerifyDialog, Activity activity, boolean isEncrypted,
            OnAccountInfoResultListener listener) {
        // The encryption flag does not change the request; both overloads end in the same manager
        // call.
        getAccountInfoForResult(showVerifyDialog, activity, listener);
    }

    /**
     * The account manager makes the request; unregisterListener drops its result as well.
     */
    @Override
    public void getAccountInfoForResult(boolean showVerifyDialog, Activity activity, OnAccountInfoResultListener listener) {
        // The handle is kept so unregisterListener can reach it; a second call replaces the handle
        // from the first.
        request = BBKAccountManager.getInstance().getAccountInfoForResult(showVerifyDialog, activity, listener);
    }


    @Override
    public void onFailure(int errorCode, Exception e) {
        AccountLog.logDebug("AccountInfoResultPresenter", "callBackFailed failed");
        // A network failure is reported as stat 13 with a connection-error message, the same shape
        // used when parsing fails below.
        callBackStat(13,
                "网络连接错误");
    }

    @Override
    public void onResponse(int errorCode, String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            // optInt gives 0 when "stat" is missing, which falls through to the generic branch
            // with its msg.
            int stat = json.optInt("stat");
            if (200 == stat) {
                //正常回调
                callBackSuccess(json);
            } else if (441 == stat ||
                    20002 == stat) {
                //token失效
                AccountLog.logDebug("AccountInfoResultPresenter", "callbackForVivoTokenInvalid");
                // The password check starts only if it is enabled and the activity is still alive;
                // either way, the raw reply is then passed on unchanged.
                if (verifyOnTokenInvalid && activity != null && !activity.isFinishing()) {
                    BBKAccountManager.getInstance(AccountBaseLib.getContext())
                            .verifyPasswordInfo(1,
                                    AccountBaseLib.getContext().getPackageName(),
                                    activity, null);
                }
                postResult(responseStr);
            } else {
                //其他
                String msg = json.optString("msg");
                callBackStat(stat, msg);
            }
        } catch (Exception e) {
            AccountLog.logException("AccountInfoResultPresenter", "", e);
            AccountLog.logDebug("AccountInfoResultPresenter", "callBackFailed failed");
            callBackStat(13,
                    "网络连接错误");
        }
    }

    /**
     * Wraps a status code and message as a JSON object with "stat" and "msg"; if building it
     * throws, the error is logged and the listener gets nothing.
     */
    public final void callBackStat(int stat, String msg) {
        AccountLog.logDebug("AccountInfoResultPresenter", "callBackStat stat:" + stat + ",failed: " + msg);
        try {
            JSONObject json = new JSONObject();
            json.put("stat", stat);
            json.put("msg", msg);
            postResult(json.toString());
        } catch (Exception ex) {
            AccountLog.logException("AccountInfoResultPresenter", "", ex);
        }
    }


    public final void postResult(final String res) {
        // The listener is read inside the posted Runnable, not when posting, so a result already
        // queued is dropped if unregisterListener runs first.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    AccountLog.logDebug("AccountInfoResultPresenter", "callBackResult callback");
                    listener.onAccountInfoResult(res);
                }
            }
        });
    }


    public final void callBackSuccess(JSONObject response) {
        AccountLog.logDebug("AccountInfoResultPresenter", "callBackSuccess");
        //更新信息
        String email = response.optString("email");
        // Later non-empty fields overwrite this, so the name beats the phone number, which beats
        // the email. With email "a@b", phonenum "138" and an empty name, username is "138".
        String accountNumber = "";
        //邮箱
        if (AccountUtils.isNotEmpty(email)) {
            accountNumber= email;
            // Stored values are rewritten only when they differ from what is already held.
            if (!email.equals(AccountInfoSysAppImpl.getInstance().getAccountInfo("email"))) {
                AccountInfoSysAppImpl.getInstance().updateAccountInfo("email", email);
            }
        }
        // 手机号
        String phonenum = response.optString("phonenum");
        if (AccountUtils.isNotEmpty(phonenum)) {
            accountNumber= phonenum;
            if (!phonenum.equals(AccountInfoSysAppImpl.getInstance().getAccountInfo("phonenum"))) {
                AccountInfoSysAppImpl.getInstance().updateAccountInfo("phonenum", phonenum);
            }
        }
        //账号名
        String name = response.optString("name");
        if (AccountUtils.isNotEmpty(name)) {
            accountNumber= name;
            if (!name.equals(AccountInfoSysAppImpl.getInstance().getAccountInfo("name"))) {
                AccountInfoSysAppImpl.getInstance().updateAccountInfo("name", name);
            }
        }
        //sk串
        String sk = response.optString("sk");
        if (AccountUtils.isNotEmpty(sk) &&
                !sk.equals(AccountInfoSysAppImpl.getInstance().getAccountInfo("sk"))) {
            AccountInfoSysAppImpl.getInstance().updateAccountInfo("sk", sk);
        }
        //openid保存
        String openid = response.optString("openid");
        // An openid equal to the stored one is returned as is; only an empty one is replaced by
        // defaultOpenid, which may itself be null.
        if (AccountUtils.isNotEmpty(openid) && !openid.equals(AccountInfoSysAppImpl.getInstance().getAccountInfo("openid"))) {
            AccountInfoSysAppImpl.getInstance().updateAccountInfo("openid", openid);
        } else if (!AccountUtils.isNotEmpty(openid)) {
            openid = defaultOpenid;
        }
        HashMap<String, String> fullJson = new HashMap<>();
        fullJson.put("username",accountNumber);
        fullJson.put("openid",openid);
        fullJson.put("phonenum",phonenum);
        fullJson.put("email",email);
        fullJson.put("sk",sk);
        // The token comes from local account storage, not from the reply.
        fullJson.put("vivotoken", AccountInfoSysAppImpl.getInstance().getvivoToken());
        String returnJson = AccountUtils.jsonEnclose(fullJson).toString();
        postResult(returnJson);
    }

    @Override
    public void unregisterListener() {
        AccountLog.logDebug("AccountInfoResultPresenter", "unregisterListener");
        listener = null;
        // Clearing the listener stops callbacks from postResult; the stored request is also told
        // to unregister, so the manager drops its pending result too.
        if (request != null) {
            request.unregisterListener();
        }
    }


}
