/*
 * Declares read access to the account's fields (openid, uuid, token, phone, email, user name,
 * region code), plus login state, saving an appId and token pair, account removal and starting
 * login. The getPhonenum, getEmail and getUserName overloads also take an isEncrypted flag.
 */
package com.evmerel.account.base.absinterface;

import android.app.Activity;

public interface AccountInfoInterface {
    String getOpenid();

    String getAccountInfo(String appId);

    /**
     * 保存传入的appId、token进入帐号模块
     * @param appId
     * @param token
     */
    void updateAccountInfo(String appId, String token);

    String getUuid();

    String getvivoToken();

    String getPhonenum();

    String getPhonenum(boolean isEncrypted);

    String getAccountNameType();

    String getSk();

    String getSignKey();

    String getAccountRegionCode();

    String getEmail();

    String getEmail(boolean isEncrypted);

    String getUserName();

    String getUserName(boolean isEncrypted);

    boolean isLogin();

    void removeAccount();

    /*
    * 登录入口
    * @appId：其他APP的Id
    * @packageName：其他APP的包名
    * @callerKey：调用方的自定义识别key
    */
    void login(String appId, String packageName, String callerKey, Activity activity);
}
