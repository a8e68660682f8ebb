/*
 * Base for presenters that get an open token for an appid, given a login flag and an activity, and
 * report it through OnOpentokenResultListener.
 */
package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 仅限系统应用使用
 */
public abstract class AbsSysAppOpenTokenPresenter implements UnRegisterble {
    public abstract void getOpenToken(boolean isLogin, Activity activity, String appid, OnOpentokenResultListener openTokenListener);
}
