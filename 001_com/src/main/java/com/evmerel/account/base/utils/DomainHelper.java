package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Server domains by key. A domain saved for a key (for example from a server redirect) wins over
 * the caller's default.
 */
public class DomainHelper {
    private static final String PREFS = "account_domain_config";
    private static final DomainHelper INSTANCE = new DomainHelper();

    public static DomainHelper getInstance() {
        return INSTANCE;
    }

    /**
     * pkgName names the module the domain is for; saved domains are kept per module and key.
     */
    public String getDomain(String key, String defaultDomain, String pkgName) {
        try {
            Context context = BaseLib.getContext();
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String saved = prefs.getString(pkgName + "_" + key, null);
            if (!TextUtils.isEmpty(saved)) {
                return saved;
            }
        } catch (Exception e) {
            AccountLog.logDebug("DomainHelper", "no saved domain for " + key);
        }
        return defaultDomain;
    }
}
