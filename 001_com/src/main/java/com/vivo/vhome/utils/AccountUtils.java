package com.vivo.vhome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vhome.component.account.AccountManager2;

/**
 * Account state for callers outside the account package, and the user's consents kept with it.
 */
public class AccountUtils {
    private static final String PREFS = "account_settings";
    private static final String KEY_MENTAL_AUTH = "mental_health_auth";
    private static final String KEY_EXAM_EXIT_REMIND = "exam_exit_remind";
    /** Below this width (dp) a screen counts as small. */
    private static final int SMALL_SCREEN_MAX_WIDTH_DP = 360;

    public static boolean isLoggedIn() {
        return AccountManager2.getInstance().isLoggedIn();
    }

    public static boolean isNetworkUnavailable() {
        return !NetworkUtils2.isNetworkConnected();
    }

    public static boolean isSmallScreen() {
        return ScreenUtils.pxToDp(ScreenUtils.getScreenWidth()) < SMALL_SCREEN_MAX_WIDTH_DP;
    }

    /** Whether the user agreed to the mental health data use. */
    public static boolean isAuthorized() {
        return prefs().getBoolean(KEY_MENTAL_AUTH, false);
    }

    public static boolean isMentalAuthorized() {
        return isAuthorized();
    }

    public static void setMentalAuth(boolean authorized) {
        prefs().edit().putBoolean(KEY_MENTAL_AUTH, authorized).apply();
    }

    public static boolean isExamExitRemindEnabled() {
        return prefs().getBoolean(KEY_EXAM_EXIT_REMIND, true);
    }

    public static void setExamExitRemindEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_EXAM_EXIT_REMIND, enabled).apply();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
