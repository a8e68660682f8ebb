package com.torviria.widget.timepicker;

public final class R {
    public static final class array {
        public static final int VScrollArrayDefault = 2130903040;
        public static final int Week_name = 2130903041;
        public static final int day_name = 2130903052;
        public static final int month_name = 2130903067;
        public static final int year_name = 2130903091;

        private array() {
        }
    }

    public static final class attr {
        public static final int ScrollIndicatorSize = 2130968579;
        public static final int ScrollItemTextSize = 2130968580;
        public static final int pickerTextColor = 2130969753;
        public static final int pickerTextSize = 2130969754;
        public static final int scrollItemColor = 2130969933;
        public static final int scrollItemHeight = 2130969934;
        public static final int scrollItemPickerGap = 2130969935;
        public static final int scrollItemSize = 2130969936;
        public static final int scroll_atmospheric = 2130969937;
        public static final int scroll_curtain = 2130969938;
        public static final int scroll_curtain_color = 2130969939;
        public static final int scroll_curved = 2130969940;
        public static final int scroll_cyclic = 2130969941;
        public static final int scroll_data = 2130969942;
        public static final int scroll_globaltheme_color = 2130969943;
        public static final int scroll_indicator = 2130969944;
        public static final int scroll_indicator_color = 2130969945;
        public static final int scroll_indicator_size = 2130969946;
        public static final int scroll_item_space = 2130969947;
        public static final int scroll_item_string_size = 2130969948;
        public static final int scroll_item_text_color = 2130969949;
        public static final int scroll_item_text_size = 2130969950;
        public static final int scroll_item_text_space = 2130969951;
        public static final int scroll_maximum_width_text = 2130969952;
        public static final int scroll_maximum_width_text_position = 2130969953;
        public static final int scroll_same_width = 2130969954;
        public static final int scroll_selected_item_position = 2130969955;
        public static final int scroll_selected_item_text_color = 2130969956;
        public static final int scroll_textSize_changed = 2130969957;
        public static final int scroll_unit_text_color = 2130969958;
        public static final int scroll_unit_text_gap = 2130969959;
        public static final int scroll_unit_text_size = 2130969960;
        public static final int scroll_visible_item_count = 2130969961;
        public static final int selectedItemColor = 2130970008;
        public static final int selectedItemSize = 2130970009;
        public static final int tabItemWidth = 2130970163;
        public static final int tabTextColor = 2130970180;
        public static final int vTabSelectorStyle = 2130970402;
        public static final int vigour_scroll_item_align = 2130970494;

        private attr() {
        }
    }

    public static final class color {
        public static final int torviria_timepicker_boolbuttondatedialog_lunartext_color_rom14_0 = 2131100753;
        public static final int torviria_timepicker_tabselector_text_color_rom13_5 = 2131100754;
        public static final int torviria_vtimepicker_curtain_color_rom13_5 = 2131100958;
        public static final int torviria_vtimepicker_indicator_color_rom13_5 = 2131100959;
        public static final int torviria_vtimepicker_item_text_color_rom13_5 = 2131100960;
        public static final int torviria_vtimepicker_item_text_color_rom15_0 = 2131100961;
        public static final int torviria_vtimepicker_selected_item_text_color_rom13_5 = 2131100962;
        public static final int torviria_vtimepicker_tabindicator_background_color_rom14_0 = 2131100963;
        public static final int torviria_vtimepicker_tabindicator_text_selected_rom14_0 = 2131100964;
        public static final int torviria_vtimepicker_tabindicator_text_unselected_rom14_0 = 2131100965;

        private color() {
        }
    }

    public static final class dimen {
        public static final int date_picker_padding_end = 2131165391;
        public static final int date_picker_padding_start = 2131165392;
        public static final int luna_vigour_scroll_selected_item_text_size = 2131165980;
        public static final int torviria_timepicker_boolbuttondatedialog_lunartext_height = 2131167126;
        public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginbottom = 2131167127;
        public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginend = 2131167128;
        public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginstart = 2131167129;
        public static final int torviria_timepicker_boolbuttondatedialog_lunartext_margintop = 2131167130;
        public static final int torviria_timepicker_boolbuttondatedialog_lunartext_size = 2131167131;
        public static final int torviria_timepicker_button_panel_bottom_margin = 2131167132;
        public static final int torviria_timepicker_button_panel_top_margin = 2131167133;
        public static final int torviria_timepicker_button_panel_top_stub = 2131167134;
        public static final int torviria_timepicker_dialog_marginend = 2131167135;
        public static final int torviria_timepicker_title_bottom_margin = 2131167136;
        public static final int scroll_indicator_size = 2131167717;
        public static final int scroll_item_space = 2131167718;
        public static final int scroll_item_string_size = 2131167719;
        public static final int scroll_item_text_size = 2131167720;
        public static final int scroll_item_text_space = 2131167721;
        public static final int scroll_number_picker_item_picker_gap = 2131167722;
        public static final int scroll_number_picker_scroll_item_height = 2131167723;
        public static final int scroll_unit_text_gap = 2131167724;
        public static final int scroll_visible_item_count = 2131167725;
        public static final int tab_indicator_background_height = 2131167797;
        public static final int time_picker_padding_start = 2131167865;
        public static final int vigour_picker_text_size = 2131167946;
        public static final int vigour_scroll_item_text_size = 2131167966;
        public static final int vigour_scroll_selected_item_text_size = 2131167967;
        public static final int vigour_tabselector_text_size = 2131167971;
        public static final int vigour_tabselector_width = 2131167972;

