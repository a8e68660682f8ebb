/*
 * Collects the intent names the settings domain of the NLU interface works with, every one a
 * string of the form "setting.<name>", plus the single slot key "app" at the end. Each is a
 * compile-time constant, so Java copies its value into every class that uses it, and a changed
 * value only reaches those classes once they are recompiled.
 */
package com.vivo.agentsdk.nluinterface;

/**
 * 设置对应slot常量
 */
public final class SettingNlu {
    /*****************************slot value**************************/
    public static final String SWITCH = "setting.on_off_control";
    public static final String FONTCHANGE = "setting.change_fonts";
    public static final String FONTADJUST = "setting.adjust_fonts";
    public static final String DISPLAYSETTING = "setting.display_and_brightness";
    public static final String CONPERMISSION = "setting.data_connect_permission";
    public static final String SEARCHBLUETOOTH = "setting.search_bluetooth";
    public static final String SEARCHWIFI = "setting.search_wifi";
    /**
     * DATAROAM and IROAM carry different values ("setting.setting_roaming" and
     * "setting.setting_i_roaming"), so they are two separate intents.
     */
    public static final String DATAROAM = "setting.setting_roaming";
    /**
     * AUTO_BRIGHT and BRIGHTNESS carry different values, so automatic brightness and a plain
     * brightness level are separate intents.
     */
    public static final String AUTO_BRIGHT = "setting.auto_brightness";
    public static final String BRIGHTNESS = "setting.brightness";
    public static final String SOUNDSETTING = "setting.sound_and_vibration";
    public static final String DISTURBSETTING = "setting.do_not_disturb_setting";
    public static final String THEME = "setting.wallpapers";
    public static final String SCREENPASSWORD = "setting.screen_passwords";
    public static final String NOTIFICATION = "setting.notification_bar";
    public static final String SETTINGHIFI = "setting.setting_hifi";
    public static final String FINGERFACEPASSWORD =
            "setting.fingerprints_face_passwords";
    public static final String VolumeSetting = "setting.adjust_volume";
    public static final String DISPLAYRATIOSETTING = "setting.app_display_ratio";
    public static final String SIMSETTING = "setting.double_sim_setting";
    public static final String LANGUAGE = "setting.language";
    public static final String GESTRUESETTING = "setting.gesture_setting";
    public static final String MORESETTING = "setting.more_setting";
    public static final String JOVISETTING = "setting.jovi_setting";
    public static final String VOICE_ROLE = "setting.setting_jovi_voice_role";
    /**
     * VOICE_AWAKE and MODIFY_VOICE_AWAKE have different values and so are separate intents.
     */
    public static final String VOICE_AWAKE = "setting.setting_jovi_voice_awake";
    public static final String VOICE_PASSWORD = "setting.setting_jovi_voice_password";
    public static final String VOICE_PLAY = "setting.setting_jovi_voice_play";
    public static final String VOICE_INQUIRE = "setting.volume_inquire";
    public static final String APPELLATION_DIT = "setting.jovi_appellation_diy";
    public static final String SEARCH_GRADE = "setting.search_jovi_grade";
    public static final String GAMESETTING = "setting.gamemode_setting";
    public static final String STATUSBAR = "setting.status_bar";
    /**
     * Names and values do not always match, as here with "setting.speed_up", or VOICE_INQUIRE with
     * "setting.volume_inquire"; compare incoming strings against the value, not against the
     * constant's name.
     */
    public static final String CLEANBACKSTAGE = "setting.speed_up";
    public static final String IROAM = "setting.setting_i_roaming";
    public static final String MODIFY_VOICE_AWAKE = "setting.modify_jovi_voice_awake";
    public static final String INTELLIGENT_DICTATION = "setting.setting_intelligent_dictation";
    public static final String CAR_UNLOCKING = "setting.setting_car_unlocking";
    public static final String OPENSETTING = "setting.feature_setting";
    /**
     * A slot key rather than an intent, and the only value here without the "setting." prefix; it
     * is the same string as SLOT_APP in ShoppingNlu and VideoNlu.
     */
    public static final String SLOT_SETTING_APP="app";
    public static final String OPEN_COMMAND_SQUARE_PAGE = "setting.open_page";
}
