/*
 * Fetches the signed-in user's account details in two hops and hands them to registered listeners.
 * A get call stores the dialog flag, the activity and whether the caller is an external app in
 * singleton fields, then asks AIDLManager to bind. The service answers through
 * onAccountInfoResult, which starts a worker thread that posts either the old auth token or the
 * newer token to the account server. doResponse turns the HTTP reply into a success map, an
 * invalid-token path or a failure object, and every outcome ends in callBack, which delivers one
 * JSON string to all listeners on the main thread. Because the per-call fields are shared,
 * overlapping calls see only the most recent values.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.constant.Constants;
import com.evmerel.account.base.constant.RequestParamConstants;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.log.LogUtil;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * @功能：账户用户信息(getAccountInfoRemote接口，用户信息)获取触发器功能管理类
 */
public class GetAccountInfoAidlManager implements AidlListener {

    protected static final String TAG = "GetAccountInfoAidlManager";
    protected static GetAccountInfoAidlManager mInstance;

    /**
     * Copy-on-write, so the main-thread delivery loop iterates a snapshot while registration
     * happens on other threads.
     */
    protected CopyOnWriteArrayList<OnAccountInfoRemouteResultListener> mOnAccountInfoRemouteResultListeners = new CopyOnWriteArrayList<OnAccountInfoRemouteResultListener>();

    /**
     * Used only to host the password dialog when a token is rejected, and skipped if the activity
     * is finishing.
     */
    protected Activity mActivity;
    /**
     * Read later, at request time, both to add externalapp=1 and to choose which fields
     * callBackSuccess returns, so it reflects the latest get call rather than the one that started
     * the request.
     */
    protected boolean mForOutsideApp = true; // 用于判断是外部接口调用还是getAccountInfoRemote调用
    protected boolean mShowDialog;
    protected String mAppid;

    /**
     * Constructing the singleton registers it with AIDLManager, so the first getInstance call is
     * what lets account-info results reach this class.
     */
    protected GetAccountInfoAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    public static GetAccountInfoAidlManager getInstance() {
        if (mInstance == null) {
            synchronized (GetAccountInfoAidlManager.class) {
                if (mInstance == null) {
                    mInstance = new GetAccountInfoAidlManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 外部应用获取用户账户信息
     *
     * @param verifyPwd
     * @param callingActivity
     */
    public void getAccountInfoForExternalApp(boolean verifyPwd, Activity callingActivity) {
        LogUtil.info(TAG, "##### getAccountInfoForExternalApp #####");
        // When no account is logged in this only logs, so listeners receive no callback at all.
        if (AccountBase.getInstance().isLogin()) {
            LogUtil.debug(TAG, "##### getAccountInfoForExternalApp, account is login #####");
            mShowDialog = verifyPwd;
            mActivity = callingActivity;
            if (Utils.isAccountAppSupportAIDL()) {
                mForOutsideApp = true;
                AIDLManager.getInstance().bindServiceForAccountInfo();
            } else {
                // No bind happens here; listeners get stat -4 on the main thread.
                callBackFailed(-4, "帐户版本不支持");
            }

        } else {
            LogUtil.error(TAG, "#####getAccountInfoForExternalApp, account not login return #####");
        }
    }

    public void getAccountInfoForExternalApp(boolean verifyPwd, String appId, Activity callingActivity) {
        mAppid = appId;
        getAccountInfoForExternalApp(verifyPwd, callingActivity);
    }

    /**
     * 获取用户账户信息
     *
     * @param verifyPwd 是否在帐号令牌失效时显示验证密码对话框
     */
    public void getAccountInfoRemote(boolean verifyPwd, Activity callingActivity) {
        LogUtil.info(TAG, "##### getAccountInfoRemote #####");
        if (AccountBase.getInstance().isLogin()) {
            mShowDialog = verifyPwd;
            mActivity = callingActivity;
            {
                // Unlike the external-app path, no AIDL support check is made before binding.
                mForOutsideApp = false;
                AIDLManager.getInstance().bindServiceForAccountInfo();
            }
        } else {
            LogUtil.debug(TAG, "##### getAccountInfoRemote, account not login return #####");
        }
    }

    /**
     * @function:注册获取用户账户信息监听器
     */
    public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener onAccountInfoRemouteResulterListener) {
        // Registering does not bind the service; the get calls do that.
        LogUtil.info(TAG, "##### registeonAccountInfoRemouteResultListeners #####");
        if (onAccountInfoRemouteResulterListener != null) {
            if (!mOnAccountInfoRemouteResultListeners.contains(onAccountInfoRemouteResulterListener)) {
                mOnAccountInfoRemouteResultListeners.add(onAccountInfoRemouteResulterListener);
            }
        }
    }

    /**
     * @function:解注册获取用户账户信息监听器
     */
    public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener onAccountInfoRemouteResulterListener) {
        LogUtil.info(TAG, "##### unRegistonAccountInfoRemouteResultListeners #####");
        if (onAccountInfoRemouteResulterListener != null) {
            mOnAccountInfoRemouteResultListeners.remove(onAccountInfoRemouteResulterListener);
        }
        AIDLManager.getInstance().tryUnBindServiceWhenNeed();
    }

    /**
     * Builds {"stat":errorStatus,"msg":msg}; for example, a 202 connection status yields stat 13.
     * If building the JSON throws, the error is only logged and listeners hear nothing.
     */
    private void callBackFailed(int errorStatus, String msg) {
        LogUtil.debug(TAG, "##### getAccountInfoRemoteFailed  state: " + errorStatus + ",failed: " + msg + " #####");
        try {
            JSONObject result = new JSONObject();
            result.put("stat", errorStatus);
            result.put("msg", msg);
            callBack(result.toString());
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }

    protected void callBack(final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // With no listeners the result is dropped; listeners are read when this runs, not
                // when it was posted.
                for (OnAccountInfoRemouteResultListener onAccountInfoRemouteResulterListener : mOnAccountInfoRemouteResultListeners) {
                    onAccountInfoRemouteResulterListener.onAccountInfoResult(result);
                }
            }
        });
    }

