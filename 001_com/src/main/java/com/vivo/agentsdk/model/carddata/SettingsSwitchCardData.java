/*
 * Holds the state of a settings toggle card (card type 20): which setting it controls, whether it
 * is on, its NLG text and an optional title. The int constants name the settings that mType may
 * carry, but the class stores whatever type it is given and never checks it against them. Getters
 * and setters read and replace each field directly.
 */
package com.vivo.agentsdk.model.carddata;

/**
 * 设置开关卡片数据
 */
public class SettingsSwitchCardData extends BaseCardData {

    /**
     * With a base of -1 the constants run without gaps from 0 (SETTINGS_SWITCH_AUTO_BRIGHTNESS =
     * -1 + 1) to 19 (SETTINGS_FORBIDDEN_AIKEY = -1 + 20). Changing the base shifts every value at
     * once, so any stored or compared type numbers would no longer match.
     */
    private static final int SETTINGS_SWITCH_BASE = -1;
    public static final int SETTINGS_SWITCH_AUTO_BRIGHTNESS = SETTINGS_SWITCH_BASE + 1;
    public static final int SETTINGS_SWITCH_GAME_MODE = SETTINGS_SWITCH_BASE + 2;
    public static final int SETTINGS_SWITCH_WLAN = SETTINGS_SWITCH_BASE + 3;
    public static final int SETTINGS_SWITCH_BT = SETTINGS_SWITCH_BASE + 4;
    public static final int SETTINGS_SWITCH_VIBRATION_MODE = SETTINGS_SWITCH_BASE + 5;
    public static final int SETTINGS_SWITCH_DATA_NETWORD = SETTINGS_SWITCH_BASE + 6;
    public static final int SETTINGS_SWITCH_V_SCREEEN_LOCK = SETTINGS_SWITCH_BASE + 7;
    public static final int SETTINGS_SWITCH_WLAN_HOT_BOT = SETTINGS_SWITCH_BASE + 8;
    public static final int SETTINGS_SWITCH_LOCATION_SERVICE = SETTINGS_SWITCH_BASE + 9;
    public static final int SETTINGS_SWITCH_OFFLINE_MODE = SETTINGS_SWITCH_BASE + 10;
    public static final int SETTINGS_SWITCH_LOW_POWER_MODE = SETTINGS_SWITCH_BASE + 11;
    public static final int SETTINGS_SWITCH_DONOT_DISTURB = SETTINGS_SWITCH_BASE + 12;
    public static final int SETTINGS_SWITCH_MUTE = SETTINGS_SWITCH_BASE + 13;
    public static final int SETTINGS_NUMBER_RECOGNITION = SETTINGS_SWITCH_BASE + 14;
    public static final int SETTINGS_DATA_ROAMING = SETTINGS_SWITCH_BASE + 15;
    public static final int SETTINGS_VOICE_BROADCAST = SETTINGS_SWITCH_BASE + 16;
    public static final int SETTINGS_VOICE_WAKEUP = SETTINGS_SWITCH_BASE + 17;
    public static final int SETTINGS_INTELLIGENT_DICTATION = SETTINGS_SWITCH_BASE + 18;
    public static final int SETTINGS_DATA_CONNECTION = SETTINGS_SWITCH_BASE + 19;
    public static final int SETTINGS_FORBIDDEN_AIKEY = SETTINGS_SWITCH_BASE + 20;
    /**
     * nlg文案内容
     */
    private String nlgString;
    /**
     * 设置的类型，例如无线网，蓝牙
     */
    private int mType;
    /**
     * 是否是打开形态
     */
    private boolean isOn;

    /**
     * Title text for the card; stays null when the three-argument constructor is used, until
     * setmTitleContent is called.
     */
    private String mTitleContent;

    public String getmTitleContent() {
        return mTitleContent;
    }

    public void setmTitleContent(String mTitleContent) {
        this.mTitleContent = mTitleContent;
    }

    /**
     * Title-less form; the card type is fixed at 20 in both constructors.
     */
    public SettingsSwitchCardData(String nlgString, int type, boolean isOn) {
        super(20);
        this.nlgString = nlgString;
        mType = type;
        this.isOn = isOn;
    }

    public SettingsSwitchCardData(String nlgString, int type, boolean isOn, String mTitleContent) {
        super(20);
        this.nlgString = nlgString;
        mType = type;
        this.isOn = isOn;
        this.mTitleContent = mTitleContent;
    }

    public void setNlg(String nlgString) {
        this.nlgString = nlgString;
    }

    public String getNlg() {
        return nlgString;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    /**
     * Prints only the type number and on state; the NLG text and the title are left out.
     */
    @Override
    public String toString() {
        return "SettingsSwitchCardData # type：" + mType + " , isOn：" + isOn;
    }
}
