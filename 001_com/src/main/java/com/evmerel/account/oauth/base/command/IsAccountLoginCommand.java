/*
 * Asks the account service whether an account is logged in and passes the answer to the listener
 * given at construction.
 */
package com.evmerel.account.oauth.base.command;

import android.os.Bundle;

import com.evmerel.account.base.OnAccountsLoginListener;
import com.vivo.f.AccountSdkLog;

/**
 * Description:判定是否账号登陆指令
 */

public class IsAccountLoginCommand extends AbsCommand {

    private OnAccountsLoginListener mOnAccountsLoginListener;

    public IsAccountLoginCommand(OnAccountsLoginListener onAccountsLoginListener) {
        mOnAccountsLoginListener = onAccountsLoginListener;
    }

    @Override
    public String getCommandType() {
        return "isAccountLogin";
    }

    @Override
    public void callBack(String commandID, Bundle commandBundle) {
        // stat defaults to 0, so only an explicit 200 counts as success; a disconnect (stat -2) or
        // missing stat reports false with the bundle's msg, which may be null.
        int code = commandBundle.getInt("stat", 0);
        AccountSdkLog.logInfo(TAG, "callBack commandID:" + commandID + ", stat : " + code);
        if (code == 200) {
            // Defaults to false if the service omits it.
            boolean isLogin = commandBundle.getBoolean("isLogin");
            if (mOnAccountsLoginListener != null) {
                mOnAccountsLoginListener.onAccountLogin(code, isLogin, "success");
            }
        } else {
            String errorStr = commandBundle.getString("msg");
            if (mOnAccountsLoginListener != null) {
                mOnAccountsLoginListener.onAccountLogin(code, false, errorStr);
            }
        }
    }
}
