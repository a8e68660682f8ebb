/*
 * Static helpers that read login state, open id, token and user name from the SettingEngine
 * singleton.
 */
package com.vivo.agentsdk.util;

import android.content.Context;

public class AccountUtils {
    public static boolean isLogin(Context context) {
        return SettingEngine.getInstance().isLogin();
    }

    public static String getOpenid(Context context) {
        return SettingEngine.getInstance().getOpenId();
    }

    public static String getToken(Context context) {
        return SettingEngine.getInstance().getToken();
    }

    public static void setTokenNull() {
        // Clears the token by storing an empty string, not null.
        SettingEngine.getInstance().setToken("");
    }

    public static String getUserName(Context context) {
        return SettingEngine.getInstance().getUserName();
    }
}
