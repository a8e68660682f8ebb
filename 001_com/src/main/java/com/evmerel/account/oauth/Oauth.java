/*
 * Entry point for starting an OAuth authorization and fetching user info. Builder collects app
 * settings and holds the activity weakly; build() turns them into an OauthConfig snapshot, writes
 * the app ID and silent flag into the report config, and picks one AbsOauth implementation from
 * the app's MD5 signature digest, the installed account version and whether the account passport
 * app is installed. requestCode and requestAccesstoken set the report flag, send a request-auth
 * report and hand the callback to that implementation before it starts. User info is fetched on a
 * new thread through one shared UserInfoFetcher whose callback can be cleared.
 */
package com.evmerel.account.oauth;

import app.auth.oauth.AbsOauth;
import app.auth.oauth.AccountOauth;
import app.auth.oauth.VivoApkOauth;
import app.auth.oauth.WebviewAuthFlow;
import account.util.AccountLog;
import app.auth.report.AccountLoginListener;
import app.auth.report.AccountParams;
import app.auth.report.AccountReportManager;
import app.auth.report.OAuthAccountManager;
import app.account.style.DisplayStyle;
import app.account.oauth.UserInfoFetcher;
import app.account.oauth.UserInfoRequest;
import app.ui.AppUtils2;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * oauth入口
 *
 */
public class Oauth {

    /**
     * Status codes placed in OauthResult: 200 is success, and 12 to 18 are kinds of failure.
     */
    public static class STATUS {
        /**
         * 成功
         */
        public static final int STATUS_SUCCESS = 200;
        /**
         * 用户中断操作
         */
        public static final int STATUS_USER_ABORT = 12;
        /**
         * 网络异常
         */
        public static final int STATUS_NET_ERROR = 13;
        /**
         * 其他错误
         */
        public static final int STATUS_OTHER_ERROR = 14;
        /**
         * 服务异常
         */
        public static final int STATUS_SERVICE_ERROR = 15;
        /**
         * 用户中断登陆
         */
        public static final int STATUS_USER_ABORT_LOGIN = 16;
        /**
         * 无权限
         */
        public static final int STATUS_NO_PERMISSION = 17;

        /**
         * 权限被拒绝
         */
        public static final int STATUS_PERMISSION_DENIED = 18;
    }

    /**
     * Scope strings passed through as the authorize scope; combined scopes are space-separated, as
     * in BASE_PHONE_USERINFO.
     */
    public static class Scope {
        /**
         * 基础信息
         */
        public static final String BASE_USERINFO = "user_baseinfo";

        /**
         * 基础信息与手机号码
         */
        public static final String BASE_PHONE_USERINFO = "user_baseinfo phone_num";

        /**
         * 手机号码
         */
        public static final String PHONE_USERINFO = "phone_num";

        /**
         * 真实姓名
         */
        public static final String REALNAME_USERINFO = "realname_info";

        /**
         * 收货地址
         */
        public static final String ADDRESS_USERINFO = "delivery_address";
        /**
         * 邮箱
         */
        public static final String EMAIL_USERINFO = "email";
    }

    public static final String TAG = "Oauth";

    public OauthConfig mOauthConfig;
    public UserInfoFetcher mUserInfoPresenter ;
    public AbsOauth mAbsOauth;
    public Context mContext;

    private Oauth(Builder builder) {
        // With no activity, or one already collected, construction stops here and every instance
        // field stays null.
        if (builder.mActivity == null || builder.mActivity.get() == null) {
            return;
        }
        mContext = builder.mActivity.get().getApplicationContext();
        mOauthConfig = builder.getOauthConfig();
        // params.count, set below, is read back in doRealWork as the AuthType report value.
        AccountParams params = AccountReportManager.getInstance(mContext).getConfig();
        params.username = mOauthConfig.mAppID;
        params.remember = mOauthConfig.mSilentAuth;

        int version = OAuthAccountManager.getInstance(mContext).getAccountVersion(mContext);
        String packname = mContext.getPackageName();
        String signature = AppUtils2.getSignatureDigest(mContext, packname, "md5");
        AccountLog.debug(TAG, "version: " + version);
        // The digest check picks the version threshold: 4200 when the MD5 digest matches this
        // fixed value, 5300 otherwise. Below the threshold, AccountOauth is used if the passport
        // app is installed, else WebviewAuthFlow, and count is 2; at or above it, VivoApkOauth is
        // used with count 1. Example: a non-matching app with version 5000 gets count 2.
        if ("cb3817d94474ee58ab37d0825bd25f69".equals(signature)) {
            AccountLog.debug(TAG, "signatureApp");
            if (version < 4200) {
                mAbsOauth = AppUtils2.isAccountPassportInstalled() ?
                        new AccountOauth(mOauthConfig) : new WebviewAuthFlow(mOauthConfig);
                params.count = 2;
            } else {
                mAbsOauth = new VivoApkOauth(mOauthConfig);
                params.count = 1;
            }
        } else {
            AccountLog.debug(TAG, "Not signatureApp");
            if (version < 5300) {
                mAbsOauth = AppUtils2.isAccountPassportInstalled() ?
                        new AccountOauth(mOauthConfig) : new WebviewAuthFlow(mOauthConfig);
                params.count = 2;
            } else {
                mAbsOauth = new VivoApkOauth(mOauthConfig);
                params.count = 1;
            }
        }
        mUserInfoPresenter = new UserInfoFetcher(mContext);
    }

