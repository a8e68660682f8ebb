package com.evmerel.account.base.passport.utils;

import android.os.Build;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.IdentifierManagerHelper;
import com.evmerel.account.base.utils.Utils;

import java.util.Locale;

/**
 * 帐号页面用到的设备与版本信息
 */
public class PassportUtils {

    public static boolean isAboveAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static String getImei() {
        return IdentifierManagerHelper.getImei(AccountBaseLib.getContext());
    }

    public static String getPolicyLanguage() {
        return AccountUtils.getPolicyLanguage();
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getAccountVersionName() {
        return Utils.getAccountVersionName();
    }

    public static int getAccountVersion() {
        return Utils.getAccountVersion();
    }

    public static boolean isVivoPhone() {
        return Utils.isVivoPhone();
    }
}
