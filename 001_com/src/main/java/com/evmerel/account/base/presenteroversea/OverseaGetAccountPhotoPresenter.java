/*
 * Adds no overrides, so it behaves exactly like GetAccountPhotoPresenter.
 */
package com.evmerel.account.base.presenteroversea;

import com.evmerel.account.base.presenter.GetAccountPhotoPresenter;

public class OverseaGetAccountPhotoPresenter extends GetAccountPhotoPresenter {
}
