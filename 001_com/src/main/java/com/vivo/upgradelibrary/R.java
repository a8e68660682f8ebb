package com.vivo.upgradelibrary;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int vivo_upgrade_activity_titlebar_color = 2131101322;
        public static final int vivo_upgrade_blue = 2131101323;
        public static final int vivo_upgrade_color_os9 = 2131101324;
        public static final int vivo_upgrade_color_os9_progress2 = 2131101325;
        public static final int vivo_upgrade_dialog_neterror_color = 2131101326;
        public static final int vivo_upgrade_hot_app_title_color = 2131101327;
        public static final int vivo_upgrade_hot_apps_size_text_color = 2131101328;
        public static final int vivo_upgrade_line_color_gdpr = 2131101329;
        public static final int vivo_upgrade_manage_update_line_color = 2131101330;
        public static final int vivo_upgrade_message_test_color = 2131101331;
        public static final int vivo_upgrade_okbtn_color_gdpr = 2131101332;
        public static final int vivo_upgrade_text_content_color_gdpr = 2131101333;
        public static final int vivo_upgrade_text_title_color_gdpr = 2131101334;
        public static final int vivo_upgrade_theme_color_gdpr = 2131101335;
        public static final int vivo_upgrade_update_dialog_progress_text_color = 2131101336;
        public static final int vivo_upgrade_white = 2131101337;

        private color() {
        }
    }

    public static final class dimen {
        public static final int vivo_upgrade_common_dialog_message_marginHorizontal = 2131167981;
        public static final int vivo_upgrade_dialog_message_paddingBottom = 2131167982;
        public static final int vivo_upgrade_dialog_message_paddingLeft = 2131167983;
        public static final int vivo_upgrade_dialog_message_paddingRight = 2131167984;
        public static final int vivo_upgrade_dialog_message_paddingTop = 2131167985;
        public static final int vivo_upgrade_manage_item_title_textsize = 2131167986;
        public static final int vivo_upgrade_mobliedown_dialog_nevernotice_marginLeft = 2131167987;
        public static final int vivo_upgrade_mobliedown_dialog_nevernotice_textsize = 2131167988;
        public static final int vivo_upgrade_selfupdate_dialog_singleBtn_layoutWidth = 2131167989;
        public static final int vivo_upgrade_selfupdate_dialog_text_marginBottom = 2131167990;
        public static final int vivo_upgrade_selfupdate_dialog_text_marginTop = 2131167991;
        public static final int vivo_upgrade_selfupdate_dialog_title_marginTop = 2131167992;
        public static final int vivo_upgrade_selfupdate_dialog_version_marginTop = 2131167993;
        public static final int vivo_upgrade_selfupdate_dialog_version_marginvertical = 2131167994;
        public static final int vivo_upgrade_update_dialog_8dp = 2131167995;
        public static final int vivo_upgrade_update_dialog_buton_height = 2131167996;
        public static final int vivo_upgrade_update_dialog_buton_textsize = 2131167997;
        public static final int vivo_upgrade_update_dialog_buton_width = 2131167998;
        public static final int vivo_upgrade_update_dialog_button_margintop = 2131167999;
        public static final int vivo_upgrade_update_dialog_download_progress_bar_height = 2131168000;
        public static final int vivo_upgrade_update_dialog_download_progress_bar_margin_right = 2131168001;
        public static final int vivo_upgrade_update_dialog_download_progress_bar_margin_top = 2131168002;
        public static final int vivo_upgrade_update_dialog_download_progress_text_size = 2131168003;
        public static final int vivo_upgrade_update_dialog_marginHorizontal = 2131168004;
        public static final int vivo_upgrade_update_dialog_marginLeft = 2131168005;
        public static final int vivo_upgrade_update_dialog_marginRight = 2131168006;
        public static final int vivo_upgrade_update_dialog_message_marginHorizontal = 2131168007;
        public static final int vivo_upgrade_update_dialog_message_marginVertical = 2131168008;
        public static final int vivo_upgrade_update_dialog_message_text_lineExtra = 2131168009;
        public static final int vivo_upgrade_update_dialog_message_textsize = 2131168010;
        public static final int vivo_upgrade_update_dialog_msg_height = 2131168011;
        public static final int vivo_upgrade_update_dialog_title_textsize = 2131168012;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int checkbox_checked = 2131231994;
        public static final int checkbox_unchecked = 2131231995;
        public static final int jar_stat2_sys_download_rom3 = 2131232549;
        public static final int jar_stat3_sys_download_anim_b_rom3 = 2131232550;
        public static final int jar_stat3_sys_download_anim_w_rom3 = 2131232551;
        public static final int txt_more = 2131233337;
        public static final int vivo_noti_download_anim_color_0_rom3 = 2131233503;
        public static final int vivo_noti_download_anim_color_1_rom3 = 2131233504;
        public static final int vivo_noti_download_anim_color_2_rom3 = 2131233505;
        public static final int vivo_noti_download_anim_color_3_rom3 = 2131233506;
        public static final int vivo_noti_download_anim_color_4_rom3 = 2131233507;
        public static final int vivo_noti_download_anim_white_0_rom3 = 2131233508;
        public static final int vivo_noti_download_anim_white_1_rom3 = 2131233509;
        public static final int vivo_noti_download_anim_white_2_rom3 = 2131233510;
        public static final int vivo_noti_download_anim_white_3_rom3 = 2131233511;
        public static final int vivo_noti_download_anim_white_4_rom3 = 2131233512;
        public static final int vivo_upgrade_checkbox_bg = 2131233516;
        public static final int vivo_upgrade_checkbox_normal = 2131233517;
        public static final int vivo_upgrade_checkbox_press = 2131233518;
        public static final int vivo_upgrade_checkbox_select = 2131233519;
        public static final int vivo_upgrade_checked = 2131233520;
        public static final int vivo_upgrade_custom_btn_bg_gdpr = 2131233521;
        public static final int vivo_upgrade_custom_btn_dark_gdpr = 2131233522;
        public static final int vivo_upgrade_dialog_bg = 2131233523;
        public static final int vivo_upgrade_dialog_bg_gdpr = 2131233524;
        public static final int vivo_upgrade_dialog_cancel_bg = 2131233525;
        public static final int vivo_upgrade_dialog_cancel_normal = 2131233526;
        public static final int vivo_upgrade_dialog_cancel_press = 2131233527;
        public static final int vivo_upgrade_dialog_ok_bg = 2131233528;
        public static final int vivo_upgrade_dialog_ok_normal = 2131233529;
        public static final int vivo_upgrade_dialog_ok_press = 2131233530;
        public static final int vivo_upgrade_download_notification_icon = 2131233531;
        public static final int vivo_upgrade_download_notification_icon_android8 = 2131233532;
        public static final int vivo_upgrade_download_notification_icon_black = 2131233533;
        public static final int vivo_upgrade_download_notification_icon_image = 2131233534;
        public static final int vivo_upgrade_download_notification_icon_rom3 = 2131233535;
        public static final int vivo_upgrade_download_notification_icon_white = 2131233536;
        public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 2131233537;
        public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 2131233538;
        public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 2131233539;
        public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 2131233540;
        public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 2131233541;
        public static final int vivo_upgrade_progress_horizontal = 2131233542;
        public static final int vivo_upgrade_progress_horizontal_gdpr = 2131233543;
        public static final int vivo_upgrade_progress_horizontal_os9 = 2131233544;
        public static final int vivo_upgrade_progress_indeterminate_horizontal = 2131233545;
        public static final int vivo_upgrade_progressbar_indeterminate1 = 2131233546;
        public static final int vivo_upgrade_progressbar_indeterminate2 = 2131233547;
        public static final int vivo_upgrade_progressbar_indeterminate3 = 2131233548;
        public static final int vivo_upgrade_stat_sys_download_android8 = 2131233549;
        public static final int vivo_upgrade_unchecked = 2131233550;

        private drawable() {
        }
    }

    public static final class id {
        public static final int vivo_protocol_message = 2131298827;
        public static final int vivo_protocol_url = 2131298828;
        public static final int vivo_upgrade_cancel = 2131298830;
        public static final int vivo_upgrade_cancelBtnLayout = 2131298831;
        public static final int vivo_upgrade_download_progress_text = 2131298832;
        public static final int vivo_upgrade_install_message = 2131298833;
        public static final int vivo_upgrade_message = 2131298834;
        public static final int vivo_upgrade_message_more = 2131298835;
        public static final int vivo_upgrade_network_error = 2131298836;
        public static final int vivo_upgrade_no_more_warning = 2131298837;
        public static final int vivo_upgrade_ok = 2131298838;
        public static final int vivo_upgrade_okBtnLayout = 2131298839;
        public static final int vivo_upgrade_protocol_warning = 2131298840;
        public static final int vivo_upgrade_singleBtnLayout = 2131298841;
        public static final int vivo_upgrade_singlebtn = 2131298842;
        public static final int vivo_upgrade_title = 2131298843;
        public static final int vivo_upgrade_update_dialog_download_progress = 2131298844;
        public static final int vivo_upgrade_update_dialog_download_progress_bar = 2131298845;
        public static final int vivo_upgrade_update_dialog_download_tip_text = 2131298846;
        public static final int vivo_upgrade_v_fun_guide = 2131298847;
        public static final int vivo_upgrade_version = 2131298848;
        public static final int vivo_upgrade_version_info = 2131298849;

        private id() {
        }
    }

    public static final class layout {
        public static final int vivo_upgrade_dialog_message = 2131493674;
        public static final int vivo_upgrade_dialog_message_gdpr = 2131493675;

        private layout() {
        }
    }

    public static final class string {
        public static final int vivo_upgrade_agree = 2131822596;
        public static final int vivo_upgrade_apk_deleted_before_install = 2131822597;
        public static final int vivo_upgrade_app_down_complete = 2131822598;
        public static final int vivo_upgrade_app_local_new_version = 2131822599;
        public static final int vivo_upgrade_app_new_version = 2131822600;
        public static final int vivo_upgrade_cancel = 2131822601;
        public static final int vivo_upgrade_cancel_download = 2131822602;
        public static final int vivo_upgrade_click_install = 2131822603;
        public static final int vivo_upgrade_download_background = 2131822604;
        public static final int vivo_upgrade_download_file_check_error = 2131822605;
        public static final int vivo_upgrade_download_file_error_disk_not_enough = 2131822606;
        public static final int vivo_upgrade_download_file_error_impossible = 2131822607;
        public static final int vivo_upgrade_download_notification_check_failed_text = 2131822608;
        public static final int vivo_upgrade_download_notification_download_failed_text = 2131822609;
        public static final int vivo_upgrade_download_notification_sdcard_failed_text = 2131822610;
        public static final int vivo_upgrade_exit_app = 2131822611;
        public static final int vivo_upgrade_install_app = 2131822612;
        public static final int vivo_upgrade_install_later = 2131822613;
        public static final int vivo_upgrade_install_now = 2131822614;
        public static final int vivo_upgrade_is_updating = 2131822615;
        public static final int vivo_upgrade_msg_latest_version = 2131822616;
        public static final int vivo_upgrade_network_error = 2131822617;
        public static final int vivo_upgrade_network_unconnected = 2131822618;
        public static final int vivo_upgrade_new_features = 2131822619;
        public static final int vivo_upgrade_next_time = 2131822620;
        public static final int vivo_upgrade_no_notice_in_seven = 2131822621;
        public static final int vivo_upgrade_not_agree = 2131822622;
        public static final int vivo_upgrade_notification_channel_category = 2131822623;
        public static final int vivo_upgrade_notification_channel_name = 2131822624;
        public static final int vivo_upgrade_ok = 2131822625;
        public static final int vivo_upgrade_package_force_update = 2131822626;
        public static final int vivo_upgrade_package_update = 2131822627;
        public static final int vivo_upgrade_query_failed = 2131822628;
        public static final int vivo_upgrade_query_protected = 2131822629;
        public static final int vivo_upgrade_redownload = 2131822630;
        public static final int vivo_upgrade_retry_download = 2131822631;
        public static final int vivo_upgrade_system_cancel = 2131822632;
        public static final int vivo_upgrade_system_install = 2131822633;
        public static final int vivo_upgrade_system_new_version = 2131822634;
        public static final int vivo_upgrade_update_dialog_version_size = 2131822635;
        public static final int vivo_upgrade_update_dialog_version_text = 2131822636;
        public static final int vivo_upgrade_update_ignore = 2131822637;
        public static final int vivo_upgrade_update_now = 2131822638;
        public static final int vivo_upgrade_upgrade_info = 2131822639;
        public static final int vivo_upgrade_v_fun_card_url = 2131822640;
        public static final int vivo_upgrade_v_fun_download = 2131822641;

        private string() {
        }
    }

    public static final class style {
        public static final int TranslucentTheme = 2131886906;
        public static final int vivo_upgrade_activity_style = 2131887466;
        public static final int vivo_upgrade_dialog_sytle = 2131887467;

        private style() {
        }
    }

    public static final class xml {
        public static final int upgrade_file_paths = 2132017170;

        private xml() {
        }
    }
}
