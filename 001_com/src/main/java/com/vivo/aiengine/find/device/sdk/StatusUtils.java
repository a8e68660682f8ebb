/*
 * Answers four device-state questions from a Context: two from system settings strings and two
 * from the telephony and power services. Each call reads the current state without caching, and a
 * null Context throws NullPointerException.
 */
package com.vivo.aiengine.find.device.sdk;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class StatusUtils {
    private static final String KEY_CHLID_MODE_ENABLE = "vivo_children_mode_enable";
    public static final String CURRENT_GAME_PKG = "current_game_package";

    public static boolean isChildMode(Context mContext) throws NullPointerException {
        // Boolean.parseBoolean gives false for a missing setting and for any value other than
        // "true" in any letter case.
        return Boolean.parseBoolean(Settings.System.getString(mContext.getContentResolver(), KEY_CHLID_MODE_ENABLE));
    }

    public static boolean isGameForeground(Context mContext) throws NullPointerException {
        // Any non-empty value counts as a game in the foreground; null or empty means none.
        return !TextUtils.isEmpty(Settings.System.getString(mContext.getContentResolver(), CURRENT_GAME_PKG));
    }

    public static boolean isPhoneIdle(Context mContext) throws NullPointerException {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isScreenOn(Context mContext) throws NullPointerException {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }
}
