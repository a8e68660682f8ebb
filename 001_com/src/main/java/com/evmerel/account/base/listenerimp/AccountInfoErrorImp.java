package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.vivo.d.j;

/**
 * No-op implementation: every method only passes its name to j.c. Getters return null and isLogin
 * returns false, so callers must handle a null value and a logged-out state.
 */
public class AccountInfoErrorImp implements AccountInfoInterface {
    private static final String TAG = "AccountInfoErrorImp";

    @Override
    public void login(String prompt, String packageName, String signFlag, Activity activity) {
        j.c(TAG, "login()...");
    }

    @Override
    public boolean isLogin() {
        j.c(TAG, "isLogin()...");
        return false;
    }

    @Override
    public String getUserName() {
        j.c(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getUserName(boolean isInPackage) {
        // The overloads with isInPackage behave the same as the plain getters and also return
        // null.
        j.c(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getSk() {
        j.c(TAG, "getSk()...");
        return null;
    }

    @Override
    public String getAccountNameType() {
        j.c(TAG, "getAccountNameType()...");
        return null;
    }

    @Override
    public String getUuid() {
        j.c(TAG, "getUuid()...");
        return null;
    }

    @Override
    public String getvivoToken() {
        j.c(TAG, "getvivoToken()...");
        return null;
    }

    @Override
    public String getPhonenum() {
        j.c(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getPhonenum(boolean isInPackage) {
        j.c(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getEmail() {
        j.c(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getEmail(boolean isInPackage) {
        j.c(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getOpenid() {
        j.c(TAG, "getOpenid()...");
        return null;
    }

    @Override
    public String getSignKey() {
        j.c(TAG, "getSignKey()...");
        return null;
    }

    @Override
    public String getAccountRegionCode() {
        j.c(TAG, "getAccountRegionCode()...");
        return null;
    }

    @Override
    public String getAccountInfo(String type) {
        j.c(TAG, "getAccountInfo()...");
        return null;
    }

    @Override
    public void updateAccountInfo(String type, String value) {
        j.c(TAG, "updateAccountInfo()...");
    }

    @Override
    public void removeAccount() {
        j.c(TAG, "removeAccount()...");
    }
}
