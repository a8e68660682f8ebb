/*
 * Command of type isAccountLogin that turns a result Bundle into a login-state callback on the
 * listener given at construction.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.OnAccountsLoginListener;
import com.vivo.d.AccountSdkLog;

public class IsAccountLoginCommand extends AbsCommand {
    private OnAccountsLoginListener mOnAccountsLoginListener;

    public IsAccountLoginCommand(OnAccountsLoginListener onAccountsLoginListener) {
        this.mOnAccountsLoginListener = onAccountsLoginListener;
    }

    @Override
    public String getCommandType() {
        return "isAccountLogin";
    }

	@Override
    public void callBack(String commandID, Bundle resultBundle) {
        // A missing stat reads as 0, so that result takes the failure branch.
        int stat = resultBundle.getInt("stat", 0);
        AccountSdkLog.logInfo(TAG, "callBack commandID:" + commandID + ", stat : " + stat);
		if (stat == 200) {
            // Read only when stat is 200, and a missing key gives false.
            boolean isLogin = resultBundle.getBoolean("isLogin");
            // The listener is stored without a check, so a null one drops the result after it is
            // logged.
            if (mOnAccountsLoginListener != null) {
                mOnAccountsLoginListener.onAccountLogin(stat, isLogin, "success");
            }
        } else {
            // Any non-200 result reports isLogin as false with the Bundle's msg, which is null if
            // that key is absent.
            String msg = resultBundle.getString("msg");
            if (mOnAccountsLoginListener != null) {
                mOnAccountsLoginListener.onAccountLogin(stat, false, msg);
            }
        }
	}
}
