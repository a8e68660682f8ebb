package com.vivo.sdkplugin.account;

// Stand-in for the union SDK plugin's AccountStateManager (com.vivo.sdkplugin.account), which no registry serves:
// keeps which packages were logged out, and with what code; there is no account service behind it.

import java.util.HashMap;
import java.util.Map;

public class AccountStateManager {
    private static final AccountStateManager INSTANCE = new AccountStateManager();

    private final Map<String, Integer> mLogoutCodes = new HashMap<>();

    public static AccountStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onLogout(String packageName, int logoutCode) {
        mLogoutCodes.put(packageName, logoutCode);
    }
}
