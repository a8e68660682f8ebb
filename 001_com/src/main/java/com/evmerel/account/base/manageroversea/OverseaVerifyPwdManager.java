/*
 * Exposes a lazily created shared instance of the password-verify manager and reports whether the
 * global variant is supported, delegating that check to AccountUtils.isAccountAppSupportGlobal and
 * logging its answer.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.ManagerRegistry;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * 描述：校验密码
 */
public class OverseaVerifyPwdManager  extends VerifyPwdAidlManager {

    public OverseaVerifyPwdManager() {
        // The constructor is public, so any direct construction also registers an extra instance
        // besides the one getInstance keeps.
        ManagerRegistry.getInstance().register(this);
    }

    private static volatile OverseaVerifyPwdManager sInstance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * concurrent first calls create and register only one instance.
     */
    public static OverseaVerifyPwdManager getInstance() {
        if (sInstance == null) {
            synchronized (OverseaVerifyPwdManager.class) {
                if (sInstance == null) {
                    sInstance = new OverseaVerifyPwdManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isSupportedGlobal() {
        boolean support = AccountUtils.isAccountAppSupportGlobal();
        AccountLog.logDebug("VerifyPwdAidlManager", "supportaidl " + support);
        return support;
    }
}
