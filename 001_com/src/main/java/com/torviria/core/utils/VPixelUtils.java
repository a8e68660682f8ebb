package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public class VPixelUtils {

    public static int dp2Px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2Px(Context context, float dp) {
        if (context == null) {
            return dp2Px(dp);
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float spValue) {
        return Math.round(spValue * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
