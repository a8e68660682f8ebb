package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The account SDK's checks of the account app's version and features, and of the calling app.
 * The version checks of {@link Utils} are inherited.
 */
public class AccountUtils extends Utils {
    private static final String TAG = "AccountUtils";
    private static long sLastClickTime;

    /**
     * Puts the value unless the key or value is empty or the key is already there.
     */
    public static void checkPut(HashMap<String, String> params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && !params.containsKey(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    public static boolean isAccountSupportedExtrasData() {
        return getAccountVersion() >= 6100;
    }

    public static boolean isAccountAppSupportJumpToStore() {
        return getAccountVersion() >= 5500;
    }

    public static boolean isAccountSupportReinstallRomSetupActive() {
        return getAccountVersion() >= 5400;
    }

    public static boolean isAccountSupportAIDLVerifyPassword() {
        return getAccountVersion() >= 5200;
    }

    public static boolean isSupportFamilyGroupAvatarShare() {
        return getAccountVersion() >= 6200;
    }

    /**
     * False when called again within 500 ms of the last call that passed.
     */
    public static synchronized boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    /**
     * A page of the account app is started in a task of its own when the caller is in split screen.
     */
    public static boolean shouldCancelSpilt(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    /**
     * An int meta-data value of the account app, 0 when the app or the value is missing.
     */
    public static int getAccountMetaInt(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(key, 0);
        } catch (Exception e) {
            AccountLog.logDebug(TAG, "getAccountMetaInt " + key, e);
            return 0;
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether the package is signed with the platform's key.
     */
    public static boolean isSystemSign(Context context, String packageName) {
        try {
            return context.getPackageManager().checkSignatures("android", packageName) == PackageManager.SIGNATURE_MATCH;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The language of the privacy policy pages: the default locale as "zh_CN".
     */
    public static String getPolicyLanguage() {
        java.util.Locale locale = java.util.Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
