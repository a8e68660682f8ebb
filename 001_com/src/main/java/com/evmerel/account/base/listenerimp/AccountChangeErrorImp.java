/*
 * No-op account change implementation that only logs each call. It keeps no state.
 */
package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.absinterface.AccountChangeInterface;
import com.vivo.d.AccountSdkLog;

public class AccountChangeErrorImp implements AccountChangeInterface {
    private static final String TAG = "AccountChangeErrorImp";

    @Override
    public void registerOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountSdkLog.logInfo(TAG, "registerOnAccountsChangeListeners()");
    }

    @Override
    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountSdkLog.logInfo(TAG, "unRegisterOnAccountsChangeListeners()");
    }

    @Override
    public void accountLoginForExternalApp(String prompt, String packageName, String signFlag, Activity context) {
        AccountSdkLog.logInfo(TAG, "accountLoginForExternalApp()");
    }

}
