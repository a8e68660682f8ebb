/*
 * No-op login listener implementation that only logs registration calls. It keeps no listeners, so
 * none is ever notified.
 */
package com.evmerel.account.base.listenerimp;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.absinterface.AccountLoginInterface;
import com.vivo.d.AccountSdkLog;

public class AccountLoginErrorImp implements AccountLoginInterface {
    public static final String TAG = "AccountLoginErrorImp";

    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean mObmainThread) {
        AccountSdkLog.logInfo(TAG, "registBBKAccountsUpdateListener()");
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountSdkLog.logInfo(TAG, "unRegistBBKAccountsUpdateListener()");
    }
}
