package com.evmerel.account.base.presenter;

import com.evmerel.account.base.utils.AccountUtils;

/**
 * Init task for older account apps: only those with the AIDL service can verify a password.
 */
public class LegacyVerifyPasswordTask implements Runnable {
    private final SdkInitState mState;

    public LegacyVerifyPasswordTask(SdkInitState state) {
        mState = state;
    }

    @Override
    public void run() {
        mState.needVerifyPassword = AccountUtils.isAccountAppSupportAIDL();
        mState.checked = true;
    }
}
