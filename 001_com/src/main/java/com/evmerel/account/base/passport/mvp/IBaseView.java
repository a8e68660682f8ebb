package com.evmerel.account.base.passport.mvp;

/**
 * A page that a passport presenter reports to.
 */
public interface IBaseView {
}
