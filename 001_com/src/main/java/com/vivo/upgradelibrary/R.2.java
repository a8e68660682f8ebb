package com.vivo.upgradelibrary;

public final class R {

	private R() {

	}
	
	public static final class xml {
		private xml() {

		}

		public static final int upgrade_file_paths = 2131951620;
	}

	public static final class style {
		private style() {

		}

		public static final int TranslucentTheme = 2131755415;
		public static final int vivo_upgrade_activity_style = 2131755549;
		public static final int vivo_upgrade_dialog_sytle = 2131755551;
	}

	public static final class string {
		private string() {

		}
		
		//标题栏
		public static final int vivo_upgrade_upgrade_info = 2131691365;
		
		//通知栏显示内容
		public static final int vivo_upgrade_package_update = 2131691353;
		public static final int vivo_upgrade_package_force_update = 2131691352;
		public static final int vivo_upgrade_cancel_download = 2131691327;
		public static final int vivo_upgrade_download_background = 2131691329;
		public static final int vivo_upgrade_retry_download = 2131691357;
		public static final int vivo_upgrade_install_app = 2131691337;
		public static final int vivo_upgrade_network_unconnected = 2131691343;
		public static final int vivo_upgrade_click_install = 2131691328;
		public static final int vivo_upgrade_apk_deleted_before_install = 2131691322;
		public static final int vivo_upgrade_is_updating = 2131691340;
		public static final int vivo_upgrade_query_protected = 2131691355;
		public static final int vivo_upgrade_query_failed = 2131691354;
		public static final int vivo_upgrade_app_new_version = 2131691325;
		public static final int vivo_upgrade_app_local_new_version = 2131691324;
		public static final int vivo_upgrade_network_error = 2131691342;
		public static final int vivo_upgrade_download_file_check_error = 2131691330;
		public static final int vivo_upgrade_app_down_complete = 2131691323;
		public static final int vivo_upgrade_download_file_error_disk_not_enough = 2131691331;
		public static final int vivo_upgrade_download_file_error_impossible = 2131691332;
		public static final int vivo_upgrade_system_new_version = 2131691360;
		public static final int vivo_upgrade_notification_channel_name = 2131691350;
		public static final int vivo_upgrade_notification_channel_category = 2131691349;
		public static final int vivo_upgrade_system_install = 2131691359;
		public static final int vivo_upgrade_system_cancel = 2131691358;
		public static final int vivo_upgrade_exit_app = 2131691336;
		public static final int vivo_upgrade_install_later = 2131691338;
		public static final int vivo_upgrade_install_now = 2131691339;
		
		//下载失败错误信息 begin
		public static final int vivo_upgrade_download_notification_download_failed_text = 2131691334;
        public static final int vivo_upgrade_download_notification_check_failed_text = 2131691333;
        public static final int vivo_upgrade_download_notification_sdcard_failed_text = 2131691335;
        //下载失败错误信息 end
        
		// 更新提示框
		public static final int vivo_upgrade_cancel = 2131691326;
		public static final int vivo_upgrade_ok = 2131691351;
		public static final int vivo_upgrade_agree = 2131691321;
		public static final int vivo_upgrade_not_agree = 2131691348;
		public static final int vivo_upgrade_no_notice_in_seven = 2131691347;
		public static final int vivo_upgrade_update_ignore = 2131691363; // 忽略升级
		public static final int vivo_upgrade_update_now = 2131691364; // 立即升级
		public static final int vivo_upgrade_next_time = 2131691345; // 下次提醒
		public static final int vivo_upgrade_new_features = 2131691344; // 全新升级
		public static final int vivo_upgrade_msg_latest_version = 2131691341;
		public static final int vivo_upgrade_update_dialog_version_size = 2131691361;
		public static final int vivo_upgrade_update_dialog_version_text = 2131691362;
		public static final int vivo_upgrade_redownload = 2131691356;
		// V-Fun
		public static final int vivo_upgrade_v_fun_card_url = 2131691366;
		public static final int vivo_upgrade_v_fun_download = 2131691367;
	}

	public static final class layout {
		private layout() {

		}

		public static final int vivo_upgrade_dialog_message = 2131493269;
		public static final int vivo_upgrade_dialog_message_gdpr = 2131493270;
	}

	public static final class id {
		private id() {

		}

