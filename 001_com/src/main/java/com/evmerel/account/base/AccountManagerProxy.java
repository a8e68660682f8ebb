/*
 * Lazily picks one AccountInfoInterface implementation for the process and returns it from
 * getInstance. It uses AccountBase on vivo phones, a class loaded by reflection when Utils reports
 * the SDK is present, and an error implementation otherwise.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.evmerel.account.base.listenerimp.AccountInfoErrorImp;
import com.evmerel.account.base.utils.Utils;
import com.vivo.logging.Logger;

import java.lang.reflect.Method;

public class AccountManagerProxy {

    private static final String TAG = "AccountManagerProxy";
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AccountManagerProxy INSTANCE = null;
    private AccountInfoInterface mAccountInfoInterface;

    private AccountManagerProxy() {
        if (Utils.isVivoPhone()) {
            mAccountInfoInterface = AccountBase.getInstance();
        } else if (Utils.isImportSDK3()) {
            try {
                Class<?> cls = Class.forName("com.evmerel.account.base.passport.AccountPassportInfoImp");
                Method m = cls.getMethod("getInstance");
                mAccountInfoInterface = (AccountInfoInterface)m.invoke(null);
            } catch (Exception e) {
                // On a reflection failure the interface stays null, and every later getInstance
                // call returns null.
                Logger.error(TAG, "", e);
            }
        } else {
            Logger.error(TAG, "You must import AccountSDK3.0 for other brands of phones!!!!");
            mAccountInfoInterface = new AccountInfoErrorImp();
        }
    }

    public static AccountInfoInterface getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountManagerProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountManagerProxy();
                }
            }
        }
        return INSTANCE.mAccountInfoInterface;
    }

}
