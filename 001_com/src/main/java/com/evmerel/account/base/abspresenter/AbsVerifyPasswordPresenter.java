/*
 * Base for presenters that check a user-typed password for an appId, with an isNeedEncrypt flag,
 * and report the outcome through OnPasswordInfoVerifyListener.
 */
package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 校验vivo帐号密码
 *
 */
public abstract class AbsVerifyPasswordPresenter implements UnRegisterble {
    public abstract void verifyPassword(String appId, String userInputPassword,
                                        boolean isNeedEncrypt, OnPasswordInfoVerifyListener verifyinfoCallback);
}
