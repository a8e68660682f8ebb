/*
 * Gives an app one entry point for the account system: logging in, reading cached or fetched
 * account data, verifying passwords, uploading avatars and opening pages of the account app. Most
 * methods hand the work to proxies, presenters or CommandDispatcher. Many reads choose their path
 * at call time: when AccountUtils reports extras-data support, CommandDispatcher takes the
 * request; otherwise a presenter checks clientId, scene and login state and sends the request
 * itself. Methods that open screens build explicit intents for the account app's package, then log
 * launch failures and do not rethrow them. Shared state lives in singletons such as
 * AccountDataCache, AccountManagerProxy and the verify managers, so AccountBaseLib needs a context
 * before most calls.
 */
package com.evmerel.account.base;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.command.CommandDispatcher;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountBundleStore;
import com.evmerel.account.base.data.AccountDataCache;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.listener.IAccountIdentifierCallback;
import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.GetAccountInfoAidlManager;
import com.evmerel.account.base.manager.CryptoUtils;
import com.evmerel.account.base.manager.CustomVerifyAidlManager;
import com.evmerel.account.base.manager.ThreadPoolManager;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;
import com.evmerel.account.base.net.FileUploadTask;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.net.HttpRequestManager;
import com.evmerel.account.base.passport.PassportDeletePresenter;
import com.evmerel.account.base.passport.PassportFamilyRouterPresenter;
import com.evmerel.account.base.presenter.AccountInfoNonSysAppImpl;
import com.evmerel.account.base.presenter.AccountInfoResultPresenter;
import com.evmerel.account.base.presenter.AccountInfoSysAppImpl;
import com.evmerel.account.base.presenter.AccountRecoveryPresenter;
import com.evmerel.account.base.presenter.DefaultChildAccountPresenter;
import com.evmerel.account.base.presenter.DefaultDeletePresenter;
import com.evmerel.account.base.presenter.FillNicknamePresenter;
import com.evmerel.account.base.presenter.GetAccountPhotoPresenter;
import com.evmerel.account.base.presenter.GetUserInfoPresenter;
import com.evmerel.account.base.presenter.RetrievedInfoPresenter;
import com.evmerel.account.base.presenter.UpdateUserInfoPresenter;
import com.evmerel.account.base.presenter.UploadUserAvatarPresenter;
import com.evmerel.account.base.presenter.ValidateVivoTokenUpdatePresenter;
import com.evmerel.account.base.presenteroversea.OverseaRetrievedInfoPresenter;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.proxy.AccountsUpdateProxy;
import com.evmerel.account.base.proxy.ValidateTokenProxy;
import com.evmerel.account.base.proxy.VerifyPasswordProxy;
import com.evmerel.account.base.securityevent.BaseSecurityEvent;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.IdentifierHolder;
import com.evmerel.account.base.utils.JumpToStoreParams;
import com.evmerel.account.base.utils.RegionConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

/**
 * Keeps no state of its own apart from the singleton reference, so every instance reads and writes
 * the same proxies, caches and managers.
 */
public class BBKAccountManager {
    public static final String TAG = "BBKAccountManager";
    /**
     * Marked volatile so the double-checked locking in both getInstance overloads cannot give
     * another thread a reference to an object that is only partly built.
     */
    public static volatile BBKAccountManager instance;

    /**
     * Leaves AccountBaseLib alone, so code that calls AccountBaseLib.getContext() depends on some
     * earlier call having given it a context.
     */
    public BBKAccountManager() {
        // do nothing
    }

    public BBKAccountManager(Context context) {
        // A null context skips initialisation instead of throwing, which leaves AccountBaseLib in
        // whatever state it already had.
        if(context != null){
            AccountBaseLib.init(context);
        }
    }

