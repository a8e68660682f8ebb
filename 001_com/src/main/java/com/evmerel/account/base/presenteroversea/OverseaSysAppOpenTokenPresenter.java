package com.evmerel.account.base.presenteroversea;

import com.evmerel.account.base.presenter.SysAppOpenTokenPresenter;

/**
 * Adds no members, so it behaves exactly like SysAppOpenTokenPresenter.
 */
public class OverseaSysAppOpenTokenPresenter extends SysAppOpenTokenPresenter {
}
