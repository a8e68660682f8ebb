/*
 * Chooses between the overseas and domestic version of each account AIDL manager, checking
 * AccountSystemProperties.isOverseas on every call, so the choice follows the current property
 * value. Each method returns a subclass singleton typed as the domestic base class, so callers use
 * one API for both regions.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.manager.GetAccountInfoAidlManager;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;
import com.evmerel.account.base.manageroversea.OverSeaAccountChangeAidlManager;
import com.evmerel.account.base.manageroversea.OverSeaGetAccountInfoAidlManager;
import com.evmerel.account.base.manageroversea.OverseaVerifyPwdManager;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.vivo.utils.LogUtils;

public class AidlManagerFactory {
    private static final String TAG = "AidlManagerFactory";

    public static AccountChangeAidlManager getAccountChangeAidlManager() {
        LogUtils.debug(TAG, "getAccountChangeAidlManager");
        // When the overseas check is true, the overseas singleton is returned; otherwise the
        // domestic one is.
        if (AccountSystemProperties.getInstance().isOverseas()) {
            return OverSeaAccountChangeAidlManager.getInstance();
        }
        return AccountChangeAidlManager.getInstance();
    }

    public static VerifyPwdAidlManager getVerifyPwdAidlManager() {
        LogUtils.debug(TAG, "getVerifyPwdAidlManager");
        if (AccountSystemProperties.getInstance().isOverseas()) {
            return OverseaVerifyPwdManager.getInstance();
        }
        return VerifyPwdAidlManager.getInstance();
    }

    public static GetAccountInfoAidlManager getAccountInfoAidlManager() {
        LogUtils.debug(TAG, "getAccountInfoAidlManager");
        if (AccountSystemProperties.getInstance().isOverseas()) {
            return OverSeaGetAccountInfoAidlManager.getInstance();
        }
        return GetAccountInfoAidlManager.getInstance();
    }
}
