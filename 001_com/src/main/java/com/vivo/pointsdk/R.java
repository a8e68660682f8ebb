package com.vivo.pointsdk;

public final class R {
  public static final class anim {
    public static final int pointsdk_anim_clicktoast_in = 0x7f0100af;

    public static final int pointsdk_anim_clicktoast_out = 0x7f0100b0;

    public static final int pointsdk_anim_snackbar_in = 0x7f0100b1;

    public static final int pointsdk_anim_snackbar_out = 0x7f0100b2;

    private anim() {
    }
  }

  public static final class color {
    public static final int pointsdk_colorButton = 0x7f060591;

    public static final int pointsdk_colorButtonTrans = 0x7f060592;

    public static final int pointsdk_colorPlusPoints = 0x7f060593;

    public static final int pointsdk_colorTextToast = 0x7f060594;

    public static final int pointsdk_colorToast = 0x7f060595;

    private color() {
    }
  }

  public static final class dimen {
    public static final int pointsdk_btn_text_size = 0x7f0709ab;

    public static final int pointsdk_info_text_size = 0x7f0709ac;

    public static final int pointsdk_margin_bottom_plus_points = 0x7f0709ad;

    public static final int pointsdk_margin_bottom_snackbar = 0x7f0709ae;

    public static final int pointsdk_margin_left_anim_to_barview = 0x7f0709af;

    public static final int pointsdk_margin_left_anim_to_msgtv = 0x7f0709b0;

    public static final int pointsdk_point_text_size = 0x7f0709b1;

    public static final int pointsdk_radius_button = 0x7f0709b2;

    public static final int pointsdk_radius_toast = 0x7f0709b3;

    public static final int pointsdk_snackbar_height = 0x7f0709b4;

    public static final int pointsdk_snackbar_margin_between = 0x7f0709b5;

    public static final int pointsdk_snackbar_margin_horizontal = 0x7f0709b6;

    public static final int pointsdk_snackbar_margin_vertical = 0x7f0709b7;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int pointsdk_anim_button_flash_000 = 0x7f0808fa;

    public static final int pointsdk_anim_button_flash_001 = 0x7f0808fb;

    public static final int pointsdk_anim_button_flash_002 = 0x7f0808fc;

    public static final int pointsdk_anim_button_flash_003 = 0x7f0808fd;

    public static final int pointsdk_anim_button_flash_004 = 0x7f0808fe;

    public static final int pointsdk_anim_button_flash_005 = 0x7f0808ff;

    public static final int pointsdk_anim_button_flash_006 = 0x7f080900;

    public static final int pointsdk_anim_button_flash_007 = 0x7f080901;

    public static final int pointsdk_anim_button_flash_008 = 0x7f080902;

    public static final int pointsdk_anim_button_flash_009 = 0x7f080903;

    public static final int pointsdk_anim_button_flash_010 = 0x7f080904;

    public static final int pointsdk_anim_button_flash_011 = 0x7f080905;

    public static final int pointsdk_anim_button_flash_012 = 0x7f080906;

    public static final int pointsdk_anim_button_flash_013 = 0x7f080907;

    public static final int pointsdk_anim_button_flash_014 = 0x7f080908;

    public static final int pointsdk_anim_button_flash_015 = 0x7f080909;

    public static final int pointsdk_anim_button_flash_016 = 0x7f08090a;

    public static final int pointsdk_anim_button_flash_017 = 0x7f08090b;

    public static final int pointsdk_anim_button_flash_frames = 0x7f08090c;

    public static final int pointsdk_anim_coin_fall_00 = 0x7f08090d;

    public static final int pointsdk_anim_coin_fall_01 = 0x7f08090e;

    public static final int pointsdk_anim_coin_fall_02 = 0x7f08090f;

    public static final int pointsdk_anim_coin_fall_03 = 0x7f080910;

    public static final int pointsdk_anim_coin_fall_04 = 0x7f080911;

    public static final int pointsdk_anim_coin_fall_05 = 0x7f080912;

    public static final int pointsdk_anim_coin_fall_06 = 0x7f080913;

    public static final int pointsdk_anim_coin_fall_07 = 0x7f080914;

    public static final int pointsdk_anim_coin_fall_08 = 0x7f080915;

    public static final int pointsdk_anim_coin_fall_09 = 0x7f080916;

    public static final int pointsdk_anim_coin_fall_10 = 0x7f080917;

    public static final int pointsdk_anim_coin_fall_11 = 0x7f080918;

    public static final int pointsdk_anim_coin_fall_12 = 0x7f080919;

    public static final int pointsdk_anim_coin_fall_13 = 0x7f08091a;

    public static final int pointsdk_anim_coin_fall_14 = 0x7f08091b;

    public static final int pointsdk_anim_coin_fall_15 = 0x7f08091c;

    public static final int pointsdk_anim_coin_fall_16 = 0x7f08091d;