    /**
     * optString returns an empty string for a missing field. External-app calls get username,
     * openid and opentoken. In-app calls get username, openid, the token argument as vivotoken,
     * phonenum, email and sk, so an in-app reply {"stat":200,"sk":"x"} yields empty phonenum and
     * email.
     */
    protected void callBackSuccess(JSONObject object, String openId, String uuId, String vivoToken) {
        LogUtil.debug(TAG, "##### callBackSuccess #####");
        HashMap<String, String> result = new HashMap<String, String>();
        String email = object.optString(Constants.KEY_EMAIL);
        String phoneNum = object.optString(Constants.KEY_PHONE_NUM);
        // Uses has rather than optString, so a reply without openid keeps the id supplied by the
        // service, while a reply carrying an empty openid replaces it with an empty string.
        if (object.has(Constants.KEY_OPENID)) {
            openId = object.optString(Constants.KEY_OPENID);  // 接口返回的openId,支持auth有效或者无效
        }
        String sk = object.optString(Constants.KEY_SK);
        String openToken = object.optString(Constants.KEY_OPEN_TOKEN);
        result.put("username", uuId);
        result.put("openid", openId);
        if (mForOutsideApp) {
            result.put("opentoken", openToken);
        } else {
            result.put("vivotoken", vivoToken);
            result.put("phonenum", phoneNum);
            result.put("email", email);
            result.put("sk", sk);
        }
        callBack(Utils.jsonEnclose(result).toString());
    }

    /**
     * 返回值是441,20002, 进行二次验证，然后回调
     *
     * @param result
     */
    private void callbackForVivoTokenInvalid(String result) {
        LogUtil.debug(TAG, "##### callbackForVivoTokenInvalid #####");
        // The dialog needs the flag set and an activity that exists and is not finishing; the
        // verify call receives the app's own package name.
        if (mShowDialog && mActivity != null && !mActivity.isFinishing()) {
            BBKAccountManager iFace = BBKAccountManager.getInstance(BaseLib.getContext());
            iFace.verifyPasswordInfo(1, BaseLib.getContext().getPackageName(), mActivity ,null);
        }
        // Listeners receive the unparsed reply, so they see its 441 or 20002 stat themselves.
        callBack(result);
    }


    /**
     * Only connStatus 300 has its body parsed; 202 becomes stat 13 and any other status becomes
     * stat 1. In a parsed body, stat 200 goes to callBackSuccess and 20002 or 441 to the
     * invalid-token path. Any other value, including 0 when stat is missing or not numeric, is
     * reported with the reply's msg, so {"stat":500,"msg":"x"} reaches listeners as stat 500, msg
     * x. A body that is not valid JSON is reported as stat 13.
     */
    protected void doResponse(int status, String response, String openId, String uuId, String vivoToken) {
        LogUtil.debug(TAG, "##### AccountInfoRemoteRequest respond connStatus:" + status + " #####");
        if (status == 300) {
            LogUtil.debug(TAG, "##### AccountInfoRemoteRequest respond success #####");
            try {
                JSONObject json = new JSONObject(response);
                int stat = json.optInt(Constants.STAT);
                switch (stat) {
                    case 200:
                        callBackSuccess(json, openId, uuId, vivoToken);
                        break;
                    case 20002:
                    case 441:
                        callbackForVivoTokenInvalid(response);
                        break;
                    default:
                        callBackFailed(stat, json.optString(Constants.MSG));
                        break;
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "", e);
                callBackFailed(13, "网络连接错误");
            }
        } else if (status == 202) {
            callBackFailed(13, "网络连接错误");
        } else {
            callBackFailed(1, "未知异常");
        }
    }

