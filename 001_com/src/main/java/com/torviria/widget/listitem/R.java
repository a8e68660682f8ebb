package com.torviria.widget.listitem;

public final class R {

    public static final class attr {
        public static final int contentWidgetType = 2130968943;
        public static final int headWidgetType = 2130969311;
        public static final int icon = 2130969336;
        public static final int icon_size = 2130969348;
        public static final int showBadge = 2130970044;
        public static final int showItemSelector = 2130970049;
        public static final int showItemSelectorColor = 2130970050;
        public static final int showLoading = 2130970051;
        public static final int subtitle = 2130970125;
        public static final int summary = 2130970134;
        public static final int textWidgetStr = 2130970251;
        public static final int title = 2130970286;
        public static final int vlistitem_card_style = 2130970500;
        public static final int widgetLayout = 2130970610;

        private attr() {
        }
    }

    public static final class color {
        public static final int torviria_list_item_selector_background = 2131100698;
        public static final int torviria_vlist_text_type_color_rom13_0 = 2131100857;
        public static final int torviria_vlistitem_arrow_color_rom13_0 = 2131100858;
        public static final int torviria_vlistitem_arrow_color_rom15_0 = 2131100859;
        public static final int torviria_vlistitem_badge_color_rom13_0 = 2131100860;
        public static final int torviria_vlistitem_badge_color_rom14_0 = 2131100861;
        public static final int torviria_vlistitem_content_title_color_rom13_0 = 2131100862;
        public static final int torviria_vlistitem_content_title_color_rom14_0 = 2131100863;
        public static final int torviria_vlistitem_divider_color = 2131100864;
        public static final int torviria_vlistitem_heading_content_title_color_rom13_0 = 2131100865;
        public static final int torviria_vlistitem_heading_title_color_rom13_0 = 2131100866;
        public static final int torviria_vlistitem_heading_title_color_rom15_0 = 2131100867;
        public static final int torviria_vlistitem_subtitle_color_rom13_0 = 2131100868;
        public static final int torviria_vlistitem_summary_color_pad_rom13_0 = 2131100869;
        public static final int torviria_vlistitem_summary_color_rom13_0 = 2131100870;
        public static final int torviria_vlistitem_summary_color_rom15_0 = 2131100871;
        public static final int torviria_vlistitem_text_type_color_normal_rom13_0 = 2131100872;
        public static final int torviria_vlistitem_text_type_color_normal_rom15_0 = 2131100873;
        public static final int torviria_vlistitem_text_type_color_pressed_rom13_0 = 2131100874;

        private color() {
        }
    }

    public static final class dimen {
        public static final int torviria_vlistitem_badge_size_rom13_5 = 2131167294;
        public static final int torviria_vlistitem_card_margin_start_end_rom15_0 = 2131167295;
        public static final int torviria_vlistitem_card_style_bleed = 2131167296;
        public static final int torviria_vlistitem_card_style_corner = 2131167297;
        public static final int torviria_vlistitem_content_muliline_padding_rom13_5 = 2131167298;
        public static final int torviria_vlistitem_content_multiline_min_height_rom13_5 = 2131167299;
        public static final int torviria_vlistitem_content_multiline_pad_min_height_rom13_5 = 2131167300;
        public static final int torviria_vlistitem_content_singleline_min_height_rom13_5 = 2131167301;
        public static final int torviria_vlistitem_content_singleline_pad_min_height_rom13_5 = 2131167302;
        public static final int torviria_vlistitem_content_singleline_pad_padding_rom13_5 = 2131167303;
        public static final int torviria_vlistitem_content_singleline_padding_rom13_5 = 2131167304;
        public static final int torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5 = 2131167305;
        public static final int torviria_vlistitem_divider_line_height_pad_rom15_0 = 2131167306;
        public static final int torviria_vlistitem_divider_line_height_rom13_5 = 2131167307;
        public static final int torviria_vlistitem_divider_line_stroke_rom13_5 = 2131167308;
        public static final int torviria_vlistitem_heading_arrow_blue_padding_top = 2131167309;
        public static final int torviria_vlistitem_heading_arrow_padding_top = 2131167310;
        public static final int torviria_vlistitem_heading_arrow_size_rom13_5 = 2131167311;
        public static final int torviria_vlistitem_heading_load_padding_top = 2131167312;
        public static final int torviria_vlistitem_heading_loading_size_rom13_5 = 2131167313;
        public static final int torviria_vlistitem_heading_min_height_pad_rom13_5 = 2131167314;
        public static final int torviria_vlistitem_heading_min_height_padding_bottom_rom13_5 = 2131167315;
        public static final int torviria_vlistitem_heading_min_height_padding_top_rom13_5 = 2131167316;
        public static final int torviria_vlistitem_heading_min_height_rom13_5 = 2131167317;
        public static final int torviria_vlistitem_heading_summary_max_width_rom13_5 = 2131167318;
        public static final int torviria_vlistitem_heading_title_padding_top = 2131167319;
        public static final int torviria_vlistitem_icon_title_margin_rom13_5 = 2131167320;
        public static final int torviria_vlistitem_margin_start_end_pad_rom13_5 = 2131167321;
        public static final int torviria_vlistitem_margin_start_end_rom13_5 = 2131167322;
        public static final int torviria_vlistitem_middle_margin_pad_rom13_5 = 2131167323;
        public static final int torviria_vlistitem_middle_margin_rom13_5 = 2131167324;
        public static final int torviria_vlistitem_summary_margin_end_rom13_5 = 2131167325;
        public static final int torviria_vlistitem_switch_adjust_rom13_5 = 2131167326;
        public static final int torviria_vlistitem_title_badge_margin_rom13_5 = 2131167327;
        public static final int torviria_vlistitem_title_subtitle_font_padding_rom13_5 = 2131167328;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int torviria_vlistitem_badge_background_rom13_0 = 2131232876;
        public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131232877;
        public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131232878;
        public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131232879;
        public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131232880;
        public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131232881;
        public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131232882;
        public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131232883;
        public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131232884;
        public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131232885;
        public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131232886;
        public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131232887;
        public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131232888;
        public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131232889;
        public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131232890;
        public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131232891;
        public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131232892;
        public static final int torviria_vlistitem_icon_arrow_rom13_0 = 2131232893;
        public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131232894;
        public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131232895;
        public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131232896;
        public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131232897;
        public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131232898;
        public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131232899;

