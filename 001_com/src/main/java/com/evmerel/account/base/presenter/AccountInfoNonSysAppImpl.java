/*
 * Reads account data for apps that are not system apps from a stored Bundle named
 * "BBKOnLineService", obtained through AccountBundleStore. Every getter goes through
 * getAccountInfo, which opens the store anew on each call, so values always come from the latest
 * stored bundle. Encrypted getters prefer a ciphertext that is already stored and otherwise
 * encrypt the plain value with CryptoUtils. Several keys change name when
 * AccountUtils.isAccountSupportedExtrasData() is true. Login and pop-up login are handed to the
 * system-app singleton, and removal and updates do nothing, so this class only reads.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountBundleStore;
import com.evmerel.account.base.manager.CryptoUtils;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * 非系统应用的账号信息实现
 */
public class AccountInfoNonSysAppImpl implements AccountInfoInterface {


    /**
     * Written once under the class lock in getInstance; volatile makes the finished object visible
     * to threads that skip the lock.
     */
    public static volatile AccountInfoNonSysAppImpl instance;

    /**
     * 单例方法,获取 {@link AccountInfoNonSysAppImpl} 的实例
     *
     * @return {@link AccountInfoNonSysAppImpl}
     */
    public static AccountInfoNonSysAppImpl getInstance() {
        // Double-checked locking: the unlocked test skips synchronization once the instance
        // exists, and the second test inside the lock stops two racing threads from each creating
        // one.
        if (null == instance) {
            synchronized (AccountInfoNonSysAppImpl.class) {
                if (null == instance) {
                    instance = new AccountInfoNonSysAppImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAccountInfo(String which) {
        AccountLog.logInfo("AccountInfoNonSysAppImpl", "getAccountInfo key: " + which);
        AccountBundleStore store = new AccountBundleStore(AccountBaseLib.getContext());
        Bundle bundle = store.getBundle("BBKOnLineService");
        // An absent key returns null at once; a present key returns its stored string.
        if (!bundle.containsKey(which)) {
            return null;
        }
        return bundle.getString(which);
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
        if (!isEncrypt) {
            return email;
        }
        // A stored ciphertext wins; only when it is null or empty is the plain email encrypted
        // here. For example, a stored "" with email "a@b" returns CryptoUtils.encryptEmail("a@b").
        String encryptPhone = getAccountInfo("encryptEmail");
        if (TextUtils.isEmpty(encryptPhone)) {
            encryptPhone = CryptoUtils.encryptEmail(email);
        }
        return encryptPhone;
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }


    @Override
    public String getPhonenum() {
        return getAccountInfo("phonenum");
    }

    @Override
    public String getPhonenum(boolean isEncrypt) {
        AccountLog.logDebug("AccountInfoNonSysAppImpl", " ------ getPhonenum ------ ");
        String phoneNum = getAccountInfo("phonenum");
        if (!isEncrypt) {
            return phoneNum;
        }
        // The key for the stored ciphertext depends on extras-data support: "encryptPhone"
        // normally, "encryptPhonenum" when it is supported.
        String key = "encryptPhone";
        if (AccountUtils.isAccountSupportedExtrasData()) {
            key = "encryptPhonenum";
        }
        String encryptPhone = getAccountInfo(key);
        if (TextUtils.isEmpty(encryptPhone)) {
            encryptPhone = CryptoUtils.encryptPhoneNum(phoneNum);
        }
        return encryptPhone;
    }

    /**
     * @return 始终返回null
     */
    @Override
    public String getSignKey() {
        return null;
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
        AccountLog.logDebug("AccountInfoNonSysAppImpl", " ------ getUserName ------ ");
        // Plain names come from "name", or from "userName" when extras data is supported, which is
        // the same switch getVivoId uses.
        if (!isEncrypt) {
            String key = "name";
            if (AccountUtils.isAccountSupportedExtrasData()) {
                key = "userName";
            }
            return getAccountInfo(key);
        }
        //优先取密文
        String accountNameType = getAccountInfo("accountNameType");
        AccountLog.logDebug("AccountInfoNonSysAppImpl", "account name type is " + accountNameType);
        // For the encrypted form, the name type picks the source: "phonenum" gives the phone
        // ciphertext and "email" gives the email ciphertext, while any other or empty type gives
        // null. Here the phone ciphertext is read only from "encryptPhone", whatever the
        // extras-data setting.
        if (AccountUtils.isNotEmpty(accountNameType)) {
            if (accountNameType.equals("phonenum")) {
                String encryptedPhone = getAccountInfo("encryptPhone");
                if (TextUtils.isEmpty(encryptedPhone)) {
                    encryptedPhone = CryptoUtils.encryptPhoneNum(getAccountInfo("phonenum"));
                }
                return encryptedPhone;
            } else if (accountNameType.equals("email")) {
                String encryptEmail = getAccountInfo("encryptEmail");
                if (TextUtils.isEmpty(encryptEmail)) {
                    encryptEmail = CryptoUtils.encryptEmail(getAccountInfo("email"));
                }
                return encryptEmail;
            }
        }
        return null;
    }

    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    @Override
    public String getVivoId() {
        String key = "name";
        if (AccountUtils.isAccountSupportedExtrasData()) {
            key = "userName";
        }
        return getAccountInfo(key);
    }

    @Override
    public String getvivoTokenNew() {
        return getAccountInfo("vivotoken");
    }

    @Override
    public String getvivoToken() {
        // The all-lower-case key is tried first; an empty or missing value falls back to the
        // camel-case spelling of the same key.
        String value = getAccountInfo("vivotoken");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getAccountInfo("vivoToken");
    }

    @Override
    public boolean isLogin() {
        AccountBundleStore store = new AccountBundleStore(AccountBaseLib.getContext());
        Bundle bundle = store.getBundle("BBKOnLineService");
        // Logged in means only that the stored bundle has an openid key; its value is not checked,
        // so an empty openid still counts.
        return bundle.containsKey("openid");
    }

    @Override
    public void login(String force, String ticket, String authType, Activity activity) {
        // Login is delegated unchanged to the system-app singleton, with the same arguments.
        AccountInfoSysAppImpl.getInstance().login(force, ticket, authType, activity);
    }

    /**
     * Both writes are no-ops; this implementation never changes the stored bundle.
     */
    @Override
    public void removeAccount() {
    }

    @Override
    public void updateAccountInfo(String key, String value) {
    }


    @Override
    public boolean popUpWinLogin(Activity activity, String packageName, String moduleName, int reqCode, Bundle param, Bundle bundle) {
        return AccountInfoSysAppImpl.getInstance().popUpWinLogin(activity, packageName, moduleName, reqCode, param, bundle);
    }

}
