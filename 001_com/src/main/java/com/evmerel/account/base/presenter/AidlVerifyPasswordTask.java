package com.evmerel.account.base.presenter;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * Init task for account apps with the AIDL verify service: reads whether the account app asks
 * for a password check ("com.evmerel.account.needVerifyPassword") and binds its service if so.
 */
public class AidlVerifyPasswordTask implements Runnable {
    private final SdkInitState mState;

    public AidlVerifyPasswordTask(SdkInitState state) {
        mState = state;
    }

    @Override
    public void run() {
        mState.needVerifyPassword = AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(),
                "com.evmerel.account.needVerifyPassword") == 1;
        if (mState.needVerifyPassword) {
            AIDLManager.getInstance().bindService();
        }
        mState.checked = true;
    }
}
