/*
 * Static Android helpers that share no state and can be called in any order. They cover a
 * permission check that works on either side of API 23, a device identifier with a random
 * fallback, and this app's version name. They also express one cookie in two forms: a header-style
 * string and an Apache BasicClientCookie.
 */
package com.baidu.pass.ndid.base.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.baidu.android.common.util.DeviceId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.SimpleTimeZone;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Cookie相关
 */
public class CookieUtils {
    /**
     * Log tag used when the device id lookup fails.
     */
    public static final String TAG = "d";

    /** GMT时间 */
    final static String COOKIE_DATE_PATTERN = "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'";

    /**
     * 判断权限
     */
    @TargetApi(23)
    public static boolean hasPermission(String permission, Context context) {

        // From API 23 the check uses checkSelfPermission, which looks only at this app. Older
        // levels use checkCallingOrSelfPermission, which also passes when an IPC caller holds the
        // permission. Anything else falls through to false.
        if (Build.VERSION.SDK_INT >= 23
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 23
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /**
     * 获取cuid
     */
    public static String getDeviceId(Context context) {

        String cuid = null;
        try {
            // Errors as well as exceptions from this lookup send control to the fallback below.
            cuid = DeviceId.a(context);
        } catch (Throwable e) {
            LogUtils2.d(TAG, "getCUID" + Log.getStackTraceString(e));
            // The fallback seeds with the current time and draws 0 to 99, so two failing calls can
            // give different ids. For example, a draw of 42 passes the bytes of "42" to c.a, and
            // its result is appended to the fixed prefix.
            Random random = new Random();
            random.setSeed(System.currentTimeMillis());
            int rad = random.nextInt(100);
            cuid = "123456789"
                    + com.baidu.android.common.a.c.a(String.valueOf(rad).getBytes(), false);
        }
        return cuid;
    }

    /**
     * 获取app版本
     */
    public static String getAppVersion(Context context) {

        // Stays "0" if reading this app's own package info throws.
        String appVer = "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            appVer = info.versionName;
        } catch (Throwable e) {
            LogUtils2.e(e);
        }
        return appVer;
    }

    /**
     * 生成Cookie字符串
     *
     * @param cookieKey Cookie Key
     * @param cookieVal Cookie Value
     * @param domain Cookie所属domain
     * @param expiryDate Cookie过期时间
     *
     * @return Cookie String
     */
    public static String buildCookieString(String cookieKey, String cookieVal,
            String domain, Date expiryDate) {
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and is not
        // meant to be shared across threads. Locale.US keeps day and month names in English, and
        // the zero-offset zone makes the literal GMT in the pattern true.
        SimpleDateFormat sdf = new SimpleDateFormat(COOKIE_DATE_PATTERN, Locale.US);
        SimpleTimeZone stz = new SimpleTimeZone(0, "GMT");
        sdf.setTimeZone(stz);
        // Produces key=value;domain=...;path=/;expires=<day>, dd-Mon-yyyy HH:mm:ss GMT; with no
        // encoding, so key and value must already be cookie-legal.
        String cookie = cookieKey + "=" + cookieVal + ";domain=" + domain
                + ";path=/;expires=" + sdf.format(expiryDate) + ";";
        return cookie;
    }

    /**
     * 创建HttpClient CookieStore中需要的Cookie实例。
     *
     * @param cookieKey Cookie Key
     * @param cookieVal Cookie Value
     * @param domain Cookie所属domain
     * @param expiryDate Cookie过期时间
     *
     * @return Apache的Cookie实例
     */
    public static BasicClientCookie createCookie(String cookieKey, String cookieVal,
            String domain, Date expiryDate) {
        BasicClientCookie cookie = new BasicClientCookie(cookieKey,
                cookieVal);
        // Path "/" gives the cookie the same whole-domain scope as the string built by
        // buildCookieString.
        cookie.setVersion(1);
        cookie.setDomain(domain);
        cookie.setPath("/");
        cookie.setExpiryDate(expiryDate);

        return cookie;
    }
}
