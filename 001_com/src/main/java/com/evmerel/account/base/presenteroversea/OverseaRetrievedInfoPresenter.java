/*
 * Adds no overrides, so it behaves exactly like RetrievedInfoPresenter.
 */
package com.evmerel.account.base.presenteroversea;

import com.evmerel.account.base.presenter.RetrievedInfoPresenter;

public class OverseaRetrievedInfoPresenter extends RetrievedInfoPresenter {
}
