package com.evmerel.account.base.proxy;

import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.presenter.AccountInfoNonSysAppImpl;
import com.evmerel.account.base.presenter.AccountInfoSysAppImpl;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * The account source of this phone: the system account app on the maker's phones, the account
 * stored for the app elsewhere.
 */
public class AccountManagerProxy {
    private static volatile AccountManagerProxy sInstance;
    public final AccountInfoInterface accountInfo;

    private AccountManagerProxy() {
        accountInfo = AccountUtils.isVivoPhone() ? AccountInfoSysAppImpl.getInstance() : AccountInfoNonSysAppImpl.getInstance();
    }

    public static AccountManagerProxy getInstance() {
        if (sInstance == null) {
            synchronized (AccountManagerProxy.class) {
                if (sInstance == null) {
                    sInstance = new AccountManagerProxy();
                }
            }
        }
        return sInstance;
    }

    public String getAccountInfo(String key) {
        return accountInfo.getAccountInfo(key);
    }

    public String getOpenid() {
        return accountInfo.getOpenid();
    }

    public String getUuid() {
        return accountInfo.getUuid();
    }

    public String getEmail(boolean isEncrypt) {
        return accountInfo.getEmail(isEncrypt);
    }

    public String getPhonenum(boolean isEncrypt) {
        return accountInfo.getPhonenum(isEncrypt);
    }

    public String getvivoToken() {
        return accountInfo.getvivoToken();
    }

    public String getvivoTokenNew() {
        return accountInfo.getvivoTokenNew();
    }

    public String getAccountRegionCode() {
        return accountInfo.getAccountRegionCode();
    }

    public String getAccountNameType() {
        return accountInfo.getAccountNameType();
    }

    public String getSk() {
        return accountInfo.getSk();
    }

    public boolean isLogin() {
        return accountInfo.isLogin();
    }
}
