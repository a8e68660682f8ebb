package com.torviria.widget.blank;

public final class R {
    public static final class attr {
        public static final int blankAssistText=0x7f040091;
        public static final int blankText=0x7f040092;
        public static final int bottomButtonColor=0x7f04009c;
        public static final int bottomButtonText=0x7f04009d;
        public static final int centerButtonColor=0x7f0400d1;
        public static final int centerButtonOrientation=0x7f0400d2;
        public static final int firstCenterButtonText=0x7f04029f;
        public static final int followSystemColor=0x7f0402c2;
        public static final int forcePictureModeScreenCenter=0x7f0402d0;
        public static final int iconImageResource=0x7f0402fb;
        public static final int iconLottieJson=0x7f0402fc;
        public static final int isInPanel=0x7f040329;
        public static final int pageCenterVertical=0x7f040484;
        public static final int secondCenterButtonText=0x7f040590;
        public static final int vblankAssistMarginTop=0x7f040743;
        public static final int vblankAssistTextSize=0x7f040744;
        public static final int vblankIconSize=0x7f040745;
        public static final int vblankMarginStartEnd=0x7f040746;
        public static final int vblankOperateMarginTop=0x7f040747;
        public static final int vblankTextMarginTop=0x7f040748;
        public static final int vblankTextSize=0x7f040749;

        private attr() {
        }
    }

    public static final class string {
        public static final int torviria_blank_button_roledescription = 0x7f1104ba;

        private string() {
        }
    }

    public static final class styleable {
        public static final int VBlankView_isInPanel=0xb;
        public static final int VBlankView_bottomButtonColor=0x2;
        public static final int VBlankView_followSystemColor=0x7;
        public static final int VBlankView_centerButtonOrientation=0x5;
        public static final int VBlankView_secondCenterButtonText=0xd;
        public static final int VBlankView_bottomButtonText=0x3;
        public static final int VBlankView_forcePictureModeScreenCenter=0x8;
        public static final int VBlankTextView_android_textColor=0x0;
        public static final int VBlankView_centerButtonColor=0x4;
        public static final int VBlankView_vblankAssistTextSize=0xf;
        public static final int VBlankView_vblankMarginStartEnd=0x11;
        public static final int VBlankView_vblankTextSize=0x14;
        public static final int VBlankView_iconImageResource=0x9;
        public static final int VBlankView_firstCenterButtonText=0x6;
        public static final int VBlankView_vblankTextMarginTop=0x13;
        public static final int VBlankView_vblankOperateMarginTop=0x12;
        public static final int VBlankView_pageCenterVertical=0xc;
        public static final int VBlankView_iconLottieJson=0xa;
        public static final int VBlankView_vblankIconSize=0x10;
        public static final int VBlankView_vblankAssistMarginTop=0xe;
        public static final int VBlankView_blankAssistText=0x0;
        public static final int VBlankView_blankText=0x1;

        public static final int[] VBlankTextView={0x01010098};
        public static final int[] VBlankView={0x7f040091,0x7f040092,0x7f04009c,0x7f04009d,0x7f0400d1,0x7f0400d2,0x7f04029f,0x7f0402c2,0x7f0402d0,0x7f0402fb,0x7f0402fc,0x7f040329,0x7f040484,0x7f040590,0x7f040743,0x7f040744,0x7f040745,0x7f040746,0x7f040747,0x7f040748,0x7f040749};

        private styleable() {
        }
    }

    public static final class layout {
        public static final int vigour_default_blank_layout = 0x7f0c031e;

        private layout() {
        }
    }

    public static final class id {
        public static final int blank_assist_text = 0x7f0900fd;
        public static final int blank_bottom_operate = 0x7f0900fe;
        public static final int blank_center = 0x7f0900ff;
        public static final int blank_icon = 0x7f090100;
        public static final int blank_icon_text_layout = 0x7f090101;
        public static final int blank_operate = 0x7f090102;
        public static final int blank_text = 0x7f090103;
        public static final int horizontal = 0x7f090368;
        public static final int vertical = 0x7f0909da;

        private id() {
        }
    }

    public static final class dimen {
        public static final int torviria_blank_icon_max_rom13_5 = 0x7f0705a9;
        public static final int torviria_blank_assist_text_margin_top_rom13_5 = 0x7f070598;
        public static final int torviria_blank_assist_text_size_rom13_5 = 0x7f070599;
        public static final int torviria_blank_bottom_button_corner_rom13_5 = 0x7f07059a;
        public static final int torviria_blank_bottom_button_marginb_rom13_5 = 0x7f07059b;
        public static final int torviria_blank_bottom_button_margint_rom13_5 = 0x7f07059c;
        public static final int torviria_blank_bottom_button_min_height_rom13_5 = 0x7f07059d;
        public static final int torviria_blank_bottom_button_min_width_rom13_5 = 0x7f07059e;
        public static final int torviria_blank_button_corner_rom13_5 = 0x7f07059f;
        public static final int torviria_blank_button_horizontal_margin_top_rom13_5 = 0x7f0705a0;
        public static final int torviria_blank_button_margin_left_rom13_5 = 0x7f0705a1;
        public static final int torviria_blank_button_margin_top_rom13_5 = 0x7f0705a2;
        public static final int torviria_blank_button_padding_rom13_5 = 0x7f0705a3;
        public static final int torviria_blank_button_size_rom13_5 = 0x7f0705a4;
        public static final int torviria_blank_center_button_horizontal_max_width_rom13_5 = 0x7f0705a5;
        public static final int torviria_blank_center_button_max_width_rom13_5 = 0x7f0705a6;
        public static final int torviria_blank_center_button_min_height_rom13_5 = 0x7f0705a7;
        public static final int torviria_blank_center_button_min_width_rom13_5 = 0x7f0705a8;
        public static final int torviria_blank_icon_min_rom13_5 = 0x7f0705aa;
        public static final int torviria_blank_margin_rom13_5 = 0x7f0705ab;
        public static final int torviria_blank_text_horizontal_margin_top_rom13_5 = 0x7f0705ac;
        public static final int torviria_blank_text_margin_top_rom13_5 = 0x7f0705ad;
        public static final int torviria_blank_text_size_rom13_5 = 0x7f0705ae;
        public static final int torviria_pad_blank_assist_text_size_rom13_5 = 0x7f07072a;
        public static final int torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 = 0x7f07072b;
        public static final int torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 = 0x7f07072c;
        public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5 = 0x7f07072d;
        public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5 = 0x7f07072e;
        public static final int torviria_pad_blank_bottom_button_margint_rom13_5 = 0x7f07072f;
        public static final int torviria_pad_blank_button_margin_top_rom13_5 = 0x7f070730;
        public static final int torviria_pad_blank_center_button_max_width_rom13_5 = 0x7f070731;
        public static final int torviria_pad_blank_center_button_min_height_rom13_5 = 0x7f070732;
        public static final int torviria_pad_blank_center_button_min_width_rom13_5 = 0x7f070733;
        public static final int torviria_pad_blank_icon_min_rom13_5 = 0x7f070734;
        public static final int torviria_pad_blank_text_margin_top_rom13_5 = 0x7f070735;
        public static final int torviria_pad_blank_text_size_rom13_5 = 0x7f070736;

        private dimen() {
        }
    }

    public static final class color {
        public static final int torviria_vblank_assist_text_color_rom15_0 = 0x7f06045c;
        public static final int torviria_vblank_text_color_rom13_5 = 0x7f06045d;

        public static final int torviria_vblank_assist_text_color_rom13_5 = 0x7f06045b;
        private color() {
        }
    }
}
