/*
 * Tracks account login by combining the manager's synchronous isLogin with a volatile loggedIn
 * flag written from SDK callbacks, and caches user name, openId, token and phone number in one
 * AccountInfo. The constructor builds listener objects, registers a LOGIN_ACCOUNTS_CHANGED
 * receiver and runs notifyStateChanged to register them with the SDK. Callbacks end in
 * loadAccountInfo, which requests remote info at most once per 500 ms, or in resetAccountInfo. The
 * remote JSON returns through parseAccountInfoResult, which fills the cache and posts RxBus
 * NormalEvents. Many paths branch on needContactPermission, taken from the account package's
 * version code.
 */
package com.vivo.vhome.component.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.OnAccountsLoginListener;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.vivo.iot.sdk.utils.AmHelper;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.ShortCutCenterHelper;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VivoAccountImpl implements AccountService {

    private static final String TAG = "VivoAccount";

    /**
     * reportTag and loginType are set by login or loginForResult and used by the next account-data
     * parse: reportTag is reported and cleared in its finally block, and loginType 1 posts 4150
     * once before dropping back to 0.
     */
    private String reportTag;
    private int loginType;

    private AccountInfo accountInfo = new AccountInfo();

    private BBKAccountManager accountManager = null;
    private OnBBKAccountsUpdateListener accountsUpdateListener = null;
    private OnAccountInfoRemouteResultListener accountInfoListener = null;
    private OnAccountsLoginListener loginListener = null;
    private OnAccountsChangeListener accountsChangeListener = null;
    private OnPasswordInfoVerifyListener passwordVerifyListener = null;

    private BroadcastReceiver loginReceiver = null;

    /**
     * Time of the last remote info request in ms; starting at 0 makes the first load always pass
     * the 500 ms throttle.
     */
    private long lastLoadTime = 0;
    /**
     * Written from worker-thread and SDK callback code, hence volatile; isAccountManagerLogin ORs
     * it with the manager's own isLogin.
     */
    private volatile boolean loggedIn = false;
    /**
     * Lets notifyStateChanged register listeners only on its first call, or on the first call
     * after a -2 stat clears it.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Tied to the Looper of the thread that first calls getInstance; used only for the checkLogin
     * timeout.
     */
    private Handler handler = new Handler();

    /**
     * True when the account package's version code is 5300 or below or cannot be read; login state
     * is then read synchronously instead of through isLogin(loginListener).
     */
    private boolean needContactPermission;

    public static VivoAccountImpl getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static VivoAccountImpl instance = new VivoAccountImpl();
    }

    /**
     * initListeners must come first because it creates accountManager. needContactPermission is
     * assigned last, so this notifyStateChanged still sees false and issues
     * isLogin(loginListener).
     */
    private VivoAccountImpl() {
        initListeners();
        registerLoginReceiver();
        notifyStateChanged();
        needContactPermission = isLogoutPending();
    }

    @Override
    public void notifyStateChanged() {
        VHomeLog.d(TAG, "[initAccountSDK] before");
        // Calls after the first never re-register listeners; they only send an info request,
        // without waiting, when no login is seen.
        if (initialized.getAndSet(true)) {
            if (!isAccountLoggedIn()) {
                VHomeLog.d(TAG, "[initAccountSDK] no login");
                requestAccountInfo(false, null);
            }
            return;
        }
        VHomeLog.d(TAG, "[initAccountSDK] success");
        //sdk接口注册监听
        unregisterListeners();
        registerListeners();
        if(!needContactPermission) {
            accountManager.isLogin(loginListener);
        }
    }

    private void initListeners() {
        BBKAccountManager.setSecuritySDKEnable(false);
        accountManager = BBKAccountManager.getInstance(VHomeApplication.getInstance());
        accountsUpdateListener = new OnBBKAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accountArr) {
                VHomeLog.logVerbose(TAG, "[onAccountsUpdated] " + isAccountManagerLogin());
                // Moved to the worker thread. With needContactPermission false, state is
                // re-queried asynchronously through loginListener; otherwise it is decided at once
                // from isAccountManagerLogin.
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(!needContactPermission) {
                            accountManager.isLogin(loginListener);
                        } else {
                            if (isAccountManagerLogin()) {
                                loadAccountInfo(false, null);
                            } else {
                                resetAccountInfo();
                            }
                        }
                    }
                });
            }
        };

        accountInfoListener = new OnAccountInfoRemouteResultListener() {
            @Override
            public void onAccountInfoResult(String jsonString) {
                VHomeLog.logVerbose(TAG, "[onAccountInfoResult] ");
                parseAccountInfoResult(jsonString, true);
            }
        };

        loginListener = new OnAccountsLoginListener() {
            @Override
            public void onAccountLogin(int stat, boolean isLogin, String infofromserver) {
                VHomeLog.logInfo(TAG, "onAccountLogin code = " + stat + " login =" + isLogin + " msg =" + infofromserver);
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        loggedIn = isLogin;
                        if (loggedIn) {
                            loadAccountInfo(false, null);
                        } else {
                            resetAccountInfo();
                        }
                    }
                });
            }
        };

        accountsChangeListener = new OnAccountsChangeListener() {
            @Override
            public void onAccountsChanged(String jsonInfo) {
                if (!TextUtils.isEmpty(jsonInfo)) {
                    try {
                        VHomeLog.logInfo(TAG, "onAccountsChanged " + jsonInfo);
                        // stat and fromcontext both use getString, so a message lacking either
                        // throws and is only logged. stat 1 clears state, -1 marks logged in and
                        // loads info, and 0 posts 4194 only if fromcontext contains this app's
                        // package name.
                        JSONObject jsObj = new JSONObject(jsonInfo);
                        String stat = jsObj.getString("stat");
                        String fromcontext = jsObj.getString("fromcontext");
                        if (TextUtils.equals(stat, "1")) {
                            loggedIn = false;
                            resetAccountInfo();
                        } else if (TextUtils.equals(stat, "-1")) {
                            loggedIn = true;
                            loadAccountInfo(false, null);
                        } else if (TextUtils.equals(stat, "0")) {
                            if (!TextUtils.isEmpty(fromcontext) && fromcontext.indexOf(AppContextHolder.context.getPackageName()) != -1) {
                                RxBus.getInstance().post(new NormalEvent(4194));
                            }
                        }
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "onAccountsChanged error " + jsonInfo);
                    }
                }
            }
        };

        passwordVerifyListener = new OnPasswordInfoVerifyListener() {
            @Override
            public void onPasswordInfoVerifyResult(String jsonString) {
                getPhonenum(jsonString);
            }
        };
    }

    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only clears state when neither source reports a login; a new login is not picked
                // up here.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.equals("android.accounts.LOGIN_ACCOUNTS_CHANGED", action)) {
                    if (!isAccountManagerLogin()) {
                        resetAccountInfo();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter("android.accounts.LOGIN_ACCOUNTS_CHANGED");
        VHomeApplication.getInstance().registerReceiver(loginReceiver, filter);
    }

    private void registerListeners() {
        accountManager.registBBKAccountsUpdateListener(accountsUpdateListener);
        accountManager.registeonAccountInfoRemouteResultListeners(accountInfoListener);
        accountManager.registeOnAccountsChangeListeners(accountsChangeListener);
        accountManager.registeOnPasswordInfoVerifyListener(passwordVerifyListener);
    }

    private void unregisterListeners() {
        accountManager.unRegistBBKAccountsUpdateListener(accountsUpdateListener);
        accountManager.unRegistOnAccountsChangeListeners(accountsChangeListener);
        accountManager.unRegistonAccountInfoRemouteResultListeners(accountInfoListener);
        accountManager.unRegistOnPasswordInfoVerifyListener(passwordVerifyListener);
    }

    @Override
    public void refreshAccount() {
        // Restores the cache from storage without contacting the SDK.
        accountInfo.loadFromStorage();
        if (!VHomeUtils.shouldShowUserInstructions()) {
            RxBus.getInstance().post(new NormalEvent(4097));
        }
    }

    public void resetAccountInfo() {
        VHomeLog.d(TAG, "[resetAccountInfo]");
        // loggedIn is cleared first, so the check below depends only on the manager; 4097 is
        // posted only when the manager also reports logged out.
        loggedIn = false;
        accountInfo.reset();
        if (!VHomeUtils.shouldShowUserInstructions() && !isAccountManagerLogin()) {
            RxBus.getInstance().post(new NormalEvent(4097));
        }
    }

    @Override
    public void logout() {
        accountInfo.reset();
    }

    /**
     * Handles the password verify result: stat -1 re-queries login state through loginListener,
     * and no phone number is read. Parse errors are logged, and also raised as a notification in
     * debuggable builds.
     */
    private void getPhonenum(String jsonString) {
        if (VHomeUtils.shouldShowUserInstructions()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String stat = json.optString("stat");
            if (TextUtils.equals("-1", stat)) {
                VHomeLog.d(TAG, "[parsePasswordInfoResult] pwd success");
                accountManager.isLogin(loginListener);
            }
        } catch (Exception e) {
            final String errorMsg = "[parsePasswordInfoResult] json:" + jsonString + ", ex:"; //NON-NLS
            VHomeLog.logErrorWithThrowable(TAG, errorMsg, e);
            if (VHomeApplication.getInstance().isDebuggable()) {
                VHomeLog.logNotifyError(TAG, errorMsg);
            }
        }
    }

    /**
     * Returns true only when username, openid and vivotoken are all non-empty and stored. Empty
     * JSON resets everything. 440 and -2 return without touching the cache, and -2 clears
     * initialized so the next notifyStateChanged re-registers listeners. 20002/441 post 4098 while
     * still logged in, else reset. 13 posts 4176. Any other stat, including none, is read as
     * account data.
     */
    private boolean parseAccountInfoResult(String jsonString, boolean autoSendEvent) {
        if (VHomeUtils.shouldShowUserInstructions()) {
            return false;
        }
        boolean isSuccess = false;
        if (TextUtils.isEmpty(jsonString)) {
            VHomeLog.logErrorWithTag(TAG, "[parseAccountInfoResult] json is empty");
            resetAccountInfo();
            return isSuccess;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String stat = json.optString("stat");
            if (TextUtils.equals("440", stat)) {
                VHomeLog.d(TAG, "[parseAccountInfoResult] params error");
                return isSuccess;
            }
            if (TextUtils.equals("-2", stat)) {
                VHomeLog.d(TAG, "[parseAccountInfoResult] account service is disconnect");
                initialized.set(false); //服务端断开, 重新初始化
                return isSuccess;
            }
            if (TextUtils.equals("20002", stat) ||
                    TextUtils.equals("441", stat)) {
                VHomeLog.d(TAG, "[parseAccountInfoResult] expired,stat:" + stat);
                if (isAccountManagerLogin()) {
                    if (autoSendEvent) {
                        RxBus.getInstance().post(new NormalEvent(4098));
                    }
                } else {
                    resetAccountInfo(); //重置为未登陆的状态
                }
            } else if (TextUtils.equals("13", stat)) {
                VHomeLog.d(TAG, "[parseAccountInfoResult] net error");
                if (autoSendEvent) {
                    RxBus.getInstance().post(new NormalEvent(4176));
                }
            } else {
                String userName = json.optString("username");
                String openId = json.optString("openid");
                String vivoToken = json.optString("vivotoken");
                String phoneNumber = json.optString("phonenum");
                // phonenum may be empty, but a missing required field resets the whole cache; e.g.
                // {"username":"a","openid":"b","vivotoken":""} clears it and returns false, and
                // 4097 is still posted.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(openId)
                        || TextUtils.isEmpty(vivoToken)) {
                    isSuccess = false;
                    accountInfo.reset();
                } else {
                    isSuccess = true;
                    accountInfo.setUserName(userName);
                    accountInfo.setOpenId(openId);
                    accountInfo.setAccessToken(vivoToken);
                    accountInfo.setPhoneNumber(phoneNumber);
                }
                if (autoSendEvent) {
                    RxBus.getInstance().post(new NormalEvent(4097));
                }
                if (loginType == 1) {
                    if (autoSendEvent) {
                        RxBus.getInstance().post(new NormalEvent(4150));
                    }
                    loginType = 0;
                }
                if (!TextUtils.isEmpty(reportTag)) {
                    DataReportHelper.reportAccountLoginSuc(reportTag);
                }
            }
        } catch (Exception e) {
            // the account json carries tokens, so it is kept out of the log
            final String errorMsg = "[parseAccountInfoResult] json invalid, ex:"; //NON-NLS
            VHomeLog.logErrorWithThrowable(TAG, errorMsg, e);
            if (VHomeApplication.getInstance().isDebuggable()) {
                VHomeLog.logNotifyError(TAG, errorMsg);
            }
        } finally {
            // Runs on every path once the try starts, including the 440 and -2 returns and parse
            // errors, so shortcuts refresh and reportTag is cleared even when nothing was stored.
            ShortCutCenterHelper.onAccountChanged();
            reportTag = "";
        }
        return isSuccess;
    }

    @Override
    public void loadAccountInfo(boolean autoSendEvent, Activity activity) {
        if (VHomeUtils.shouldShowUserInstructions()) {
            return;
        }
        // Runs before the throttle, so a cleared initialized flag re-registers listeners even when
        // this load is skipped.
        notifyStateChanged();
        // Math.abs counts a backwards clock change as elapsed time too. E.g. lastLoadTime 10000
        // and now 10400 give 400, so the call returns; lastLoadTime moves only when a request is
        // sent.
        long diff = Math.abs(System.currentTimeMillis() - lastLoadTime);
        VHomeLog.logVerbose(TAG, "[loadAccountInfo] start diff:" + diff);
        if (diff <= 500) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        if (autoSendEvent && activity == null) {
            return;
        }
        boolean isAccountLogin = isAccountManagerLogin();
        VHomeLog.d(TAG, "[loadAccountInfo], isAccountLogin = " + isAccountLogin);
        if (isAccountLogin) {
            lastLoadTime = System.currentTimeMillis();
            requestAccountInfo(autoSendEvent, activity);
        } else {
            resetAccountInfo();
        }
    }

    private void requestAccountInfo(boolean autoSendEvent, Activity activity) {
        // The answer arrives through the registered info listeners, not a return value; exceptions
        // from the call are only logged.
        try {
            accountManager.getAccountInfoRemote(autoSendEvent, activity);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "[loadAccountInfo] ex:", e); //NON-NLS
        }
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public boolean isLoggedIn() {
        return isAccountManagerLogin();
    }

    /**
     * When accountManager is null the listener is never called. With needContactPermission false
     * the answer comes from a remote info request; otherwise it comes at once.
     */
    @Override
    public void checkLogin(final AccountManager.LoginStateListener stateListener) {
        VHomeLog.d(TAG, "[isLogin] current progress name=" + AmHelper.getCurProcessName());
        if (accountManager != null) {
            VHomeLog.d(TAG, "mIsNeedContactPermission " + needContactPermission);
            if(!needContactPermission) {
                notifyStateChanged();
                accountManager.isLogin(new OnAccountsLoginListener() {
                    @Override
                    public void onAccountLogin(int code, boolean isLogin, String error) {
                        VHomeLog.d(TAG, "onAccountLogin isLogin=" + isLogin);
                        if (isLogin) {
                            // One-shot listener that cancels the pending timeout, unregisters
                            // itself and parses with autoSendEvent false, so this path posts no
                            // events.
                            final OnAccountInfoRemouteResultListener infoListener = new OnAccountInfoRemouteResultListener() {
                                @Override
                                public void onAccountInfoResult(String jsonString) {
                                    // 取消超时执行
                                    handler.removeCallbacksAndMessages(null);
                                    VHomeLog.d(TAG, "Request AccountInfo Success, remove timeout exec");
                                    accountManager.unRegistonAccountInfoRemouteResultListeners(this);
                                    boolean result = parseAccountInfoResult(jsonString, false);
                                    if (stateListener != null) {
                                        stateListener.onIsLogin(result);
                                    }
                                }
                            };
                            accountManager.unRegistonAccountInfoRemouteResultListeners(infoListener);
                            accountManager.registeonAccountInfoRemouteResultListeners(infoListener);
                            // 延时20S未接收到通知调用checkLogin的地方用户信息不正确
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(stateListener != null) {
                                        stateListener.onIsLogin(false);
                                    }
                                    accountManager.unRegistonAccountInfoRemouteResultListeners(infoListener);
                                    VHomeLog.d(TAG, "Request AccountInfo is Timeout");
                                }
                            }, 20000);
                            // Sent only after the listener and the 20000 ms timeout are in place,
                            // so an immediate reply is not missed; with no reply, the timeout
                            // reports false and removes the listener.
                            accountManager.getAccountInfoRemote(false, null);
                        } else {
                            if (stateListener != null) {
                                stateListener.onIsLogin(false);
                            }
                        }
                    }
                });
            } else {
                if (stateListener != null) {
                    stateListener.onIsLogin(isAccountManagerLogin());
                }
            }
        }
    }

    @Override
    public boolean isAccountLoggedIn() {
        return isAccountManagerLogin();
    }

    @Override
    public void login(Activity activity, String reportTag) {
        if (activity == null) {
            return;
        }
        notifyStateChanged();
        this.reportTag = reportTag;
        loginType = 0;
        // Uses a fixed package string, unlike SystemAccountImpl's getPackageName, and zeroes
        // loginType, dropping any 4150 pending from an earlier loginForResult.
        accountManager.accountLoginForExternalApp("com.vivo.vhome", "vhome_local", "1", activity);
        DataReportHelper.reportToVivoAccount(this.reportTag);
    }

    @Override
    public void loginForResult(Activity activity, String reportTag, int loginType) {
        if (activity == null) {
            return;
        }
        notifyStateChanged();
        this.loginType = loginType;
        this.reportTag = reportTag;
        accountManager.accountLoginForExternalApp("com.vivo.vhome", "vhome_local", "1", activity);
        DataReportHelper.reportToVivoAccount(this.reportTag);
    }

    /**
     * True if either source reports a login; e.g. manager false but loggedIn true after a -1
     * change message gives true. False when accountManager is null.
     */
    private boolean isAccountManagerLogin() {
        boolean isLogin = false;
        if (accountManager != null) {
            boolean isLogin1 = accountManager.isLogin();
            boolean isLogin2 = loggedIn;
            VHomeLog.d(TAG, "[isAccountManagerLogin] isLogin1=" + isLogin1 + ", isLogin2=" + isLogin2); //NON-NLS
            isLogin = isLogin1 || isLogin2;
        }
        return isLogin;
    }
    @Override
    public boolean isLogoutPending() {
        // The code stays -1 when the lookup throws, which also yields true; the result feeds
        // needContactPermission, not any logout.
        long account_version_code = -1;
        try {
            account_version_code = PackageUtils2.getPackageVersionCode(AppContextHolder.context, "com.evmerel.account");
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "needContactPersonPermission exp=" + e.getMessage());
        }
        VHomeLog.logInfo(TAG, " account apk versionCode =" + account_version_code); //NON-NLS
        return account_version_code <= 5300 ? true : false;
    }

    @Override
    public boolean needsPhoneBind() {
        return isAccountLoggedIn() && TextUtils.isEmpty(accountInfo.getOpenId(false));
    }

    @Override
    public String getPhoneNumber(boolean isLogin) {
        // Returns an empty string without calling the manager when it is null.
        return accountManager != null ? accountManager.getPhonenum(isLogin) : "";
    }
}
