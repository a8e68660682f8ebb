package com.vivo.hybrid.common_sdk;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689648;
        public static final int authorize = 2131689693;
        public static final int dm_noti_download_N = 2131689972;
        public static final int dm_noti_download_complete = 2131689973;
        public static final int dm_noti_download_default = 2131689974;
        public static final int dm_noti_download_failed = 2131689975;
        public static final int dm_noti_download_paused = 2131689976;
        public static final int dm_noti_unknown_title = 2131689977;
        public static final int dm_noti_wlan_disconnected = 2131689978;
        public static final int vivo_account_web_ssl_error_content = 2131691309;
        public static final int vivo_account_web_ssl_error_continue = 2131691310;
        public static final int vivo_account_web_ssl_error_exit = 2131691311;
        public static final int vivo_account_web_ssl_error_title = 2131691312;
        public static final int vivo_account_webview_error_hint = 2131691313;
        public static final int vivo_account_webview_refresh = 2131691314;
        public static final int vivo_app_name = 2131691315;

        private string() {
        }
    }

    public static final class drawable {
        public static final int account_activity_background_drawable = 2131230912;
        public static final int account_activity_title_bar = 2131230913;

        private drawable() {
        }

        public static final int account_webprogress_head = 2131230915;
        public static final int account_webprogress_highlight = 2131230916;
        public static final int account_webprogress_tail = 2131230917;
        public static final int account_webview_connect_fail = 2131230918;
        public static final int back_btn_drawable = 2131230927;
        public static final int back_btn_normal = 2131230928;
        public static final int back_btn_presss = 2131230929;
        public static final int dm_noti_download_anim_color_0 = 2131231102;
        public static final int dm_noti_download_anim_color_1 = 2131231103;
        public static final int dm_noti_download_anim_color_2 = 2131231104;
        public static final int dm_noti_download_anim_color_3 = 2131231105;
        public static final int dm_noti_download_anim_color_4 = 2131231106;
        public static final int dm_noti_download_anim_color_ard8_0 = 2131231107;
        public static final int dm_noti_download_anim_color_ard8_1 = 2131231108;
        public static final int dm_noti_download_anim_color_ard8_2 = 2131231109;
        public static final int dm_noti_download_anim_color_ard8_3 = 2131231110;
        public static final int dm_noti_download_anim_color_ard8_4 = 2131231111;
        public static final int dm_noti_download_anim_white_0 = 2131231112;
        public static final int dm_noti_download_anim_white_1 = 2131231113;
        public static final int dm_noti_download_anim_white_2 = 2131231114;
        public static final int dm_noti_download_anim_white_3 = 2131231115;
        public static final int dm_noti_download_anim_white_4 = 2131231116;
        public static final int dm_noti_download_cancel_color = 2131231117;
        public static final int dm_noti_download_cancel_white = 2131231118;
        public static final int dm_noti_download_color = 2131231119;
        public static final int dm_noti_download_color_ard8 = 2131231120;
        public static final int dm_noti_download_done_color_ard8 = 2131231121;
        public static final int dm_noti_download_error_color = 2131231122;
        public static final int dm_noti_download_error_color_ard8 = 2131231123;
        public static final int dm_noti_download_error_white = 2131231124;
        public static final int dm_noti_download_finish_color = 2131231125;
        public static final int dm_noti_download_finish_white = 2131231126;
        public static final int dm_noti_download_warning_color_ard8 = 2131231127;
        public static final int dm_noti_download_white = 2131231128;
        public static final int dm_noti_icon_done = 2131231129;
        public static final int dm_noti_icon_download = 2131231130;
        public static final int dm_noti_icon_error = 2131231131;
        public static final int dm_noti_icon_warning = 2131231132;
        public static final int dm_noti_stat_sys_complete = 2131231133;
        public static final int dm_noti_stat_sys_download = 2131231134;
        public static final int dm_noti_stat_sys_error = 2131231135;
        public static final int dm_noti_stat_sys_warning = 2131231136;
    }

    public static final class dimen {
        public static final int account_activity_title_size = 2131165259;

        private dimen() {
        }

        public static final int account_title_line_height = 2131165266;
        public static final int bbkcloud_title_left_botton_marginleftright = 2131165314;
        public static final int bbkwindowTitleButtonTextSize = 2131165315;
        public static final int bbkwindowTitleTextSize = 2131165316;
        public static final int change_pwd_lable_paddingLeft = 2131165344;
        public static final int header_view_left_image_margin_left = 2131165498;
        public static final int header_view_left_image_margin_right = 2131165499;
        public static final int header_view_left_maxwidth = 2131165500;
        public static final int header_view_middle_padding_left = 2131165501;
        public static final int header_view_middle_padding_right = 2131165502;
        public static final int small_title_text_size = 2131165799;
        public static final int titleBarDefaultHeight = 2131165863;
    }

    public static final class layout {

        private layout() {
        }

        public static final int oauth_account_title  = 2131493186;
        public static final int oauth_authorizelayout = 2131493187;
        public static final int oauth_vivo_common_header_view = 2131493188;
    }

    public static final class id {
        public static final int comm_retry_btn = 2131296522;
        public static final int container = 2131296561;
        public static final int header_view = 2131296795;
        public static final int iv_net_error = 2131296878;
        public static final int layout_error_page = 2131296913;
        public static final int layout_web_content = 2131296917;
        public static final int left_button = 2131296921;
        public static final int left_view = 2131296927;
        public static final int middle_title = 2131297015;
        public static final int middle_view = 2131297016;
        public static final int right_button = 2131297230;
        public static final int right_view = 2131297237;
        public static final int small_title = 2131297378;
        public static final int title = 2131297540;
        public static final int titleLayout = 2131297542;
        public static final int titleLeftBtn = 2131297543;
        public static final int titleLeftBtntextview = 2131297544;
        public static final int titleLeftBtnview = 2131297545;
        public static final int titleRightBtn = 2131297546;
        public static final int titleRightBtntextview = 2131297547;
        public static final int title_bar = 2131297550;
        public static final int title_bottom_line = 2131297551;
        public static final int titlelayout = 2131297561;
        public static final int top_layout = 2131297567;
        public static final int tv_net_error_hint = 2131297612;
        public static final int web_progress = 2131297725;
        public static final int webview_layout = 2131297726;

        private id() {
        }
    }

    public static final class color {
        public static final int account_title_bg = 2131099676;
        public static final int account_title_line_bg = 2131099677;
        public static final int header_view_middle_title_color = 2131099834;
        public static final int light_title_color = 2131099846;
        public static final int small_title_text_color = 2131099939;
        public static final int text_color_title = 2131099971;

        private color() {
        }
    }

    public static final class style {
        public static final int DialogTheme = 2131755216;
        public static final int Theme_Splash = 2131755395;

        private style() {
        }
    }
}
