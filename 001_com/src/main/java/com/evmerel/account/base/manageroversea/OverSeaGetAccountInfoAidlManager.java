package com.evmerel.account.base.manageroversea;

/**
 * The account-info manager on overseas firmware, in an instance of its own: it exchanges the
 * account token for an open token (OverseaAccountInfoManager).
 */
public class OverSeaGetAccountInfoAidlManager extends OverseaAccountInfoManager {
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