    @Override
    public int getListenerSize() {
        return mOnAccountInfoRemouteResultListeners.size();
    }

    @Override
    public void onServiceDisConnected() {
        LogUtil.debug(TAG, "##### onServiceDisConnected #####");
        // Listeners learn of a disconnect as stat -2 with msg service_disconnected.
        callBackFailed(-2, "service_disconnected");
    }

    @Override
    public void onAccountInfoResult(final String uuId, final String openId, final String vivoToken, final boolean isForAuthToken) {
        LogUtil.debug(TAG, "##### onAccountInfoResult #####");

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isForAuthToken) {
                    new AccountInfoRemoteOldTokenRequest(openId, vivoToken, uuId).start();
                } else {
                    new AccountInfoRemoteNewTokenRequest(openId, vivoToken, uuId).start();
                }
            }
        });

    }

    @Override
    public void onAccountsChange(int stat, String msg, String fromContext) {

    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String extra) {

    }

    /**
     * One thread per request; it sends the token and openid to ACCOUNT_GETTOKEN_URL and reads
     * mForOutsideApp when it runs, not when it was created.
     */
    class AccountInfoRemoteNewTokenRequest extends Thread implements HttpResponed {

        String mOpenId;
        String mVivoToken;
        String mUuId;

        AccountInfoRemoteNewTokenRequest(String openId, String vivoToken, String uuId) {
            mOpenId = openId;
            mVivoToken = vivoToken;
            mUuId = uuId;
        }

        @Override
        public void run() {
            // The thread was built without a Runnable, so Thread.run does nothing here.
            super.run();
            LogUtil.debug(TAG, "##### AccountInfoRemoteNewTokenRequest run #####");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(RequestParamConstants.PARAM_KEY_ACCOUNT_VIVO_TOKEN, mVivoToken);
            params.put(RequestParamConstants.PARAM_KEY_OPEN_ID, mOpenId);
            if (mForOutsideApp) {
                params.put(RequestParamConstants.PARAM_KEY_EXTERNALAPP, "1");
            }
            HttpConnect httpconnect = new HttpConnect(BaseLib.getContext(), null, null);
            // This thread is passed as the HttpResponed, so the reply comes back through the
            // respond overload that takes a String body.
            httpconnect.connect(RequestUrlConstants.ACCOUNT_GETTOKEN_URL, null, params, 4, RequestParamConstants.HTTP_RECONNECT_TIME, null, AccountInfoRemoteNewTokenRequest.this);
        }

        @Override
        public void respond(HttpConnect connect, Object result, int connStatus,
                            String response) {
            connect.disconnect();
            // mVivoToken fills the token slot, so in-app success results carry it under vivotoken.
            doResponse(connStatus, response, mOpenId, mUuId, mVivoToken);
        }

        @Override
        public void respond(HttpConnect httpconnect, Object extra, int connStatus,
                            Bitmap response) {
        }
    }

    /**
     * Sends only the auth token, as access_token and with no openid, to
     * ACCOUNT_GETTOKEN_URL_ORGINAL; the openid from the service is kept for the result unless the
     * reply carries one.
     */
    class AccountInfoRemoteOldTokenRequest extends Thread implements HttpResponed {

        String mOpenId;
        String mAuthToken;
        String mUuId;

        AccountInfoRemoteOldTokenRequest(String openId, String authToken, String uuId) {
            mAuthToken = authToken;
            mOpenId = openId;
            mUuId = uuId;
        }

        @Override
        public void run() {
            super.run();
            LogUtil.debug(TAG, "##### AccountInfoRemoteOldTokenRequest run #####");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(RequestParamConstants.PARAM_KEY_ACCOUNT_ACCESS_TOKEN, mAuthToken);
            if (mForOutsideApp) {
                params.put(RequestParamConstants.PARAM_KEY_EXTERNALAPP, "1");
            }
            HttpConnect httpconnect = new HttpConnect(BaseLib.getContext(), null, null);
            httpconnect.connect(RequestUrlConstants.ACCOUNT_GETTOKEN_URL_ORGINAL, null, params, 4, RequestParamConstants.HTTP_RECONNECT_TIME, null, AccountInfoRemoteOldTokenRequest.this);
        }

        @Override
        public void respond(HttpConnect connect, Object result, int connStatus,
                            String response) {
            connect.disconnect();
            // The auth token takes the token slot of doResponse, so in-app callers receive it
            // under vivotoken.
            doResponse(connStatus, response, mOpenId, mUuId, mAuthToken);
        }

        @Override
        public void respond(HttpConnect httpconnect, Object extra, int connStatus,
                            Bitmap response) {
        }
    }
}
