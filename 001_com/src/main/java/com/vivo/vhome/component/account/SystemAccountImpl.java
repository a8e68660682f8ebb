/*
 * Adapts the account manager singleton to AccountService, keeping one cached AccountInfo that is
 * filled from the manager on demand. refreshAccount must run before the other methods, because it
 * creates context and accountManager. It also registers an accounts-update listener that refreshes
 * openId and phone number and posts NormalEvent 4097. It then requests an open token and posts
 * 4098 when the returned stat is 20002 or 441. Login state is read straight from the manager on
 * each call, and getAccountInfo refills or clears the cache from it.
 */
package com.vivo.vhome.component.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.OnOpentokenResultListener;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemAccountImpl implements AccountService {

    private static final String TAG = "VivoSystemAccount";

    private BBKAccountManager accountManager;
    private Context context;
    /**
     * The one cached instance that getAccountInfo returns; it is changed in place and reset, never
     * replaced, so a caller holding it sees later updates.
     */
    private AccountInfo accountInfo = new AccountInfo();

    public static SystemAccountImpl getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static SystemAccountImpl instance = new SystemAccountImpl();
    }

    @Override
    public void refreshAccount() {
        VHomeLog.d(TAG, "[init]");
        context = VHomeApplication.getInstance();
        accountManager = BBKAccountManager.getInstance(context);
        // Each update refreshes openId and phone number before posting 4097, so subscribers
        // reading the cache then see the new ids.
        accountManager.registBBKAccountsUpdateListener(new OnBBKAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                VHomeLog.d(TAG, "[onAccountsUpdated] = " + isLoggedIn());
                updateAccountInfo();
                RxBus.getInstance().post(new NormalEvent(4097));
                WidgetDeviceManager.sendBroadcastUpdateKeyguardWidgetForAirConditioner(AppContextHolder.context);
            }
        });
        // Requested without an activity; only stat is read from the result. 20002 or 441 post
        // 4098, any other stat is ignored, and bad JSON is only logged.
        accountManager.getAccountInfoForOpentoken(true, null, null, new OnOpentokenResultListener() {
            @Override
            public void onOpentokenResult(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    String stat = json.optString("stat");
                    VHomeLog.d(TAG, "[onOpentokenResult], stat = " + stat);
                    if (TextUtils.equals(stat, "20002") ||
                            TextUtils.equals(stat, "441")) {
                        RxBus.getInstance().post(new NormalEvent(4098));
                    }
                } catch (JSONException e) {
                    VHomeLog.logErrorWithTag(TAG, "[onOpentokenResult], e = " + e);
                }
            }
        });
    }

    @Override
    public void logout() {
        VHomeLog.d(TAG, "[resetAccountInfoNotNotify]");
        // Clears only the cached fields; the manager's session is untouched, so isLoggedIn can
        // still return true afterwards.
        accountInfo.reset();
    }

    @Override
    public void loadAccountInfo(boolean autoSendEvent, Activity activity) {
        VHomeLog.d(TAG, "[loadAccountInfo]");
        // Ignores both arguments and fetches nothing; fresh values are pulled later when
        // getAccountInfo is called.
        RxBus.getInstance().post(new NormalEvent(4097));
    }

    @Override
    public boolean isLoggedIn() {
        boolean isLogin = accountManager != null && accountManager.isLogin();
        VHomeLog.d(TAG, String.format("[isLogin] mAccountInfo=%s, isLogin=%s", accountInfo, isLogin)); //NON-NLS
        return isLogin;
    }

    @Override
    public void checkLogin(AccountManager.LoginStateListener stateListener) {
        VHomeLog.d(TAG, "[isLogin]");
        stateListener.onIsLogin(isLoggedIn());
    }

    @Override
    public void loginForResult(Activity activity, String reportTag, int type) {
        VHomeLog.d(TAG, "[toVivoAccount]"); //NON-NLS
        if (activity == null) {
            return;
        }
        login(activity, reportTag); // 申请登录
    }

    @Override
    public void login(Activity activity, String reportTag) {
        VHomeLog.d(TAG, "[toVivoAccount]"); //NON-NLS
        if (activity == null) {
            return;
        }
        accountManager.accountLogin(context.getPackageName(), "vhome_local", "1", activity);
        DataReportHelper.reportToVivoAccount(reportTag);
    }

    @Override
    public AccountInfo getAccountInfo() {
        VHomeLog.d(TAG, "[getAccountInfo]");
        // While logged in and instructions are not pending, user name and token are copied on
        // every call, but openId and phone number are fetched only while openId is empty, e.g. the
        // first call after login. Logged out clears the cache; with instructions pending it is
        // returned unchanged.
        if (isLoggedIn()) {
            if (!VHomeUtils.shouldShowUserInstructions()) {
                accountInfo.setUserName(accountManager.getUserName());
                accountInfo.setAccessToken(accountManager.getvivoToken());
                if (TextUtils.isEmpty(accountInfo.getOpenId(false))) {
                    updateAccountInfo();
                }
            }
        } else {
            accountInfo.reset();
        }
        return accountInfo;
    }

    @Override
    public boolean isAccountLoggedIn() {
        VHomeLog.d(TAG, "[isLoginNoOpenId]");
        return isLoggedIn();
    }

    @Override
    public void notifyStateChanged() {
    }

    @Override
    public boolean isLogoutPending() {
        return false;
    }

    @Override
    public boolean needsPhoneBind() {
        VHomeLog.d(TAG, "[isLoginAndNoOpenId]"); //NON-NLS
        // Reads the cached openId without refreshing it, so the answer depends on getAccountInfo
        // or an update having run first.
        return isAccountLoggedIn() && TextUtils.isEmpty(accountInfo.getOpenId(false));
    }

    @Override
    public String getPhoneNumber(boolean isLogin) {
        return accountManager.getPhonenum(isLogin);
    }

    private void updateAccountInfo() {
        VHomeLog.d(TAG, "[updateAccountInfo]");
        accountInfo.setOpenId(accountManager.getOpenid());
        accountInfo.setPhoneNumber(accountManager.getPhonenum());
    }
}
