package com.torviria.widget.edittext;

public final class R {

    public static final class attr {
        private attr() {}

        public static final int vbackgroundCornersRadius = 2130970409;
        public static final int vbackgroundIsFitContentPadding = 2130970410;
        public static final int vbackgroundPaddingBottom = 2130970411;
        public static final int vbackgroundPaddingTop = 2130970412;
        public static final int vbackgroundSizeHeight = 2130970413;
        public static final int vbackgroundSolidColor = 2130970414;
        public static final int vbackgroundSolidColorDisenable = 2130970415;
        public static final int vbackgroundStrokeBoundHide = 2130970416;
        public static final int vbackgroundStrokeColor = 2130970417;
        public static final int vbackgroundStrokeWidth = 2130970418;
        public static final int veditKeyBoardFocusViewResId = 2130970462;
        public static final int vedittext_warningType = 2130970466;
    }

    public static final class color {
        private color() {}

        public static final int torviria_vedittext_bg_solid_disenable_rom13_5 = 2131100807;
        public static final int torviria_vedittext_bg_solid_disenable_rom15_0 = 2131100808;
        public static final int torviria_vedittext_bg_solid_red_rom13_5 = 2131100809;
        public static final int torviria_vedittext_bg_solid_red_rom15_0 = 2131100810;
        public static final int torviria_vedittext_bg_solid_rom13_5 = 2131100811;
        public static final int torviria_vedittext_bg_solid_rom15_0 = 2131100812;
        public static final int torviria_vedittext_bg_stroke_rom13_5 = 2131100813;
        public static final int torviria_vedittext_bg_stroke_rom15_0 = 2131100814;
        public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 2131100815;
        public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 2131100816;
        public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 2131100817;
        public static final int torviria_vedittext_hintcolor_rom13_5 = 2131100818;
        public static final int torviria_vedittext_hintcolor_rom15_0 = 2131100819;
        public static final int torviria_vedittext_line_color_red_rom13_5 = 2131100820;
        public static final int torviria_vedittext_padtablet_hintcolor_rom13_5 = 2131100821;
        public static final int torviria_vedittext_padtablet_hintcolor_rom15_0 = 2131100822;
        public static final int torviria_vedittext_padtablet_textcolor_rom13_0 = 2131100823;
        public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 2131100824;
        public static final int torviria_vedittext_round_textcolor_rom13_5 = 2131100825;
        public static final int torviria_vedittext_textcolor_rom13_5 = 2131100826;
        public static final int torviria_vedittext_textcolor_rom15_0 = 2131100827;
    }

    public static final class dimen {
        private dimen() {}

        public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_paddingbottom_rom13_5 = 2131167214;

        public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_rom13_5 = 2131167215;

        public static final int torviria_vedittext_bg_stroke_bottomline_height_rom13_5 = 2131167216;

        public static final int torviria_vedittext_bg_stroke_bottomline_height_rom15_0 = 2131167217;

        public static final int torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5 = 2131167218;

        public static final int torviria_vedittext_bg_stroke_round_height_0dp_rom13_5 = 2131167219;

        public static final int torviria_vedittext_bg_stroke_round_height_rom13_5 = 2131167220;

        public static final int torviria_vedittext_bg_stroke_round_height_rom15_0 = 2131167221;

        public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5 = 2131167222;

        public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0 = 2131167223;

        public static final int torviria_vedittext_corner_radius_0dp_rom13_5 = 2131167224;

        public static final int torviria_vedittext_corner_radius_leve0_rom13_5 = 2131167225;

        public static final int torviria_vedittext_corner_radius_leve1_rom13_5 = 2131167226;

        public static final int torviria_vedittext_corner_radius_leve2_rom13_5 = 2131167227;

        public static final int torviria_vedittext_corner_radius_leve3_rom13_5 = 2131167228;

        public static final int torviria_vedittext_fillet_l_value_rom15_0 = 2131167229;

        public static final int torviria_vedittext_fillet_m_value_rom15_0 = 2131167230;

        public static final int torviria_vedittext_fillet_s_value_rom15_0 = 2131167231;

        public static final int torviria_vedittext_fillet_xl_value_rom15_0 = 2131167232;

        public static final int torviria_vedittext_minheight_rom13_5 = 2131167233;

        public static final int torviria_vedittext_paddingstartend_noline_rom13_5 = 2131167234;

        public static final int torviria_vedittext_paddingtopbottom_line_rom13_5 = 2131167235;

        public static final int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5 = 2131167236;

        public static final int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0 = 2131167237;

        public static final int torviria_vedittext_tablet_text_size_rom13_5 = 2131167238;

        public static final int torviria_vedittext_tablet_text_size_rom15_0 = 2131167239;

        public static final int torviria_vedittext_text_size_rom13_5 = 2131167240;

        public static final int torviria_vedittext_text_size_rom15_0 = 2131167241;
    }

    public static final class drawable {
        private drawable() {}

        public static final int torviria_vedittext_default_background_rom13_5 = 2131232872;
        public static final int torviria_vedittext_default_text_cursor_rom13_5 = 2131232873;
    }

    public static final class id {
        private id() {}

        public static final int error = 2131296951;
        public static final int info = 2131297201;
        public static final int torviria_vedittext_line_content = 2131297758;
    }

    public static final class integer {
        private integer() {}

        public static final int torviria_vedittext_text_fontweight_rom13_5 = 2131361853;
    }

    public static final class style {
        private style() {}

        public static final int VEditText = 2131886947;
        public static final int VEditText_Bold = 2131886948;
        public static final int VEditText_Default_BottomLine = 2131886953;
        public static final int VEditText_Default_BottomLine_Bold = 2131886954;
        public static final int VEditText_Default_BottomLine_Red = 2131886955;
        public static final int VEditText_Default_Solid = 2131886956;
        public static final int VEditText_Default_SolidStroke = 2131886957;
        public static final int VEditText_Noline = 2131886949;
        public static final int VEditText_line_1dp = 2131886950;
        public static final int VEditText_line_1dp_red = 2131886951;
        public static final int VEditText_line_5dp = 2131886952;
    }

    public static final class styleable {
        private styleable() {}

        public static final int VEditText_android_background = 4;
        public static final int VEditText_android_textColor = 1;
        public static final int VEditText_android_textColorHighlight = 2;
        public static final int VEditText_android_textColorHint = 3;
        public static final int VEditText_android_textCursorDrawable = 5;
        public static final int VEditText_android_textFontWeight = 6;
        public static final int VEditText_android_textSize = 0;
        public static final int VEditText_vbackgroundCornersRadius = 7;
        public static final int VEditText_vbackgroundIsFitContentPadding = 8;
        public static final int VEditText_vbackgroundPaddingBottom = 9;
        public static final int VEditText_vbackgroundPaddingTop = 10;
        public static final int VEditText_vbackgroundSizeHeight = 11;
        public static final int VEditText_vbackgroundSolidColor = 12;
        public static final int VEditText_vbackgroundSolidColorDisenable = 13;
        public static final int VEditText_vbackgroundStrokeBoundHide = 14;
        public static final int VEditText_vbackgroundStrokeColor = 15;
        public static final int VEditText_vbackgroundStrokeWidth = 16;
        public static final int VEditText_veditKeyBoardFocusViewResId = 17;
        public static final int VEditText_vedittext_warningType = 18;

        public static final int[] VEditText = {16842901, 16842904, 16842905, 16842906, 16842964, 16843618, 16844165, 2130970409, 2130970410, 2130970411, 2130970412, 2130970413, 2130970414, 2130970415, 2130970416, 2130970417, 2130970418, 2130970462, 2130970466};
    }
}
