/*
 * Defines what AccountManager needs from one account backend: login flows, login state checks, the
 * shared AccountInfo, phone number lookup and refreshing state from storage or the SDK.
 */
package com.vivo.vhome.component.account;

import android.app.Activity;

/**
 * 账号服务
 *
 */
public interface AccountService {
    void refreshAccount();

    void login(Activity activity, String source);

    void loginForResult(Activity activity, String source, int requestCode);

    void checkLogin(AccountManager.LoginStateListener stateListener);

    void loadAccountInfo(boolean forceLoad, final Activity activity);

    void logout();

    boolean isLoggedIn();

    AccountInfo getAccountInfo();

    boolean isAccountLoggedIn();

    /**
     * 通知账号状态变化
     */
    void notifyStateChanged();

    /**
     * 是否有待处理的登出状态
     * @return
     */
    boolean isLogoutPending();

    /**
     * 是否需要进行账号绑定
     * @return
     */
    boolean needsPhoneBind();

    /**
     * isConet is passed unchanged from AccountManager.getPhoneNumberFromService.
     */
    String getPhoneNumber(boolean isConet);
}
