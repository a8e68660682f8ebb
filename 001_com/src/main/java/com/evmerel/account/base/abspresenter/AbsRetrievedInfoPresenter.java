/*
 * Base for presenters that retrieve account info and report it through an OnRetrievedInfoListener.
 * Subclasses also implement UnRegisterble.
 */
package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnRetrievedInfoListener;
import com.evmerel.account.base.listener.UnRegisterble;

public abstract class AbsRetrievedInfoPresenter implements UnRegisterble {
    public abstract void retrievedAccount(OnRetrievedInfoListener retrievedinfoCallback);
}
