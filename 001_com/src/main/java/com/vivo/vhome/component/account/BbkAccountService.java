/*
 * Account backend built on BBKAccountManager that keeps one AccountInfo in step with the SDK login
 * state. The constructor wires two change sources, the SDK accounts listener and the system
 * LOGIN_ACCOUNTS_CHANGED broadcast. Both reset the AccountInfo on logout, and the SDK listener
 * reloads it on login. loadAccountInfo copies the SDK values into AccountInfo, and most state
 * changes post NormalEvent 4097 so the UI refreshes.
 */
package com.vivo.vhome.component.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.OnAccountsChangeListener;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.push.PushManager;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IntentUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import org.json.JSONObject;

/**
 * 基于BBKAccountManager的账号实现
 */
public class BbkAccountService implements AccountService {

    /**
     * 账号信息
     */
    private AccountInfo accountInfo;

    private BBKAccountManager accountManager = null;
    private OnAccountsChangeListener accountsListener = null;
    private BroadcastReceiver loginReceiver = null;

    /**
     * Set by each login call and passed to DataReportHelper.reportToVivoAccount.
     */
    private String mSource;

    private int mRequestCode;

    /**
     * Compared with the current time in loadAccountInfo.
     */
    private long lastLoadTime = 0;

    /**
     * registerAccountsListener must come after initAccountManager, which creates both the
     * accountManager and accountsListener it uses.
     */
    public BbkAccountService() {
        accountInfo = new AccountInfo();
        initAccountManager();
        registerLoginReceiver();
        registerAccountsListener();
    }

    public BBKAccountManager getAccountManager() {
        return accountManager;
    }

    private void initAccountManager() {
        BBKAccountManager.setSecuritySDKEnable(false);
        accountManager = BBKAccountManager.getInstance();
        accountManager.init(VHomeApplication.getInstance());
        // Created here but registered only in registerAccountsListener.
        accountsListener = new OnAccountsChangeListener() {
            @Override
            public void onAccountsChanged(String status) {
                if (VHomeLog.debugBuild) {
                    VHomeLog.logInfo("OtherAccount", "onAccountsChanged " + status);
                }
                // The status is a JSON object: stat "1" unregisters push and resets the account,
                // stat "-1" reloads account info and registers push, and any other value is only
                // logged.
                if (!TextUtils.isEmpty(status)) {
                    try {
                        final JSONObject obj = new JSONObject(status);
                        final String stat = obj.getString("stat");
                        if (TextUtils.equals(stat, "1")) {
                            PushManager.unRegister(AppContextHolder.context);
                            resetAccountInfo();
                        } else if (TextUtils.equals(stat, "-1")) {
                            loadAccountInfo(false, null);
                            PushManager.register(AppContextHolder.context);
                        } else {
                            VHomeLog.logInfo("OtherAccount", "onAccountsChanged stat " + stat);
                        }
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag("OtherAccount", "onAccountsChanged error " + status);
                    }
                }

            }
        };
    }

    public void fetchAvatar() {
        if (accountManager == null) {
            return;
        }
        accountManager.getAccountPhoto(new OnAccountPhotoDataListener() {
            @Override
            public void onPhotoLoad(int stat, String url) {
                VHomeLog.logVerbose("OtherAccount", "stat: " + stat + " url: " + url);
                // The avatar is saved and event 4097 posted only for stat 200 with a non-empty
                // url; errors are only logged.
                if (stat == 200 && !TextUtils.isEmpty(url)) {
                    AccountManager.getInstance().setAvatarUrl(url);
                    RxBus.getInstance().post(new NormalEvent(4097));
                }
            }

            @Override
            public void onPhotoError(int stat, String message) {
                VHomeLog.logVerbose("OtherAccount", "stat: " + stat + " error msg: " + message);

            }
        });
    }

    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();

