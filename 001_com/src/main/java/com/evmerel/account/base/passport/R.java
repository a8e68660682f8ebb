package com.evmerel.account.base.passport;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int accountsdk_account_dialog = 2131887440;
        public static final int accountsdk_checkbox = 2131887441;
        public static final int accountsdk_theme = 2131887442;
        public static final int accountsdk_verify_dialog = 2131887443;

        private style() {
        }
    }

    public static final class string {
        public static final int account_delete = 2131820574;
        public static final int accountsdk_account_agreement_title = 2131820576;
        public static final int accountsdk_account_findpassword = 2131820577;
        public static final int accountsdk_account_locked_tip = 2131820578;
        public static final int accountsdk_account_login = 2131820579;
        public static final int accountsdk_account_login_by_pwd = 2131820580;
        public static final int accountsdk_account_loginempty_wrong = 2131820581;
        public static final int accountsdk_account_net_work_not_connect_info = 2131820582;
        public static final int accountsdk_account_num_label = 2131820583;
        public static final int accountsdk_account_password_label = 2131820584;
        public static final int accountsdk_account_reget_verify_code = 2131820585;
        public static final int accountsdk_account_vsb_network_error_tips = 2131820586;
        public static final int accountsdk_account_vsb_phone_hint = 2131820587;
        public static final int accountsdk_account_vsb_verify_code = 2131820588;
        public static final int accountsdk_account_vsb_verify_code_empty_toast = 2131820589;
        public static final int accountsdk_account_vsb_verify_code_get = 2131820590;
        public static final int accountsdk_account_vsb_verify_code_toast = 2131820591;
        public static final int accountsdk_account_vsb_verify_title = 2131820592;
        public static final int accountsdk_bbk_account = 2131820593;
        public static final int accountsdk_bind_cancel_text = 2131820594;
        public static final int accountsdk_bind_msg_tips = 2131820595;
        public static final int accountsdk_bind_msg_tips_email = 2131820596;
        public static final int accountsdk_bind_phone_tips = 2131820597;
        public static final int accountsdk_bind_phone_title = 2131820598;
        public static final int accountsdk_cancel = 2131820599;
        public static final int accountsdk_chose_region_name = 2131820600;
        public static final int accountsdk_chose_region_phone = 2131820601;
        public static final int accountsdk_confim_pwd_is_null = 2131820602;
        public static final int accountsdk_confirm_password_label = 2131820603;
        public static final int accountsdk_cue = 2131820604;
        public static final int accountsdk_email_name_login = 2131820605;
        public static final int accountsdk_email_vivo_id_login = 2131820606;
        public static final int accountsdk_email_vivoid_login_hint = 2131820607;
        public static final int accountsdk_finish_label = 2131820608;
        public static final int accountsdk_input_email_name_hint = 2131820609;
        public static final int accountsdk_loading = 2131820610;
        public static final int accountsdk_login_one_key_set_pwd_commit = 2131820611;
        public static final int accountsdk_login_one_key_set_pwd_hint = 2131820612;
        public static final int accountsdk_login_one_key_title = 2131820613;
        public static final int accountsdk_login_title_skip = 2131820614;
        public static final int accountsdk_more_login_ways = 2131820615;
        public static final int accountsdk_msg_login_phone_error = 2131820616;
        public static final int accountsdk_msg_login_phone_hint = 2131820617;
        public static final int accountsdk_net_work_not_connect_title = 2131820618;
        public static final int accountsdk_new_password_label = 2131820619;
        public static final int accountsdk_oauth_bind_register_account_tip = 2131820620;
        public static final int accountsdk_oauth_login_wait = 2131820621;
        public static final int accountsdk_ok_label = 2131820622;
        public static final int accountsdk_password_complex_condition = 2131820623;
        public static final int accountsdk_password_to_long = 2131820624;
        public static final int accountsdk_password_to_short = 2131820625;
        public static final int accountsdk_permission_contacts_tips = 2131820626;
        public static final int accountsdk_permission_phone_tips = 2131820627;
        public static final int accountsdk_permission_set = 2131820628;
        public static final int accountsdk_permission_sms_tips = 2131820629;
        public static final int accountsdk_permission_storage_tips = 2131820630;
        public static final int accountsdk_permission_tips = 2131820631;
        public static final int accountsdk_phone_num_login = 2131820632;
        public static final int accountsdk_phone_number_hint = 2131820633;
        public static final int accountsdk_policy_not_check_tips = 2131820634;
        public static final int accountsdk_policy_text = 2131820635;
        public static final int accountsdk_pwd_is_not_same = 2131820636;
        public static final int accountsdk_register = 2131820637;
        public static final int accountsdk_register_account_verify = 2131820638;
        public static final int accountsdk_register_account_verify_input = 2131820639;
        public static final int accountsdk_register_title = 2131820640;
        public static final int accountsdk_register_user_agreement = 2131820641;
        public static final int accountsdk_register_user_agreement2 = 2131820642;
        public static final int accountsdk_set_network = 2131820643;
        public static final int accountsdk_set_password_label = 2131820644;
        public static final int accountsdk_set_pwd_tips = 2131820645;
        public static final int accountsdk_sim_pwd_dialog_content = 2131820646;
        public static final int accountsdk_sim_pwd_dialog_logout = 2131820647;
        public static final int accountsdk_sim_pwd_dialog_reset = 2131820648;
        public static final int accountsdk_sim_pwd_dialog_skip = 2131820649;
        public static final int accountsdk_sim_pwd_dialog_title = 2131820650;
        public static final int accountsdk_toast_input_password = 2131820651;
        public static final int accountsdk_unlock_more_function = 2131820652;
        public static final int accountsdk_verify_identify_num_label = 2131820653;
        public static final int accountsdk_verify_identify_num_label_tip = 2131820654;
        public static final int accountsdk_verify_identify_tips = 2131820655;
        public static final int accountsdk_vivo_account_login = 2131820656;
        public static final int accountsdk_vivo_account_web_ssl_error_content = 2131820657;
        public static final int accountsdk_vivo_account_web_ssl_error_continue = 2131820658;
        public static final int accountsdk_vivo_account_web_ssl_error_exit = 2131820659;
        public static final int accountsdk_vivo_account_web_ssl_error_title = 2131820660;
        public static final int accountsdk_vsb_app_name = 2131820661;
        public static final int accountsdk_webview_error_hint = 2131820662;
        public static final int accountsdk_webview_refresh = 2131820663;
        public static final int dialog_agree = 2131821016;
        public static final int dialog_disagree = 2131821022;
        public static final int dialog_policy_text = 2131821045;
        public static final int privacy_dialog_title = 2131821861;

        private string() {
        }
    }

    public static final class layout {
        public static final int accountsdk_account_custom_editview = 2131492894;
        public static final int accountsdk_account_dialog_alert_layout = 2131492895;
        public static final int accountsdk_account_dialog_loading_layout = 2131492896;
        public static final int accountsdk_account_register_activity = 2131492897;
        public static final int accountsdk_activity_bind_phone_layout = 2131492898;
        public static final int accountsdk_activity_change_password = 2131492899;
        public static final int accountsdk_activity_common_web = 2131492900;
        public static final int accountsdk_activity_login_layout = 2131492901;
        public static final int accountsdk_activity_login_msg_verify = 2131492902;
        public static final int accountsdk_activity_verify_popup = 2131492903;
        public static final int accountsdk_activity_verify_popup_rom4 = 2131492904;
        public static final int accountsdk_bbkaccount_common_header_view = 2131492905;
        public static final int accountsdk_phone_email_verify_activity = 2131492906;
        public static final int accountsdk_priv_layout = 2131492907;
        public static final int accountsdk_setpwd_msg_register_activity = 2131492908;
        public static final int privacy_dialog_layout = 2131493528;

        private layout() {
        }
    }

    public static final class id {
        public static final int account_findpassword = 2131296322;
        public static final int account_login = 2131296324;
        public static final int account_login_layout = 2131296325;
        public static final int account_login_pwd_lable = 2131296326;
        public static final int account_num_input = 2131296328;
        public static final int account_password_input = 2131296329;
        public static final int account_register = 2131296330;
        public static final int account_register_lable = 2131296331;
        public static final int agree_btn = 2131296389;
        public static final int bind_cancel_btn = 2131296498;
        public static final int bind_commit_verify_code_btn = 2131296499;
        public static final int bind_down_arrow = 2131296501;
        public static final int bind_get_verify_code_btn = 2131296503;
        public static final int bind_phone_number_input = 2131296504;
        public static final int bind_region_phone_code_text = 2131296505;
        public static final int bind_verify_code_input = 2131296507;
        public static final int btn_account_dialog_negative = 2131296550;
        public static final int btn_account_dialog_positive = 2131296551;
        public static final int btn_login = 2131296559;
        public static final int btn_register = 2131296564;
        public static final int cet_login_account_input = 2131296625;
        public static final int cet_login_verify_input = 2131296626;
        public static final int cet_password = 2131296627;
        public static final int comm_retry_btn = 2131296674;
        public static final int commit_pwd_btn = 2131296676;
        public static final int commit_verify_btn = 2131296677;
        public static final int confirm_password_input = 2131296700;
        public static final int confirm_password_input_label = 2131296701;
        public static final int content_main_layout = 2131296723;
        public static final int custom_delete_btn = 2131296771;
        public static final int custom_switch_pwd_btn = 2131296773;
        public static final int dialog_title = 2131296880;
        public static final int edit_Text = 2131296923;
        public static final int get_verify_code = 2131297064;
        public static final int identify_tip_text = 2131297166;
        public static final int iv_net_error = 2131297267;
        public static final int layout_error_page = 2131297315;
        public static final int layout_more_login_type = 2131297317;
        public static final int left_button = 2131297340;
        public static final int left_button_layout = 2131297341;
        public static final int left_text = 2131297346;
        public static final int login_by_account_pwd = 2131297419;
        public static final int login_layout = 2131297420;
        public static final int login_msg_layout = 2131297421;
        public static final int middle_title = 2131297522;
        public static final int negative_btn = 2131297609;
        public static final int new_password_input = 2131297622;
        public static final int new_password_input_label = 2131297623;
        public static final int oauth_icon_layout = 2131297697;
        public static final int off = 2131297698;
        public static final int on = 2131297702;
        public static final int phone_num_verify_input = 2131297823;
        public static final int policy_check = 2131297854;
        public static final int policy_layout = 2131297855;
        public static final int policy_text = 2131297856;
        public static final int privacy_text = 2131297911;
        public static final int progressBar = 2131297920;
        public static final int region_phone_layout = 2131298015;
        public static final int region_phone_text = 2131298016;
        public static final int right_button = 2131298047;
        public static final int right_button_layout = 2131298048;
        public static final int small_title = 2131298257;
        public static final int switch_login_acc_btn = 2131298379;
        public static final int titleLayout = 2131298526;
        public static final int title_bar = 2131298534;
        public static final int title_bottom_line = 2131298536;
        public static final int tv_account_dialog_message = 2131298605;
        public static final int tv_account_dialog_title = 2131298606;
        public static final int tv_account_name = 2131298607;
        public static final int tv_get_verification_code = 2131298629;
        public static final int tv_loading_message = 2131298635;
        public static final int tv_login_verify_input_label = 2131298636;
        public static final int tv_more_auth_login_type = 2131298637;
        public static final int tv_net_error_hint = 2131298639;
        public static final int tv_password_label = 2131298645;
        public static final int tv_region_phone_code = 2131298657;
        public static final int tv_user_agreement = 2131298679;
        public static final int verify_code_input_label = 2131298774;
        public static final int verify_code_label = 2131298775;
        public static final int verify_identify_tip = 2131298776;
        public static final int vivo_verify_webview = 2131298850;
        public static final int web_progress = 2131298871;
        public static final int webview_layout = 2131298873;

        private id() {
        }
    }

    public static final class drawable {
        public static final int accountsdk_account_delete_all_input = 2131231832;
        public static final int accountsdk_account_dialog_background = 2131231833;
        public static final int accountsdk_account_loading_dialog_progress = 2131231834;
        public static final int accountsdk_account_loading_pic = 2131231835;
        public static final int accountsdk_account_title_bg = 2131231836;
        public static final int accountsdk_account_verify_layout_rom4_bg = 2131231837;
        public static final int accountsdk_account_vsb_verify_close = 2131231838;
        public static final int accountsdk_account_vsb_verify_layout_bg = 2131231839;
        public static final int accountsdk_account_webprogress_head = 2131231840;
        public static final int accountsdk_account_webprogress_highlight = 2131231841;
        public static final int accountsdk_account_webprogress_tail = 2131231842;
        public static final int accountsdk_account_webview_connect_fail = 2131231843;
        public static final int accountsdk_bbk_title_back_black = 2131231844;
        public static final int accountsdk_bbk_title_back_black_normal = 2131231845;
        public static final int accountsdk_bbk_title_back_black_pressed = 2131231846;
        public static final int accountsdk_bbk_title_back_white = 2131231847;
        public static final int accountsdk_bbk_title_back_white_normal = 2131231848;
        public static final int accountsdk_bbk_title_back_white_pressed = 2131231849;
        public static final int accountsdk_bbkcloud_btn_bbk_title_back_black = 2131231850;
        public static final int accountsdk_bbkcloud_btn_bbk_title_back_white = 2131231851;
        public static final int accountsdk_bbkcloud_title_text = 2131231852;
        public static final int accountsdk_bind_cancel_btn = 2131231853;
        public static final int accountsdk_bind_commit_btn = 2131231854;
        public static final int accountsdk_bind_phone_cancel_default = 2131231855;
        public static final int accountsdk_bind_phone_cancel_pressed = 2131231856;
        public static final int accountsdk_bind_phone_commit_default = 2131231857;
        public static final int accountsdk_bind_phone_commit_pressed = 2131231858;
        public static final int accountsdk_btn_selector = 2131231859;
        public static final int accountsdk_checkbox_checked = 2131231860;
        public static final int accountsdk_checkbox_unchecked = 2131231861;
        public static final int accountsdk_color_cursor = 2131231862;
        public static final int accountsdk_common_btn_white_bg = 2131231863;
        public static final int accountsdk_down_arrow = 2131231864;
        public static final int accountsdk_login_btn = 2131231865;
        public static final int accountsdk_login_btn_new = 2131231866;
        public static final int accountsdk_login_color_selector = 2131231867;
        public static final int accountsdk_new_account_login_btn_pressed = 2131231868;
        public static final int accountsdk_new_account_reg_btn_pressed = 2131231869;
        public static final int accountsdk_new_pwd_hid = 2131231870;
        public static final int accountsdk_new_pwd_show = 2131231871;
        public static final int accountsdk_new_reg_btn = 2131231872;
        public static final int accountsdk_title_close_btn = 2131231873;
        public static final int accountsdk_title_close_btn_bg_default = 2131231874;
        public static final int accountsdk_title_close_btn_bg_selected = 2131231875;
        public static final int accountsdk_vigour_btn_check_light = 2131231876;
        public static final int dialog_agree_bg = 2131232160;
        public static final int privacy_dialog_bg = 2131233097;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int account_activity_title_size = 2131165262;
        public static final int account_input_box_hint_width = 2131165263;
        public static final int account_input_list_height = 2131165264;
        public static final int account_input_text_size = 2131165265;
        public static final int account_lable_width = 2131165269;
        public static final int account_layout_page_fore_height = 2131165270;
        public static final int account_list_item_height = 2131165271;
        public static final int account_login_page_content_margin_top = 2131165272;
        public static final int account_page_content_margin_top = 2131165273;
        public static final int account_page_content_padding = 2131165274;
        public static final int account_text_hint_text_size = 2131165275;
        public static final int account_title_line_height = 2131165276;
        public static final int account_verification_code_size = 2131165277;
        public static final int account_vsb_reg_suc_margin_top = 2131165278;
        public static final int account_vsb_textsize_14sp = 2131165279;
        public static final int account_vsb_textsize_19sp = 2131165280;
        public static final int account_vsb_verify_height_225dip = 2131165281;
        public static final int account_vsb_verify_height_257dip = 2131165282;
        public static final int account_vsb_verify_height_50dip = 2131165283;
        public static final int account_vsb_verify_width_315dip = 2131165284;
        public static final int appname_textsize = 2131165324;
        public static final int change_pwd_lable_paddingLeft = 2131165368;
        public static final int change_pwd_lable_paddingRight = 2131165369;
        public static final int first_view_marginTop = 2131165635;
        public static final int green_btn_hight = 2131165649;
        public static final int green_btn_marginLeft = 2131165650;
        public static final int green_btn_marginRight = 2131165651;
        public static final int header_view_left_right_padding = 2131165655;
        public static final int identify_top_margin = 2131165890;
        public static final int loginLayout_marginTop = 2131165975;
        public static final int login_find_pwd_top_margin = 2131165976;
        public static final int login_second_view_marginTop = 2131165977;
        public static final int logintips_marginBottom = 2131165978;
        public static final int logintips_marginTop = 2131165979;
        public static final int oauth_title_textsize = 2131166525;
        public static final int one_key_pwd_lable = 2131166526;
        public static final int one_key_tips_size = 2131166527;
        public static final int one_key_title_sub_size = 2131166528;
        public static final int phone_or_email_verify_intro_marginTop = 2131167657;
        public static final int reg_account_height = 2131167686;
        public static final int reg_account_lable_width = 2131167687;
        public static final int reg_account_right_marigin = 2131167688;
        public static final int reg_btn_top_marigin = 2131167689;
        public static final int reg_line_height = 2131167690;
        public static final int reg_verify_btn = 2131167691;
        public static final int small_title_text_size = 2131167777;
        public static final int text_size_button = 2131167811;
        public static final int text_size_middle = 2131167813;
        public static final int text_size_small = 2131167814;
        public static final int titleBarDefaultHeight = 2131167867;

        private dimen() {
        }
    }

    public static final class color {
        public static final int account_common_activity_bg = 2131099676;
        public static final int account_input_label_text_color = 2131099677;
        public static final int account_layout_bg = 2131099680;
        public static final int account_login_bg_new = 2131099681;
        public static final int account_normal_text_color = 2131099682;
        public static final int account_text_hint_text_color = 2131099683;
        public static final int account_tips_text_color = 2131099684;
        public static final int account_title_bg = 2131099685;
        public static final int account_title_line_bg = 2131099686;
        public static final int account_title_new_bg = 2131099687;
        public static final int account_vsb_name_title = 2131099688;
        public static final int account_vsb_title_bg_color = 2131099689;
        public static final int account_vsb_verify_select = 2131099690;
        public static final int accountsdk_account_other_login_btn_color = 2131099691;
        public static final int accountsdk_account_vsb_verify_code_btn_color = 2131099692;
        public static final int accountsdk_checkbox_part_checked = 2131099693;
        public static final int accountsdk_checkbox_part_unchecked = 2131099694;
        public static final int accountsdk_vigour_checkbox_part_color = 2131099695;
        public static final int accountsdk_vivo_theme_blue_color = 2131099696;
        public static final int bind_cancel_color = 2131099736;
        public static final int common_label_light = 2131099891;
        public static final int func_list_item_bg = 2131100039;
        public static final int func_list_item_select_bg = 2131100040;
        public static final int func_list_item_space_line_bg = 2131100041;
        public static final int header_view_middle_title_color = 2131100053;
        public static final int input_layout_bg = 2131100059;
        public static final int login_onekey_other_way = 2131100126;
        public static final int login_onekey_pwd_hint = 2131100127;
        public static final int login_title_new = 2131100128;
        public static final int login_title_sub = 2131100129;
        public static final int reg_account_bg = 2131101105;
        public static final int small_title_text_color = 2131101134;
        public static final int text_color_login_color = 2131101190;
        public static final int text_color_login_color_selected = 2131101191;
        public static final int text_color_middle = 2131101192;
        public static final int text_color_register_color = 2131101193;
        public static final int text_color_register_color_selected = 2131101194;
        public static final int text_color_small = 2131101195;
        public static final int text_color_title = 2131101196;
        public static final int title_btn_text_defualt_disable = 2131101199;
        public static final int title_btn_text_defualt_normal = 2131101200;
        public static final int title_btn_text_defualt_pressed = 2131101201;
        public static final int transparent = 2131101212;

        private color() {
        }
    }
}
