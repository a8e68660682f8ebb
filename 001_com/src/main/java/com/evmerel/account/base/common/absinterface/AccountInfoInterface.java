package com.evmerel.account.base.common.absinterface;

import android.app.Activity;
import android.os.Bundle;

/**
 * The account values and login entry of one source (the system account app, or the account
 * stored for an app that is not the account app).
 */
public interface AccountInfoInterface {
    String getAccountInfo(String which);

    String getAccountNameType();

    String getAccountRegionCode();

    String getEmail();

    String getEmail(boolean isEncrypt);

    String getOpenid();

    String getPhonenum();

    String getPhonenum(boolean isEncrypt);

    String getSignKey();

    String getSk();

    String getUserName();

    String getUserName(boolean isEncrypt);

    String getUuid();

    String getVivoId();

    String getvivoTokenNew();

    String getvivoToken();

    boolean isLogin();

    void login(String force, String ticket, String authType, Activity activity);

    void removeAccount();

    void updateAccountInfo(String key, String value);

    boolean popUpWinLogin(Activity activity, String packageName, String moduleName, int reqCode, Bundle param, Bundle bundle);
}
