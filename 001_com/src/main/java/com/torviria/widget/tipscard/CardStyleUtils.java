/*
 * Chooses a card background color from a system gray setting and the gray level of a title color.
 * getWindowBgGray reads the setting, giving -1 when it is missing or unreadable. getCardColor
 * sorts that value into 190 to 255, 140 to 189, or anything else, then picks the light variant
 * when the title gray exceeds sGrayThreshold and the dark variant otherwise.
 */
package com.torviria.widget.tipscard;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

public class CardStyleUtils {
    /**
     * Public and non-final, so any caller can change these bounds at runtime; getCardColor reads
     * them afresh on each call.
     */
    public static int sGrayMax = 255;
    public static int sGrayThreshold = 215;
    public static int sGrayHigh = 190;
    public static int sGrayLow = 140;

    public static int getCardColor(Context context, int titleColor) {
        int cardColor;
        int windowBgDrawableGray = getWindowBgGray(context);
        int titleColorGray = (int) VColorUtils.getColorGray(titleColor);
        // Both bounds are inclusive: a setting of 200 with a title gray of 230 takes the light 190
        // to 255 color, while a value above 255 or the -1 fallback goes to the default branch.
        if (windowBgDrawableGray >= sGrayHigh && windowBgDrawableGray <= sGrayMax) {
            if (titleColorGray > sGrayThreshold) {
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
            } else {
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
            }
        } else if (windowBgDrawableGray >= sGrayLow && windowBgDrawableGray < sGrayHigh) {
            if (titleColorGray > sGrayThreshold) {
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
            } else {
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
            }
        } else {
            if (titleColorGray > sGrayThreshold) {
                cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
            } else {
                cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
            }
        }
        // The chosen color is logged in hex only when debug logging is on.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.i("CardStyleUtils", "getCardColor windowBgDrawableGray:" + windowBgDrawableGray + " titleColorGray:" + titleColorGray + " cardColor:" + Integer.toHexString(cardColor));
        }
        return cardColor;
    }

    public static int getWindowBgGray(Context context) {
        int gray = -1;
        try {
            // -1 comes back both when the key is absent and, through the catch, when the read
            // throws, so both cases select the default colors in getCardColor.
            gray = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
            }
        }
        return gray;
    }
}
