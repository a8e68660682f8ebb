/*
 * Adds no overrides, so it behaves exactly like VerifyPasswordPresenter.
 */
package com.evmerel.account.base.presenteroversea;

import com.evmerel.account.base.presenter.VerifyPasswordPresenter;

public class OverseaVerifyPasswordPresenter extends VerifyPasswordPresenter {
}
