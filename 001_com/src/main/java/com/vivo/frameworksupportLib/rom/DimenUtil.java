package com.vivo.frameworksupportLib.rom;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels with the context's display metrics.
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