                // The broadcast fires for any account change, so the account is reset only when
                // the SDK reports it is no longer logged in.
                if (TextUtils.equals("android.accounts.LOGIN_ACCOUNTS_CHANGED", action)) {
                    //通知其他程序账号信息改变的广播
                    if (!accountManager.isLogin()) {
                        //判断是否是当前账号退出了登录
                        resetAccountInfo();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("android.accounts.LOGIN_ACCOUNTS_CHANGED");
        VHomeApplication.getInstance().registerReceiver(loginReceiver, filter);
    }

    public void registerAccountsListener() {
        accountManager.registeOnAccountsChangeListeners(accountsListener);
    }

    @Override
    public void refreshAccount() {
        // 加载账号信息
        accountInfo.loadFromStorage();
        RxBus.getInstance().post(new NormalEvent(4097));//通知界面更新
    }

    public void resetAccountInfo() {
        accountInfo.reset();
        RxBus.getInstance().post(new NormalEvent(4097));//通知界面更新
    }

    @Override
    public void logout() {
        // Clears only the local copy and posts no event, unlike resetAccountInfo.
        accountInfo.reset();
    }

    @Override
    public void loadAccountInfo(boolean init, final Activity activity) {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // Math.abs makes a backward clock change count as a positive gap; a gap of 500 ms or less
        // from lastLoadTime skips the load.
        long diff = Math.abs(curTime - lastLoadTime);
        VHomeLog.logVerbose("OtherAccount", "[loadAccountInfo] start diff:" + diff);
        if (diff <= 500) {
            return;
        }
        // The AccountInfo setters persist each value, with token and phone number written on
        // background tasks; a logged-out SDK clears everything instead.
        if (accountManager.isLogin()) {
            accountInfo.setUserName(accountManager.getUserName());
            accountInfo.setOpenId(accountManager.getOpenid());
            accountInfo.setAccessToken(accountManager.getvivoToken());
            accountInfo.setPhoneNumber(accountManager.getPhonenum());
            RxBus.getInstance().post(new NormalEvent(4097));//通知界面更新
        } else {
            resetAccountInfo();
        }
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public boolean isLoggedIn() {
        // Stricter than isAccountLoggedIn: the in-memory openId must also be non-empty, so the SDK
        // can report a login before this does.
        return accountManager != null && accountManager.isLogin() && !TextUtils.isEmpty(getAccountInfo().getOpenId(false));
    }

    @Override
    public void checkLogin(AccountManager.LoginStateListener stateListener) {
        if (stateListener != null) {
            stateListener.onIsLogin(isLoggedIn());
        }
    }

    @Override
    public boolean isAccountLoggedIn() {
        return accountManager != null && accountManager.isLogin();
    }

    @Override
    public void notifyStateChanged() {

    }

    @Override
    public boolean isLogoutPending() {
        return false;
    }

    @Override
    public boolean needsPhoneBind(){
        // True when the SDK reports a login but no openId is held in memory.
        return isAccountLoggedIn() && TextUtils.isEmpty(accountInfo.getOpenId(false));
    }

    /**
     * 会弹 Activity 跳转拉起登录界面
     *
     * @param activity
     */
    public void login(Activity activity, String source) {

        // A null activity returns without opening any screen or reporting the source.
        if (activity == null) {
            return;
        }

        mSource = source;
        mRequestCode = 0;
        String enterId = "1";
        // An already logged-in user is sent to the phone number screen instead of the login page;
        // the source is reported in both cases.
        if (isLoggedIn()) {
            IntentUtils.gotoThirdPartyMobilePhone(activity);
        } else {
            accountManager.accountLoginForExternalApp("com.vivo.vhome", "vhome_local", enterId, activity);
        }
        DataReportHelper.reportToVivoAccount(mSource);
    }

    @Override
    public void loginForResult(Activity activity, String source, int requestCode) {

        if (activity == null) {
            return;
        }

        // The request code is stored and the SDK login page is opened even when the user is
        // already logged in.
        mRequestCode = requestCode;
        mSource = source;
        String enterId = "1";
        accountManager.accountLoginForExternalApp("com.vivo.vhome", "vhome_local", enterId, activity);
        DataReportHelper.reportToVivoAccount(mSource);
    }

    @Override
    public String getPhoneNumber(boolean isConet) {
        return accountManager.getPhonenum(isConet);
    }
}
