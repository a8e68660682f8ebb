package com.vivo.aisdk;

public final class R {


    private R() {
    }
    public static final class attr {
        public static final int font = 2130968861;
        public static final int fontProviderAuthority = 2130968863;
        public static final int fontProviderCerts = 2130968864;
        public static final int fontProviderFetchStrategy = 2130968865;
        public static final int fontProviderFetchTimeout = 2130968866;
        public static final int fontProviderPackage = 2130968867;
        public static final int fontProviderQuery = 2130968868;
        public static final int fontStyle = 2130968869;
        public static final int fontWeight = 2130968871;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099900;
        public static final int notification_icon_bg_color = 2131099901;
        public static final int notification_material_background_media_default_color = 2131099902;
        public static final int primary_text_default_material_dark = 2131099909;
        public static final int ripple_material_light = 2131099923;
        public static final int secondary_text_default_material_dark = 2131099931;
        public static final int secondary_text_default_material_light = 2131099932;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165345;
        public static final int compat_button_inset_vertical_material = 2131165346;
        public static final int compat_button_padding_horizontal_material = 2131165347;
        public static final int compat_button_padding_vertical_material = 2131165348;
        public static final int compat_control_corner_material = 2131165349;
        public static final int notification_action_icon_size = 2131165688;
        public static final int notification_action_text_size = 2131165689;
        public static final int notification_big_circle_margin = 2131165690;
        public static final int notification_content_margin_start = 2131165691;
        public static final int notification_large_icon_height = 2131165692;
        public static final int notification_large_icon_width = 2131165693;
        public static final int notification_main_column_padding_top = 2131165694;
        public static final int notification_media_narrow_margin = 2131165695;
        public static final int notification_right_icon_size = 2131165696;
        public static final int notification_right_side_padding_top = 2131165697;
        public static final int notification_small_icon_background_padding = 2131165698;
        public static final int notification_small_icon_size_as_large = 2131165699;
        public static final int notification_subtext_size = 2131165700;
        public static final int notification_top_pad = 2131165701;
        public static final int notification_top_pad_large_text = 2131165702;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231541;
        public static final int notification_bg = 2131231542;
        public static final int notification_bg_low = 2131231543;
        public static final int notification_bg_low_normal = 2131231544;
        public static final int notification_bg_low_pressed = 2131231545;
        public static final int notification_bg_normal = 2131231546;
        public static final int notification_bg_normal_pressed = 2131231547;
        public static final int notification_icon_background = 2131231549;
        public static final int notification_template_icon_bg = 2131231551;
        public static final int notification_template_icon_low_bg = 2131231552;
        public static final int notification_tile_bg = 2131231553;
        public static final int notify_panel_notification_icon_bg = 2131231555;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296275;
        public static final int action_container = 2131296283;
        public static final int action_divider = 2131296285;
        public static final int action_image = 2131296286;
        public static final int action_text = 2131296292;
        public static final int actions = 2131296293;
        public static final int async = 2131296347;
        public static final int blocking = 2131296374;
        public static final int cancel_action = 2131296406;
        public static final int chronometer = 2131296509;
        public static final int end_padder = 2131296685;
        public static final int forever = 2131296754;
        public static final int icon = 2131296812;
        public static final int icon_group = 2131296813;
        public static final int info = 2131296828;
        public static final int italic = 2131296851;
        public static final int line1 = 2131296939;
        public static final int line3 = 2131296940;
        public static final int media_actions = 2131297002;
        public static final int normal = 2131297098;
        public static final int notification_background = 2131297100;
        public static final int notification_main_column = 2131297101;
        public static final int notification_main_column_container = 2131297102;
        public static final int right_icon = 2131297233;
        public static final int right_side = 2131297235;
        public static final int status_bar_latest_event_content = 2131297414;
        public static final int text = 2131297478;
        public static final int text2 = 2131297479;
        public static final int time = 2131297507;
        public static final int title = 2131297540;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361798;
        public static final int status_bar_notification_info_maxnum = 2131361808;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493169;
        public static final int notification_action_tombstone = 2131493170;
        public static final int notification_media_action = 2131493171;
        public static final int notification_media_cancel_action = 2131493172;
        public static final int notification_template_big_media = 2131493175;
        public static final int notification_template_big_media_custom = 2131493176;
        public static final int notification_template_big_media_narrow = 2131493177;
        public static final int notification_template_big_media_narrow_custom = 2131493178;
        public static final int notification_template_custom_big = 2131493179;
        public static final int notification_template_icon_group = 2131493180;
        public static final int notification_template_lines_media = 2131493181;
        public static final int notification_template_media = 2131493182;
        public static final int notification_template_media_custom = 2131493183;
        public static final int notification_template_part_chronometer = 2131493184;
        public static final int notification_template_part_time = 2131493185;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689648;
        public static final int status_bar_notification_info_overflow = 2131691100;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755311;
        public static final int TextAppearance_Compat_Notification_Info = 2131755312;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755313;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755314;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755315;
        public static final int TextAppearance_Compat_Notification_Media = 2131755316;
        public static final int TextAppearance_Compat_Notification_Time = 2131755317;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755318;
        public static final int TextAppearance_Compat_Notification_Title = 2131755319;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755320;
        public static final int Widget_Compat_NotificationActionContainer = 2131755488;
        public static final int Widget_Compat_NotificationActionText = 2131755489;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0x00000000;            // 0
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;       // 2
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004; // 4
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;      // 1
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;        // 3
        public static final int FontFamilyFont_font = 0x00000005;                    // 5
        public static final int FontFamilyFont_fontStyle = 0x00000006;               // 6
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;   // 7
        public static final int FontFamilyFont_fontWeight = 0x00000008;              // 8
        public static final int FontFamilyFont_ttcIndex = 0x00000009;                // 9
        public static final int FontFamily_fontProviderAuthority = 0x00000000;       // 0
        public static final int FontFamily_fontProviderCerts = 0x00000001;           // 1
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;   // 2
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;    // 3
        public static final int FontFamily_fontProviderPackage = 0x00000004;         // 4
        public static final int FontFamily_fontProviderQuery = 0x00000005;           // 5
        public static final int[] FontFamily = {
                2130968863, 2130968864, 2130968865,
                2130968866, 2130968867, 2130968868 };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095,
                16844143, 16844144, 2130968861,
                2130968869, 2130968870, 2130968871,
                2130969252 };

        private styleable() {
        }
    }
}
