/*
 * Gates hybrid features on a privacy agreement stored as a secure system setting, and opens the
 * screen where the user gives it. needHybridPrivacyAgreed reports whether the setting exists at
 * all, while isHybridPrivacyAgreed reads its value. The guide activity is reached through one
 * shared intent action, started either plainly with an optional toast message extra or for a
 * result. On Android 10 and earlier both checks return at once, so no agreement is asked for.
 */
package com.vivo.hybrid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class HybridUtils {

    private static final String HYBRID_PRIVACY_SWITCH = "hybrid_privacy_agreed";
    public static final int PRIVACY_AGREE = 1;

    public static final int OPEN_PRIVACY_DETAIL_CODE = 18887;

    public static final int RESULT_AGREE = 10;
    public static final int RESULT_CANCEL = 11;

    public static final String VIEW_PRIVACY_GUIDE_ACTION = "com.vivo.hybrid.action.PRIVACY_GUIDE";

    public static final String TOAST_MSG = "ToastMsg";

    public static boolean isHybridApp(Context context) {
        return context.getPackageName().equals("com.vivo.hybrid");
    }

    public static boolean needHybridPrivacyAgreed(Context context) {
        // Devices at or below API level 29 (Android 10) never need the agreement.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return false;
        }

        try {
            // The two-argument getInt throws when the setting is absent, so reaching the return
            // means the key exists, whatever value it holds.
            Settings.Secure.getInt(
                context.getContentResolver(), HYBRID_PRIVACY_SWITCH);

            return true;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static boolean isHybridPrivacyAgreed(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return true;
        }

        // Starting at PRIVACY_AGREE makes a missing setting count as agreed; only a stored value
        // other than 1 gives false, e.g. a stored 0 returns false.
        int result = PRIVACY_AGREE;
        try {
            result = Settings.Secure.getInt(context.getContentResolver(), HYBRID_PRIVACY_SWITCH);
        } catch (Settings.SettingNotFoundException e) {
            // do nothing
        }
        return (result == PRIVACY_AGREE);
    }

    public static void launchPrivacyGuide(Context context, String toastMsg) {
        Intent intent = new Intent();
        intent.setAction(VIEW_PRIVACY_GUIDE_ACTION);
        if (!TextUtils.isEmpty(toastMsg)) {
            intent.putExtra(TOAST_MSG, toastMsg);
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void launchForResultPrivacyGuide(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(VIEW_PRIVACY_GUIDE_ACTION);
        // The result comes back to the given activity's onActivityResult with this requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
