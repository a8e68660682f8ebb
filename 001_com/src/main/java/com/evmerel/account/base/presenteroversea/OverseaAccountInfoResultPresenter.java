/*
 * Adds no overrides, so it behaves exactly like AccountInfoResultPresenter.
 */
package com.evmerel.account.base.presenteroversea;

import com.evmerel.account.base.presenter.AccountInfoResultPresenter;

public class OverseaAccountInfoResultPresenter extends AccountInfoResultPresenter {
}