        private dimen() {
        }
    }

    public static final class id {
        public static final int DatePickerLayout = 2131296265;
        public static final int ampm_parent = 2131296402;
        public static final int bbk_ampm = 2131296483;
        public static final int bbk_day = 2131296484;
        public static final int bbk_hour = 2131296485;
        public static final int bbk_minute = 2131296486;
        public static final int bbk_month = 2131296487;
        public static final int bbk_year = 2131296489;
        public static final int bbkdatePicker = 2131296490;
        public static final int bbkgelidatePicker = 2131296491;
        public static final int bbktimePicker = 2131296492;
        public static final int bottomContent = 2131296520;
        public static final int center = 2131296615;
        public static final int day_parent = 2131296781;
        public static final int hour_parent = 2131297142;
        public static final int left = 2131297337;
        public static final int lunarMoveBoolButton = 2131297438;
        public static final int lunarTextView = 2131297439;
        public static final int minute_parent = 2131297527;
        public static final int month_parent = 2131297541;
        public static final int parentContainer = 2131297804;
        public static final int right = 2131298044;
        public static final int scrollView = 2131298149;
        public static final int tab_selector = 2131298386;
        public static final int vdatepicker_month_space = 2131298768;
        public static final int vdatepicker_parent = 2131298769;
        public static final int vdatepicker_year_space = 2131298770;
        public static final int vlunardatepicker_parent = 2131298856;
        public static final int vtimepicker_parent = 2131298862;
        public static final int year_parent = 2131298900;

        private id() {
        }
    }

    public static final class integer {
        public static final int scroll_data = 2131361867;
        public static final int scroll_items_align = 2131361868;
        public static final int scroll_maximum_width_text_position = 2131361869;
        public static final int scroll_selected_item_position = 2131361870;
        public static final int scroll_visible_item_count = 2131361871;

        private integer() {
        }
    }

    public static final class layout {
        public static final int torviria_timepicker_date_picker2_rom13_5 = 2131493467;
        public static final int torviria_timepicker_date_picker_dialog2_rom13_5 = 2131493468;
        public static final int torviria_timepicker_date_picker_dialog_rom13_5 = 2131493469;
        public static final int torviria_timepicker_date_picker_rom13_5 = 2131493470;
        public static final int torviria_timepicker_geli_date_picker_rom13_5 = 2131493471;
        public static final int torviria_timepicker_lunar_date_picker_rom13_5 = 2131493472;
        public static final int torviria_timepicker_lunardate_picker_dialog_rom13_5 = 2131493473;
        public static final int torviria_timepicker_time_picker_dialog_rom13_5 = 2131493474;
        public static final int torviria_timepicker_time_picker_rom13_5 = 2131493475;
        public static final int torviria_vtimepicker_boolbuttondatedialog_lunarboolbutton_rom_14_0 = 2131493500;

        private layout() {
        }
    }

    public static final class string {
        public static final int torviria_timepicker_classname = 2131821771;
        public static final int torviria_timepicker_geli_word = 2131821772;
        public static final int torviria_timepicker_lunar_word = 2131821773;
        public static final int torviria_timepicker_per_day = 2131821774;
        public static final int torviria_timepicker_per_hour = 2131821775;
        public static final int torviria_timepicker_per_leapmonth = 2131821776;
        public static final int torviria_timepicker_per_min = 2131821777;
        public static final int torviria_timepicker_per_month = 2131821778;
        public static final int torviria_timepicker_per_year = 2131821779;
        public static final int torviria_timepicker_selected = 2131821780;
        public static final int torviria_timepicker_unselected = 2131821781;

        private string() {
        }
    }

