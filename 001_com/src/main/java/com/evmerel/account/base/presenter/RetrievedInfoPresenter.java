/*
 * Looks up whether the current account has an email bound and reports the answer to a listener as
 * a JSON string with "stat" and "msg". It answers at once, without a request, when the cached
 * retrievedinfo flag is "true", an email is cached and isAccountOldVersion holds. With no uuid it
 * reports state 35. Otherwise a worker thread sends the request, and retrievedSuccess or
 * retrievedFailed turns the reply into a state. Every path ends in callBackStat and then callBack,
 * which posts delivery through MainThreadHandler. The listener field is replaced on each call and
 * cleared by unregisterListener.
 */
package com.evmerel.account.base.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnRetrievedInfoListener;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.MD5;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.log.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class RetrievedInfoPresenter extends AbsRetrievedInfoPresenter {
    private static final String TAG = "RetrievedInfoPresenter";
    private AccountBase mAccountBase = AccountBase.getInstance();
    private OnRetrievedInfoListener mRetrievedInfoListener;
    private RetrievedInfoRequest request;

    @Override
    public void retrievedAccount(OnRetrievedInfoListener listener) {
        LogUtils.debug(TAG, "start retrieved account info");
        mRetrievedInfoListener = listener;
        // The cache only short-cuts when isAccountOldVersion is also true. For example, with a
        // non-empty vivotoken, AIDL support and a non-empty openid it is false, so a request is
        // made even if the cached flag says "true".
        if ("true".equals(mAccountBase.getRetrievedInfo())
                && Utils.isNotEmpty(mAccountBase.getEmail())
                && isAccountOldVersion()) {
            LogUtils.debug(TAG, "account info is complete");
            callBackStat(34, "true");
        } else {
            if (TextUtils.isEmpty(mAccountBase.getUuid())) {
                LogUtils.warn(TAG, "retrieved account: no uuid error");
                retrievedFailed(35, "uuid does not exist");
            } else {
                LogUtils.debug(TAG, "start retrieved account request");
                // Each call creates and starts its own thread, and the field keeps only the latest
                // one. Results from any thread go to whichever listener is stored when they are
                // delivered.
                request = new RetrievedInfoRequest();
                request.start();
            }
        }
    }

    /**
     * 判断是否为老的账号体系
     * @return true：老版本体系；false：新版本体系(aidl)
     */
    private boolean isAccountOldVersion() {
        // True when any one of the three holds: no vivotoken, no AIDL support, or no openid.
        return TextUtils.isEmpty(mAccountBase.getvivotoken()) || !Utils.isAccountAppSupportAIDL() || TextUtils.isEmpty(mAccountBase.getOpenid());
    }

    class RetrievedInfoRequest extends Thread implements HttpResponed {
        @Override
        public void run() {
            super.run();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uuid", mAccountBase.getUuid());
            String password = mAccountBase.getPassword();
            // The password is only sent as the MD5.encode32 hash, and always together with e=1.
            if (Utils.isNotEmpty(password)) {
                params.put("e", "1");
                params.put("pwd", MD5.encode32(password));
            }
            // The token is read through getAccountInfo("vivotoken"), unlike isAccountOldVersion,
            // which uses getvivotoken(). The openid is added alongside the token even if it is
            // empty.
            String vivoToken = mAccountBase.getAccountInfo("vivotoken");
            if (Utils.isNotEmpty(vivoToken) && Utils.isAccountAppSupportAIDL()) {
                params.put("vivotoken", vivoToken);
                params.put("openid", mAccountBase.getOpenid());
            }

            HttpConnect httpConnect = new HttpConnect
                    (BaseLib.getContext(), null, null);
            // Passing this makes the string respond overload below receive the outcome.
            httpConnect.connect(getRetrievedInfoUrl(), null,
                    params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect httpConnect, Object userData, int result, Bitmap bitmap) {
        }

        @Override
        public void respond(HttpConnect httpConnect, Object userData, int result, String resultBuf) {
            // Only result 300 has its body parsed. A parse failure and result 202 both become
            // state 13, and any other result becomes state 1.
            if (result == 300) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBuf);
                    retrievedSuccess(jsonObject);
                } catch (Exception e) {
                    LogUtils.error(TAG, "", e);
                    retrievedFailed(13, "网络连接错误");
                }
            } else if (result == 202) {
                retrievedFailed(13, "网络连接错误");
            } else {
                retrievedFailed(1, "未知异常");
            }
        }
    }

    /**
     * Maps the server's stat to a caller state. For example,
     * {"stat":200,"email":"a@b","upemail":"1"} stores the email, sets retrievedinfo to "true" and
     * reports 34/"true". If upemail is "0" or the email is empty, only the flag becomes "false"
     * and 34/"false" is reported. Stat 400, 441 or 20002 gives 23 with the whole server JSON as
     * msg. Any other value, including a missing stat read as 0, gives 35 with the server's msg.
     */
    private void retrievedSuccess(JSONObject jsonObject) {
        String result = "";
        int state = jsonObject.optInt("stat");
        LogUtils.debug(TAG, "retrieved account request success, state:" + state);
        switch (state) {
            case 200:
                state = 34;
                String email = jsonObject.optString("email");
                String upemail = jsonObject.optString("upemail");
                if ("0".equals(upemail) || TextUtils.isEmpty(email)) {
                    LogUtils.debug(TAG, "email was not bound");
                    result = "false";
                    mAccountBase.updateAccountInfo("retrievedinfo", "false");
                } else {
                    LogUtils.debug(TAG, "email is already bound");
                    result = "true";
                    mAccountBase.updateAccountInfo("email", email);
                    mAccountBase.updateAccountInfo("retrievedinfo", "true");
                }
                break;
            case 400:
            case 441:
            case 20002:
                state = 23;
                result = jsonObject.toString();
                break;
            default:
                state = 35;
                result = jsonObject.optString("msg");
                break;
        }
        callBackStat(state, result);
    }

    private void retrievedFailed(int state, String result) {
        LogUtils.debug(TAG, "retrieved account request failed, state:" + state + ", msg:" + result);
        callBackStat(state, result);
    }

    /**
     * If building the JSON throws, the error is only logged and the listener is never called.
     */
    private void callBackStat(int state, String result) {
        LogUtils.debug(TAG, "callBackStat , state:" + state + ", msg:" + result);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stat", state);
            jsonObject.put("msg", result);
            callBack(jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
    }

    /**
     * The listener is read when the posted runnable runs, so unregistering before then drops the
     * result.
     */
    private void callBack(final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mRetrievedInfoListener != null) {
                    mRetrievedInfoListener.onRetrievedInfoResult(result);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        LogUtils.debug(TAG, "unregister retrieved account info listener");
        mRetrievedInfoListener = null;
    }

    /**
     * Protected, so a subclass can point the request at another URL.
     */
    protected String getRetrievedInfoUrl() {
        return RequestUrlConstants.ACCOUNT_GET_ACCOUNT_INFO_URL;
    }
}
