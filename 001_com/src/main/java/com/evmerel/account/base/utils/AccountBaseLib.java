/*
 * Holds one process-wide application context that init sets and the library reads through
 * getContext.
 */
package com.evmerel.account.base.utils;

import android.content.Context;

import com.vivo.d.AccountSdkLog;

public class AccountBaseLib {

    public static final String VERSION = "TOBEREPLACED";
    private static Context sContext;

    public static void init(Context pContext) {
        if (pContext == null) {
            throw new RuntimeException("AccountBaseLib init failed because context null !!!");
        }
        // Only the first non-null context is kept, and later init calls are ignored. Storing the
        // application context avoids holding an Activity.
        if (sContext == null) {
            sContext = pContext.getApplicationContext();
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("you must call AccountBaseLib.init before using libs !!!");
        }
        return sContext;
    }

    /**
     * A check that does not throw, for code that may run before init.
     */
    public static boolean isContextNull() {
        if (sContext == null) {
            AccountSdkLog.logDebug("AccountBaseLib", "null of context");
            return true;
        }
        return false;
    }

}
