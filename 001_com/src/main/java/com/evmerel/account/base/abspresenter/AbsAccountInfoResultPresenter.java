/*
 * Base for presenters that fetch account info and report it to an OnAccountInfoResultListener,
 * given a login flag and an activity. Subclasses must also implement UnRegisterble.
 */
package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 获取帐号信息
 */
public abstract class AbsAccountInfoResultPresenter implements UnRegisterble {
    public abstract void getAccountInfoForResult(boolean isLogin, Activity activity, boolean isEncrypted, OnAccountInfoResultListener accountinfoCallbackListener);

    public abstract void getAccountInfoForResult(boolean isLogin, Activity activity, OnAccountInfoResultListener accountinfoCallbackListener);
}
