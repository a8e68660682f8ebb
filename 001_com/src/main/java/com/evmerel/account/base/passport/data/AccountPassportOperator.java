package com.evmerel.account.base.passport.data;

import com.evmerel.account.base.passport.PassportInfoPresenter;

/**
 * 写回帐号 SDK 保存的登录信息
 */
public class AccountPassportOperator {
    private static final AccountPassportOperator INSTANCE = new AccountPassportOperator();

    public static AccountPassportOperator getInstance() {
        return INSTANCE;
    }

    /**
     * 服务端换发的 token 只对当前登录的帐号生效
     */
    public void updateAccounts(String openid, String vivotoken) {
        String current = PassportInfoPresenter.getInstance().getOpenid();
        if (current != null && current.equals(openid)) {
            PassportInfoPresenter.getInstance().updateAccountInfo("vivotoken", vivotoken);
        }
    }
}
