package com.evmerel.account.base.passport;

import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.presenter.AccountInfoNonSysAppImpl;

/**
 * 帐号页面读取的登录信息：帐号 SDK 保存的非系统应用帐号
 */
public class PassportInfoPresenter {

    public static AccountInfoInterface getInstance() {
        return AccountInfoNonSysAppImpl.getInstance();
    }
}
