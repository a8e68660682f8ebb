/*
 * Stand-in for com.vivo.util.VivoThemeUtil of the phone maker's system framework (not served by
 * any registry): the system theme and its colours, from the platform's own theme.
 */
package com.vivo.util;

import android.content.Context;
import android.content.res.TypedArray;

public class VivoThemeUtil {
    public enum ThemeType {
        SYSTEM_DEFAULT
    }

    public static int getSystemThemeStyle(ThemeType type) {
        return android.R.style.Theme_DeviceDefault_Light;
    }

    /**
     * The colour the context's theme gives attr.
     */
    public static int getColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[] {attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
