/*
 * Gates haptic feedback with one static flag read from shared preferences; it is true by default,
 * and also true until loadHapticSetting runs. setHapticEnabled updates the flag and the stored
 * value together. Because performHapticFeedback passes FLAG_IGNORE_GLOBAL_SETTING, the system-wide
 * haptic setting is bypassed and this flag alone decides.
 */
package com.vivo.vhome.controller;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.vivo.vhome.utils.SharedPreferencesUtils;

public class HapticFeedbackHelper {

    private static boolean hapticEnabled = true;

    public static void loadHapticSetting() {
        hapticEnabled = SharedPreferencesUtils.getBoolean3(
                "key_haptic_feedback", true);
    }

    public static boolean isHapticEnabled() {
        return hapticEnabled;
    }

    public static void setHapticEnabled(boolean enabled) {
        hapticEnabled = enabled;
        SharedPreferencesUtils.putBoolean3(
                "key_haptic_feedback", enabled);
    }

    public static void performHapticFeedback(View view) {
        if (hapticEnabled && view != null) {
            view.performHapticFeedback(
                    HapticFeedbackConstants.CONTEXT_CLICK,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }
}
