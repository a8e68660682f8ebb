package com.torviria.widget.vclickdrawable;

public final class R {
   public static final class attr {
      public static final int click_color = 2130968843;

      private attr() {
      }
   }

   public static final class color {
      public static final int torviria_vclickdrawable_background_rom13_5 = 2131100768;
      public static final int torviria_vclickdrawable_background_rom15_0 = 2131100769;
      public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131100770;
      public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131100771;
      public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131100772;
      public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131100773;
      public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131100774;
      public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131100775;
      public static final int torviria_vclickdrawable_card_click_background = 2131100776;
      public static final int torviria_vclickdrawable_card_click_background_global_theme = 2131100777;
      public static final int torviria_vclickdrawable_card_default_background = 2131100778;
      public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 2131100779;
      public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 2131100780;

      private color() {
      }
   }

   public static final class dimen {
      public static final int torviria_vclickdrawable_radius = 2131167201;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int rounded_corners = 2131233126;
      public static final int rounded_corners_bottom = 2131233127;
      public static final int rounded_corners_no = 2131233128;
      public static final int rounded_corners_top = 2131233129;

      private drawable() {
      }
   }

   public static final class styleable {
      public static final int[] ColorDrawable = new int[]{attr.click_color};
      public static final int ColorDrawable_click_color = 0;

      private styleable() {
      }
   }
}
