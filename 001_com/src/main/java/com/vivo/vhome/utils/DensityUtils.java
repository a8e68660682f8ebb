package com.vivo.vhome.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * The dp and font-weight helpers of ScreenUtils2 under the names the widgets call.
 */
public class DensityUtils extends ScreenUtils2 {

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int getDimensionPixel(Context context, int resource) {
        return getDimensionPixelSize2(context, resource);
    }

    public static void setTextWeight(TextView textView, int weight) {
        setFontWeight(textView, weight);
    }
}
