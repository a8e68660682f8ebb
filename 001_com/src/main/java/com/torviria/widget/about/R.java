package com.torviria.widget.about;

public final class R {

    public static final class layout {
        public static final int torviria_about_view_layout_rom13_5 = 2131493420;

        private layout() {
        }
    }

    public static final class dimen {
        public static final int torviria_about_agreement_policy_margin_bottom_rom13_5 = 2131166594;
        public static final int torviria_about_agreement_policy_margin_bottom_split_rom13_5 = 2131166595;
        public static final int torviria_about_agreement_policy_text_size_rom13_5 = 2131166596;
        public static final int torviria_about_app_icon_width_height_rom13_5 = 2131166597;
        public static final int torviria_about_app_info_margin_bottom_rom13_5 = 2131166598;
        public static final int torviria_about_app_info_margin_start_end_rom13_5 = 2131166599;
        public static final int torviria_about_app_info_padding_top_rom13_5 = 2131166600;
        public static final int torviria_about_app_info_padding_top_rom15_0 = 2131166601;
        public static final int torviria_about_app_name_margin_top_rom13_5 = 2131166602;
        public static final int torviria_about_app_name_text_size_rom13_5 = 2131166603;
        public static final int torviria_about_app_version_margin_top_rom13_5 = 2131166604;
        public static final int torviria_about_app_version_text_size_rom13_5 = 2131166605;
        public static final int torviria_about_copy_right_margin_bottom_rom13_5 = 2131166606;
        public static final int torviria_about_copy_right_margin_bottom_split_rom13_5 = 2131166607;
        public static final int torviria_about_copy_right_text_size_rom13_5 = 2131166608;
        public static final int torviria_about_preference_margin_top_rom13_5 = 2131166609;
        public static final int torviria_about_preference_margin_top_rom15_0 = 2131166610;
        public static final int torviria_about_preference_margin_top_split_13_5 = 2131166611;
        public static final int torviria_pad_about_app_icon_width_height_rom13_5 = 2131167015;
        public static final int torviria_pad_about_app_info_padding_top_rom13_5 = 2131167016;
        public static final int torviria_pad_about_preference_margin_top_rom13_5 = 2131167017;
        public static final int torviria_pad_landscape_about_preference_margin_top_rom13_5 = 2131167031;
        public static final int torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5 = 2131167032;
        public static final int torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5 = 2131167033;
        public static final int torviria_pad_modal_dialog_about_preference_margin_top_rom13_5 = 2131167034;
        public static final int torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5 = 2131167035;
        public static final int torviria_pad_vertical_screen_split_about_app_info_padding_top_rom13_5 = 2131167037;
        public static final int torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5 = 2131167038;

        private dimen() {
        }
    }

    public static final class id {
        public static final int agreement_layout = 2131296390;
        public static final int icp_view = 2131297165;
        public static final int nested_scroll_layout = 2131297613;
        public static final int nested_scroll_view = 2131297614;
        public static final int vigour_agreement_policy = 2131298792;
        public static final int vigour_app_icon = 2131298793;
        public static final int vigour_app_info_container = 2131298794;
        public static final int vigour_app_name = 2131298795;
        public static final int vigour_app_name_and_version = 2131298796;
        public static final int vigour_app_version = 2131298797;
        public static final int vigour_copy_right = 2131298799;
        public static final int vigour_preference_container = 2131298802;
        public static final int vigour_title_bar_group = 2131298815;

        private id() {
        }
    }

    public static final class styleable {
        public static final int VAboutView_isInModalDialog = 0;
        public static final int[] VAboutView = {2130969384};

        private styleable() {
        }
    }

    public static final class drawable {
        public static final int torviria_about_view_right_arrow = 2131232797;

        private drawable() {
        }
    }

    public static final class color {
        public static final int torviria_vabout_app_info_text_color_rom13_5 = 2131100755;
        public static final int torviria_vabout_app_info_text_color_rom15_0 = 2131100756;
        public static final int torviria_vabout_app_name_text_color_rom13_5 = 2131100757;
        public static final int torviria_vabout_app_name_text_color_rom15_0 = 2131100758;
        public static final int torviria_vabout_background_color_rom13_5 = 2131100759;
        public static final int torviria_vabout_background_color_rom15_0 = 2131100760;
        public static final int torviria_vabout_copy_right_text_color_rom13_5 = 2131100761;
        public static final int torviria_vabout_copy_right_text_color_rom15_0 = 2131100762;

        private color() {
        }
    }

    public static final class attr {
        public static final int isInModalDialog = 2130969384;

        private attr() {
        }
    }
}