        private drawable() {
        }
    }

    public static final class id {
        public static final int arrow = 2131296441;
        public static final int arrow_blue_type = 2131296442;
        public static final int arrow_down_type = 2131296443;
        public static final int arrow_right_type = 2131296445;
        public static final int arrow_up_type = 2131296446;
        public static final int badge = 2131296471;
        public static final int card_bottom = 2131296595;
        public static final int card_divider = 2131296596;
        public static final int card_exclusive = 2131296597;
        public static final int card_middle = 2131296600;
        public static final int card_top = 2131296602;
        public static final int custom_type = 2131296774;
        public static final int guideline = 2131297078;
        public static final int icon = 2131297146;
        public static final int icon_size_24 = 2131297158;
        public static final int icon_size_30 = 2131297159;
        public static final int icon_size_36 = 2131297160;
        public static final int icon_size_48 = 2131297161;
        public static final int icon_size_64 = 2131297162;
        public static final int left_barrier = 2131297339;
        public static final int loading = 2131297396;
        public static final int none_type = 2131297679;
        public static final int right_barrier = 2131298046;
        public static final int subtitle = 2131298356;
        public static final int summary = 2131298361;
        public static final int switch_btn = 2131298377;
        public static final int switch_type = 2131298381;
        public static final int text_type = 2131298461;
        public static final int title = 2131298524;
        public static final int widget = 2131298880;

        private id() {
        }
    }

    public static final class layout {
        public static final int torviria_card_theme_divider_rom15_0 = 2131493421;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] VListContent = {2130968943, 2130969336, 2130969348, 2130970044, 2130970049, 2130970050, 2130970125, 2130970134, 2130970286, 2130970500, 2130970610};
        public static final int VListContent_contentWidgetType = 0;
        public static final int VListContent_icon = 1;
        public static final int VListContent_icon_size = 2;
        public static final int VListContent_showBadge = 3;
        public static final int VListContent_showItemSelector = 4;
        public static final int VListContent_showItemSelectorColor = 5;
        public static final int VListContent_subtitle = 6;
        public static final int VListContent_summary = 7;
        public static final int VListContent_title = 8;
        public static final int VListContent_vlistitem_card_style = 9;
        public static final int VListContent_widgetLayout = 10;
        public static final int[] VListHeading = {2130969311, 2130970051, 2130970134, 2130970251, 2130970286, 2130970610};
        public static final int VListHeading_headWidgetType = 0;
        public static final int VListHeading_showLoading = 1;
        public static final int VListHeading_summary = 2;
        public static final int VListHeading_textWidgetStr = 3;
        public static final int VListHeading_title = 4;
        public static final int VListHeading_widgetLayout = 5;

        private styleable() {
        }
    }
}
