/*
 * Account info implementation that does no real work: every method only logs its name. Login state
 * always reads false, and every string getter returns null. The update and remove calls keep
 * nothing. Callers therefore need null checks on every value they read through this type.
 */
package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.vivo.d.AccountSdkLog;

public class AccountInfoErrorImp implements AccountInfoInterface {
    private static final String TAG = "AccountInfoErrorImp";

    @Override
    public void login(String prompt, String packageName, String signFlag, Activity activity) {
        AccountSdkLog.logInfo(TAG, "login()...");
    }

    @Override
    public boolean isLogin() {
        AccountSdkLog.logInfo(TAG, "isLogin()...");
        return false;
    }

    @Override
    public String getUserName() {
        AccountSdkLog.logInfo(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getUserName(boolean isInPackage) {
        AccountSdkLog.logInfo(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getSk() {
        AccountSdkLog.logInfo(TAG, "getSk()...");
        return null;
    }

    @Override
    public String getAccountNameType() {
        AccountSdkLog.logInfo(TAG, "getAccountNameType()...");
        return null;
    }

    @Override
    public String getUuid() {
        AccountSdkLog.logInfo(TAG, "getUuid()...");
        return null;
    }

    @Override
    public String getvivoToken() {
        AccountSdkLog.logInfo(TAG, "getvivoToken()...");
        return null;
    }

    @Override
    public String getPhonenum() {
        AccountSdkLog.logInfo(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getPhonenum(boolean isInPackage) {
        AccountSdkLog.logInfo(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getEmail() {
        AccountSdkLog.logInfo(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getEmail(boolean isInPackage) {
        AccountSdkLog.logInfo(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getOpenid() {
        AccountSdkLog.logInfo(TAG, "getOpenid()...");
        return null;
    }

    @Override
    public String getSignKey() {
        AccountSdkLog.logInfo(TAG, "getSignKey()...");
        return null;
    }

    @Override
    public String getAccountRegionCode() {
        AccountSdkLog.logInfo(TAG, "getAccountRegionCode()...");
        return null;
    }

    @Override
    public String getAccountInfo(String type) {
        AccountSdkLog.logInfo(TAG, "getAccountInfo()...");
        return null;
    }

    @Override
    public void updateAccountInfo(String type, String value) {
        AccountSdkLog.logInfo(TAG, "updateAccountInfo()...");
    }

    @Override
    public void removeAccount() {
        AccountSdkLog.logInfo(TAG, "removeAccount()...");
    }
}