    /**
     * 获取单例，需先调用 init 初始化
     *
     * @return {@link BBKAccountManager}
     */
    public static BBKAccountManager getInstance() {
        // The check outside the lock keeps the common path free of locking; the second check
        // inside the lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (BBKAccountManager.class) {
                if (instance == null) {
                    instance = new BBKAccountManager();
                }
            }
        }
        // The instance created here never runs AccountBaseLib.init, so the caller must run init or
        // use the context overload before relying on the context.
        return instance;
    }


    /**
     * 获取单例，首次创建时用传入的context初始化
     *
     * @param context Application 全局上下文
     * @return {@link BBKAccountManager}
     */
    public static BBKAccountManager getInstance(Context context) {
        // The context is only used when this call creates the instance. If getInstance() ran
        // first, this returns that same instance and the context argument has no effect.
        if (instance == null) {
            synchronized (BBKAccountManager.class) {
                if (instance == null) {
                    instance = new BBKAccountManager(context);
                }
            }
        }
        // Both overloads share the same field, so whichever one runs first decides which
        // constructor produced the instance.
        return instance;
    }



    /**
     * 初始化Sdk
     */
    public  void init(Context context){
        // Hands initialisation to AccountSdkInitHelper. It does not depend on which constructor
        // built this instance.
        AccountSdkInitHelper.init(context);
    }



    /**
     * 已废弃，无操作
     */
    @Deprecated
    public static void setSecuritySDKEnable(boolean enable) {

    }

    /**
     * 登录账号
     */
    public void accountLogin(String username, String password, String clientId, Activity activity) {
        // Goes through accountInfo, the AccountInfoInterface implementation held by the proxy.
        // getCachedUserInfo tells at least a non-system-app implementation apart from other
        // implementations of it.
        AccountManagerProxy.getInstance().accountInfo.login(username, password, clientId, activity);
    }

    /**
     * 弹窗登录账号
     */
    public boolean accountLoginPopupWin(Activity activity, String clientId, String fromcontext, int orientation, Bundle bundle, Bundle bundle2) {
        AccountManagerProxy accountManagerProxy = AccountManagerProxy.getInstance();
        // Returns whatever popUpWinLogin reports; both bundles are passed through unchanged.
        return accountManagerProxy.accountInfo.popUpWinLogin(activity, clientId, fromcontext, orientation, bundle, bundle2);
    }

    /**
     * 帐号外部应用登录
     */
    public void accountLoginForExternalApp(String username, String password, String clientId, Activity activity) {
        // External-app login uses the login manager from CryptoUtils rather than
        // AccountManagerProxy.
        CryptoUtils.getAccountLoginManager().accountLoginForExternalApp(username, password, clientId, activity);
    }

    /**
     * 获取已登录帐号简要信息
     */
    @Deprecated
    public void getAccountData(OnAccountDataListener dataListener) {
        // Registers the listener with ThreadPoolManager, which delivers the account data
        // asynchronously.
        ThreadPoolManager.getInstance().registerDataListener(dataListener);
    }

    /**
     * 解除获取帐号简要信息的监听
     */
    @Deprecated
    public void unRegisterOnAccountDataListener() {
        // Clears the single data-listener slot directly, so only one such listener is held at a
        // time. Then AIDLManager decides whether its service binding is still needed.
        ThreadPoolManager.getInstance().dataListener = null;
        AIDLManager.getInstance().tryUnBindServiceWhenNeed();
    }

    /**
     * 获取缓存的帐号信息
     *
     * @param keys 需要获取的key
     * @return {@link Bundle}
     */
    public Bundle getCachedUserInfo(String clientId, String fromContext, int sceneId, int extraId, String[] keys) {
        // Passes a null listener, so any refresh this read starts has nobody to report to; the
        // caller only gets the returned snapshot.
        return getCachedUserInfo(clientId, fromContext, sceneId, extraId, keys, null);
    }

    /**
     * 获取缓存的帐号信息，缓存不完整或场景变化时会发起请求并通过listener回调
     *
     * @param keys 需要获取的key
     * @param listener {@link OnUserInfoReceiveListener}
     * @return {@link Bundle}
     */
    public Bundle getCachedUserInfo(String clientId, String fromContext, int sceneId, int extraId, String[] keys, OnUserInfoReceiveListener listener) {
        // Every branch returns a Bundle that is never null. It holds only the values available
        // right now; newer values arrive later through the listener, if any.
        Bundle bundle;
        // A null key array returns an empty bundle and starts no request on any path.
        if (keys == null) {
            bundle = new Bundle();
        } else if (!AccountUtils.isAccountSupportedExtrasData()) {
            bundle = new Bundle();
            for (String key : keys) {
                String value = null;
                if (AccountDataCache.getInstance().containsKey(key)) {
                    value = AccountDataCache.getInstance().getValue(key);
                }
                // An empty cached value counts as missing, so it falls through to the
                // SharedPreferences lookup instead of being returned.
                if (TextUtils.isEmpty(value)) {
                    // 内存缓存没有时从SharedPreferences读取
                    value = "";
                    try {
                        String openid = AccountManagerProxy.getInstance().getOpenid();
                        // Preference entries are stored per account: the name is the key followed
                        // by the openid. For example, key k with openid 42 reads entry k42. Any
                        // failure, such as a missing context, is treated as an empty value.
                        value = AccountBaseLib.getContext().getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE)
                                .getString(key + openid, "");
                    } catch (Exception e) {
                        // 读取失败按空值处理
                    }
                    // Keys still empty are left out of the bundle; that gap is what the
                    // completeness check below detects.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                }
                bundle.putString(key, value);
            }
            // A short bundle means some key had no value. For example, with 3 keys requested and 2
            // found, incomplete is true and a request is always sent.
            boolean incomplete = bundle.keySet() == null || bundle.keySet().size() != keys.length;
            GetUserInfoPresenter presenter = new GetUserInfoPresenter();
            // Missing clientId or fromContext only logs; no request is made and the listener is
            // not called, but the cached values are still returned.
            if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(fromContext)) {
                AccountLog.logError("GetUserInfoPresenter", "Error, clientId or scene is null, please fill in");
            } else if (!getInstance().isLogin()) {
                OnUserInfoReceiveListener presenterListener = listener;
                if (presenterListener != null) {
                    presenterListener.userInfoReceive(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
                }
                AccountLog.logError("GetUserInfoPresenter", "Error account is not login");
            } else {
                // The presenter fields must be set before requestUserInfo runs. Request type 1
                // marks this keyed cache read, while getUserInfo uses 0 for a full fetch.
                presenter.listener = listener;
                presenter.keys = keys;
                presenter.requestType = 1;
                presenter.sceneId = String.valueOf(sceneId);
                presenter.extraId = String.valueOf(extraId);
                // Even with every key cached, the presenter can ask for a fresh request when its
                // scene or extra-id check says the stored data does not match the ids passed.
                if (!incomplete) {
                    boolean sceneChanged = presenter.shouldRequestForScene(String.valueOf(sceneId));
                    boolean extraChanged = presenter.shouldRequestForExtra(String.valueOf(extraId));
                    if (sceneChanged || extraChanged) {
                        presenter.requestUserInfo(clientId, fromContext, 1);
                    }
                } else {
                    // A cache miss on any key always triggers a request.
                    presenter.requestUserInfo(clientId, fromContext, 1);
                }
            }
        } else {
            AccountManagerProxy proxy = AccountManagerProxy.getInstance();
            bundle = new Bundle();
            // An empty key array skips all lookups; the bundle stays empty and the completeness
            // flag works out to false, because 0 equals 0.
            if (keys.length != 0) {
                AccountInfoInterface accountInfo = proxy.accountInfo;
                // The non-system-app implementation reads a stored Bundle from AccountBundleStore.
                // Other implementations ask the proxy for each key.
                if (accountInfo instanceof AccountInfoNonSysAppImpl) {
                    Bundle accountBundle = new AccountBundleStore(AccountBaseLib.getContext())
                            .getBundle("BBKOnLineService");
                    for (String key : keys) {
                        // Only keys present in the stored bundle are copied, so absent keys make
                        // the result short and count as incomplete.
                        if (accountBundle.containsKey(key)) {
                            bundle.putString(key, accountBundle.getString(key));
                        }
                    }
                } else {
                    for (String key : keys) {
                        String value = proxy.getAccountInfo(key);
                        // Empty values from the proxy are dropped, the same way the cache path
                        // treats them.
                        if (!TextUtils.isEmpty(value)) {
                            bundle.putString(key, value);
                        }
                    }
                }
            }
            // The dispatcher is called every time on this path. It gets the incomplete flag and
            // the listener, and decides for itself what to fetch.
            CommandDispatcher.requestUserInfo(clientId, fromContext, sceneId, extraId, 1, keys,
                    bundle.keySet() == null || bundle.keySet().size() != keys.length, listener);
        }
        return bundle;
    }

    /**
     * 获取openid，支持FBE时从缓存或恢复数据中读取
     *
     * @return openid
     */
    public String getSupportFbeOpenid() {
        // Returns null when no source holds an openid.
        String openid = null;
        // With FBE support the cache is filled from the recovery data; without it, the value comes
        // from the proxy.
        if (CryptoUtils.isFbeSupported(AccountBaseLib.getContext())) {
            // 适配了FBE的账号
            if (AccountDataCache.getInstance().cache.get("openid") != null) {
                openid = AccountDataCache.getInstance().getValue("openid");
            } else {
                // The recovery bundle is read only on a cache miss. A found openid is written to
                // the cache, so later calls skip this read.
                AccountRecoveryPresenter accountRecoveryPresneter = new AccountRecoveryPresenter();
                Bundle bundle = accountRecoveryPresneter.getRecoveryAccount();
                // If the recovery data has no openid, nothing is cached and null is returned.
                if (bundle.containsKey("openid")) {
                    AccountDataCache.getInstance().putValue("openid", bundle.getString("openid"));

                    openid = bundle.getString("openid");
                }
            }
        } else {
            // Without FBE the cache is preferred. A value taken from the proxy is returned but not
            // written back to the cache.
            if (AccountDataCache.getInstance().containsKey("openid")) {
                openid = AccountDataCache.getInstance().getValue("openid");
            } else {
                openid = AccountManagerProxy.getInstance().getOpenid();
            }
        }
        return openid;
    }


    /**
     * 获取帐号信息
     *
     * @param clientId  appid to distinguish
     * @param fromContext    cannot be null
     * @param infoListener {@link OnUserInfoReceiveListener} to handle requestUserInfo
     */
    public UnRegisterble getUserInfo(String clientId, String fromContext, int resources, int extraId, OnUserInfoReceiveListener infoListener) {
        // With extras-data support the dispatcher gets request type 0, no keys and the incomplete
        // flag set to true, so a full fetch is always asked for.
        if (AccountUtils.isAccountSupportedExtrasData()) {
            return CommandDispatcher.requestUserInfo(clientId, fromContext, resources, extraId, 0, null, true, infoListener);
        }
        // The presenter is created first and returned on every path, so callers always get an
        // object they can unregister, even after a validation failure.
        GetUserInfoPresenter presenter = new GetUserInfoPresenter();
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(fromContext)) {
            AccountLog.logError("GetUserInfoPresenter", "Error, clientId or scene is null, please fill in");
        } else if (!getInstance().isLogin()) {
            OnUserInfoReceiveListener presenterListener = infoListener;
            if (presenterListener != null) {
                // The not-logged-in failure is reported as code -4 with null data, matching
                // getCachedUserInfo and uploadUserAvatar.
                presenterListener.userInfoReceive(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            AccountLog.logError("GetUserInfoPresenter", "Error account is not login");
        } else {
            presenter.listener = infoListener;
            // Null keys together with request type 0 ask for the whole profile instead of specific
            // cached fields. The resources value becomes the scene id string.
            presenter.keys = null;
            presenter.requestType = 0;
            presenter.sceneId = String.valueOf(resources);
            presenter.extraId = String.valueOf(extraId);
            presenter.requestUserInfo(clientId, fromContext, 0);
        }
        return presenter;
    }

    /**
     * 获取openToken
     *
     * @param infoListener     {@link OnAccountInfoRemouteResultListener}
     */
    public UnRegisterble getOpenToken(boolean disableHandleError,Activity activity, OnAccountInfoRemouteResultListener infoListener) {
        // Token retrieval is left entirely to CommandDispatcher; the object it returns lets the
        // caller unregister the listener.
        return CommandDispatcher.getOpenToken(disableHandleError,activity, infoListener);
    }

    /**
     * 获取海外openToken
     *
     * @param infoListener     {@link OnAccountInfoRemouteResultListener}
     */
    public UnRegisterble getOpenTokenOversea(boolean disableHandleError,String countryCode, Activity activity, OnAccountInfoRemouteResultListener infoListener) {
        // Same as getOpenToken, but carries a country code for the overseas flow.
        return CommandDispatcher.getOpenTokenOversea(disableHandleError,countryCode,activity,infoListener);
    }

    /**
     * The older overload passes a null country code to the same presenter that the newer overload
     * uses.
     */
    @Deprecated
    public UnRegisterble getAccountInfoForOpentoken(boolean disableHandleError, Activity activity, OnOpentokenResultListener listener) {
        AbsSysAppOpenTokenPresenter presenter = CryptoUtils.getOpentokenPresenter();
        presenter.getOpenToken(disableHandleError, activity, null, listener);
        return presenter;
    }

    /**
     * Each call gets its presenter from CryptoUtils and returns it, so the caller can stop
     * listening before the token arrives.
     */
    public UnRegisterble getAccountInfoForOpentoken(boolean disableHandleError, Activity activity, String countryCode,
            OnOpentokenResultListener listener) {
        AbsSysAppOpenTokenPresenter presenter = CryptoUtils.getOpentokenPresenter();
        presenter.getOpenToken(disableHandleError, activity, countryCode, listener);
        return presenter;
    }


    /**
     * 移除帐号
     */
    public void removeAccount() {
        // When the AccountUtils device check returns false, the in-memory cache is emptied before
        // removal. That stops getCachedUserInfo and getSupportFbeOpenid from serving the removed
        // account's values. The removal itself is done by accountInfo.
        AccountManagerProxy proxy = AccountManagerProxy.getInstance();
        if (!AccountUtils.isVivoPhone()) {
            AccountDataCache.getInstance().cache.evictAll();
        }
        proxy.accountInfo.removeAccount();
    }

    /**
     * 注册接收主动登出，token失效的广播监听
     * @param listener
     */
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        // Defaults to ignoring token-invalid broadcasts; only logout broadcasts reach the
        // listener.
        registBBKAccountsUpdateListener(listener, false);
    }

    /**
     * 注册接收主动登出，token失效的广播监听
     * @param listener
     * @param receiveInvaildBroadCast 是否接收token失效广播
     */
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean receiveInvaildBroadCast) {
        // Registration is held by the AccountsUpdateProxy singleton. It lasts until
        // unRegistBBKAccountsUpdateListener is called with the same listener.
        AccountsUpdateProxy.getInstance().registBBKAccountsUpdateListener(listener, receiveInvaildBroadCast);
    }

    /**
     * 解除注册接收主动登出，token失效的广播监听
     * @param listener
     */
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountsUpdateProxy.getInstance().unRegistBBKAccountsUpdateListener(listener);
    }

    /**
     * 跳转子账号登录页
     */
    public void childAccountLogin(String pkgName, Context fromcontext) {
        try {
            // The action plus the explicit package limits resolution to the account app's own
            // activity.
            Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
            intent.setPackage("com.evmerel.account");
            intent.putExtra("loginpkgName", pkgName);
            intent.putExtra("fromDetail", "autoLoginFailed");
            // The extra holds the context's toString() text, not the context itself. A null
            // fromcontext throws here and ends up in the catch below.
            intent.putExtra("fromcontext", fromcontext.toString());
            // NEW_TASK is needed because fromcontext may not be an Activity. setFlags replaces any
            // flags set earlier.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fromcontext.startActivity(intent);
        } catch (Exception e) {
            // Launch failures are only logged, so the caller gets no signal that the page did not
            // open.
            AccountLog.logDebug("ChildAccountLoginProxy", "", e);
        }
    }

    /**
     * 获取联动子账号信息
     *
     * @param listener {@link OnGetChildAccountInfoListener}
     */
    public void getChildAccountInfo(OnGetChildAccountInfoListener listener) {
        // The dispatcher fetches the linked child account and answers through the listener.
        CommandDispatcher.getChildAccountInfo(listener);
    }

    /**
     * 添加监听子账号登录
     *
     * @param listener
     */
    public void childAutoLogin(OnChildAutoLoginListener listener) {
        // Only registers the listener; the dispatcher decides when a child auto-login is reported.
        CommandDispatcher.childAutoLogin(listener);
    }

    /**
     * 获取Email
     */
    public String getEmail() {
        // The no-argument getters for email, phone number and user name all pass false for fromDb
        // to their overloads.
        return AccountManagerProxy.getInstance().getEmail(false);
    }

    /**
     * 获取Email
     */
    public String getEmail(boolean fromDb) {
        return AccountManagerProxy.getInstance().getEmail(fromDb);
    }

    /**
     * 获取手机号码
     */
    public String getPhonenum() {
        return AccountManagerProxy.getInstance().getPhonenum(false);
    }

    /**
     * 获取手机号码
     */
    public String getPhonenum(boolean fromDb) {
        return AccountManagerProxy.getInstance().getPhonenum(fromDb);
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        // Unlike email and phone, the user name is read from the accountInfo implementation rather
        // than from a proxy getter.
        return AccountManagerProxy.getInstance().accountInfo.getUserName(false);
    }

    /**
     * 获取用户名
     */
    public String getUserName(boolean fromDb) {
        return AccountManagerProxy.getInstance().accountInfo.getUserName(fromDb);
    }

    public String getVivoId() {
        // Reads the id directly from the current accountInfo implementation, without any cache.
        return AccountManagerProxy.getInstance().accountInfo.getVivoId();
    }


    /**
     * 获取OpenID
     */
    public String getOpenid() {
        // Goes to the proxy every time; unlike getSupportFbeOpenid it neither reads nor fills
        // AccountDataCache.
        return AccountManagerProxy.getInstance().getOpenid();
    }

    /**
     * 获取AccountRegionCode
     */
    public String getAccountRegionCode() {
        return AccountManagerProxy.getInstance().getAccountRegionCode();
    }

    /**
     * 获取AccountNameType
     */
    public String getAccountNameType() {
        return AccountManagerProxy.getInstance().getAccountNameType();
    }

    /**
     * 获取uuid
     */
    public String getUuid() {
        return AccountManagerProxy.getInstance().getUuid();
    }

    /**
     * 获取账户管理器版本
     */
    public int getVersion() {
        // The same version number AccountUtils uses for its feature checks; verifyPasswordInfo
        // logs it when it falls back to the older flow.
        return AccountUtils.getAccountVersion();
    }

    /**
     * 获取openId对应的sk
     */
    public String getSk() {
        return AccountManagerProxy.getInstance().getSk();
    }

    /**
     * 获取token
     */
    @Deprecated
    public String getToken() {
        // Deprecated alias that returns exactly what getvivoToken returns.
        return AccountManagerProxy.getInstance().getvivoToken();
    }

    /**
     * 获取vivoToken
     */
    public String getvivoToken() {
        return AccountManagerProxy.getInstance().getvivoToken();
    }

    /**
     * 获取帐号信息（外部应用）
     */
    public void getAccountInfoForExternalApp(boolean isShowHint, String openid, Activity activity) {
        // Both external-app overloads call the same AIDL manager method with only the hint flag
        // and the activity.
        CryptoUtils.getAccountInfoAidlManager().getAccountInfoForExternalApp(isShowHint, activity);
    }

    /**
     * 获取帐号信息（外部应用）
     */
    public void getAccountInfoForExternalApp(boolean isShowHint, Activity activity) {
        CryptoUtils.getAccountInfoAidlManager().getAccountInfoForExternalApp(isShowHint, activity);
    }

    @Deprecated
    public void getAccountInfoRemote(boolean isShowHint, Activity activity) {
        // Deprecated remote read through the same AIDL manager as the external-app methods.
        CryptoUtils.getAccountInfoAidlManager().getAccountInfoRemote(isShowHint, activity);
    }

    /**
     * 查询是否需要打开补充昵称页面，结果通过listener回调
     */
    public void isOpenNicknameActivity(String bizIdentification, String clientId, OnNicknameConfigListener listener) {
        // A new presenter is made for each call; the decision about opening the nickname page
        // comes back only through the listener.
        new FillNicknamePresenter().getNicknameConfig(bizIdentification, clientId, listener);
    }

    /**
     * 跳转补充昵称页面
     * @param activity 启动跳转的Activity
     * @param bizScene 来源
     * @param nicknameConfig 昵称配置(JSON)
     * @return 是否成功启动
     */
    public boolean toFillNickname(Activity activity, String bizScene, String nicknameConfig, int requestCode) {
        AccountLog.logInfo("FillNicknamePresenter", "startNicknameActivity()");
        JSONObject config;
        try {
            // A malformed config string leaves config null, and the page still opens, just without
            // the guide extras.
            config = new JSONObject(nicknameConfig);
        } catch (JSONException e) {
            AccountLog.logDebug("FillNicknamePresenter", "", e);
            config = null;
        }
        Intent intent = new Intent();
        if (config != null) {
            // optString gives an empty string for a missing field, so these extras are always
            // present once the JSON parses.
            intent.putExtra("guideTitle", config.optString("guideTitle"));
            intent.putExtra("guideContent", config.optString("guideContent"));
            intent.putExtra("randomNickname", config.optString("randomNickname"));
        }
        intent.putExtra("originFrom", bizScene);
        // An explicit component makes the launch fail rather than resolve to another app when the
        // account app is not installed.
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.NicknameDialogActivity");
        try {
            // Returns true once startActivityForResult returns; a thrown exception, such as a
            // missing activity, returns false after a debug log.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            AccountLog.logDebug("FillNicknamePresenter", "", e);
            return false;
        }
    }


    /**
     * 验证密码
     *
     * @param activity
     */
    public void verifyPasswordInfo(Activity activity, String fromcontext, Boolean noHistory, String verifytips,
                                   String verifyContent, String verifyHint, HashMap<String, String> jumpAppInfos) {
        // Five outcomes, checked in order: throttled, version unsupported, null activity, older
        // account app, newer account app.
        VerifyPwdAidlManager verifyManager = CryptoUtils.getVerifyPwdAidlManager();
        AccountLog.logDebug("VerifyPwdAidlManager", "@@@@@ activity: " + activity + " @@@@@");
        // Calls that come too soon after the previous one are dropped with only a log line; no
        // callback is made.
        if (!AccountUtils.isNotFastClick()) {
            VLog.d("VerifyPwdAidlManager", "call verifyPasswordInfo to fast!!!!!");
        } else if (!verifyManager.isVersionSupported()) {
            // The only branch that reports back: it sends code -4 with a fixed message, passed in
            // both text slots.
            verifyManager.callbackResult(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301");
        } else if (activity == null) {
            // A null activity is logged only, so listeners never hear about this failure.
            AccountLog.logError("VerifyPwdAidlManager", "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
        } else if (!AccountUtils.isAccountAppSupportJumpToStore()) {
            AccountLog.logDebug("VerifyPwdAidlManager", "account app version = " + AccountUtils.getAccountVersion());
            verifyManager.verifyPassword(activity, fromcontext, 2, noHistory, verifytips, verifyContent, verifyHint);
        } else {
            Intent intent = new Intent();
            intent.putExtra("pkgName", activity.getPackageName());
            intent.putExtra("fromcontext", fromcontext);
            // The newer flow launches AccountVerifyActivity directly and uses verify type 7 to
            // mean password verification.
            intent.putExtra("verifyType", 7);
            intent.putExtra("verifytips", verifytips);
            intent.putExtra("verifyContent", verifyContent);
            intent.putExtra("verifyHint", verifyHint);
            // Whether the page needs its own task is left to AccountUtils.shouldCancelSpilt; the
            // custom-verify, find-password and page-jump methods use the same check.
            if (AccountUtils.shouldCancelSpilt(activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // NO_HISTORY keeps the verify page out of the back stack once the user leaves it.
            if (noHistory) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            if (jumpAppInfos != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("jumpToStoreParams", new JumpToStoreParams());
                intent.putExtras(bundle);
            }
            intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
            // If the launch throws, the method returns before binding, so no service connection is
            // opened for a page that never started.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                AccountLog.logDebug("VerifyPwdAidlManager", "", e);
                return;
            }
            // The AIDL service is bound only after the verify page has started.
            AIDLManager.getInstance().bindService();
        }
    }


    /**
     * 验证密码
     */
    public void verifyPasswordInfo(int resCode, String verifyHint, Activity activity, CharSequence features) {
        // This overload takes a result code, hint and features and leaves the whole flow to the
        // AIDL manager, without the throttle and version checks above.
        CryptoUtils.getVerifyPwdAidlManager().verifyPassword(resCode, verifyHint, activity, features);
    }

    /**
     * 验证密码
     */
    public UnRegisterble verifyPasswordInfo(String clientId, OnPasswordInfoVerifyListener veriftListener) {
        return verifyPasswordInfo(null, clientId,veriftListener);
    }

    /**
     * 验证密码
     *
     * @param fromcontext
     */
    @Deprecated
    public UnRegisterble verifyPasswordInfo(String clientId, String fromcontext, OnPasswordInfoVerifyListener veriftListener) {
        // The false flag marks an ordinary verification; the remove-account variant below passes
        // true to the same proxy.
        return new VerifyPasswordProxy().verify(fromcontext,false, veriftListener);
    }

    /**
     * 验证密码-删帐用
     *
     * @param fromcontext
     */
    public UnRegisterble verifyPasswordInfoForRemoveAccount(String fromcontext, OnPasswordInfoVerifyListener veriftListener) {
        // Each call creates a new VerifyPasswordProxy and returns its registration, so concurrent
        // verifications do not share state.
        return new VerifyPasswordProxy().verify(fromcontext,true, veriftListener);
    }


    /**
     * token 校验
     */
    public UnRegisterble validateToken(String clientId, String token, Activity activity, OnUserInfoReceiveListener listener) {
        // Validates without an openid; the five-argument overload lets the caller supply one.
        return new ValidateTokenProxy().validate(clientId, token, null, activity, listener);
    }

    /**
     * token 校验
     */
    public UnRegisterble validateToken(String clientId, String token, String openid, Activity activity, OnUserInfoReceiveListener listener) {
        return new ValidateTokenProxy().validate(clientId, token, openid, activity, listener);
    }

    /**
     * 自定义验证
     *
     * @param activity
     */
    public void accountCustomVerify(Activity activity, String clientId, String fromcontext, boolean useTrustDeviceVerify,
                                    String verifyTips, String verifyContent, String verifyHint, boolean showSuccessMsg) {
        // Checks run in order: throttle, version and meta-data gate, login, activity, then launch.
        // The failures that fall through report a single -4 callback at the end.
        CustomVerifyAidlManager verifyManager = CryptoUtils.getCustomVerifyAidlManager();
        AccountLog.logDebug("CustomVerifyAidlManager", "@@@@@ verifyType:11activity: " + activity + " @@@@@");
        // Throttled calls return without any callback, the same as in verifyPasswordInfo.
        if (!AccountUtils.isNotFastClick()) {
            VLog.d("CustomVerifyAidlManager", "call accountCustomVerify to fast!!!!!");
            return;
        }
        String errorMsg;
        // Both the manager's version check and the meta-data flag read through
        // AccountUtils.getAccountMetaInt must pass; the flag must be exactly 1.
        if (verifyManager.isVersionSupported() && AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(),
                "com.evmerel.account.isSupportCustomVerify") == 1) {
            if (AccountManagerProxy.getInstance().isLogin()) {
                // A null activity returns early and, unlike the login and version failures, sends
                // no callback.
                if (activity == null) {
                    AccountLog.logError("CustomVerifyAidlManager", "@@@@@ verify info error, activity is null @@@@@");
                    return;
                }
                Intent intent = new Intent();
                if (AccountUtils.shouldCancelSpilt(activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("clientId", clientId);
                intent.putExtra("fromcontext", fromcontext);
                // The account app receives the trust-device choice as the string 1 or 0, not as a
                // boolean extra.
                intent.putExtra("useTrustDeviceVerify", useTrustDeviceVerify ? "1" : "0");
                // Verify type 11 selects the custom verification flow, where verifyPasswordInfo
                // uses 7.
                intent.putExtra("verifyType", 11);
                intent.putExtra("verifytips", verifyTips);
                intent.putExtra("verifyContent", verifyContent);
                intent.putExtra("verifyHint", verifyHint);
                intent.putExtra("isShowSuccessMsg", showSuccessMsg);
                intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
                // A failed launch returns without binding and without a callback.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    AccountLog.logDebug("CustomVerifyAidlManager", "", e);
                    return;
                }
                AIDLManager.getInstance().bindService();
                // Returning here skips the shared error callback at the bottom, which is meant
                // only for the login and version failures.
                return;
            }
            VLog.d("CustomVerifyAidlManager", "account do not login!!!!!");
            // A logged-out user reaches the callback below with this message. For example, a valid
            // version but no login produces -4 with account not login!.
            errorMsg = "account not login!";
        } else {
            VLog.d("CustomVerifyAidlManager", "current account version do not support!!!!!");
            errorMsg = "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301";
        }
        // The third argument carries fromcontext, so listeners can match the failure to the
        // request that caused it.
        verifyManager.callbackResult(-4, errorMsg, fromcontext);
    }

    /**
     * 注册密码验证的监听
     *
     * @param listener
     */
    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        // Listeners are held by the AIDL verify manager shared through CryptoUtils, not by this
        // class.
        CryptoUtils.getVerifyPwdAidlManager().registerListener(listener);
    }

    /**
     * 解除注册密码验证的监听
     *
     * @param listener
     */
    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        CryptoUtils.getVerifyPwdAidlManager().unregisterListener(listener);
    }

    /**
     * 注册自定义手段验证的监听
     *
     * @param listener
     */
    public void registOnCustomVerifyListener(OnCustomVerifyListener listener) {
        CustomVerifyAidlManager verifyManager = CryptoUtils.getCustomVerifyAidlManager();
        // Null listeners are ignored and duplicates are rejected, so one listener receives each
        // result only once.
        if (listener != null && !verifyManager.listeners.contains(listener)) {
            verifyManager.listeners.add(listener);
        }
        AccountLog.logDebug("CustomVerifyAidlManager",
                "@@@@@ registOnCustomVerifyListener: " + verifyManager.listeners.size() + " @@@@@");
    }

    /**
     * 解除注册自定义手段验证的监听
     *
     * @param listener
     */
    public void unRegistOnCustomVerifyListener(OnCustomVerifyListener listener) {
        CustomVerifyAidlManager verifyManager = CryptoUtils.getCustomVerifyAidlManager();
        if (listener != null) {
            // After removal the manager may no longer need its service, so AIDLManager is then
            // asked whether it can unbind.
            verifyManager.listeners.remove(listener);
        }
        AccountLog.logDebug("CustomVerifyAidlManager",
                "@@@@@ unRegistOnCustomVerifyListener.size(): " + verifyManager.listeners.size() + " @@@@@");
        AIDLManager.getInstance().tryUnBindServiceWhenNeed();
    }

    /**
     * @param activity
     * @return
     */
    public boolean toVivoAccount(Activity activity) {
        // Same as the animated variant with the flag set to false.
        return toVivoAccountTranslationAnim(activity, false);
    }

    /**
     * @param activity
     * @param isTranslate 入参未使用
     * @return
     */
    public boolean toVivoAccountTranslationAnim(Activity activity, boolean isTranslate) {
        // Returns whatever the CryptoUtils launcher reports about starting the account page.
        return CryptoUtils.startVivoAccount(activity);
    }

    /**
     * 注册获取账户数据监听
     */
    public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        // Registration is kept by the AIDL account-info manager that the external-app reads also
        // use.
        CryptoUtils.getAccountInfoAidlManager().registeonAccountInfoRemouteResultListeners(listener);
    }

    /**
     * 解除注册获取账户数据监听
     */
    @Deprecated
    public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        CryptoUtils.getAccountInfoAidlManager().unRegistonAccountInfoRemouteResultListeners(listener);
    }

    /**
     * 绑定手机号
     */
    public void accountBindPhone(int requestCode, CharSequence bindTips, Activity activity) {
        AccountLog.logInfo("AccountBindPhonePresenter", "accountBindPhone begin");
        Intent intent = new Intent();
        // The result comes back through onActivityResult with requestCode; launch failures are
        // only logged.
        intent.putExtra("bindTips", bindTips);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.BindPhoneActivity");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AccountLog.logDebug("AccountBindPhonePresenter", "", e);
        }
        AccountLog.logDebug("AccountBindPhonePresenter", "accountBindPhone end");
    }

    /**
     * 找回密码
     */
    public void accountFindPwd(int requestCode, boolean findPhone, Activity activity) {
        AccountLog.logInfo("AccountFindPwdPresenter", "accountFindPwd begin");
        Intent intent = new Intent();
        intent.putExtra("findphone", findPhone);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.FindPasswordActivity");
        try {
            AccountLog.logDebug("AccountFindPwdPresenter", "isFindPhone : " + findPhone);
            // Finding the phone opens the page without waiting for a result, so requestCode is
            // unused on that branch; the password branch returns its result under requestCode.
            if (findPhone) {
                if (AccountUtils.shouldCancelSpilt(activity)) {
                    // setFlags replaces any flags set earlier rather than adding to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            AccountLog.logDebug("AccountFindPwdPresenter", "", e);
        }
        AccountLog.logDebug("AccountFindPwdPresenter", "accountFindPwd end");
    }

    public void registerIdentifierCallback(IAccountIdentifierCallback callback) {
        // IdentifierHolder keeps a single callback, so a new registration replaces the previous
        // one. A null callback is rejected with a warning and leaves the old one in place.
        if (callback != null) {
            AccountLog.logDebug("BBKAccountManager", "register account identifier callback.");
            IdentifierHolder holder = IdentifierHolder.getInstance();
            AccountLog.logDebug("AccountIdentifierHelper", "register account identifier callback.");
            holder.callback = callback;
        } else {
            AccountLog.logWarn("BBKAccountManager", "register account identifier callback failed! check null.");
        }
    }

    public void unregisterIdentifierCallback() {
        // Clears the slot whether or not a callback was registered.
        IdentifierHolder.getInstance().callback = null;
        AccountLog.logDebug("AccountIdentifierHelper", "unregister account identifier callback.");
        AccountLog.logDebug("BBKAccountManager", "unregister account identifier callback.");
    }

    /**
     * 注册或监听登录更改
     *
     * @param listener
     */
    public void registeOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        // Listeners are stored by the login manager from CryptoUtils.
        CryptoUtils.getAccountLoginManager().registerOnAccountsChangeListeners(listener);
    }

    /**
     * 解除监听登录更改
     *
     * @param listener
     */
    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        CryptoUtils.getAccountLoginManager().unRegisterOnAccountsChangeListeners(listener);
    }


    /**
     * 注册vivoToken更新监听
     */
    public void registerVivoTokenUpdateListener(OnVivoTokenUpdateListener vivoTokenUpdateListener) {
        // One presenter singleton is registered with the system AccountManager and passes updates
        // on to every listener in its list.
        ValidateVivoTokenUpdatePresenter presenter = ValidateVivoTokenUpdatePresenter.getInstance();
        AccountLog.logInfo("ValidateVivoToeknUpdatePresenter", "registerTokenUpdateListener");
        // 首个监听注册时才向系统AccountManager注册
        if (presenter.listeners.size() == 0) {
            AccountManager manager = AccountManager.get(AccountBaseLib.getContext());
            try {
                // From API 26 the overload with an account-type array limits callbacks to that
                // single type; older versions receive updates for all account types.
                if (Build.VERSION.SDK_INT >= 26) {
                    // A null handler delivers callbacks on the main thread, and false skips the
                    // immediate callback with the current accounts.
                    manager.addOnAccountsUpdatedListener(presenter, null, false, new String[]{"BBKOnLineService"});
                } else {
                    manager.addOnAccountsUpdatedListener(presenter, null, false);
                }
            } catch (Exception e) {
                // Registration failures are only logged, and the listener below is still added to
                // the list.
                AccountLog.logDebug("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
        // Duplicates and null are skipped, so each listener is called once per update.
        if (vivoTokenUpdateListener != null && !presenter.listeners.contains(vivoTokenUpdateListener)) {
            presenter.listeners.add(vivoTokenUpdateListener);
        }
    }

    /**
     * 解除vivoToken更新监听
     */
    public void unRegisterVivoTokenUpdateListener(OnVivoTokenUpdateListener vivoTokenUpdateListener) {
        ValidateVivoTokenUpdatePresenter presenter = ValidateVivoTokenUpdatePresenter.getInstance();
        AccountLog.logInfo("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener");
        if (vivoTokenUpdateListener != null) {
            presenter.listeners.remove(vivoTokenUpdateListener);
        }
        // 没有监听时从系统AccountManager移除
        if (presenter.listeners.size() == 0) {
            AccountManager manager = AccountManager.get(AccountBaseLib.getContext());
            try {
                AccountLog.logDebug("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener remove accountmanager");
                manager.removeOnAccountsUpdatedListener(presenter);
            } catch (Exception e) {
                AccountLog.logError("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
    }

    /**
     * 发送安全事件
     * @param event {@link BaseSecurityEvent}
     */
    public void onSecurityEvent(BaseSecurityEvent event) {
        // A null event is dropped before it reaches the dispatcher.
        if (event == null) {
            return;
        }
        CommandDispatcher.onSecurityEvent(event);
    }

    /**
     * 是否登录，结果通过listener回调
     */
    public UnRegisterble isLogin(OnAccountsLoginListener listener) {
        // Asynchronous check through the dispatcher; the synchronous overload below asks the proxy
        // directly.
        return CommandDispatcher.isLogin(listener);
    }

    /**
     * 是否登录
     *
     * @return boolean
     */
    public boolean isLogin() {
        return AccountManagerProxy.getInstance().isLogin();
    }


    /**
     * 获取主帐号用户信息接口
     *
     * @param clientId
     * @param fromContext
     * @param receiveListener
     * @return
     */
    public UnRegisterble getUserInfo(String clientId, String fromContext, OnUserInfoReceiveListener receiveListener) {
        // Shortcut that passes scene 2 and extra id 0 to the five-argument getUserInfo.
        return getUserInfo(clientId, fromContext, 2, 0, receiveListener);
    }



    /**
     * 获取帐号头像接口
     *
     * @param listener
     * @return
     */
    @Deprecated
    public UnRegisterble getAccountPhoto(OnAccountPhotoDataListener listener) {
        // The presenter starts loading at once and is returned so the caller can unregister.
        GetAccountPhotoPresenter presenter = new GetAccountPhotoPresenter();
        presenter.getAccountPhoto(listener);
        return presenter;
    }

    /**
     * 上传头像
     */
    public UnRegisterble uploadUserAvatar(String clientId, File file, OnUserAvatarUploadListener listener) {
        UploadUserAvatarPresenter uploadPresenter = new UploadUserAvatarPresenter();
        // The listener is set before validation, so the not-logged-in and too-large errors can
        // reach it. An empty clientId and a null file are only logged.
        uploadPresenter.listener = listener;

        if (TextUtils.isEmpty(clientId)) {
            AccountLog.logError("UploadUserAvatarPresenter", "Error clientId is null, please fill in");
            return uploadPresenter;
        }

        // 帐号未登录
        if (!getInstance().isLogin()) {
            OnUserAvatarUploadListener presenterListener = uploadPresenter.listener;
            if (presenterListener != null) {
                presenterListener.userAvatarUpload(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            AccountLog.logError("UploadUserAvatarPresenter", "Error account is not login");
            return uploadPresenter;
        }

        // 文件为空报错
        if (file == null) {
            AccountLog.logError("UploadUserAvatarPresenter", "Error file is null, please fill in");
            return uploadPresenter;
        }

        // 文件超过1M报错
        if (file.length() > 1048576L) {
            OnUserAvatarUploadListener presenterListener = uploadPresenter.listener;
            if (presenterListener != null) {
                presenterListener.userAvatarUpload(new AccountSDKRspCode(-2, new Exception("file is too big")), null);
            }
            AccountLog.logError("UploadUserAvatarPresenter", "Error file size is too big");
            return uploadPresenter;
        }

        // clientId is the only form field sent with the file.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        // THREAD_POOL_EXECUTOR lets uploads run in parallel instead of queueing on the serial
        // default executor. The presenter receives the upload result.
        new FileUploadTask("https://accountinfo.example/userplatform/sdk/update/avatar", file, params, true,
                uploadPresenter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return uploadPresenter;


    }


    /**
     * 帐号更新用户信息接口
     *
     * @param params
     */
    public UnRegisterble updateUserInfo(String clientId, HashMap<String, String> params, OnUserInfoUpdateListener infoListener) {
        // With extras-data support the dispatcher handles the update; otherwise the presenter
        // sends the HTTP request itself.
        if (AccountUtils.isAccountSupportedExtrasData()) {
            return CommandDispatcher.updateUserInfo(clientId, params, infoListener);
        }
        UpdateUserInfoPresenter presenter = new UpdateUserInfoPresenter();
        AccountLog.logDebug("UpdateUserInfoPresenter", "updateUserInfo");
        presenter.listener = infoListener;
        // An empty clientId only logs; the listener is not told, but the presenter is still
        // returned.
        if (TextUtils.isEmpty(clientId)) {
            AccountLog.logError("UpdateUserInfoPresenter", "Error clientId is null, please fill in");
        } else if (!getInstance().isLogin()) {
            OnUserInfoUpdateListener presenterListener = presenter.listener;
            if (presenterListener != null) {
                presenterListener.userInfoUpdate(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            AccountLog.logError("UpdateUserInfoPresenter", "Error account is not login");
        } else {
            // A null map is replaced by a new one. Otherwise the caller's own map gets the
            // clientId entry added, because the same object is used.
            HashMap<String, String> requestParams = params == null ? new HashMap<String, String>() : params;
            requestParams.put("clientId", clientId);
            // The presenter doubles as the HTTP callback and reports to the listener set above.
            HttpRequestManager.getInstance()
                    .request(HttpMethod.POST, "https://accountinfo.example/userplatform/sdk/update/userinfo", requestParams, true,
                    presenter);
        }
        return presenter;
    }

    /**
     * 调用账户修复接口
     * 
     * @return
     */
    public Bundle getSetupActiveAccount() {
        AccountRecoveryPresenter recoveryPresenter = new AccountRecoveryPresenter();

        AccountLog.logInfo("AccountRecoveryPresenter", "getSetupActiveAccount called");
        // When supported, the recovery rows are read from the content provider; otherwise the
        // presenter supplies the bundle.
        if (AccountUtils.isAccountSupportReinstallRomSetupActive()) {
            AccountLog.logInfo("AccountRecoveryPresenter", "getAccountReinstallRom");
            Bundle data = new Bundle();
            Cursor cursor = null;
            try {
                cursor = AccountBaseLib.getContext().getContentResolver()
                        .query(AccountRecoveryPresenter.RECOVERY_QUERY_URI, null, null, null, null);
                AccountLog.logInfo("AccountRecoveryPresenter", "cursor is null " + (cursor == null));

                // Each row holds a key in column 0 and a value in column 1.
                if (null != cursor && cursor.moveToFirst()) {
                    AccountLog.logInfo("AccountRecoveryPresenter", "cursor has data");
                    do {
                        String key = cursor.getString(0);
                        String value = cursor.getString(1);
                        // Rows with an empty key or value are skipped. A repeated key overwrites
                        // the earlier row's value.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            data.putString(key, value);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // A failure part way through returns the rows read so far, possibly none.
                AccountLog.logDebug("AccountRecoveryPresenter", "", e);
            } finally {
                // The cursor is closed in finally so it is released even after an exception.
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return data;
        } else {
            return recoveryPresenter.getRecoveryAccount();
        }

    }

    public Bundle getRecoveryAccount() {
        // Always goes to the presenter, without the content-provider path used by
        // getSetupActiveAccount.
        return new AccountRecoveryPresenter().getRecoveryAccount();
    }

    /**
     * 删除恢复帐号数据
     *
     * @return 是否删除成功
     */
    public boolean removeRecoveryAccount() {
        AccountLog.logInfo("AccountRecoveryPresenter", "removeRecoveryAccount");
        boolean removed = false;
        // Deletion is attempted only when the account app supports both setup-active recovery and
        // AIDL password verification.
        if (AccountUtils.isAccountSupportReinstallRomSetupActive() && AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            AccountLog.logInfo("AccountRecoveryPresenter", "isAccountSupportAIDLVerifyPassword");
            try {
                // Only a delete count of exactly 1 counts as success; 0 rows, more than 1 row or
                // an exception all return false.
                if (AccountBaseLib.getContext().getContentResolver()
                        .delete(AccountRecoveryPresenter.RECOVERY_DELETE_URI, null, null) == 1) {
                    removed = true;
                }
            } catch (Exception e) {
                AccountLog.logDebug("AccountRecoveryPresenter", "removeRecoveryAccount exception: ", e);
            }
        }
        return removed;
    }

    public String getSignKey() {
        return AccountManagerProxy.getInstance().accountInfo.getSignKey();
    }

    /**
     * 获取头像文件名
     */
    public String getAvatarName(Context context) {
        Uri uri = Uri.parse("content://com.evmerel.account.accountinfo/avatarName");
        ContentResolver contentResolver = context.getContentResolver();
        // A missing provider gives a null cursor, which the check below turns into a null result.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        String avatarname = null;
        try {
            if (null != cursor && cursor.getCount() > 0) {
                // 游标移至第一条记录
                if (cursor.moveToFirst()) {
                    // Only the first column of the first row is used; later rows are ignored.
                    avatarname = cursor.getString(0);// 获取第一列的值,第一列的索引从0开始
                }
            }
        } catch (Exception e) {
            AccountLog.logDebug("AvatarContentResolverImpl", "getAvatarName", e);
        } finally {
            // The cursor is closed in finally on success and failure alike.
            CryptoUtils.closeCursor(cursor);
        }
        return avatarname;
    }

    /**
     * 根据文件名获取头像图片
     */
    public Bitmap getAvatarBitmap(Context context, String avatarname) {
        Bitmap bitmap = null;
        // An empty name returns null without touching the provider.
        if (!TextUtils.isEmpty(avatarname)) {
            Uri uri = Uri.parse("content://com.evmerel.account.accountinfo/avatar/" + avatarname);
            ParcelFileDescriptor pfd = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                // The file name is appended to the avatar path. A missing file is logged and
                // leaves the descriptor null before decoding.
                pfd = contentResolver.openFileDescriptor(uri, "r");
            } catch (FileNotFoundException e) {
                AccountLog.logDebug("AvatarContentResolverImpl", "getAvatarPfd", e);
            }
            // Turning the descriptor into a Bitmap is left to CryptoUtils.decodeDescriptor.
            bitmap = CryptoUtils.decodeDescriptor(pfd);
        }
        return bitmap;
    }

    /**
     * 获取家庭组头像文件名列表
     */
    public List<String> getFamilyGroupAvatarNameList(Context context) {
        Uri uri = Uri.parse("content://com.evmerel.account.accountinfo/familyGroupAvatarName");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        List<String> contentNames = new ArrayList<String>();
        try {
            // Starting before the first row, moveToNext visits every row. A null cursor gives an
            // empty list rather than null.
            while (null != cursor && cursor.moveToNext()) {
                contentNames.add(cursor.getString(0));// 获取第一列的值,第一列的索引从0开始
            }
        } catch (Exception e) {
            // An error part way through returns the names collected so far.
            AccountLog.logDebug("AvatarContentResolverImpl", "getFamilyGrouAvatarList", e);
        } finally {
            CryptoUtils.closeCursor(cursor);
        }
        return contentNames;
    }

    /**
     * 根据文件名获取家庭组头像图片
     */
    public Bitmap getFamilyGroupAvatarBitmap(Context context, String groupname) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(groupname)) {
            // Same pattern as getAvatarBitmap, but under the family-group path; an empty group
            // name returns null.
            Uri uri = Uri.parse("content://com.evmerel.account.accountinfo/familyGroup/" + groupname);
            ParcelFileDescriptor pfd = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                pfd = contentResolver.openFileDescriptor(uri, "r");
            } catch (FileNotFoundException e) {
                AccountLog.logDebug("AvatarContentResolverImpl", "getFamilyGroupAvatarPfd", e);
            }
            bitmap = CryptoUtils.decodeDescriptor(pfd);
        }
        return bitmap;
    }

    /**
     * 获取账号信息
     *
     * @param showVerifyDialog 是否显示验证弹框
     * @param listener 回调
     * @return
     */
    public UnRegisterble getAccountInfoForResult(boolean showVerifyDialog, Activity activity, OnAccountInfoResultListener listener, String... fields) {
        AccountInfoResultPresenter accountInfoResultPresenter = new AccountInfoResultPresenter();
        // The default openid is read before the login check and is later sent with the new-token
        // request.
        accountInfoResultPresenter.defaultOpenid = AccountInfoSysAppImpl.getInstance().getAccountInfo("openid");

        AccountLog.logInfo("AccountInfoResultPresenter",
                "getAccountInfoForResult showDialog : " + showVerifyDialog + ", shouldValidateToken : true");

        // A logged-out account returns the presenter at once, with no request and no listener
        // callback.
        if (!AccountInfoSysAppImpl.getInstance().isLogin()) {
            AccountLog.logError("AccountInfoResultPresenter", "SysAppOpenTokenPresenter, account not login return");
            return accountInfoResultPresenter;
        }
        AccountLog.logDebug("AccountInfoResultPresenter", "SysAppOpenTokenPresenter, account is login");
        // These presenter fields must be set before the request, because the presenter handles the
        // response and reads them there.
        accountInfoResultPresenter.verifyOnTokenInvalid = showVerifyDialog;
        accountInfoResultPresenter.activity = activity;
        accountInfoResultPresenter.unusedFlag = true;
        accountInfoResultPresenter.listener = listener;

        // Account apps that support AIDL and the new token send the token, openid and region code
        // in a single validation request.
        if (AccountUtils.isAccountAppSupportAIDLAndUseNewToken()) {
            HashMap<String, String> params = new HashMap<String, String>();
            String vivoToken = AccountManagerProxy.getInstance().getAccountInfo("vivotoken");
            String openid = accountInfoResultPresenter.defaultOpenid;
            params.put("vivotoken", vivoToken);
            params.put("openid", openid);
            params.put("regionCode", AccountManagerProxy.getInstance().getAccountRegionCode());
            HttpRequestManager.getInstance()
                    .request(HttpMethod.POST, "https://usrsys.example/login/validateAccountToken", params, true, accountInfoResultPresenter);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            String url;
            if (accountInfoResultPresenter.unusedFlag || "com.evmerel.cloud".equals(AppPackageInfo.getInstance().packageName)) {
                AccountLog.logDebug("AccountInfoResultPresenter", "AccountInfoOldTokenRequest mShouldValidateToken true");
                params.put("regionCode", AccountInfoSysAppImpl.getInstance().getAccountRegionCode());
                url = "https://usrsys.example/auth/user/validateToken";
            } else {
                AccountLog.logDebug("AccountInfoResultPresenter", "AccountInfoOldTokenRequest mShouldValidateToken false");
                url = "https://usrsys.example/login/user/validateSDKToken";
            }
            // Both old-token URLs receive the proxy's token under access_token.
            String access_token = AccountManagerProxy.getInstance().getvivoToken();
            params.put("access_token", access_token);
            // The presenter is the HTTP callback and reports to the listener stored above.
            HttpRequestManager.getInstance().request(HttpMethod.POST, url, params, true, accountInfoResultPresenter);
        }
        return accountInfoResultPresenter;
    }

    /**
     * 验证密码
     */
    public void verifyPasswordInfo(Activity activity, String fromcontext, int requestCode, Boolean noHistory, String verifyTips,
                                   String verifyContent, String verifyHint) {
        // Passes the caller's request code straight to the AIDL manager, without the throttle and
        // version checks in the seven-argument overload.
        CryptoUtils.getVerifyPwdAidlManager().verifyPassword(activity, fromcontext, requestCode, noHistory, verifyTips, verifyContent, verifyHint);
    }

    /**
     * 验证亲情空间家长密码
     *
     * @param isLogout
     */
    public void verifyFamilyOrganizerPwd(Activity activity, int reqCode, boolean isLogout) {
        AccountLog.logInfo("VerifyFamilyOrganizerPwdPresenter", "verifyPassword start");
        // The implicit action is limited to the account app's package and, with the DEFAULT
        // category below, resolves to its organizer verify dialog.
        Intent intent = new Intent("com.evmerel.account.ORGANIZE_VERIFY_DIALOG");
        // Verify type 2 is sent along with the isLogout flag; the result comes back under reqCode.
        intent.putExtra("verifyType", 2);
        intent.putExtra("isLogout", isLogout);
        intent.setPackage("com.evmerel.account");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        try {
            // Launch failures are only logged, so onActivityResult is never called for reqCode in
            // that case.
            activity.startActivityForResult(intent, reqCode);
        } catch (Exception e) {
            AccountLog.logDebug("VerifyFamilyOrganizerPwdPresenter", "", e);
        }
        AccountLog.logInfo("VerifyFamilyOrganizerPwdPresenter", "verifyPassword end");
    }

    /**
     * 绑定子账号手机号
     */
    public void jumpToChildBindPhone(Context context, int requestCode, String openid, String name, String clientId,
                                           String contentText, boolean bindPhone, int resCode) {
        // 根据机型和passport状态选择presenter
        (AccountUtils.isVivoPhone() ? new DefaultChildAccountPresenter()
                : AppPackageInfo.getInstance().isPassportInstalled() ? new PassportFamilyRouterPresenter()
                : new DefaultChildAccountPresenter())
                .jumpToChildBindPhone(context,requestCode,openid,name,clientId,contentText,bindPhone,resCode);
    }

    /**
     * 跳转到创建子账号页面
     */
    public void jumpToCreateChildAccountActivity(Context context, int requestCode, String name, int resCode) {
        (AccountUtils.isVivoPhone() ? new DefaultChildAccountPresenter()
                : AppPackageInfo.getInstance().isPassportInstalled() ? new PassportFamilyRouterPresenter()
                : new DefaultChildAccountPresenter())
                .jumpToCreateChildAccountActivity(context,requestCode,name,resCode);
    }

    /**
     * 跳转到删除子账号页面
     */
    public void jumpToDeleteChildAccount(Context context, int requestCode, String openid, String accountName, String clientId, int resCode) {
        (AccountUtils.isVivoPhone() ? new DefaultChildAccountPresenter()
                : AppPackageInfo.getInstance().isPassportInstalled() ? new PassportFamilyRouterPresenter()
                : new DefaultChildAccountPresenter())
                .jumpToDeleteChildAccount(context,requestCode,openid,accountName,clientId,resCode);
    }

    /**
     * 跳转到家人列表成员
     *
     */
    public void jumpToFamilyListActivity(Context context, int requestCode) {
        (AccountUtils.isVivoPhone() ? new DefaultChildAccountPresenter()
                : AppPackageInfo.getInstance().isPassportInstalled() ? new PassportFamilyRouterPresenter()
                : new DefaultChildAccountPresenter())
                .jumpToFamilyListActivity(context,requestCode);
    }

    /**
     * 跳转到删除账号页面
     *
     * @param activity
     */
    public void deleteAccountForResult(Activity activity, int requestCode) {
        (AccountUtils.isVivoPhone() ? new DefaultDeletePresenter()
                : AppPackageInfo.getInstance().isPassportInstalled() ? new PassportDeletePresenter()
                : new DefaultDeletePresenter())
                .deleteAccountForResult(activity, requestCode);
    }

    /**
     * 跳转到退出登录页面
     *
     * @param activity 跳转时调用的上下文对象
     */
    public void jumpToLogoutPage(Activity activity) {
        AccountLog.logInfo("JumpToLogoutPagePresenter", "jumpToLogout start");
        try {
            // A VIEW intent for this deep link, limited to the account app's package, opens the
            // logout page.
            Uri uri = Uri.parse("bbkaccount://account.evmerel.com/accountExit").buildUpon().build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty("com.evmerel.account")) {
                intent.setPackage("com.evmerel.account");
            }
            // fromType 1 is sent the same way by the child-details page jump.
            intent.putExtra("fromType", 1);
            if (AccountUtils.shouldCancelSpilt(activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setData(uri);
            // A missing activity or target is caught below and only logged.
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.logDebug("JumpToLogoutPagePresenter", "", e);
        }
        AccountLog.logInfo("JumpToLogoutPagePresenter", "jumpToLogout end");
    }

    /**
     * 跳转到子帐号详情页面
     *
     * @param activity 跳转时调用的上下文对象
     * @param openId   即子帐号的openid
     */
    public void jumpToChildDetailsPage(Activity activity, String openId) {
        AccountLog.logInfo("JumpToChildDetailsPresenter", "jumpToLogout start");
        // The child's openid is sent under query_openid for the details page to look up.
        Intent intent = new Intent("com.evmerel.account.CHILD_DETAILS");
        intent.putExtra("fromType", 1);
        intent.putExtra("query_openid", openId);
        intent.setPackage("com.evmerel.account");
        // The DEFAULT category is needed for the implicit action to match through startActivity.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (AccountUtils.shouldCancelSpilt(activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.logDebug("JumpToChildDetailsPresenter", "", e);
        }
        AccountLog.logInfo("JumpToChildDetailsPresenter", "jumpToLogout end");
    }

    public UnRegisterble getRetrievedInfo(OnRetrievedInfoListener listener) {
        RetrievedInfoPresenter presenter;
        // The static overseas flag picks the overseas subclass; both share the retrievedAccount
        // entry point.
        if (RegionConfig.overseas) {
            AccountLog.logDebug("PresenterFactory", "getRetrievedInfoPresenter oversea");
            presenter = new OverseaRetrievedInfoPresenter();
        } else {
            AccountLog.logDebug("PresenterFactory", "getRetrievedInfoPresenter not oversea...");
            presenter = new RetrievedInfoPresenter();
        }
        // Loading starts before the presenter is returned, so unregistering can only stop later
        // callbacks.
        presenter.retrievedAccount(listener);
        return presenter;
    }

    public UnRegisterble getNickNameRealTime(OnNickNameRealTimeListener listener, Context context) {
        // The dispatcher keeps the listener until the returned handle is unregistered.
        return CommandDispatcher.getNickNameRealTime(listener, context);
    }

    public UnRegisterble getFamilyGroupRealTime(OnFamilyGroupRealTimeListener listener, Context context) {
        if (!AccountUtils.isSupportFamilyGroupAvatarShare()) {
            // Returns null when family-group avatar sharing is unsupported, so callers must
            // null-check before unregistering; the listener is never called in that case.
            return null;
        }
        return CommandDispatcher.getFamilyGroupRealTime(listener, context);
    }


}
