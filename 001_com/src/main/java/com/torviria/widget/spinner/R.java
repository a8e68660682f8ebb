package com.torviria.widget.spinner;

public final class R {

    public static final class anim {
        private anim() {}

        public static final int torviria_spinner_alpha_enter_interpolator_rom13_0 = 2130772087;
        public static final int torviria_spinner_alpha_exit_interpolator_rom13_0 = 2130772088;
        public static final int torviria_spinner_enter_down_anim_rom13_0 = 2130772089;
        public static final int torviria_spinner_enter_down_left_anim_rom13_0 = 2130772090;
        public static final int torviria_spinner_enter_up_anim_rom13_0 = 2130772091;
        public static final int torviria_spinner_enter_up_left_anim_rom13_0 = 2130772092;
        public static final int torviria_spinner_exit_down_anim_rom13_0 = 2130772093;
        public static final int torviria_spinner_exit_down_left_anim_rom13_0 = 2130772094;
        public static final int torviria_spinner_exit_up_anim_rom13_0 = 2130772095;
        public static final int torviria_spinner_exit_up_left_anim_rom13_0 = 2130772096;
        public static final int torviria_spinner_scale_enter_interpolator_rom13_0 = 2130772097;
        public static final int torviria_spinner_scale_enter_spring_interpolator_rom13_0 = 2130772098;
        public static final int torviria_spinner_scale_exit_interpolator_rom13_0 = 2130772099;
    }

    public static final class attr {
        private attr() {}

        public static final int arrowDrawable = 2130968657;
        public static final int arrowTint = 2130968660;
        public static final int dropDownListPaddingBottom = 2130969163;
        public static final int entries = 2130969196;
        public static final int hideArrow = 2130969320;
        public static final int textTint = 2130970250;
    }

    public static final class color {
        private color() {}

        public static final int light_gray = 2131100101;
        public static final int torviria_vspinner_arrow_color_rom13_0 = 2131100930;
        public static final int torviria_vspinner_divider_color_rom13_0 = 2131100931;
        public static final int torviria_vspinner_divider_color_rom15_0 = 2131100932;
        public static final int torviria_vspinner_highlight_color_rom13_0 = 2131100933;
        public static final int torviria_vspinner_highlight_color_rom15_0 = 2131100934;
        public static final int torviria_vspinner_item_background_selector_color_rom13_0 = 2131100935;
        public static final int torviria_vspinner_item_disable_text_color_rom13_0 = 2131100936;
        public static final int torviria_vspinner_item_normal_text_color_rom13_0 = 2131100937;
        public static final int torviria_vspinner_item_normal_text_color_rom15_0 = 2131100938;
        public static final int torviria_vspinner_list_item_selector_color_rom13_0 = 2131100939;
        public static final int torviria_vspinner_menu_background_rom13_0 = 2131100940;
        public static final int torviria_vspinner_normal_divider_color_rom15_0 = 2131100941;
        public static final int torviria_vspinner_popup_shadow_color_rom13_0 = 2131100942;
        public static final int torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0 = 2131100943;
    }

    public static final class dimen {
        private dimen() {}

