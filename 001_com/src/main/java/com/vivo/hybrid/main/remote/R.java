package com.vivo.hybrid.main.remote;

public final class R {
    private R() {}

    public static final class layout {
        public final static int oauth_account_dialog_alert_layout=2131493411;
        public final static int oauth_account_title=2131493412;
        public final static int oauth_authorizelayout=2131493413;
        public final static int oauth_vivo_common_header_view=2131493414;


        private layout(){}

    }

    public static final class style {

        public final static int Theme_Splash=2131886807;
        public final static int channelsdk_Theme_Transparent=2131887449;
        public final static int account_oauth_dialog_style=2131887439;
        public final static int DialogTheme=2131886385;


        private style(){}

    }

    public static final class id {
        public final static int btn_account_dialog_negative=2131296550;
        public final static int btn_account_dialog_positive=2131296551;
        public final static int comm_retry_btn=2131296674;
        public final static int container=2131296708;
        public final static int header_view=2131297084;
        public final static int iv_net_error=2131297267;
        public final static int layout_error_page=2131297315;
        public final static int layout_web_content=2131297336;
        public final static int left_button=2131297340;
        public final static int left_view=2131297347;
        public final static int middle_title=2131297522;
        public final static int middle_view=2131297523;
        public final static int right_button=2131298047;
        public final static int right_view=2131298055;
        public final static int small_title=2131298257;
        public final static int title=2131298524;
        public final static int titleLayout=2131298526;
        public final static int titleLeftBtn=2131298527;
        public final static int titleLeftBtntextview=2131298528;
        public final static int titleLeftBtnview=2131298529;
        public final static int titleRightBtn=2131298530;
        public final static int titleRightBtntextview=2131298531;
        public final static int title_bar=2131298534;
        public final static int title_bottom_line=2131298536;
        public final static int titlelayout=2131298565;
        public final static int top_layout=2131298586;
        public final static int tv_account_dialog_message=2131298605;
        public final static int tv_account_dialog_title=2131298606;
        public final static int tv_net_error_hint=2131298639;
        public final static int web_progress=2131298871;
        public final static int webview_layout=2131298873;

        private id(){}

    }
    public static final class drawable {
        public final static int account_activity_background_drawable=2131231825;
        public final static int account_activity_title_bar=2131231826;
        public final static int account_webprogress_head=2131231828;
        public final static int account_webprogress_highlight=2131231829;
        public final static int account_webprogress_tail=2131231830;
        public final static int account_webview_connect_fail=2131231831;
        public final static int back_btn_drawable=2131231903;
        public final static int back_btn_normal=2131231904;
        public final static int back_btn_presss=2131231905;
        public final static int oauth_account_dialog_background=2131232731;


        private drawable(){}
    }
    public static final class dimen {
        public final static int account_activity_title_size=2131165262;
        public final static int account_title_line_height=2131165276;
        public final static int bbkcloud_title_left_botton_marginleftright=2131165328;
        public final static int bbkwindowTitleButtonTextSize=2131165329;
        public final static int bbkwindowTitleTextSize=2131165330;
        public final static int change_pwd_lable_paddingLeft=2131165368;
        public final static int header_view_left_image_margin_left=2131165652;
        public final static int header_view_left_image_margin_right=2131165653;
        public final static int header_view_left_maxwidth=2131165654;
        public final static int header_view_middle_padding_left=2131165656;
        public final static int header_view_middle_padding_right=2131165657;
        public final static int small_title_text_size=2131167777;
        public final static int titleBarDefaultHeight=2131167867;


        private dimen(){}
    }
    public static final class color {
        public final static int account_title_bg=2131099685;
        public final static int account_title_line_bg=2131099686;
        public final static int header_view_middle_title_color=2131100053;
        public final static int light_title_color=2131100102;
        public final static int small_title_text_color=2131101134;
        public final static int text_color_title=2131101196;


        private color(){}
    }

    public static final class string{
        public final static int authorize =2131820770;
        public final static int app_name=2131820718;
        public final static int vivo_account_webview_error_hint=2131822570;
        public final static int vivo_account_webview_refresh=2131822571;
        public final static int vivo_account_web_ssl_error_title=2131822569;
        public final static int vivo_account_web_ssl_error_content=2131822566;
        public final static int vivo_account_web_ssl_error_continue=2131822567;
        public final static int vivo_account_web_ssl_error_exit=2131822568;

        private string(){}

    }
}
