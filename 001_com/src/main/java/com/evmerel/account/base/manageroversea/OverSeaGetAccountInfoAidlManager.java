package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.GetAccountInfoAidlManager;

/**
 * The account-info manager on overseas firmware: the same AIDL flow, in an instance of its own.
 */
public class OverSeaGetAccountInfoAidlManager extends GetAccountInfoAidlManager {
    private static volatile OverSeaGetAccountInfoAidlManager sInstance;

    protected OverSeaGetAccountInfoAidlManager() {
        super();
    }

    public static OverSeaGetAccountInfoAidlManager getInstance() {
        if (sInstance == null) {
            synchronized (OverSeaGetAccountInfoAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new OverSeaGetAccountInfoAidlManager();
                }
            }
        }
        return sInstance;
    }
}
