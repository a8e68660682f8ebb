/*
 * Stands in for account access when the account app cannot be used: each query returns null or
 * false, each write does nothing, and most calls only log. The constructor logs the manufacturer
 * and whether the device passes the brand check in AccountUtils. Login shows a short toast whose
 * text depends on the same check, so callers get a visible explanation instead of a login screen.
 * No state is kept, so instances can be created freely and methods called in any order.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * 账号应用不可用时的实现类
 */
public class AccountInfoErrorImpl implements AccountInfoInterface {


    /**
     * Logs the manufacturer first, then one of two messages chosen by the brand check, so the log
     * tells a broken account app on a supported phone apart from a device that never had one.
     */
    public AccountInfoErrorImpl() {
        AccountLog.logError("AccountInfoErrorImp", "AccountInfoErrorImp : Build.MANUFACTURER:" + Build.MANUFACTURER);
        //是否为该品牌手机
        if (AccountUtils.isVivoPhone()) {
            AccountLog.logError("AccountInfoErrorImp", "is Acme Phone but account app is not exists");
        } else {
            AccountLog.logError("AccountInfoErrorImp", "not not Acme phone, not import accountPassport sdk");
        }
    }

    @Override
    public String getUuid() {
        AccountLog.logInfo("AccountInfoErrorImp", "getUuid()...");
        // Callers must treat null as "no account"; every getter here returns it, and in the
        // overloads the encrypted flag makes no difference.
        return null;
    }

    @Override
    public String getOpenid() {
        AccountLog.logInfo("AccountInfoErrorImp", "getOpenid()...");
        return null;
    }

    @Override
    public String getPhonenum(boolean encrypted) {
        AccountLog.logInfo("AccountInfoErrorImp", "getPhonenum()...");
        return null;
    }

    @Override
    public String getPhonenum() {
        AccountLog.logInfo("AccountInfoErrorImp", "getPhonenum()...");
        return null;
    }

    @Override
    public String getEmail(boolean encrypted) {
        AccountLog.logInfo("AccountInfoErrorImp", "getEmail()...");
        return null;
    }

    @Override
    public String getEmail() {
        AccountLog.logInfo("AccountInfoErrorImp", "getEmail()...");
        return null;
    }

    @Override
    public String getUserName(boolean encrypted) {
        AccountLog.logInfo("AccountInfoErrorImp", "getUserName()...");
        return null;
    }

    @Override
    public String getUserName() {
        AccountLog.logInfo("AccountInfoErrorImp", "getUserName()...");
        return null;
    }

    @Override
    public String getAccountNameType() {
        AccountLog.logInfo("AccountInfoErrorImp", "getAccountNameType()...");
        return null;
    }

    @Override
    public String getAccountRegionCode() {
        AccountLog.logInfo("AccountInfoErrorImp", "getAccountRegionCode()...");
        return null;
    }

    @Override
    public String getVivoId() {
        AccountLog.logInfo("AccountInfoErrorImp", "getVivoId()...");
        return null;
    }

    @Override
    public String getvivoTokenNew() {
        // Unlike the other getters, this one returns null without logging.
        return null;
    }

    @Override
    public String getvivoToken() {
        AccountLog.logInfo("AccountInfoErrorImp", "getvivoToken()...");
        return null;
    }

    @Override
    public String getSignKey() {
        AccountLog.logInfo("AccountInfoErrorImp", "getSignKey()...");
        return null;
    }

    @Override
    public String getSk() {
        AccountLog.logInfo("AccountInfoErrorImp", "getSk()...");
        return null;
    }

    @Override
    public String getAccountInfo(String key) {
        AccountLog.logInfo("AccountInfoErrorImp", "getAccountInfo()...");
        return null;
    }

    @Override
    public void updateAccountInfo(String key, String value) {
        // Nothing is stored, so a later getAccountInfo for the same key still returns null.
        AccountLog.logInfo("AccountInfoErrorImp", "updateAccountInfo()...");
    }

    @Override
    public boolean isLogin() {
        AccountLog.logInfo("AccountInfoErrorImp", "isLogin()...");
        // Always false, which keeps callers out of logged-in paths.
        return false;
    }

    @Override
    public void login(final String force,
                      final String ticket,
                      final String authType,
                      final Activity activity) {
        AccountLog.logInfo("AccountInfoErrorImp", "login()...");
        //是否为该品牌手机
        String msg;
        // The same brand check as in the constructor picks the message: on the brand's phones the
        // account app is reported as broken, and elsewhere login is reported as unsupported.
        if (AccountUtils.isVivoPhone()) {
            msg = "Acme账号应用已经损坏，账号功能失效";
        } else {
            msg = "暂时不支持在其他手机上登录Acme账号";
        }
        // The toast uses the library context and ignores the passed activity; no login result is
        // delivered to anyone.
        Toast.makeText(AccountBaseLib.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeAccount() {
        AccountLog.logInfo("AccountInfoErrorImp", "removeAccount()...");
    }

    @Override
    public boolean popUpWinLogin(Activity activity, String packageName, String moduleName, int reqCode, Bundle param, Bundle bundle) {
        // Reports that no login window was opened.
        return false;
    }
}
