/*
 * Slot key names for setting actions, plus the "setting." prefix that SpeechUp and SwitchContract
 * use to build action names.
 */
package com.vivo.agent.actions;

public class SettingContract implements Contract {

    public static String REQ_KEY_APP = "app";
    public static String REQ_KEY_APP_NAME = "app_name";
    public static String REQ_KEY_DATA = "data_title";
    public static String REQ_KEY_MARK = "_mark";

    public static String REQ_KEY_SHOW_ANIM = "show_anim";

    public static String REQ_KEY_MATCH_MODE = "_match_mode";
    public static final String INTENT = "setting.";

    public interface SpeechUp {
        /**
         * Resolves to "setting.speed_up".
         */
        String ACTION = INTENT + "speed_up";
    }


}