		public static final int vivo_protocol_message = 2131297670;
		public static final int vivo_protocol_url = 2131297671;
		public static final int vivo_upgrade_cancel = 2131297672;
		public static final int vivo_upgrade_cancelBtnLayout = 2131297673;
		public static final int vivo_upgrade_download_progress_text = 2131297674;
		public static final int vivo_upgrade_install_message = 2131297675;
		public static final int vivo_upgrade_message = 2131297676;
		public static final int vivo_upgrade_message_more = 2131297677;
		public static final int vivo_upgrade_network_error = 2131297678;
		public static final int vivo_upgrade_no_more_warning = 2131297679;
		public static final int vivo_upgrade_ok = 2131297680;
		public static final int vivo_upgrade_okBtnLayout = 2131297681;
		public static final int vivo_upgrade_protocol_warning = 2131297682;
		public static final int vivo_upgrade_singleBtnLayout = 2131297683;
		public static final int vivo_upgrade_singlebtn = 2131297684;
		public static final int vivo_upgrade_title = 2131297685;
		public static final int vivo_upgrade_update_dialog_download_progress = 2131297686;
		public static final int vivo_upgrade_update_dialog_download_progress_bar = 2131297687;
		public static final int vivo_upgrade_update_dialog_download_tip_text = 2131297688;
		public static final int vivo_upgrade_v_fun_guide = 2131297689;
		public static final int vivo_upgrade_version = 2131297690;
		public static final int vivo_upgrade_version_info = 2131297691;
	}

	public static final class drawable {
		private drawable() {

		}

		public static final int checkbox_checked = 2131230989;
		public static final int checkbox_unchecked = 2131230990;
		public static final int jar_stat2_sys_download_rom3 = 2131231304;
		public static final int jar_stat3_sys_download_anim_b_rom3 = 2131231305;
		public static final int jar_stat3_sys_download_anim_w_rom3 = 2131231306;
		public static final int txt_more = 2131231972;
		public static final int vivo_noti_download_anim_color_0_rom3 = 2131232040;
		public static final int vivo_noti_download_anim_color_1_rom3 = 2131232041;
		public static final int vivo_noti_download_anim_color_2_rom3 = 2131232042;
		public static final int vivo_noti_download_anim_color_3_rom3 = 2131232043;
		public static final int vivo_noti_download_anim_color_4_rom3 = 2131232044;
		public static final int vivo_noti_download_anim_white_0_rom3 = 2131232045;
		public static final int vivo_noti_download_anim_white_1_rom3 = 2131232046;
		public static final int vivo_noti_download_anim_white_2_rom3 = 2131232047;
		public static final int vivo_noti_download_anim_white_3_rom3 = 2131232048;
		public static final int vivo_noti_download_anim_white_4_rom3 = 2131232049;
		public static final int vivo_upgrade_checkbox_bg = 2131232053;
		public static final int vivo_upgrade_checkbox_normal = 2131232054;
		public static final int vivo_upgrade_checkbox_press = 2131232055;
		public static final int vivo_upgrade_checkbox_select = 2131232056;
		public static final int vivo_upgrade_checked = 2131232057;
		public static final int vivo_upgrade_custom_btn_bg_gdpr = 2131232058;
		public static final int vivo_upgrade_custom_btn_dark_gdpr = 2131232059;
		public static final int vivo_upgrade_dialog_bg = 2131232060;
		public static final int vivo_upgrade_dialog_bg_gdpr = 2131232061;
		public static final int vivo_upgrade_dialog_cancel_bg = 2131232062;
		public static final int vivo_upgrade_dialog_cancel_normal = 2131232063;
		public static final int vivo_upgrade_dialog_cancel_press = 2131232064;
		public static final int vivo_upgrade_dialog_ok_bg = 2131232065;
		public static final int vivo_upgrade_dialog_ok_normal = 2131232066;
		public static final int vivo_upgrade_dialog_ok_press = 2131232067;
		public static final int vivo_upgrade_download_notification_icon = 2131232068;
		public static final int vivo_upgrade_download_notification_icon_android8 = 2131232070;
		public static final int vivo_upgrade_download_notification_icon_black = 2131232071;
		public static final int vivo_upgrade_download_notification_icon_image = 2131232072;
		public static final int vivo_upgrade_download_notification_icon_rom3 = 2131232073;
		public static final int vivo_upgrade_download_notification_icon_white = 2131232074;
		public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 2131232075;
		public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 2131232076;
		public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 2131232077;
		public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 2131232078;
		public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 2131232079;
		public static final int vivo_upgrade_progress_horizontal = 2131232080;
		public static final int vivo_upgrade_progress_horizontal_gdpr = 2131232081;
		public static final int vivo_upgrade_progress_horizontal_os9 = 2131232082;
		public static final int vivo_upgrade_progress_indeterminate_horizontal = 2131232083;
		public static final int vivo_upgrade_progressbar_indeterminate1 = 2131232084;
		public static final int vivo_upgrade_progressbar_indeterminate2 = 2131232085;
		public static final int vivo_upgrade_progressbar_indeterminate3 = 2131232086;
		public static final int vivo_upgrade_stat_sys_download_android8 = 2131232087;
		public static final int vivo_upgrade_unchecked = 2131232088;
	}