    private void doRealWork(OauthCallback callback, String responseType, String scope) {
        // The request-auth report is sent before authorization starts, so it goes out whatever the
        // authorization then returns.
        AccountReportManager instance = AccountReportManager.getInstance(mContext);
        // 上报授权请求
        AccountLog.debug("AccountReportManager", "reportRequestAuth");
        HashMap<String, String> reportParams = instance.buildBaseParams();
        reportParams.put("event_id", "00003|011");
        reportParams.put("AuthType", String.valueOf(instance.config.count));
        instance.sendReport(reportParams, "reportRequestAuth");
        // The callback is stored on the single AbsOauth, so a second request replaces the first
        // one's callback.
        mAbsOauth.callback = callback;
        mAbsOauth.startAuthorize(responseType, scope);
    }

    private void onNoPermission(OauthCallback callback, int statusCode, String statusMsg) {
        // Builds a result carrying only the given status code and message and delivers it
        // synchronously on the caller's thread.
        OauthResult oauthResult = new OauthResult();
        oauthResult.setStatusCode(statusCode);
        oauthResult.setStatusMsg(statusMsg);
        callback.onResult(oauthResult);
    }

    private void requestCodeOrAccesstoken(OauthCallback callback, String responseType, String scope) {
        doRealWork(callback, responseType, scope);
    }

    public static class Builder {

        public WeakReference<Activity> mActivity;

        public String mAppID;

        public String mRedirectUrl;

        public String mScope;

        public String mState;

        public boolean mSilentAuth;

        public DisplayStyle mOauthPageType;

        public boolean mKeepCookie;

        public boolean mUseDefaultAccount;

        public boolean mUseNewTask;

        /**
         * Initialises AppUtils2 with the application context and keeps the activity only weakly,
         * so the builder does not keep it alive; mUseDefaultAccount starts true, while every other
         * option starts at its Java default.
         */
        public Builder(Activity activity) {
            AppUtils2.initAppContext(activity.getApplicationContext());
            mActivity = new WeakReference<>(activity);
            mUseDefaultAccount = true;
        }

        public Oauth build() {
            return new Oauth(this);
        }

        public OauthConfig getOauthConfig() {
            // Each call copies the builder's current values into a new OauthConfig, so later
            // setter calls do not reach a config already made.
            return new OauthConfig(this);
        }

        public Builder setAppID(String appID) {
            this.mAppID = appID;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.mRedirectUrl = redirectUrl;
            return this;
        }

        public Builder setScope(String scopes) {
            this.mScope = scopes;
            return this;
        }

        public Builder setSilentAuth(boolean silentAuth) {
            this.mSilentAuth = silentAuth;
            return this;
        }

        public Builder setKeepCookie(boolean keepCookie) {
            mKeepCookie = keepCookie;
            return this;
        }

        public Builder setUseNewTask(boolean isNewTask) {
            mUseNewTask = isNewTask;
            return this;
        }
    }

    public static class OauthConfig {

        /**
         * mUseSDKPermissonActivity and mSwitchAccount are not set by the constructor and stay
         * false unless assigned later.
         */
        public boolean mUseSDKPermissonActivity;

        public boolean mUseDefaultAccount;

        public WeakReference<Activity> mActivity;

        public boolean mUseNewTask;

        public String mAppID;

        public String mRedirectUrl;

        public String mScope;

        public String mState;

        public boolean mSwitchAccount;

        public boolean mSilentAuth;

        public boolean mKeepCookies;

        public DisplayStyle mOauthPageType;

        public OauthConfig(Builder builder) {
            this.mAppID = builder.mAppID;
            this.mRedirectUrl = builder.mRedirectUrl;
            this.mScope = builder.mScope;
            this.mState = builder.mState;
            this.mActivity = builder.mActivity;
            this.mSilentAuth = builder.mSilentAuth;
            this.mOauthPageType = builder.mOauthPageType;
            this.mKeepCookies = builder.mKeepCookie;
            this.mUseDefaultAccount = builder.mUseDefaultAccount;
            this.mUseNewTask = builder.mUseNewTask;
        }
    }

    public void requestCode(OauthCallback callback, String scope) {
        // flag 0 marks a code request in the report config; requestAccesstoken uses 1.
        AccountReportManager.getInstance(mContext).config.flag = 0;
        requestCodeOrAccesstoken(callback, "code", scope);
    }

    public void requestAccesstoken(OauthCallback callback) {
        AccountReportManager.getInstance(mContext).config.flag = 1;
        // Token requests always use the dialog style and the base user-info scope, overwriting the
        // configured page type.
        mOauthConfig.mOauthPageType = DisplayStyle.STYEL_DIALOG;
        requestCodeOrAccesstoken(callback, "token", Scope.BASE_USERINFO);
    }

    /**
     * 查询是否登录
     */
    public void isLogin(final VivoAccountLoginResult loginResult) {
        // The result arrives through the listener and is reduced to the isLogin flag; type and msg
        // are dropped.
        OAuthAccountManager.getInstance(mContext).startCommand(new AccountLoginListener() {
            @Override
            public void onAccountLogin(int type, boolean isLogin, String msg) {
                loginResult.onLoginResult(isLogin);
            }
        });
    }

    public void unRegisterOauthCallback() {
        mAbsOauth.cancel();
    }

    public void requestUserInfo(String accessToken, UserInfoCallback callback) {
        UserInfoFetcher presenter = mUserInfoPresenter;
        String appID = mOauthConfig.mAppID;
        // The callback lives on the shared fetcher, so a newer request or
        // unRegisterUserInfoCallback replaces it for any request still running.
        presenter.callback = callback;
        // 在子线程中请求用户信息
        new Thread(new UserInfoRequest(presenter, accessToken, appID)).start();
    }

    public void unRegisterUserInfoCallback() {
        mUserInfoPresenter.callback = null;
    }
}