        public static final int torviria_pad_spinner_popup_item_minWidth_rom13_0 = 2131167036;
        public static final int torviria_spinner_divider_height_rom13_0 = 2131167103;
        public static final int torviria_spinner_divider_height_rom15_0 = 2131167104;
        public static final int torviria_spinner_divider_margin_start_rom13_0 = 2131167105;
        public static final int torviria_spinner_divider_margin_start_rom15_0 = 2131167106;
        public static final int torviria_spinner_divider_margin_top_rom13_0 = 2131167107;
        public static final int torviria_spinner_divider_margin_top_rom15_0 = 2131167108;
        public static final int torviria_spinner_drawable_padding_rom13_0 = 2131167109;
        public static final int torviria_spinner_menu_item_padding_top_bottom_rom13_0 = 2131167110;
        public static final int torviria_spinner_menu_item_padding_top_bottom_rom15_0 = 2131167111;
        public static final int torviria_spinner_menu_list_radius_rom13_0 = 2131167112;
        public static final int torviria_spinner_normal_divider_height_rom15_0 = 2131167113;
        public static final int torviria_spinner_one_item_padding_rom13_0 = 2131167114;
        public static final int torviria_spinner_pad_normal_divider_height_rom15_0 = 2131167115;
        public static final int torviria_spinner_popup_elevation_rom13_0 = 2131167116;
        public static final int torviria_spinner_popup_item_margin_end_rom13_0 = 2131167117;
        public static final int torviria_spinner_popup_item_margin_start_rom13_0 = 2131167118;
        public static final int torviria_spinner_popup_item_minHeight_rom13_0 = 2131167119;
        public static final int torviria_spinner_popup_item_minWidth_rom13_0 = 2131167120;
        public static final int torviria_spinner_popup_item_text_size_rom13_0 = 2131167121;
        public static final int torviria_spinner_popup_margin_top_rom13_0 = 2131167122;
        public static final int torviria_spinner_popup_maxwidth_rom13_0 = 2131167123;
        public static final int torviria_spinner_tick_height_rom13_0 = 2131167124;
        public static final int torviria_spinner_tick_width_rom13_0 = 2131167125;
    }

    public static final class drawable {
        private drawable() {}

        public static final int torviria_vspinner_arrow_rotation_rom13_0 = 2131232921;
        public static final int torviria_vspinner_list_selector_rom13_0 = 2131232922;
        public static final int torviria_vspinner_popup_background_rom13_0 = 2131232923;
        public static final int torviria_vspinner_scroller_bar_vertical_rom13_0 = 2131232924;
        public static final int torviria_vspinner_tick_rom13_0 = 2131232925;
        public static final int torviria_vspinnner_arrow_rom13_0 = 2131232926;
    }

    public static final class id {
        private id() {}

        public static final int item_divider = 2131297235;
        public static final int item_normal_divider = 2131297245;
        public static final int item_view = 2131297254;
        public static final int list_popup_item = 2131297375;
        public static final int list_popup_item_tick = 2131297376;
        public static final int menu_content = 2131297505;
    }

    public static final class layout {
        private layout() {}

        public static final int torviria_spinner_item_bottom_padding_rom13_0 = 2131493461;
        public static final int torviria_spinner_item_no_padding_rom13_0 = 2131493462;
        public static final int torviria_spinner_item_top_bottom_padding_rom13_0 = 2131493463;
        public static final int torviria_spinner_item_top_padding_rom13_0 = 2131493464;
    }

    public static final class string {
        private string() {}

        public static final int torviria_spinner_expand_rom_13_0 = 2131821769;
        public static final int torviria_spinner_list_rom_13_0 = 2131821770;
    }

    public static final class style {
        private style() {}

        public static final int Style = 2131886561;
        public static final int Style_Vigour = 2131886562;
        public static final int Style_Vigour_VSpinner = 2131886565;
        public static final int Vigour = 2131887022;
        public static final int Vigour_SpinnerPopup = 2131887023;
        public static final int Vigour_SpinnerPopup_Animation = 2131887024;
        public static final int Vigour_SpinnerPopup_Animation_DOWN = 2131887025;
        public static final int Vigour_SpinnerPopup_Animation_DOWN_LEFT = 2131887026;
        public static final int Vigour_SpinnerPopup_Animation_UP = 2131887027;
        public static final int Vigour_SpinnerPopup_Animation_UP_LEFT = 2131887028;
        public static final int Vigour_TextAppearance = 2131887029;
        public static final int Vigour_TextAppearance_SpinnerMenu = 2131887030;
        public static final int Vigour_Widget_SpinnerPopup = 2131887051;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] VSpinner = {
            2130968657, 2130968660, 2130969163, 2130969196,
            2130969320, 2130970250
        };
        public static final int VSpinner_arrowDrawable = 0;
        public static final int VSpinner_arrowTint = 1;
        public static final int VSpinner_dropDownListPaddingBottom = 2;
        public static final int VSpinner_entries = 3;
        public static final int VSpinner_hideArrow = 4;
        public static final int VSpinner_textTint = 5;
    }
}
