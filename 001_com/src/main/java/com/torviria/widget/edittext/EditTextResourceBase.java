/*
 * Static helpers that turn colors and resource ids into the color lists and corner radius ids the
 * edit text uses. getColorStateListByRes reads a color and hands it to createStateColors, which
 * builds a five-slot list with a faded copy in the second slot. resolveThemeColorStates fills only
 * the slots the caller left null, taking colors from a global theme color when one exists and from
 * the app theme otherwise.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class EditTextResourceBase {
    /**
     * Only RGB is compared, as a Euclidean distance; alpha is ignored and the bound is inclusive,
     * so black against (30, 40, 0) gives sqrt(900 + 1600) = 50 and counts as similar.
     */
    public static boolean isSimilarColor(int i, int i2) {
        return Math.sqrt(Math.pow(Color.red(i2) - Color.red(i), 2.0d) + Math.pow(Color.green(i2) - Color.green(i), 2.0d) + Math.pow(Color.blue(i2) - Color.blue(i), 2.0d)) <= 50.0d;
    }

    public static ColorStateList createStateColors(int color) {
        // Alpha is scaled rather than replaced: an opaque 255 becomes (int) 76.5 = 76, and a color
        // already at alpha 100 becomes 30.
        int alpha = (int) (Color.alpha(color) * 0.3f);
        int newColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        // Only the second slot holds the faded copy; the other four slots reuse the input color.
        return VViewUtils.generateStateListColors(color, newColor, color, color, color);
    }

    public static ColorStateList getColorStateListByRes(Context context, int i) {
        // An id that isAvailableResId rejects yields null instead of a list, so callers must
        // accept null.
        if (!VResUtils.isAvailableResId(i)) {
            return null;
        }
        int color = VResUtils.getColor(context, i);
        return createStateColors(color);
    }

    /**
     * colorStates must hold at least three entries. They are copied into a new array, so the
     * caller's array keeps its nulls. Slot 0 follows the cursor key, slot 1 the highlight key and
     * slot 2 the handle key.
     */
    public static ColorStateList[] resolveThemeColorStates(Context context, boolean useGlobalColor, int styleType, ColorStateList[] colorStates) {
        ColorStateList[] res = new ColorStateList[3];
        res[0] = colorStates[0];
        res[1] = colorStates[1];
        res[2] = colorStates[2];
        // Read up front because both branches use it for slot 0 when styleType is 2.
        int warningColor = VResUtils.getColor(context, R.color.torviria_vedittext_line_color_red_rom13_5);
        if (useGlobalColor) {
            int globalIdentifier = VGlobalThemeUtils.getGlobalIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            boolean result = VResUtils.isAvailableResId(globalIdentifier);
            // When the global color resolves, all three slots come from it and the method returns
            // here; otherwise control falls through to the app theme colors below.
            if (result) {
                int globalColor = VResUtils.getColor(context, globalIdentifier);
                if (res[0] == null) {
                    res[0] = ColorStateList.valueOf(styleType != 2 ? globalColor : warningColor);
                }
                if (res[1] == null) {
                    res[1] = ColorStateList.valueOf(VViewUtils.colorPlusAlpha(globalColor, 0.35f));
                }
                if (res[2] == null) {
                    res[2] = ColorStateList.valueOf(globalColor);
                }
                return res;
            }
        }
        int themeMainColor = VThemeIconUtils.getThemeMainColor(context);
        // mainColor is the style key's theme color, with the theme main color as its fallback
        // argument; it then serves as the fallback for each per-slot key below.
        int mainColor = VThemeIconUtils.getThemeColor(context, VEditText.STYLE_COLOR_KEY, themeMainColor);
        if (res[0] == null) {
            res[0] = ColorStateList.valueOf(styleType != 2 ? VThemeIconUtils.getThemeColor(context, VEditText.CURSOR_COLOR_KEY, mainColor) : warningColor);
        }
        if (res[1] == null) {
            res[1] = ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VEditText.HIGHLIGHT_COLOR_KEY, VViewUtils.colorPlusAlpha(mainColor, 0.35f)));
        }
        if (res[2] == null) {
            res[2] = ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VEditText.HANDLE_COLOR_KEY, mainColor));
        }
        return res;
    }

    public static int getFilletRadiusResId(Context context) {
        // A merged ROM version of 15.0 or more selects the rom15_0 s, m, l and xl dimens, and
        // anything lower selects the rom13_5 level 0 to 3 dimens;
        // getSystemFilletRadiusResIdByLevel returns one of the four.
        return VRomVersionUtils.getMergedRomVersion(context) >= 15.0f ? VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vedittext_fillet_s_value_rom15_0, R.dimen.torviria_vedittext_fillet_m_value_rom15_0, R.dimen.torviria_vedittext_fillet_l_value_rom15_0, R.dimen.torviria_vedittext_fillet_xl_value_rom15_0) : VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5);
    }
}
