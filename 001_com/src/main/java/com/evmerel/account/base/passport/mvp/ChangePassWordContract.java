package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

/**
 * 修改密码页面与其 presenter 的约定
 */
public interface ChangePassWordContract {

    interface IView extends IBaseView {
        /**
         * The server's answer to the new password: its code, message and the refreshed account.
         */
        void updateSimplePwdResult(int resultCode, String msg, AccountInfoEx accountInfo);
    }
}
