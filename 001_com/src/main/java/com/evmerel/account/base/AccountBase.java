/*
 * Reads and writes the signed-in account held by the platform AccountManager under one account
 * type, always using the first account of that type. Getters read user-data keys, and the
 * encrypted variants prefer a stored encrypted copy, falling back to EncryptUtils applied to the
 * raw value. Token lookups chain from a stored user-data value to the AccountManager auth-token
 * cache. The sign key depends on the package name and the current user name, and AIDLManager sends
 * it with every bind and callback registration. Most methods catch exceptions and return null.
 */
package com.evmerel.account.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.Utils;
import com.vivo.md5.Wave;
import com.vivo.utils.EncryptUtils;
import com.vivo.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class AccountBase implements AccountInfoInterface {
    private final String TAG = "AccountBase";
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * object to other threads.
     */
    private volatile static AccountBase mAccountBase = null;
    private Context mContext;

    private AccountBase() {
        // The context is captured once, so BaseLib must be initialised before the first
        // getInstance call.
        mContext = BaseLib.getContext();
    }

    public static AccountBase getInstance() {
        if (mAccountBase == null) {
            synchronized (AccountBase.class) {
                if (mAccountBase == null) {
                    mAccountBase = new AccountBase();
                }
            }
        }
        return mAccountBase;
    }

    public Account getNativeAccount() {
        try {
            // Only the first account of this type is used; an empty array or any exception yields
            // null.
            Account[] accounts = AccountManager.get(BaseLib.getContext()).getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                return accounts[0];
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        // Login state depends only on whether an account exists, not on any token.
        boolean ret = (getNativeAccount() != null);
        LogUtils.debug(TAG, "account isLogin : " + ret);
        return ret;
    }

    public void removeAccount() {
        try {
            // With no account, a null account is passed and the platform throws; that is caught
            // here. Removal is asynchronous, so the success log means only that the request was
            // issued.
            AccountManager.get(BaseLib.getContext()).removeAccount(getNativeAccount(), null, null);
            LogUtils.debug(TAG, "accountRemove success");
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
            LogUtils.debug(TAG, "accountRemove error");
        }
    }

    public String getAccountInfo(String key) {
        try {
            Account account = getNativeAccount();
            AccountManager am = AccountManager.get(BaseLib.getContext());
            if (account != null) {
                LogUtils.debug(TAG, "getAccountInfo key: " + key);
                // getUserData returns null for a key that was never set.
                return am.getUserData(account, key);
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
            return null;
        }
    }

    public void login(String pkgName, String fromDetail, String loginJumpPage, Activity act) {
        LogUtils.debug(TAG, "Account not exist. Do login");
        // A null or empty package name aborts silently; a missing fromDetail defaults to the
        // package name.
        if (pkgName == null || TextUtils.isEmpty(pkgName) || pkgName == "") {
            return;
        }
        if (fromDetail == null || TextUtils.isEmpty(fromDetail) || fromDetail == "") {
            fromDetail = pkgName;
        }
        // act is dereferenced here and below, so callers must pass a non-null activity.
        LogUtils.info(TAG, "login pkgName : " + pkgName + "\tfromDetail : " + fromDetail + "\tactivityName : " + act.getComponentName() + "\tactivity : " + act.toString());
        AccountManager am = AccountManager.get(act);
        Bundle b = new Bundle();
        b.putString("loginpkgName", pkgName);
        b.putString("fromDetail", fromDetail);
        b.putString("fromcontext", act.toString());
        b.putString("loginJumpPage", loginJumpPage);
        // The bundle is the addAccount options; because an activity is given, the authenticator's
        // login screen starts from it, and no callback observes the result here.
        am.addAccount("BBKOnLineService", null, null, b, act, null, null);
    }

    public void updateAccountInfo(String key, String value) {
        try {
            Account account = getNativeAccount();
            if (account != null) {
                LogUtils.debug(TAG, "updateAccountInfo key : " + key);
                // Without an account, the write is skipped silently.
                AccountManager.get(mContext).setUserData(account, key, value);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
    }

    /**
     * 获取注册类型
     */
    @Override
    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }

    /**
     * 获取手机号
     */
    @Override
    public String getPhonenum(boolean encrypt) {
        String accountInfo;
        String phoneNum;
        accountInfo = getAccountInfo("phonenum");
        if (!encrypt) {
            return accountInfo;
        }
        // A stored encrypted copy wins; only when it is empty is the raw number masked locally.
        phoneNum = getAccountInfo("encryptPhone");
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = EncryptUtils.encryptPhone(accountInfo);
        }
        return phoneNum;
    }

    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    @Override
    public String getEmail() {
        return getEmail(false);
    }

    /**
     * 获取邮箱账号
     */
    @Override
    public String getEmail(boolean encrypt) {
        String email;
        email = getAccountInfo("email");
        if (!encrypt) {
            return email;
        }
        String encryptEmail = getAccountInfo("encryptEmail");
        if (TextUtils.isEmpty(encryptEmail)) {
            encryptEmail = EncryptUtils.encryptEmail(email);
        }
        return encryptEmail;
    }

    @Override
    public String getSk() {
        return getAccountInfo("sk");
    }

    /**
     * 获取uuid，为空时使用用户名
     */
    @Override
    public String getUuid() {
        String uuid = getAccountInfo("uuid");
        // When no uuid is stored, the account name is used.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUserName();
        }
        return uuid;
    }

    /**
     * 获取vivo的access_token
     */
    @Override
    public String getvivoToken() {
        String accessToken = getAccountInfo("vivotoken");
        // getToken is used either when the stored value is empty or when
        // Utils.isAccountAppSupportAIDL is false, even if a stored value exists.
        if (TextUtils.isEmpty(accessToken) || !Utils.isAccountAppSupportAIDL()) {
            accessToken = getToken();
        }
        return accessToken;
    }

    @Override
    public String getAccountRegionCode() {
        // This stays empty with no account, but becomes null when the account lacks the key.
        String regionCode = "";
        Account account = getNativeAccount();
        AccountManager am = AccountManager.get(BaseLib.getContext());
        if (account != null) {
            regionCode = am.getUserData(account, "regionCode");
        }
        LogUtils.info(TAG, "getAccountRegionCode regioncode:" + regionCode);
        return regionCode;
    }

    public String getvivotoken() {
        return getAccountInfo("vivotoken");
    }

    public String getToken() {
        // The cached auth token comes first. On a miss, the user-data value under "vivoToken" (the
        // key setVivoToken writes) is copied into the cache, so the next call returns it directly.
        String token = getAuthToken();
        if (TextUtils.isEmpty(token)) {
            token = getAccountInfo("vivoToken");
            setAuthToken(token);
        }
        return token;
    }

    String getAuthToken() {
        try {
            Account account = getNativeAccount();
            if (account != null) {
                AccountManager am = AccountManager.get(mContext);
                // peekAuthToken reads only the cached token and never calls the authenticator.
                return am.peekAuthToken(account, "BBKOnLineServiceAuthToken");
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
            return null;
        }
    }

    public void setVivoToken(String token) {
        updateAccountInfo("vivoToken", token);
    }

    public void setAuthToken(String token) {
        try {
            Account account = getNativeAccount();
            if (account != null) {
                AccountManager am = AccountManager.get(mContext);
                am.setAuthToken(account, "BBKOnLineServiceAuthToken", token);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
    }

    @Override
    public String getUserName() {
        Account account = getNativeAccount();
        return account != null ? account.name : null;
    }

    /**
     * 获取用户名
     */
    @Override
    public String getUserName(boolean encrypt) {
        String username;
        username = getUserName();
        if (!encrypt) {
            return username;
        }
        // The masking rule follows the account name type: "phonenum" uses phone masking, "email"
        // uses email masking, and any other or empty type returns the raw name. For example, with
        // type "email" and no stored encryptEmail, the result is
        // EncryptUtils.encryptEmail(username).
        String accountType = getAccountNameType();
        if (Utils.isNotEmpty(accountType)) {
            if (accountType.equals("phonenum")) {
                String encryptPhone = getAccountInfo("encryptPhone");
                return TextUtils.isEmpty(encryptPhone) ? EncryptUtils.encryptPhone(username) : encryptPhone;
            } else if (accountType.equals("email")) {
                String encryptEmail = getAccountInfo("encryptEmail");
                return TextUtils.isEmpty(encryptEmail) ? EncryptUtils.encryptEmail(username) : encryptEmail;
            }
        }
        return username;
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    /**
     * 获取签名key
     */
    @Override
    public String getSignKey() {
        // The list holds the package name, then the user name when present, so the key differs
        // before and after login.
        ArrayList<String> listSign = new ArrayList<String>();
        listSign.add(mContext.getPackageName());
        String userName = AccountBase.getInstance().getUserName();
        if (Utils.isNotEmpty(userName)) {
            listSign.add(userName);
        }
        String sign = "";
        try {
            sign = Wave.getM2(mContext, listSign);
            // The result of Wave.getM2 is URL-decoded as UTF-8; a decoding failure yields an empty
            // string.
            sign = URLDecoder.decode(sign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(TAG, "", e);
            sign = "";
        }
        return sign;
    }

    public String getRetrievedInfo() {
        return getAccountInfo("retrievedinfo");
    }

    public String getPassword() {
        try {
            Account account = getNativeAccount();
            if (account != null) {
                // Returns null when there is no account or any exception occurs.
                return AccountManager.get(mContext).getPassword(account);
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
            return null;
        }
    }
}
