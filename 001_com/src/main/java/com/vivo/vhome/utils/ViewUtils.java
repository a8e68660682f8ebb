package com.vivo.vhome.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.torviria.widget.button.FontSizeLimitUtils;

import java.util.Collections;
import java.util.List;

/**
 * Keeps text from growing past a system font level.
 */
public class ViewUtils {

    /**
     * Where the font scale is above the cap of the given level (1-based), each view's text size
     * is scaled down to that cap.
     */
    public static void limitFontSize(Context context, List<? extends TextView> views, int level) {
        if (context == null || views == null) {
            return;
        }
        float fontScale = context.getResources().getConfiguration().fontScale;
        float limitScale = FontSizeLimitUtils.getLimitFontScale(context, level);
        if (limitScale <= 0 || fontScale <= limitScale) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * limitScale / fontScale);
            }
        }
    }

    public static void applyTextStyle(Context context, TextView view, int level) {
        limitFontSize(context, Collections.singletonList(view), level);
    }
}
