package com.vivo.agentsdk.util;

import android.content.Context;

/** The account's login state, read through AccountUtils. */
public class LoginUtil {

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    public static boolean isLoggedIn(Context context) {
        return AccountUtils.isLogin(context);
    }

    public static boolean checkLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    public static String getOpenId(Context context) {
        return AccountUtils.getOpenid(context);
    }

    public static String getToken(Context context) {
        return AccountUtils.getToken(context);
    }
}
