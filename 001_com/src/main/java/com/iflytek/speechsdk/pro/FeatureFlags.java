package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

/**
 * String checks of the speech parameters: a flag is on when its value is non-empty, and a
 * numeric flag reads as 0 when absent or not a number.
 */
public class FeatureFlags {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isEnabled(String value) {
        return !isEmpty(value);
    }

    public static int parseFlag(String value) {
        if (isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
