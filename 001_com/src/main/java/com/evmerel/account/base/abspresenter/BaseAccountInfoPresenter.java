package com.evmerel.account.base.abspresenter;

/**
 * A presenter of the account info, whose listener can be dropped.
 */
public abstract class BaseAccountInfoPresenter extends AbsAccountInfoResultPresenter {
}
