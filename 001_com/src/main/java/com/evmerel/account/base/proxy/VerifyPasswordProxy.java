package com.evmerel.account.base.proxy;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.CryptoUtils;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;

/**
 * Password verification through the account app's service: the listener is registered until
 * the returned handle drops it; the account app answers through its service.
 */
public class VerifyPasswordProxy {
    public UnRegisterble verify(String fromcontext, boolean forRemoveAccount, final OnPasswordInfoVerifyListener listener) {
        final VerifyPwdAidlManager manager = CryptoUtils.getVerifyPwdAidlManager();
        manager.registerListener(listener);
        if (!manager.isVersionSupported()) {
            manager.callbackResult(-4, "帐户版本不支持", fromcontext);
        } else if (!AccountManagerProxy.getInstance().isLogin()) {
            manager.callbackResult(-1, "account not login!", fromcontext);
        }
        return new UnRegisterble() {
            @Override
            public void unregisterListener() {
                manager.unregisterListener(listener);
            }
        };
    }
}
