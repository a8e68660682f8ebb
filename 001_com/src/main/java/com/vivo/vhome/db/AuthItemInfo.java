/*
 * Describes one vendor authorization entry: vendor identity and display data, the user's bind
 * status, and an optional vendor app. getAuthVendorId maps one vendor ID to a shared authorization
 * ID. isAuthUseThirddApp and isAppInstalled both read appInfo.pkg, and isAppInstalled also needs
 * AppContextHolder.appContext to be set. The class and its nested AuthAppInfo are Serializable, so
 * a whole entry, including appInfo, can be written with Java serialization.
 */
package com.vivo.vhome.db;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.vhome.utils.AppContextHolder;

import java.io.Serializable;

public class AuthItemInfo implements Serializable {

    private static final String TAG = "AuthItemInfo";

    public static final int USER_STATUS_UNBIND = 0;
    public static final int USER_STATUS_BIND = 1;
    public static final int USER_STATUS_EXPIRED = 2; // 授权过期

    public String clientCpAppId;

    public String manufacturerId;

    public String manufacturerName;

    public String manufacturerLogo;

    public String manufacturerShortName;

    public String tip;

    /**
     * 账号共享类型
     */
    public int accountSharedType;

    /**
     * 账户信息详情页面地址
     */
    public String accountHtmlUrl;

    /**
     * 应用展示信息
     */
    public AuthAppInfo appInfo;

    /**
     * 弹窗页面文字描述
     */
    public String popAuthorizeText;

    /**
     * 用户当前的绑定状态
     *
     * @see #USER_STATUS_UNBIND
     * @see #USER_STATUS_BIND
     * @see #USER_STATUS_EXPIRED
     */
    public int bindStatus;

    /**
     * 云侧appsecret
     */
    public String vivoAppSecret;

    /**
     * hikvisionys7 使用 vivo_auth_cp 作为授权厂商 ID，其余厂商直接使用 manufacturerId
     */
    public String getAuthVendorId() {
        // equals is called on the literal, so a null manufacturerId falls through and returns null
        // instead of throwing.
        if ("hikvisionys7".equals(manufacturerId)){
            return "vivo_auth_cp";
        }
        return manufacturerId;
    }

    /**
     * Authorization goes through the vendor's own app when the item names one.
     */
    public boolean isAuthUseThirddApp() {
        return appInfo != null && !TextUtils.isEmpty(appInfo.pkg);
    }

    public boolean isAppInstalled() {
        // Returns false without asking the package manager when there is no app info, no package
        // name or no application context yet.
        if (appInfo == null || TextUtils.isEmpty(appInfo.pkg) || AppContextHolder.appContext == null) {
            return false;
        }
        try {
            // getPackageInfo with flags 0 throws NameNotFoundException when the package is not
            // installed, so reaching the next line means it is present.
            AppContextHolder.appContext.getPackageManager().getPackageInfo(appInfo.pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints only the ID, share type and bind status, and shows the app secret as '***'
        // whenever it is set, so the secret itself never appears in the string.
        return "AuthItemInfo{" +
                "manufacturerId='" + manufacturerId + '\'' +
                ", accountSharedType=" + accountSharedType +
                ", bindStatus=" + bindStatus +
                ", vivoAppSecret=" + (vivoAppSecret == null ? "null" : "'***'") +
                '}';
    }

    public static class AuthAppInfo implements Serializable {
        public String name;
        public String pkg;
        public String deeplink;

        @Override
        public String toString() {
            return "AuthAppInfo{" +
                    "name='" + name + '\'' +
                    ", pkg='" + pkg + '\'' +
                    ", deeplink='" + deeplink + '\'' +
                    '}';
        }
    }
}
