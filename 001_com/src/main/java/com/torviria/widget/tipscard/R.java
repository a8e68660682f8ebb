package com.torviria.widget.tipscard;

public final class R {

    public static final class attr {
        public static final int buttonOrientation = 2130968758;
        public static final int cardBackgroundRes = 2130968766;
        public static final int closeButton = 2130968849;
        public static final int contentText = 2130968940;
        public static final int contentTextColor = 2130968941;
        public static final int contentTextSize = 2130968942;
        public static final int learnMoreText = 2130969525;
        public static final int titleText = 2130970298;
        public static final int titleTextColor = 2130970300;
        public static final int titleTextSize = 2130970301;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int TipsCard_buttonOrientation = 0;
        public static final int TipsCard_cardBackgroundRes = 1;
        public static final int TipsCard_closeButton = 2;
        public static final int TipsCard_contentText = 3;
        public static final int TipsCard_contentTextColor = 4;
        public static final int TipsCard_contentTextSize = 5;
        public static final int TipsCard_learnMoreText = 6;
        public static final int TipsCard_titleText = 7;
        public static final int TipsCard_titleTextColor = 8;
        public static final int TipsCard_titleTextSize = 9;
        public static final int[] TipsCard = {R.attr.buttonOrientation, R.attr.cardBackgroundRes, R.attr.closeButton, R.attr.contentText, R.attr.contentTextColor, R.attr.contentTextSize, R.attr.learnMoreText, R.attr.titleText, R.attr.titleTextColor, R.attr.titleTextSize};

        private styleable() {
        }
    }

    public static final class layout {
        public static final int torviria_help_guide_horizontal = 2131493447;
        public static final int torviria_help_guide_horizontal_rom_15_0 = 2131493448;

        private layout() {
        }
    }

    public static final class id {
        public static final int horizontal = 2131297128;
        public static final int iv_close = 2131297262;
        public static final int ll_container = 2131297383;
        public static final int rl_wrap = 2131298061;
        public static final int tv_content = 2131298622;
        public static final int tv_title = 2131298677;
        public static final int vertical = 2131298778;

        private id() {
        }
    }

    public static final class dimen {
        public static final int torviria_tip_card_bg_stroke_width = 2131167137;
        public static final int torviria_tip_card_content_marginend = 2131167138;
        public static final int torviria_tip_card_horizontal_content_textsize = 2131167139;
        public static final int torviria_tip_card_horizontal_corner_radius = 2131167140;
        public static final int torviria_tip_card_horizontal_margintop = 2131167141;
        public static final int torviria_tip_card_horizontal_padding_rom_15_0 = 2131167142;
        public static final int torviria_tip_card_horizontal_paddingbottom = 2131167143;
        public static final int torviria_tip_card_horizontal_paddingend = 2131167144;
        public static final int torviria_tip_card_horizontal_paddingstart = 2131167145;
        public static final int torviria_tip_card_horizontal_paddingtop = 2131167146;
        public static final int torviria_tip_card_horizontal_title_textsize = 2131167147;
        public static final int torviria_tip_card_know_marginbottom = 2131167148;
        public static final int torviria_tip_card_know_marginend = 2131167149;
        public static final int torviria_tip_card_learn_more_size = 2131167150;
        public static final int torviria_tip_card_margin_2dp = 2131167151;
        public static final int torviria_tip_card_margin_3dp = 2131167152;
        public static final int torviria_tip_card_margin_4dp = 2131167153;
        public static final int torviria_tip_card_margin_5dp = 2131167154;
        public static final int torviria_tip_card_padding = 2131167155;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int torviria_vtipscard_help_guide_close = 2131232930;
        public static final int torviria_vtipscard_help_guide_close_rom_15_0 = 2131232931;
        public static final int tips_card_help_guide_bg = 2131233313;
        public static final int tips_card_help_guide_bg_rom_15_0 = 2131233314;

        private drawable() {
        }
    }

    public static final class color {
        public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131100770;
        public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131100771;
        public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131100772;
        public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131100773;
        public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131100774;
        public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131100775;
        public static final int torviria_vtipscard_bg_color_rom_15_0 = 2131100966;
        public static final int torviria_vtipscard_bg_solid_color = 2131100967;
        public static final int torviria_vtipscard_bg_stroke_color = 2131100968;
        public static final int torviria_vtipscard_bg_stroke_color_rom_15_0 = 2131100969;
        public static final int torviria_vtipscard_close_button_color = 2131100970;
        public static final int torviria_vtipscard_close_button_color_rom_15_0 = 2131100971;
        public static final int torviria_vtipscard_global_theme_bg_color = 2131100972;
        public static final int torviria_vtipscard_horizontal_content_color = 2131100973;
        public static final int torviria_vtipscard_horizontal_content_color_rom_15_0 = 2131100974;
        public static final int torviria_vtipscard_learn_more_color = 2131100975;
        public static final int torviria_vtipscard_learn_more_color_rom_15_0 = 2131100976;
        public static final int torviria_vtipscard_title_color = 2131100977;

        private color() {
        }
    }
}
