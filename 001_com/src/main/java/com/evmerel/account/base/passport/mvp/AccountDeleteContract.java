package com.evmerel.account.base.passport.mvp;

/**
 * 注销帐号页面与其 presenter 的约定
 */
public interface AccountDeleteContract {

    interface IView {
        /**
         * 注销请求失败，页面关闭
         */
        void deleteFailedResult();
    }
}
