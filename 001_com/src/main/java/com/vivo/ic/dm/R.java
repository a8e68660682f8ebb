package com.vivo.ic.dm;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int dm_noti_download_anim_color_0 = 0x7f08017e;
        public static final int dm_noti_download_anim_color_1 = 0x7f08017f;
        public static final int dm_noti_download_anim_color_2 = 0x7f080180;
        public static final int dm_noti_download_anim_color_3 = 0x7f080181;
        public static final int dm_noti_download_anim_color_4 = 0x7f080182;
        public static final int dm_noti_download_anim_color_ard8_0 = 0x7f080183;
        public static final int dm_noti_download_anim_color_ard8_1 = 0x7f080184;
        public static final int dm_noti_download_anim_color_ard8_2 = 0x7f080185;
        public static final int dm_noti_download_anim_color_ard8_3 = 0x7f080186;
        public static final int dm_noti_download_anim_color_ard8_4 = 0x7f080187;
        public static final int dm_noti_download_anim_white_0 = 0x7f080188;
        public static final int dm_noti_download_anim_white_1 = 0x7f080189;
        public static final int dm_noti_download_anim_white_2 = 0x7f08018a;
        public static final int dm_noti_download_anim_white_3 = 0x7f08018b;
        public static final int dm_noti_download_anim_white_4 = 0x7f08018c;
        public static final int dm_noti_download_cancel_color = 0x7f08018d;
        public static final int dm_noti_download_cancel_white = 0x7f08018e;
        public static final int dm_noti_download_color = 0x7f08018f;
        public static final int dm_noti_download_color_ard8 = 0x7f080190;
        public static final int dm_noti_download_done_color_ard8 = 0x7f080191;
        public static final int dm_noti_download_error_color = 0x7f080192;
        public static final int dm_noti_download_error_color_ard8 = 0x7f080193;
        public static final int dm_noti_download_error_white = 0x7f080194;
        public static final int dm_noti_download_finish_color = 0x7f080195;
        public static final int dm_noti_download_finish_white = 0x7f080196;
        public static final int dm_noti_download_warning_color_ard8 = 0x7f080197;
        public static final int dm_noti_download_white = 0x7f080198;
        public static final int dm_noti_icon_done = 0x7f080199;
        public static final int dm_noti_icon_download = 0x7f08019a;
        public static final int dm_noti_icon_error = 0x7f08019b;
        public static final int dm_noti_icon_warning = 0x7f08019c;
        public static final int dm_noti_stat_sys_complete = 0x7f08019d;
        public static final int dm_noti_stat_sys_download = 0x7f08019e;
        public static final int dm_noti_stat_sys_error = 0x7f08019f;
        public static final int dm_noti_stat_sys_warning = 0x7f0801a0;
    }

    public static final class string {

        private string() {
        }

        public static final int dm_noti_download_N = 0x7f0f01f4;
        public static final int dm_noti_download_complete = 0x7f0f01f5;
        public static final int dm_noti_download_default = 0x7f0f01f6;
        public static final int dm_noti_download_failed = 0x7f0f01f7;
        public static final int dm_noti_download_paused = 0x7f0f01f8;
        public static final int dm_noti_unknown_title = 0x7f0f01f9;
        public static final int dm_noti_wlan_disconnected = 0x7f0f01fa;
    }
}