    public static final class style {
        public static final int Style = 2131886561;
        public static final int Style_Vigour = 2131886562;
        public static final int Style_Vigour_VTabSelector = 2131886566;
        public static final int Vigour = 2131887022;
        public static final int Vigour_VDialog_Alert_Mark_TimeChooser = 2131887046;
        public static final int Vigour_VTabSelector = 2131887048;
        public static final int Vigour_VTabSelector_Light = 2131887049;
        public static final int Vigour_Widget = 2131887050;
        public static final int Vigour_Widget_VScrollNumberPicker = 2131887053;
        public static final int Vigour_Widget_VScrollNumberPicker_Light = 2131887054;
        public static final int Vigour_Widget_VScrollNumberPicker_ROM14_0 = 2131887055;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] VScrollNumberPicker = {16842927, R.attr.ScrollIndicatorSize, R.attr.ScrollItemTextSize, R.attr.pickerTextColor, R.attr.pickerTextSize, R.attr.scrollItemColor, R.attr.scrollItemHeight, R.attr.scrollItemPickerGap, R.attr.scrollItemSize, R.attr.scroll_atmospheric, R.attr.scroll_curtain, R.attr.scroll_curtain_color, R.attr.scroll_curved, R.attr.scroll_cyclic, R.attr.scroll_data, R.attr.scroll_globaltheme_color, R.attr.scroll_indicator, R.attr.scroll_indicator_color, R.attr.scroll_indicator_size, R.attr.scroll_item_space, R.attr.scroll_item_string_size, R.attr.scroll_item_text_color, R.attr.scroll_item_text_size, R.attr.scroll_item_text_space, R.attr.scroll_maximum_width_text, R.attr.scroll_maximum_width_text_position, R.attr.scroll_same_width, R.attr.scroll_selected_item_position, R.attr.scroll_selected_item_text_color, R.attr.scroll_textSize_changed, R.attr.scroll_unit_text_color, R.attr.scroll_unit_text_gap, R.attr.scroll_unit_text_size, R.attr.scroll_visible_item_count, R.attr.selectedItemColor, R.attr.selectedItemSize, R.attr.vigour_scroll_item_align};
        public static final int VScrollNumberPicker_ScrollIndicatorSize = 1;
        public static final int VScrollNumberPicker_ScrollItemTextSize = 2;
        public static final int VScrollNumberPicker_android_gravity = 0;
        public static final int VScrollNumberPicker_pickerTextColor = 3;
        public static final int VScrollNumberPicker_pickerTextSize = 4;
        public static final int VScrollNumberPicker_scrollItemColor = 5;
        public static final int VScrollNumberPicker_scrollItemHeight = 6;
        public static final int VScrollNumberPicker_scrollItemPickerGap = 7;
        public static final int VScrollNumberPicker_scrollItemSize = 8;
        public static final int VScrollNumberPicker_scroll_atmospheric = 9;
        public static final int VScrollNumberPicker_scroll_curtain = 10;
        public static final int VScrollNumberPicker_scroll_curtain_color = 11;
        public static final int VScrollNumberPicker_scroll_curved = 12;
        public static final int VScrollNumberPicker_scroll_cyclic = 13;
        public static final int VScrollNumberPicker_scroll_data = 14;
        public static final int VScrollNumberPicker_scroll_globaltheme_color = 15;
        public static final int VScrollNumberPicker_scroll_indicator = 16;
        public static final int VScrollNumberPicker_scroll_indicator_color = 17;
        public static final int VScrollNumberPicker_scroll_indicator_size = 18;
        public static final int VScrollNumberPicker_scroll_item_space = 19;
        public static final int VScrollNumberPicker_scroll_item_string_size = 20;
        public static final int VScrollNumberPicker_scroll_item_text_color = 21;
        public static final int VScrollNumberPicker_scroll_item_text_size = 22;
        public static final int VScrollNumberPicker_scroll_item_text_space = 23;
        public static final int VScrollNumberPicker_scroll_maximum_width_text = 24;
        public static final int VScrollNumberPicker_scroll_maximum_width_text_position = 25;
        public static final int VScrollNumberPicker_scroll_same_width = 26;
        public static final int VScrollNumberPicker_scroll_selected_item_position = 27;
        public static final int VScrollNumberPicker_scroll_selected_item_text_color = 28;
        public static final int VScrollNumberPicker_scroll_textSize_changed = 29;
        public static final int VScrollNumberPicker_scroll_unit_text_color = 30;
        public static final int VScrollNumberPicker_scroll_unit_text_gap = 31;
        public static final int VScrollNumberPicker_scroll_unit_text_size = 32;
        public static final int VScrollNumberPicker_scroll_visible_item_count = 33;
        public static final int VScrollNumberPicker_selectedItemColor = 34;
        public static final int VScrollNumberPicker_selectedItemSize = 35;
        public static final int VScrollNumberPicker_vigour_scroll_item_align = 36;
        public static final int[] VTabSelector = {R.attr.tabItemWidth, R.attr.tabTextColor};
        public static final int VTabSelector_tabItemWidth = 0;
        public static final int VTabSelector_tabTextColor = 1;
        public static final int[] VTheme = {2130970305, 2130970360, R.attr.vTabSelectorStyle, 2130970403, 2130970404, 2130970405, 2130970406};
        public static final int VTheme_toastTextStyle = 0;
        public static final int VTheme_vActionButtonStyle = 1;
        public static final int VTheme_vTabSelectorStyle = 2;
        public static final int VTheme_vToolBarEditButtonStyle = 3;
        public static final int VTheme_vToolBarEditCenterTitleStyle = 4;
        public static final int VTheme_vToolbarNavigationButtonStyle = 5;
        public static final int VTheme_vToolbarStyle = 6;

        private styleable() {
        }
    }

    private R() {
    }
}
