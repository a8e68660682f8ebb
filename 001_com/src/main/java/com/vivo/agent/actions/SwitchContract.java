/*
 * Constants for turning device functions on or off: the action name, the controller and operation
 * slot keys, and the allowed module and operation values. Extending SettingContract gives it the
 * setting slot keys and the INTENT prefix.
 */
package com.vivo.agent.actions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SwitchContract extends SettingContract {


    /**
     * Resolves to "setting.on_off_control".
     */
    public static String ACTION = SettingContract.INTENT + "on_off_control";

    public static String REQ_KEY_CONTROLLER = "controller";

    /**
     * Key "operation". Its values are the two strings in Operation below, open and close, which
     * ServiceContract.Operation also declares.
     */
    public static String REQ_KEY_OP = "operation";

    /**
     * 操作模块, 取值见 @Module
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Module {
        /**
         * 手电筒
         */
        String FLASHLIGHT = "flashlight";
        /**
         * 蓝牙
         */
        String BLUETOOTH = "bluetooth";
        /**
         * wifi
         */
        String WIFI = "wifi";
        /**
         * 数据流量
         */
        String DATA_NET = "data_network";
        /**
         * 飞行模式
         */
        String OFFLINE = "offline_mode";
        /**
         * 震动模式
         */
        String VIBRATION = "vibration";
        /**
         * 全局静音
         */
        String MUTE = "mute";
        /**
         * 免打扰
         */
        String DONOT_DISTURB = "do_not_disturb";

    }

    /**
     * 操作, 取值见 {@link Operation}
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Operation {
        String OP_OPEN = "open";
        String OP_CLOSE = "close";
    }

}
