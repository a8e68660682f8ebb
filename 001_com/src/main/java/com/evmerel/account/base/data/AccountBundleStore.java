package com.evmerel.account.base.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * Reads the account that the account app stores in the system's AccountManager: the values of
 * the first account of a type, as a Bundle (empty when there is no such account).
 */
public class AccountBundleStore {
    static final String[] KEYS = {"openid", "uuid", "vivotoken", "vivoToken", "name", "userName", "phonenum",
            "email", "encryptPhone", "encryptPhonenum", "encryptEmail", "accountNameType", "regionCode", "sk",
            "retrievedinfo"};
    private final Context mContext;

    public AccountBundleStore(Context context) {
        mContext = context;
    }

    public Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        AccountManager manager = AccountManager.get(mContext);
        Account[] accounts = manager.getAccountsByType(type);
        if (accounts == null || accounts.length == 0) {
            return bundle;
        }
        for (String key : KEYS) {
            String value = manager.getUserData(accounts[0], key);
            if (value != null) {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }
}
