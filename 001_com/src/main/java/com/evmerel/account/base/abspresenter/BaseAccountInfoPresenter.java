package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * A presenter of the account info, whose listener can be dropped.
 */
public abstract class BaseAccountInfoPresenter implements UnRegisterble {
}
