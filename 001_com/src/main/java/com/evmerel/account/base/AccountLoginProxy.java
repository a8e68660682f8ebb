/*
 * Lazily picks one AccountLoginInterface implementation for the process and returns it from
 * getInstance. The choice depends on the device: a presenter on vivo phones, a class loaded by
 * reflection when Utils reports the SDK is present, and an error implementation otherwise. The
 * choice is made once, on first use.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.absinterface.AccountLoginInterface;
import com.evmerel.account.base.listenerimp.AccountLoginErrorImp;
import com.evmerel.account.base.presenter.AccountManagerLoginPresenter;
import com.evmerel.account.base.utils.Utils;
import com.vivo.logging.Logger;

import java.lang.reflect.Method;

public class AccountLoginProxy {

    private static final String TAG = "AccountLoginProxy";
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AccountLoginProxy INSTANCE = null;
    private AccountLoginInterface mAccountLoginInterface = null;

    private AccountLoginProxy() {
        if (Utils.isVivoPhone()) {
            Logger.info(TAG, "isVivoPhone");
            mAccountLoginInterface = AccountManagerLoginPresenter.getInstance();
        } else if (Utils.isImportSDK3()) {
            Logger.info(TAG, "not VivoPhone import SDK");
            try {
                // Loaded by name, so this class holds no compile-time reference to that presenter.
                Class<?> cls = Class.forName("com.evmerel.account.base.passport.AccountPassportLoginPresenter");
                Method m = cls.getMethod("getInstance");
                mAccountLoginInterface = (AccountLoginInterface)m.invoke(null);
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
        } else {
            Logger.error(TAG, "You must import AccountSDK3.0 for other brands of phones!!!!");
            mAccountLoginInterface = new AccountLoginErrorImp();
        }
    }

    public static AccountLoginInterface getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountLoginProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountLoginProxy();
                }
            }
        }
        return INSTANCE.mAccountLoginInterface;
    }

}
