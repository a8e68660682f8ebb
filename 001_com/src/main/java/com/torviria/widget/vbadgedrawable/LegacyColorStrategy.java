package com.torviria.widget.vbadgedrawable;

import android.content.Context;

import com.torviria.core.utils.VResUtils;

/**
 * Badge colours of roms before 13.5 that set no colour of their own: {background, text}. From
 * rom 13.5 on, and for a badge of its own resource, null (the badge's attributes decide).
 */
class LegacyColorStrategy {

    static int[] getColors(Context context, float romVersion, int badgeResId) {
        if (romVersion >= 13.5f || badgeResId != 0) {
            return null;
        }
        return new int[]{VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5),
                VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5)};
    }
}
