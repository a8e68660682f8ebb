/*
 * Picks a card background color from two gray levels: the window gray read from a system setting
 * and the gray of the given title color. The window gray selects one of three bands: 190 to 255,
 * 140 to 189, or anything else, including -1 when the setting is missing. A title gray above 215
 * then picks the light resource of that band instead of the dark one.
 */
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

public class CardColorUtils {
   public static int grayMax = 255;
   public static int grayBright = 215;
   public static int grayHigh = 190;
   public static int grayLow = 140;

   public static int getCardColor(Context context, int titleColor) {
      int windowGray = getWindowBgDrawableGray(context);
      int titleGray = (int) VColorUtils.getColorGray(titleColor);
      int cardColor;
      // For example, window gray 200 and title gray 230 fall in the first band with a title above
      // grayBright, giving the light 190_255 color.
      if (windowGray >= grayHigh && windowGray <= grayMax) {
         if (titleGray > grayBright) {
            cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
         } else {
            cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
         }
      } else if (windowGray >= grayLow && windowGray < grayHigh) {
         if (titleGray > grayBright) {
            cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
         } else {
            cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
         }
      } else if (titleGray > grayBright) {
         cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
      } else {
         cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
      }

      if (VLogUtils.sIsDebugOn) {
         VLogUtils.i("CardStyleUtils", "getCardColor windowBgDrawableGray:" + windowGray + " titleColorGray:" + titleGray + " cardColor:" + Integer.toHexString(cardColor));
      }

      return cardColor;
   }

   public static int getWindowBgDrawableGray(Context context) {
      // -1 is returned when the setting is absent or reading it throws, and getCardColor treats it
      // as outside both gray bands.
      int gray = -1;

      try {
         gray = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
      } catch (Exception e) {
         if (VLogUtils.sIsDebugOn) {
            VLogUtils.e("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
         }
      }

      return gray;
   }
}
