package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AccountChangeAidlManager;

/**
 * The account-change manager on overseas firmware: the same AIDL flow, in an instance of its own.
 */
public class OverSeaAccountChangeAidlManager extends AccountChangeAidlManager {
    private static volatile OverSeaAccountChangeAidlManager sInstance;

    protected OverSeaAccountChangeAidlManager() {
        super();
    }

    public static OverSeaAccountChangeAidlManager getInstance() {
        if (sInstance == null) {
            synchronized (OverSeaAccountChangeAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new OverSeaAccountChangeAidlManager();
                }
            }
        }
        return sInstance;
    }
}
