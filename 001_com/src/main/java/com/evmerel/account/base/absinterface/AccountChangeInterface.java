/*
 * Declares how callers subscribe to and drop account-change listeners, and how they start login
 * for another app from its id, package name, caller key and an activity.
 */
package com.evmerel.account.base.absinterface;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;

public interface AccountChangeInterface {
    void registerOnAccountsChangeListeners(OnAccountsChangeListener listener);

    void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener);

    /*
    * 给外部APP使用的登录入口
    * @appId：其他APP的Id
    * @packageName：其他APP的包名
    * @callerKey：调用方的自定义识别key
    */
    void accountLoginForExternalApp(String appId, String packageName, String callerKey, Activity activity);
}
