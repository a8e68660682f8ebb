package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.absinterface.AccountChangeInterface;
import com.vivo.d.j;

/**
 * No-op implementation: each method only passes its own name to j.c, so listeners are never
 * registered and no login screen opens.
 */
public class AccountChangeErrorImp implements AccountChangeInterface {
    private static final String TAG = "AccountChangeErrorImp";

    @Override
    public void registerOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        j.c(TAG, "registerOnAccountsChangeListeners()");
    }

    @Override
    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        j.c(TAG, "unRegisterOnAccountsChangeListeners()");
    }

    @Override
    public void accountLoginForExternalApp(String prompt, String packageName, String signFlag, Activity context) {
        j.c(TAG, "accountLoginForExternalApp()");
    }

}
