/*
 * Fetches an opentoken for a logged-in account and hands the listener a JSON string. When not
 * logged in it returns without any callback. Otherwise it picks between two request threads and
 * starts it. The old thread sends an access token; the new one sends openid plus vivotoken. Both
 * disconnect and pass the result to respondOutside, which produces a success map, the raw
 * invalid-token response (optionally opening password verification) or a stat/msg error.
 * mShowDialog, mActivity, mOpenid and mListener are set per call and read later by the worker and
 * callbacks, so a newer call overwrites what an earlier one still uses.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.log.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SysAppOpenTokenPresenter extends AbsSysAppOpenTokenPresenter {
    private static final String TAG = "OpenTokenPresenter";
    private OnOpentokenResultListener mListener;
    private boolean mShowDialog;
    private String mOpenid;
    private Activity mActivity;


    @Override
    public void getOpenToken(boolean showDialog, Activity activity, String pkgName, OnOpentokenResultListener listener) {
        if (!AccountBase.getInstance().isLogin()) {
            LogUtils.error(TAG, "SysAppOpenTokenPresenter, account not login return");
            return;
        }
        LogUtils.debug(TAG, "SysAppOpenTokenPresenter, account is login");
        mShowDialog = showDialog;
        mActivity = activity;
        mListener = listener;
        mOpenid = AccountBase.getInstance().getOpenid();
        String vivoToken = AccountBase
                .getInstance().getvivotoken();
        Thread thread;
        // The old request is used when AIDL is unsupported or either openid or vivotoken is empty;
        // only when all three conditions allow does the new request run.
        if (!Utils.isAccountAppSupportAIDL() || TextUtils.isEmpty(mOpenid) || TextUtils.isEmpty(vivoToken)) {
            String vivoAccessToken = AccountBase
                    .getInstance().getToken();
             thread = new SysAppOpenTokenRequestOld(vivoAccessToken);
        } else {
            thread = new SysAppOpenTokenRequestNew(vivoToken);
        }
        thread.start();
    }

    class SysAppOpenTokenRequestOld extends Thread implements HttpResponed {
        /**
         * Holds the value from getToken(), sent as access_token.
         */
        String mAuthToken;

        public SysAppOpenTokenRequestOld(String authToken) {
            mAuthToken = authToken;
        }

        @Override
        public void run() {
            super.run();
            LogUtils.debug(TAG, "SysAppOpenTokenRequestOld run");
            HashMap<String, String> params = new HashMap<>();
            params.put("externalapp", "1");
            params.put("access_token", mAuthToken);
            HttpConnect httpConnect = new HttpConnect
                    (BaseLib.getContext(), null, null);
            httpConnect.connect(RequestUrlConstants.ACCOUNT_GETTOKEN_URL_ORGINAL, null,
                    params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect httpConnect, Object userData, int result, Bitmap bitmap) {
        }

        @Override
        public void respond(HttpConnect httpConnect, Object userData, int result, String resultBuf) {
            // Disconnects first; the body has already been handed over as resultBuf.
            httpConnect.disconnect();
            LogUtils.debug(TAG, "GetOpentokenINFORespond connStatus: " + result);
            respondOutside(httpConnect, userData, result, resultBuf);
        }
    }

    class SysAppOpenTokenRequestNew extends Thread implements HttpResponed {
        String mVivotoken;

        public SysAppOpenTokenRequestNew(String vivoToken) {
            mVivotoken = vivoToken;
        }

        @Override
        public void run() {
            super.run();
            LogUtils.debug(TAG, "SysAppOpenTokenRequestNew run");
            HashMap<String, String> params = new HashMap<>();
            params.put("externalapp", "1");
            // Reads the shared mOpenid field when the thread runs, not a copy taken at start.
            params.put("openid", mOpenid);
            params.put("vivotoken", mVivotoken);
            HttpConnect httpConnect = new HttpConnect
                    (BaseLib.getContext(), null, null);
            httpConnect.connect(RequestUrlConstants.ACCOUNT_GETTOKEN_URL, null,
                    params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect httpConnect, Object userData, int result, Bitmap bitmap) {
        }

        @Override
        public void respond(HttpConnect httpConnect, Object userData, int result, String resultBuf) {
            httpConnect.disconnect();
            LogUtils.debug(TAG, "GetOpentokenINFORespond connStatus: " + result);
            respondOutside(httpConnect, userData, result, resultBuf);
        }
    }

    private void respondOutside(HttpConnect httpConnect, Object userData, int result, String resultBuf) {
        // Only result 300 is parsed. A JSON failure and result 202 both give state 13, and any
        // other result gives state 1 via the overloads below.
        if (result == 300) {
            try {
                JSONObject jsonObj = new JSONObject(resultBuf);
                // A missing stat reads as 0 and falls to the default branch with the server's msg.
                int responseStat = jsonObj.optInt("stat");
                switch (responseStat) {
                    case 200:
                        String openid = jsonObj.optString("openid");
                        // keep the current openid when the response carries none
                        if (!TextUtils.isEmpty(openid)) {
                            mOpenid = openid;
                        }
                        // For example, {"stat":200,"name":"n","opentoken":"t"} with no openid
                        // reports the openid taken from AccountBase in getOpenToken. Updating
                        // mOpenid only affects this callback, because the next getOpenToken
                        // reloads it.
                        callbackForSuccess(jsonObj, mOpenid);
                        break;
                    case 441:
                    case 20002:
                        // For 441 and 20002 the listener receives the server response unchanged
                        // rather than a rebuilt stat/msg object.
                        callbackForVivoTokenInvalid(resultBuf);
                        break;
                    default:
                        callbackForOpenTokenFailed(responseStat, jsonObj.optString("msg"));
                        break;
                }
            } catch (Exception e) {
                callbackForOpenTokenFailed();
            }
        } else if (result == 202) {
            callbackForOpenTokenFailed();
        } else {
            callbackForOpenTokenFailed(1, "未知异常");
        }
    }

    private void callbackForSuccess(JSONObject jsonObj, String openid) {
        LogUtils.debug(TAG, "callbackForSuccess ");
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("username", jsonObj.optString("name"));
        resultMap.put("openid", openid);
        resultMap.put("opentoken", jsonObj.optString("opentoken"));
        // The map holds username (from the server's name), openid and opentoken; its string form
        // is what the listener sees.
        String jsonResult = Utils.jsonEnclose(resultMap).toString();
        callBackResult(jsonResult);
    }

    private void callbackForVivoTokenInvalid(String resultBuf) {
        LogUtils.debug(TAG, "callbackForVivoTokenInvalid");
        // Password verification is opened only if the caller asked for a dialog and the activity
        // is still alive. The raw response is delivered either way.
        if (mShowDialog && mActivity != null && !mActivity.isFinishing()) {
            BBKAccountManager.getInstance(BaseLib.getContext()).verifyPasswordInfo
                    (1, BaseLib.getContext().getPackageName(), mActivity, null);
        }
        callBackResult(resultBuf);
    }

    private void callbackForOpenTokenFailed() {
        callbackForOpenTokenFailed(13, "网络连接错误");
    }

    /**
     * errMsg is reused to hold the JSON text. If building it throws, the error is only logged and
     * nothing reaches the listener.
     */
    private void callbackForOpenTokenFailed(int errState, String errMsg) {
        LogUtils.debug(TAG, "getOpentokenFailed failed: " + errMsg);
        try {
            JSONObject rlJsonobj = new JSONObject();
            rlJsonobj.put("stat", errState);
            rlJsonobj.put("msg", errMsg);
            errMsg = rlJsonobj.toString();
            callBackResult(errMsg);
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
    }

    /**
     * mListener is checked when the runnable runs, so unregisterListener called earlier suppresses
     * the result.
     */
    private void callBackResult(final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    LogUtils.debug(TAG, "callBackResult callback");
                    mListener.onOpentokenResult(result);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        LogUtils.debug(TAG, "unregisterListener");
        mListener = null;
    }
}
