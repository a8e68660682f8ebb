package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/**
 * A presenter of a password request to the account server, whose listener can be dropped.
 */
public abstract class BasePasswordPresenter implements UnRegisterble {
}
