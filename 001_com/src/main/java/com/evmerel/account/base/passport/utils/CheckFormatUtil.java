package com.evmerel.account.base.passport.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;

/**
 * Checks of what the user types on the passport pages; a failed check says why in a toast.
 */
public final class CheckFormatUtil {
    public static final int PASSWORD_MIN_LENGTH = 8;
    public static final int PASSWORD_MAX_LENGTH = 16;

    private CheckFormatUtil() {
    }

    /**
     * A password has 8 to 16 characters with at least one letter and one digit.
     */
    public static boolean checkPassword(Context context, String password) {
        int error;
        if (TextUtils.isEmpty(password)) {
            error = R.string.accountsdk_toast_input_password;
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            error = R.string.accountsdk_password_to_short;
        } else if (password.length() > PASSWORD_MAX_LENGTH) {
            error = R.string.accountsdk_password_to_long;
        } else if (!password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            error = R.string.accountsdk_password_complex_condition;
        } else {
            return true;
        }
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        return false;
    }
}