    public static final int pointsdk_anim_coin_fall_17 = 0x7f08091e;

    public static final int pointsdk_anim_coin_fall_18 = 0x7f08091f;

    public static final int pointsdk_anim_coin_fall_19 = 0x7f080920;

    public static final int pointsdk_anim_coin_fall_20 = 0x7f080921;

    public static final int pointsdk_anim_coin_fall_21 = 0x7f080922;

    public static final int pointsdk_anim_coin_fall_22 = 0x7f080923;

    public static final int pointsdk_anim_coin_fall_23 = 0x7f080924;

    public static final int pointsdk_anim_coin_fall_24 = 0x7f080925;

    public static final int pointsdk_anim_coin_fall_25 = 0x7f080926;

    public static final int pointsdk_anim_coin_fall_26 = 0x7f080927;

    public static final int pointsdk_anim_coin_fall_27 = 0x7f080928;

    public static final int pointsdk_anim_coin_fall_28 = 0x7f080929;

    public static final int pointsdk_anim_coin_fall_29 = 0x7f08092a;

    public static final int pointsdk_anim_coin_fall_30 = 0x7f08092b;

    public static final int pointsdk_anim_coin_fall_31 = 0x7f08092c;

    public static final int pointsdk_anim_coin_fall_32 = 0x7f08092d;

    public static final int pointsdk_anim_coin_fall_33 = 0x7f08092e;

    public static final int pointsdk_anim_coin_fall_34 = 0x7f08092f;

    public static final int pointsdk_anim_coin_fall_35 = 0x7f080930;

    public static final int pointsdk_anim_coin_fall_36 = 0x7f080931;

    public static final int pointsdk_anim_coin_fall_frames = 0x7f080932;

    public static final int pointsdk_coin = 0x7f080933;

    public static final int pointsdk_cross = 0x7f080934;

    public static final int pointsdk_golden_light = 0x7f080935;

    public static final int pointsdk_shape_button = 0x7f080936;

    public static final int pointsdk_shape_toast = 0x7f080937;

    private drawable() {
    }
  }

  public static final class id {
    public static final int anim_collect = 0x7f090093;

    public static final int anim_content = 0x7f090094;

    public static final int btn_popwin_cross = 0x7f090133;

    public static final int btn_snackbar_cross = 0x7f090139;

    public static final int iv_box = 0x7f0903ec;

    public static final int iv_popwin_action_btn_anim = 0x7f0903f4;

    public static final int iv_popwin_icon = 0x7f0903f5;

    public static final int iv_popwin_light_effect = 0x7f0903f6;

    public static final int iv_snackbar_action_btn_anim = 0x7f0903fc;

    public static final int iv_snackbar_icon = 0x7f0903fd;

    public static final int iv_snackbar_light_effect = 0x7f0903fe;

    public static final int iv_toast_icon = 0x7f090403;

    public static final int iv_toast_light_effect = 0x7f090404;

    public static final int popwin_area = 0x7f090645;

    public static final int rl_popwin_view = 0x7f090709;

    public static final int rl_snackbar_view = 0x7f09070b;

    public static final int rl_toast_view = 0x7f09070c;

    public static final int snackbar_area = 0x7f0907d7;

    public static final int tv_plus_points = 0x7f090959;

    public static final int tv_popwin_action_btn = 0x7f09095c;

    public static final int tv_popwin_msg = 0x7f09095d;

    public static final int tv_snackbar_action_btn = 0x7f09096d;

    public static final int tv_snackbar_msg = 0x7f09096e;

    public static final int tv_toast_msg = 0x7f090976;

    public static final int v_popwin_action_area = 0x7f0909b4;

    public static final int v_snackbar_action_area = 0x7f0909b5;

    public static final int wv_popwin = 0x7f090a51;

    private id() {
    }
  }

  public static final class layout {
    public static final int pointsdk_coin_anim_layout = 0x7f0c027f;

    public static final int pointsdk_popwin_layout = 0x7f0c0280;

    public static final int pointsdk_popwin_webview_layout = 0x7f0c0281;

    public static final int pointsdk_snackbar_layout = 0x7f0c0282;

    public static final int pointsdk_toast_no_icon_layout = 0x7f0c0283;

    public static final int pointsdk_toast_with_icon_layout = 0x7f0c0284;

    private layout() {
    }
  }

  public static final class string {
    public static final int pointsdk_app_name = 0x7f110517;

    public static final int pointsdk_default_account_exception_msg = 0x7f110518;

    public static final int pointsdk_default_collect_points_button = 0x7f110519;

    public static final int pointsdk_default_receive_exception_msg = 0x7f11051a;

    public static final int pointsdk_default_user_token_expired_msg = 0x7f11051b;

    private string() {
    }
  }

  public static final class style {
    public static final int pointsdk_PointAniWin = 0x7f120567;

    public static final int pointsdk_PointPopWin = 0x7f120568;

    private style() {
    }
  }
}
