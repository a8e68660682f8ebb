package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.manager.CryptoUtils;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;

/**
 * The account of the system account app: the "BBKOnLineService" account of the AccountManager,
 * and the account app's login pages.
 */
public class AccountInfoSysAppImpl implements AccountInfoInterface {
    private static final String TAG = "AccountInfoSysAppImpl";
    private static final String ACCOUNT_TYPE = "BBKOnLineService";
    private static volatile AccountInfoSysAppImpl sInstance;

    public static AccountInfoSysAppImpl getInstance() {
        if (sInstance == null) {
            synchronized (AccountInfoSysAppImpl.class) {
                if (sInstance == null) {
                    sInstance = new AccountInfoSysAppImpl();
                }
            }
        }
        return sInstance;
    }

    private Account getAccount() {
        Account[] accounts = AccountManager.get(AccountBaseLib.getContext()).getAccountsByType(ACCOUNT_TYPE);
        return accounts == null || accounts.length == 0 ? null : accounts[0];
    }

    @Override
    public String getAccountInfo(String which) {
        Account account = getAccount();
        return account == null ? null : AccountManager.get(AccountBaseLib.getContext()).getUserData(account, which);
    }

    @Override
    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }

    @Override
    public String getAccountRegionCode() {
        return getAccountInfo("regionCode");
    }

    @Override
    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean isEncrypt) {
        String email = getAccountInfo("email");
        return isEncrypt ? CryptoUtils.encryptEmail(email) : email;
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    @Override
    public String getPhonenum(boolean isEncrypt) {
        String phoneNum = getAccountInfo("phonenum");
        return isEncrypt ? CryptoUtils.encryptPhoneNum(phoneNum) : phoneNum;
    }

    @Override
    public String getSignKey() {
        return getAccountInfo("signKey");
    }

    @Override
    public String getSk() {
        return getAccountInfo("sk");
    }

    @Override
    public String getUserName() {
        return getUserName(false);
    }

    @Override
    public String getUserName(boolean isEncrypt) {
        String name = getAccountInfo("name");
        if (!isEncrypt) {
            return name;
        }
        return "email".equals(getAccountNameType()) ? getEmail(true) : getPhonenum(true);
    }

    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    @Override
    public String getVivoId() {
        return getAccountInfo("name");
    }

    @Override
    public String getvivoTokenNew() {
        return getAccountInfo("vivotoken");
    }

    @Override
    public String getvivoToken() {
        String value = getAccountInfo("vivotoken");
        return value != null ? value : getAccountInfo("vivoToken");
    }

    @Override
    public boolean isLogin() {
        return getAccount() != null;
    }

    /**
     * Opens the account app's login page; force, ticket and authType are handed on to it.
     */
    @Override
    public void login(String force, String ticket, String authType, Activity activity) {
        Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("loginpkgName", force);
        intent.putExtra("fromcontext", ticket);
        intent.putExtra("fromDetail", authType);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.logDebug(TAG, "login", e);
        }
    }

    @Override
    public void removeAccount() {
        Account account = getAccount();
        if (account != null) {
            AccountManager.get(AccountBaseLib.getContext()).removeAccountExplicitly(account);
        }
    }

    /**
     * Stores the token the server refreshed, under the name getvivoTokenNew() reads.
     */
    public void setVivoToken(String token) {
        updateAccountInfo("vivotoken", token);
    }

    /**
     * Drops the account from this phone, as after a verified account deletion.
     */
    public void clearLocalAccount() {
        removeAccount();
    }

    @Override
    public void updateAccountInfo(String key, String value) {
        Account account = getAccount();
        if (account != null) {
            AccountManager.get(AccountBaseLib.getContext()).setUserData(account, key, value);
        }
    }

    /**
     * Opens the account app's login window for a result; false when the page can't be opened.
     */
    @Override
    public boolean popUpWinLogin(Activity activity, String packageName, String moduleName, int reqCode, Bundle param, Bundle bundle) {
        Intent intent = new Intent("com.evmerel.account.ACCOUNT_POPUP_LOGIN");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("loginpkgName", packageName);
        intent.putExtra("fromcontext", moduleName);
        if (param != null) {
            intent.putExtras(param);
        }
        try {
            activity.startActivityForResult(intent, reqCode, bundle);
            return true;
        } catch (Exception e) {
            AccountLog.logDebug(TAG, "popUpWinLogin", e);
            return false;
        }
    }
}
