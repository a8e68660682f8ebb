package com.evmerel.account.base.abspresenter;

/**
 * A presenter of a password request to the account server, whose listener can be dropped.
 */
public abstract class BasePasswordPresenter extends AbsVerifyPasswordPresenter {
}
