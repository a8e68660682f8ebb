package com.vivo.agentsdk.util;

import android.content.Context;

/** DensityUtil, under the name some callers use. */
public class DensityUtils extends DensityUtil {

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
