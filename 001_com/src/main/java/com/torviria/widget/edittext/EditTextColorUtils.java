package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Color state lists of the edit text's text, hint, stroke and fill.
 */
public class EditTextColorUtils {
    private static final float DISABLED_ALPHA = 0.3f;
    private static final float UNFOCUSED_HINT_ALPHA = 0.5f;
    private static final int SIMILAR_DISTANCE = 10;

    /**
     * The color, at 30% when disabled.
     */
    public static ColorStateList createStateColors(int color) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{VViewUtils.colorPlusAlpha(color, DISABLED_ALPHA), color});
    }

    /**
     * The color when focused, at half when not, at 30% when disabled.
     */
    public static ColorStateList createHintColorStates(int color) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_focused}, {}},
                new int[]{VViewUtils.colorPlusAlpha(color, DISABLED_ALPHA), color, VViewUtils.colorPlusAlpha(color, UNFOCUSED_HINT_ALPHA)});
    }

    public static ColorStateList createStateListColors(int defaultColor, int focusedColor, int pressedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_focused}, {android.R.attr.state_pressed}, {}},
                new int[]{focusedColor, pressedColor, defaultColor});
    }

    public static int getDefaultRedColor(Context context) {
        return VResUtils.getColor(context, R.color.torviria_vedittext_line_color_red_rom13_5);
    }

    /**
     * Whether the two colors differ by at most 10 in each of red, green and blue.
     */
    public static boolean isSimilarColor(int color1, int color2) {
        return Math.abs(Color.red(color1) - Color.red(color2)) <= SIMILAR_DISTANCE
                && Math.abs(Color.green(color1) - Color.green(color2)) <= SIMILAR_DISTANCE
                && Math.abs(Color.blue(color1) - Color.blue(color2)) <= SIMILAR_DISTANCE;
    }
}
