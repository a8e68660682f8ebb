/*
 * Maps the library's default resource ids, as read from layout attributes, to the variant that
 * fits the device, the ROM and the theme setting. It also turns stroke height and bottom padding
 * ids into pixels. Each getter rewrites only the one or two default ids it recognizes; any other
 * id, such as a custom color or android transparent, comes back unchanged. The checks run in a
 * fixed order: a pad device wins first where a pad branch exists, then useThemeColor, then whether
 * the ROM is below OS 5.0.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

public class EditTextResourceResolver extends EditTextResourceBase {
    /**
     * pressedColor fills the last three of the five slots, so only the first two slots can differ
     * from it.
     */
    public static ColorStateList createStateListColors(int normal, int disableScope, int pressedColor) {
        return VViewUtils.generateStateListColors(normal, disableScope, pressedColor, pressedColor, pressedColor);
    }

    public static ColorStateList createHintColorStates(int color) {
        // Hint colors follow the same rule as text colors: the second slot gets 30% of the color's
        // alpha.
        return createStateColors(color);
    }

    /**
     * textSize is a resource id, and only the default rom13_5 size id is rewritten, to a tablet or
     * phone dimen for the version. applyAttributes also passes this default id when the size
     * attribute is absent.
     */
    public static int getTextSizeResId(float version, int textSize) {
        int sizeResId = textSize;
        if (textSize == R.dimen.torviria_vedittext_text_size_rom13_5) {
            if (VDeviceUtils.isPad()) {
                sizeResId = VRomVersionUtils.isRomLessThanOS5_0(version) ? R.dimen.torviria_vedittext_tablet_text_size_rom13_5 : R.dimen.torviria_vedittext_tablet_text_size_rom15_0;
            } else {
                sizeResId = VRomVersionUtils.isRomLessThanOS5_0(version) ? R.dimen.torviria_vedittext_text_size_rom13_5 : R.dimen.torviria_vedittext_text_size_rom15_0;
            }
        }
        return sizeResId;
    }

    public static int getTextColorResId(Context context, float version, boolean useThemeColor, int textColor) {
        boolean isGlobalThemeEnabled;
        int colorResId = textColor;
        // On a pad device the tablet color is returned even when useThemeColor is set.
        if (textColor == R.color.torviria_vedittext_textcolor_rom13_5 || textColor == R.color.torviria_vedittext_round_textcolor_rom13_5) {
            boolean isGlobalThemeEnabled2 = VDeviceUtils.isPad();
            if (isGlobalThemeEnabled2) {
                return R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
            }
            if (useThemeColor) {
                isGlobalThemeEnabled = true;
                // The theme path returns whatever getGlobalIdentifier yields for the named global
                // color, with the round text color id as its resource argument, and skips the ROM
                // version check.
                int mainTextColor = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vedittext_round_textcolor_rom13_5, isGlobalThemeEnabled, "text_menu_color", "color", "vivo");
                return mainTextColor;
            } else {
                isGlobalThemeEnabled = VRomVersionUtils.isRomLessThanOS5_0(version);
                return isGlobalThemeEnabled ? R.color.torviria_vedittext_textcolor_rom13_5 : R.color.torviria_vedittext_textcolor_rom15_0;
            }
        }
        return colorResId;
    }

    public static int getHintColorResId(Context context, float version, boolean useThemeColor, int hintColor) {
        int colorResId = hintColor;
        // The order matches the text color getter: pad first, then the global hint color, then the
        // ROM choice.
        if (hintColor == R.color.torviria_vedittext_hintcolor_rom13_5 || hintColor == R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            boolean isGlobalThemeEnabled = VDeviceUtils.isPad();
            if (isGlobalThemeEnabled) {
                return R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
            }
            if (useThemeColor) {
                boolean isGlobalThemeEnabled2 = true;
                int mainTextColor = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5, isGlobalThemeEnabled2, "vigour_title_horizontal_line_color_light", "color", "vivo");
                return mainTextColor;
            }
            isGlobalThemeEnabled = VRomVersionUtils.isRomLessThanOS5_0(version);
            return isGlobalThemeEnabled ? R.color.torviria_vedittext_hintcolor_rom13_5 : R.color.torviria_vedittext_hintcolor_rom15_0;
        }
        return colorResId;
    }

    public static int getSolidColorResId(Context context, float version, boolean useThemeColor, int solidColor) {
        int colorResId = solidColor;
        // There is no pad branch here, so tablets follow the same theme and ROM choice as phones.
        if (solidColor == R.color.torviria_vedittext_bg_solid_rom13_5 || solidColor == R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
            if (useThemeColor) {
                boolean isGlobalThemeEnabled = true;
                int mainSolidColor = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5, isGlobalThemeEnabled, "vigour_divider_horizontal_light", "color", "vivo");
                return mainSolidColor;
            }
            boolean isGlobalThemeEnabled2 = VRomVersionUtils.isRomLessThanOS5_0(version);
            return isGlobalThemeEnabled2 ? R.color.torviria_vedittext_bg_solid_rom13_5 : R.color.torviria_vedittext_bg_solid_rom15_0;
        }
        return colorResId;
    }

    public static int getDisabledSolidColorResId(Context context, float version, boolean useThemeColor, int disabledSolidColor) {
        int colorResId = disabledSolidColor;
        if (disabledSolidColor == R.color.torviria_vedittext_bg_solid_disenable_rom13_5 || disabledSolidColor == R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
            // The theme path returns a fixed id without any global lookup.
            if (useThemeColor) {
                return R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
            }
            boolean isGlobalThemeEnabled = VRomVersionUtils.isRomLessThanOS5_0(version);
            return isGlobalThemeEnabled ? R.color.torviria_vedittext_bg_solid_disenable_rom13_5 : R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
        }
        return colorResId;
    }

    public static int getStrokeColorResId(Context context, float version, boolean useThemeColor, int strokeColor) {
        int colorResId = strokeColor;
        if (strokeColor == R.color.torviria_vedittext_bg_stroke_rom13_5 || strokeColor == R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
            if (useThemeColor) {
                boolean isGlobalThemeEnabled = true;
                int mainStrokeColor = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5, isGlobalThemeEnabled, "vigour_searchview_search_line", "color", "vivo");
                return mainStrokeColor;
            }
            boolean isGlobalThemeEnabled2 = VRomVersionUtils.isRomLessThanOS5_0(version);
            return isGlobalThemeEnabled2 ? R.color.torviria_vedittext_bg_stroke_rom13_5 : R.color.torviria_vedittext_bg_stroke_rom15_0;
        }
        return colorResId;
    }

    /**
     * Unlike the getters above, this reads the ROM version from the context itself and returns a
     * resolved color int, not an id.
     */
    public static int getDefaultRedColor(Context context) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        boolean isRomLessThanOS5_0 = VRomVersionUtils.isRomLessThanOS5_0(mergedRomVersion);
        int colorResId = isRomLessThanOS5_0 ? R.color.torviria_vedittext_bg_solid_red_rom13_5 : R.color.torviria_vedittext_bg_solid_red_rom15_0;
        return VResUtils.getColor(context, colorResId);
    }

    public static int getStrokeHeightPx(Context context, float version, int strokeHeightId, int strokeHeight) {
        int heightResId = strokeHeightId;
        // When isAvailableResId rejects the id, the pixel value the caller already read is
        // returned as is. applyAttributes passes 0 as the id when the attribute references no
        // resource.
        if (!VResUtils.isAvailableResId(heightResId)) {
            return strokeHeight;
        }
        // The round default is swapped for its ROM variant, and the bottom-line default is swapped
        // below for a tablet or phone variant. Any other id is resolved as given.
        if (heightResId == R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5) {
            boolean isGlobalThemeEnabled = VRomVersionUtils.isRomLessThanOS5_0(version);
            heightResId = isGlobalThemeEnabled ? R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5 : R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
        }
        if (heightResId == R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5) {
            boolean isGlobalThemeEnabled2 = VDeviceUtils.isPad();
            if (isGlobalThemeEnabled2) {
                boolean isGlobalThemeEnabled3 = VRomVersionUtils.isRomLessThanOS5_0(version);
                heightResId = isGlobalThemeEnabled3 ? R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5 : R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
            } else {
                boolean isGlobalThemeEnabled4 = VRomVersionUtils.isRomLessThanOS5_0(version);
                heightResId = isGlobalThemeEnabled4 ? R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5 : R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
            }
        }
        // The result comes from getDimensionPixelSize on whichever id remains after the swaps.
        return VResUtils.getDimensionPixelSize(context, heightResId);
    }

    public static int getBottomLinePaddingPx(Context context, float version, int paddingBottomId, int paddingPx) {
        int paddingResId = paddingBottomId;
        // Same fallback as the stroke height: an unusable id returns paddingPx unchanged.
        if (!VResUtils.isAvailableResId(paddingResId)) {
            return paddingPx;
        }
        // Only the bottom-line default is rewritten; on a pad it becomes the tablet variant chosen
        // by ROM version.
        if (paddingResId == R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5) {
            boolean isPad = VDeviceUtils.isPad();
            if (isPad) {
                paddingResId = VRomVersionUtils.isRomLessThanOS5_0(version) ? R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5 : R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
            } else {
                paddingResId = VRomVersionUtils.isRomLessThanOS5_0(version) ? R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5 : R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
            }
        }
        return VResUtils.getDimensionPixelSize(context, paddingResId);
    }
}