	public static final class dimen {
		private dimen() {

		}

		public static final int vivo_upgrade_common_dialog_message_marginHorizontal = 2131165915;
		public static final int vivo_upgrade_dialog_message_paddingBottom = 2131165916;
		public static final int vivo_upgrade_dialog_message_paddingLeft = 2131165917;
		public static final int vivo_upgrade_dialog_message_paddingRight = 2131165918;
		public static final int vivo_upgrade_dialog_message_paddingTop = 2131165919;
		public static final int vivo_upgrade_manage_item_title_textsize = 2131165920;
		public static final int vivo_upgrade_mobliedown_dialog_nevernotice_marginLeft = 2131165921;
		public static final int vivo_upgrade_mobliedown_dialog_nevernotice_textsize = 2131165922;
		public static final int vivo_upgrade_selfupdate_dialog_singleBtn_layoutWidth = 2131165923;
		public static final int vivo_upgrade_selfupdate_dialog_text_marginBottom = 2131165924;
		public static final int vivo_upgrade_selfupdate_dialog_text_marginTop = 2131165925;
		public static final int vivo_upgrade_selfupdate_dialog_title_marginTop = 2131165926;
		public static final int vivo_upgrade_selfupdate_dialog_version_marginTop = 2131165927;
		public static final int vivo_upgrade_selfupdate_dialog_version_marginvertical = 2131165928;
		public static final int vivo_upgrade_update_dialog_8dp = 2131165929;
		public static final int vivo_upgrade_update_dialog_buton_height = 2131165930;
		public static final int vivo_upgrade_update_dialog_buton_textsize = 2131165931;
		public static final int vivo_upgrade_update_dialog_buton_width = 2131165932;
		public static final int vivo_upgrade_update_dialog_button_margintop = 2131165933;
		public static final int vivo_upgrade_update_dialog_download_progress_bar_height = 2131165934;
		public static final int vivo_upgrade_update_dialog_download_progress_bar_margin_right = 2131165935;
		public static final int vivo_upgrade_update_dialog_download_progress_bar_margin_top = 2131165936;
		public static final int vivo_upgrade_update_dialog_download_progress_text_size = 2131165937;
		public static final int vivo_upgrade_update_dialog_marginHorizontal = 2131165938;
		public static final int vivo_upgrade_update_dialog_marginLeft = 2131165939;
		public static final int vivo_upgrade_update_dialog_marginRight = 2131165940;
		public static final int vivo_upgrade_update_dialog_message_marginHorizontal = 2131165941;
		public static final int vivo_upgrade_update_dialog_message_marginVertical = 2131165942;
		public static final int vivo_upgrade_update_dialog_message_text_lineExtra = 2131165943;
		public static final int vivo_upgrade_update_dialog_message_textsize = 2131165944;
		public static final int vivo_upgrade_update_dialog_msg_height = 2131165945;
		public static final int vivo_upgrade_update_dialog_title_textsize = 2131165946;
	}

	public static final class color {
		private color() {

		}

		public static final int vivo_upgrade_activity_titlebar_color = 2131099997;
		public static final int vivo_upgrade_blue = 2131099998;
		public static final int vivo_upgrade_color_os9 = 2131099999;
		public static final int vivo_upgrade_color_os9_progress2 = 2131100000;
		public static final int vivo_upgrade_dialog_neterror_color = 2131100001;
		public static final int vivo_upgrade_hot_app_title_color = 2131100002;
		public static final int vivo_upgrade_hot_apps_size_text_color = 2131100003;
		public static final int vivo_upgrade_line_color_gdpr = 2131100004;
		public static final int vivo_upgrade_manage_update_line_color = 2131100005;
		public static final int vivo_upgrade_message_test_color = 2131100006;
		public static final int vivo_upgrade_okbtn_color_gdpr = 2131100007;
		public static final int vivo_upgrade_text_content_color_gdpr = 2131100008;
		public static final int vivo_upgrade_text_title_color_gdpr = 2131100009;
		public static final int vivo_upgrade_theme_color_gdpr = 2131100010;
		public static final int vivo_upgrade_update_dialog_progress_text_color = 2131100011;
		public static final int vivo_upgrade_white = 2131100012;
	}
}
