/*
 * Base for presenters that fetch the account photo and hand it to an OnAccountPhotoDataListener.
 * Subclasses also implement UnRegisterble.
 */
package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 获取vivo帐号头像
 */
public abstract class AbsGetAccountPhotoPresenter implements UnRegisterble {
    public abstract void getAccountPhoto(OnAccountPhotoDataListener listener);
}
