package com.vivo.vhome.utils;

import com.vivo.vhome.component.account.AccountManager2;

/**
 * Account state for callers outside the account package.
 */
public class AccountUtils {
    public static boolean isLoggedIn() {
        return AccountManager2.getInstance().isLoggedIn();
    }

    public static boolean isNetworkUnavailable() {
        return !NetworkUtils2.isNetworkConnected();
    }
}
