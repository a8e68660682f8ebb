/*
 * Describes one infrared remote key as a plain serializable value object, and holds two parallel
 * catalogues of public constants: string key names and integer key codes grouped into numeric
 * bands. An instance carries its own id, a key name, a pulse string and a frequency, plus a second
 * id and name under the map prefix. Each of these has a getter and a setter; the setters store the
 * argument as given, with no checks and no side effects. Nothing in the class links a name
 * constant to its code constant, so callers that need both must pair them themselves. toString
 * reports the ids and names only.
 */
package com.vivo.vhome.ir.model;

import java.io.Serializable;

/**
 * 自定义红外按键
 */
public class VivoIrKey implements Serializable {
    /**
     * The name constants are plain string literals. Renaming a Java constant keeps its value, but
     * editing a literal changes the text that any stored or compared key name carries, so data
     * written with the old text would no longer equal the new value.
     */
    public static final String KEY_NAME_POWER = "POWER";
    public static final String KEY_NAME_HOME = "HOME";
    public static final String KEY_NAME_MENU = "MENU";
    public static final String KEY_NAME_BACK = "BACK";
    public static final String KEY_NAME_VOLUME_UP = "VOLUME_UP";
    public static final String KEY_NAME_VOLUME_DOWN = "VOLUME_DOWN";
    public static final String KEY_NAME_MUTE = "MUTE";
    public static final String KEY_NAME_MOVE_UP = "MOVE_UP";
    public static final String KEY_NAME_MOVE_DOWN = "MOVE_DOWN";
    public static final String KEY_NAME_MOVE_LEFT = "MOVE_LEFT";
    public static final String KEY_NAME_MOVE_RIGHT = "MOVE_RIGHT";
    public static final String KEY_NAME_OK = "OK";
    /**
     * The digit names are the single characters "0" to "9", while their integer codes below run
     * from 13 to 22, so a digit's name never equals its code: KEY_NAME_5 is "5" but KEY_5 is 18.
     */
    public static final String KEY_NAME_0 = "0";
    public static final String KEY_NAME_1 = "1";
    public static final String KEY_NAME_2 = "2";
    public static final String KEY_NAME_3 = "3";
    public static final String KEY_NAME_4 = "4";
    public static final String KEY_NAME_5 = "5";
    public static final String KEY_NAME_6 = "6";
    public static final String KEY_NAME_7 = "7";
    public static final String KEY_NAME_8 = "8";
    public static final String KEY_NAME_9 = "9";
    public static final String KEY_NAME_TWO_DIGIT = "TWO_DIGIT";
    public static final String KEY_NAME_PREV = "PREV";
    public static final String KEY_NAME_NEXT = "NEXT";
    public static final String KEY_NAME_PAUSE = "PAUSE";
    public static final String KEY_NAME_PLAY = "PLAY";
    public static final String KEY_NAME_STOP = "STOP";
    public static final String KEY_NAME_SIGNAL_SOURCE = "SIGNAL_SOURCE";
    public static final String KEY_NAME_MODE = "MODE";
    public static final String KEY_NAME_TIMING_ON = "TIMING_ON";
    public static final String KEY_NAME_TIMING_OFF = "TIMING_OFF";
    public static final String KEY_NAME_TIMER = "TIMER";
    public static final String KEY_NAME_MINUS = "MINUS";
    public static final String KEY_NAME_PLUS = "PLUS";
    public static final String KEY_NAME_TIMER_MINUS = "TIMER_MINUS";
    public static final String KEY_NAME_TIMER_PLUS = "TIMER_PLUS";
    public static final String KEY_NAME_POWER_ON = "POWER_ON";
    public static final String KEY_NAME_POWER_OFF = "POWER_OFF";
    public static final String KEY_NAME_FAST_FORWARD = "FAST_FORWARD";
    public static final String KEY_NAME_FAST_BACKWARD = "FAST_BACKWARD";
    public static final String KEY_NAME_POPUP = "POPUP";
    public static final String KEY_NAME_SCREEN_FREEZE = "SCREEN_FREEZE";
    public static final String KEY_NAME_SLEEP = "SLEEP";
    /**
     * The numbered sleep names differ from the plain SLEEP name only by their trailing digit, and
     * that digit is part of the literal text. No method here splits it off or parses it.
     */
    public static final String KEY_NAME_SLEEP0 = "SLEEP0";
    public static final String KEY_NAME_SLEEP1 = "SLEEP1";
    public static final String KEY_NAME_SLEEP2 = "SLEEP2";
    public static final String KEY_NAME_SLEEP3 = "SLEEP3";
    public static final String KEY_NAME_SLEEP4 = "SLEEP4";
    public static final String KEY_NAME_SLEEP5 = "SLEEP5";
    public static final String KEY_NAME_SLEEP6 = "SLEEP6";
    public static final String KEY_NAME_SLEEP7 = "SLEEP7";
    public static final String KEY_NAME_SLEEP8 = "SLEEP8";
    public static final String KEY_NAME_SLEEP9 = "SLEEP9";
    public static final String KEY_NAME_FAN_SPEED = "FAN_SPEED";
    public static final String KEY_NAME_FAN_SPEED1 = "FAN_SPEED1";
    public static final String KEY_NAME_FAN_SPEED2 = "FAN_SPEED2";
    public static final String KEY_NAME_FAN_SPEED3 = "FAN_SPEED3";
    public static final String KEY_NAME_FAN_SPEED4 = "FAN_SPEED4";
    public static final String KEY_NAME_FAN_SPEED5 = "FAN_SPEED5";
    public static final String KEY_NAME_FAN_SPEED_LOW = "FAN_SPEED_LOW";
    public static final String KEY_NAME_FAN_SPEED_MEDIUM = "FAN_SPEED_MEDIUM";
    public static final String KEY_NAME_FAN_SPEED_HIGH = "FAN_SPEED_HIGH";
    public static final String KEY_NAME_FAN_SPEED_AUTO = "FAN_SPEED_AUTO";
    public static final String KEY_NAME_MODE_COLD = "MODE_COLD";
    public static final String KEY_NAME_MODE_HEAT = "MODE_HEAT";
    public static final String KEY_NAME_MODE_WIND = "MODE_WIND";
    public static final String KEY_NAME_MODE_AREFACTION = "MODE_AREFACTION";
    public static final String KEY_NAME_MODE_AUTO = "MODE_AUTO";
    public static final String KEY_NAME_FAN_DIRECTION = "FAN_DIRECTION";
    public static final String KEY_NAME_FAN_DIRECTION_UPWARD = "FAN_DIRECTION_UPWARD";
    public static final String KEY_NAME_FAN_DIRECTION_DOWNWARD = "FAN_DIRECTION_DOWNWARD";
    public static final String KEY_NAME_FAN_DIRECTION_MEDIUMWARD = "FAN_DIRECTION_MEDIUMWARD";
    public static final String KEY_NAME_FAN_DIRECTION_AUTO = "FAN_DIRECTION_AUTO";
    public static final String KEY_NAME_FAN_SWEEP = "FAN_SWEEP";
    public static final String KEY_NAME_FAN_SWEEP_UD = "FAN_SWEEP_UD";
    public static final String KEY_NAME_FAN_SWEEP_LR = "FAN_SWEEP_LR";
    public static final String KEY_NAME_FAN_SWEEP_AUTO = "FAN_SWEEP_AUTO";
    public static final String KEY_NAME_FAN_SWEEP_LR_AC = "FAN_SWEEP_LR_AC";
    public static final String KEY_NAME_MODE_SMART = "MODE_SMART";
    public static final String KEY_NAME_FAN_UD = "FAN_UD";
    public static final String KEY_NAME_ECO_ECONOMICS = "ECO_ECONOMICS";
    public static final String KEY_NAME_ECO = "ECO";
    public static final String KEY_NAME_ECO_SAVE_ELECTRICITY = "ECO_SAVE_ELECTRICITY";
    public static final String KEY_NAME_HEALTH = "HEALTH";
    public static final String KEY_NAME_DRY = "DRY";
    public static final String KEY_NAME_CLEAN_AIR = "CLEAN_AIR";
    public static final String KEY_NAME_CLEANSE = "CLEANSE";
    public static final String KEY_NAME_BODY_FEEL = "BODY_FEEL";
    public static final String KEY_NAME_TEMPERATURE_UP = "TEMPERATURE_UP";
    public static final String KEY_NAME_TEMPERATURE_DOWN = "TEMPERATURE_DOWN";
    public static final String KEY_NAME_TEMPERATURE = "TEMPERATURE";
    public static final String KEY_NAME_NUMBER_DISPLAY = "NUMBER_DISPLAY";
    public static final String KEY_NAME_AUX_HEAT = "AUX_HEAT";
    /**
     * The minute and hour counts inside these timer names are literal text only; this class never
     * turns them into a duration.
     */
    public static final String KEY_NAME_TIMER_DELAY_2_MINUTE = "TIMER_DELAY_2_MINUTE";
    public static final String KEY_NAME_TIMER_DELAY_5_MINUTE = "TIMER_DELAY_5_MINUTE";
    public static final String KEY_NAME_TIMER_DELAY_20_MINUTE = "TIMER_DELAY_20_MINUTE";
    public static final String KEY_NAME_CANCEL_TIMING = "CANCEL_TIMING";
    public static final String KEY_NAME_NIGHT_LIGHT = "NIGHT_LIGHT";
    public static final String KEY_NAME_COLOR_TEMPERATURE = "COLOR_TEMPERATURE";
    public static final String KEY_NAME_BRIGHTNESS = "BRIGHTNESS";
    public static final String KEY_NAME_BRIGHTNESS_ADD = "BRIGHTNESS_ADD";
    public static final String KEY_NAME_BRIGHTNESS_REDUCE = "BRIGHTNESS_REDUCE";
    public static final String KEY_NAME_COLOR_TEMPERATURE_ADD = "COLOR_TEMPERATURE_ADD";
    public static final String KEY_NAME_COLOR_TEMPERATURE_REDUCE = "COLOR_TEMPERATURE_REDUCE";
    public static final String KEY_NAME_TIMER_1_HOURS = "TIMER_1_HOURS";
    public static final String KEY_NAME_TIMER_HALF_HOURS = "TIMER_HALF_HOURS";
    public static final String KEY_NAME_TIMER_DELAY0 = "TIMER_DELAY0";
    public static final String KEY_NAME_TIMER_DELAY1 = "TIMER_DELAY1";
    public static final String KEY_NAME_TIMER_DELAY2 = "TIMER_DELAY2";
    public static final String KEY_NAME_TIMER_DELAY3 = "TIMER_DELAY3";
    public static final String KEY_NAME_TIMER_3_HOURS = "TIMER_3_HOURS";
    public static final String KEY_NAME_TIMER_5_HOURS = "TIMER_5_HOURS";
    public static final String KEY_NAME_TIMER_8_HOURS = "TIMER_8_HOURS";
    public static final String KEY_NAME_TIMER_10_MINUTES = "TIMER_10_MINUTES";
    public static final String KEY_NAME_TIMER_30_MINUTES = "TIMER_30_MINUTES";
    public static final String KEY_NAME_SCREEN_LINGHT = "SCREEN_LINGHT";
    public static final String KEY_NAME_SCREEN_DISPLAY = "SCREEN_DISPLAY";
    public static final String KEY_NAME_CAPTURE = "CAPTURE";
    public static final String KEY_NAME_AUTO = "AUTO";
    public static final String KEY_NAME_ANION = "ANION";
    public static final String KEY_NAME_SUPER_STRONG = "SUPER_STRONG";
    public static final String KEY_NAME_FAN_SPEED_UP = "FAN_SPEED_UP";
    public static final String KEY_NAME_FAN_SPEED_DOWN = "FAN_SPEED_DOWN";
    public static final String KEY_NAME_FAN_TYPE = "FAN_TYPE";
    public static final String KEY_NAME_SHAKE_HEAD = "SHAKE_HEAD";
    public static final String KEY_NAME_WIND_SPEED = "WIND_SPEED";
    public static final String KEY_NAME_AIR_CHANGE = "AIR_CHANGE";
    public static final String KEY_NAME_CLEANING = "CLEANING";
    public static final String KEY_NAME_TV_FAVORITE = "TV_FAVORITE";
    public static final String KEY_NAME_TV_EXIT = "TV_EXIT";
    public static final String KEY_NAME_PROGRAM_PLUS = "PROGRAM_PLUS";
    public static final String KEY_NAME_PROGRAM_MINUS = "PROGRAM_MINUS";
    public static final String KEY_NAME_ALTERNATE = "ALTERNATE";

    /**
     * The integer codes are grouped in bands: 1 to 39 for the general keys declared first, then
     * separate hundreds for later groups (300s, 450, 500, 600s, 700s, 800s, 900s and 950). Every
     * code declared in this class is distinct, so a new code must be checked against the whole
     * list, not only against its neighbours.
     */
    public static final int KEY_POWER = 1;
    public static final int KEY_HOME = 2;
    public static final int KEY_MENU = 3;
    public static final int KEY_BACK = 4;
    public static final int KEY_VOLUME_UP = 5;
    public static final int KEY_VOLUME_DOWN = 6;
    public static final int KEY_MUTE = 7;
    public static final int KEY_MOVE_UP = 8;
    public static final int KEY_MOVE_DOWN = 9;
    public static final int KEY_MOVE_LEFT = 10;
    public static final int KEY_MOVE_RIGHT = 11;
    public static final int KEY_OK = 12;
    public static final int KEY_0 = 13;
    public static final int KEY_1 = 14;
    public static final int KEY_2 = 15;
    public static final int KEY_3 = 16;
    public static final int KEY_4 = 17;
    public static final int KEY_5 = 18;
    public static final int KEY_6 = 19;
    public static final int KEY_7 = 20;
    public static final int KEY_8 = 21;
    public static final int KEY_9 = 22;
    public static final int KEY_TWO_DIGIT = 23;
    public static final int KEY_PREV = 24;
    public static final int KEY_NEXT = 25;
    public static final int KEY_PAUSE = 26;
    public static final int KEY_PLAY = 27;
    public static final int KEY_STOP = 28;
    public static final int KEY_SIGNAL_SOURCE = 29;
    public static final int KEY_MODE = 30;
    public static final int KEY_TIMING_ON = 31;
    public static final int KEY_TIMING_OFF = 32;
    public static final int KEY_TIMER = 33;
    /**
     * PLUS is 34 and MINUS is 35, the reverse of their declaration order, and TIMER_PLUS and
     * TIMER_MINUS repeat the pattern with 36 and 37. Code that assumes declaration order follows
     * ascending value would swap each pair.
     */
    public static final int KEY_MINUS = 35;
    public static final int KEY_PLUS = 34;
    public static final int KEY_TIMER_MINUS = 37;
    public static final int KEY_TIMER_PLUS = 36;
    /**
     * POWER_ON and POWER_OFF take 38 and 39, closing the band that starts at KEY_POWER = 1. Every
     * value from 1 to 39 is now used, so this band has no free slot.
     */
    public static final int KEY_POWER_ON = 38;
    public static final int KEY_POWER_OFF = 39;

    /**
     * The 600 band is not declared in value order: POPUP is 600, FAST_FORWARD 601 and
     * FAST_BACKWARD 602, and the temperature keys continue separately at 650 to 652.
     */
    public static final int KEY_FAST_FORWARD = 601;
    public static final int KEY_FAST_BACKWARD = 602;
    public static final int KEY_POPUP = 600;
    public static final int KEY_TEMPERATURE_UP = 650;
    public static final int KEY_TEMPERATURE_DOWN = 651;
    public static final int KEY_TEMPERATURE = 652;

    /**
     * SCREEN_FREEZE is the only code in the 500s.
     */
    public static final int KEY_SCREEN_FREEZE = 500;
    public static final int KEY_SLEEP = 700;
    /**
     * SLEEP0 to SLEEP9 sit one above their suffix: SLEEP0 is 701 and SLEEP9 is 710, because 700 is
     * taken by the plain SLEEP key. Deriving the suffix from a code therefore means subtracting
     * 701, not 700.
     */
    public static final int KEY_SLEEP0 = 701;
    public static final int KEY_SLEEP1 = 702;
    public static final int KEY_SLEEP2 = 703;
    public static final int KEY_SLEEP3 = 704;
    public static final int KEY_SLEEP4 = 705;
    public static final int KEY_SLEEP5 = 706;
    public static final int KEY_SLEEP6 = 707;
    public static final int KEY_SLEEP7 = 708;
    public static final int KEY_SLEEP8 = 709;
    public static final int KEY_SLEEP9 = 710;

    /* 风类 */
    public static final int KEY_FAN_SPEED = 711;
    /**
     * FAN_SPEED1 to FAN_SPEED5 run from 712 to 716, so the level equals the code minus 711, the
     * value of the plain FAN_SPEED key. For example, FAN_SPEED3 is 714 and 714 − 711 = 3.
     */
    public static final int KEY_FAN_SPEED1 = 712;
    public static final int KEY_FAN_SPEED2 = 713;
    public static final int KEY_FAN_SPEED3 = 714;
    public static final int KEY_FAN_SPEED4 = 715;
    public static final int KEY_FAN_SPEED5 = 716;

    public static final int KEY_FAN_SPEED_LOW = 717;
    public static final int KEY_FAN_SPEED_MEDIUM = 718;
    public static final int KEY_FAN_SPEED_HIGH = 719;
    public static final int KEY_FAN_SPEED_AUTO = 720;

    /**
     * The five mode keys take 721 to 725, directly after the named fan speeds at 717 to 720.
     */
    public static final int KEY_MODE_COLD = 721;
    public static final int KEY_MODE_HEAT = 722;
    public static final int KEY_MODE_WIND = 723;
    public static final int KEY_MODE_AREFACTION = 724;
    public static final int KEY_MODE_AUTO = 725;

    public static final int KEY_FAN_DIRECTION = 726;
    public static final int KEY_FAN_DIRECTION_UPWARD = 727;
    public static final int KEY_FAN_DIRECTION_DOWNWARD = 728;
    public static final int KEY_FAN_DIRECTION_MEDIUMWARD = 729;
    public static final int KEY_FAN_DIRECTION_AUTO = 730;

    public static final int KEY_FAN_SWEEP = 731;
    /**
     * The sweep group runs 731 to 735, and MODE_SMART and SUPER_STRONG follow at 736 and 737
     * inside the same run rather than beside the other mode codes at 721 to 725.
     */
    public static final int KEY_FAN_SWEEP_UD = 732;
    public static final int KEY_FAN_SWEEP_LR = 733;
    public static final int KEY_FAN_SWEEP_AUTO = 734;
    public static final int KEY_FAN_SWEEP_LR_AC = 735;
    public static final int KEY_MODE_SMART = 736;
    public static final int KEY_SUPER_STRONG = 737;

    public static final int KEY_SCREEN_DISPLAY = 738; /* 室内机屏幕显示 */
    public static final int KEY_SCREEN_LIGHT = 739; /* 屏幕灯光 */
    public static final int KEY_NUMBER_DISPLAY = 740; /* 数字显示 */
    public static final int KEY_AUX_HEAT = 741;
    public static final int KEY_FAN_UD = 742;

    public static final int KEY_ECO_ECONOMICS = 743;
    public static final int KEY_ECO = 744;
    public static final int KEY_ECO_SAVE_ELECTRICITY = 745;

    public static final int KEY_CLEANING = 746;
    public static final int KEY_HEALTH = 747;

    public static final int KEY_DRY = 748;
    public static final int KEY_CLEAN_AIR = 749;
    public static final int KEY_AIR_CHANGE = 750;

    public static final int KEY_CLEANSE = 751;
    /**
     * BODY_FEEL at 752 closes a run from 711 in which every value is used with no gaps across the
     * fan, mode, direction, sweep, display, eco and cleaning groups. A new key in this area has to
     * go past 752 or into another band.
     */
    public static final int KEY_BODY_FEEL = 752;

    /**
     * The 900 band is declared out of value order: NIGHT_LIGHT, COLOR_TEMPERATURE and BRIGHTNESS
     * take 907 to 909, while the adjust and timer keys after them take 900 to 906. Together they
     * use every value from 900 to 909.
     */
    public static final int KEY_NIGHT_LIGHT = 907;
    public static final int KEY_COLOR_TEMPERATURE = 908;
    public static final int KEY_BRIGHTNESS = 909;
    public static final int KEY_BRIGHTNESS_ADD = 900;
    public static final int KEY_BRIGHTNESS_REDUCE = 901;
    public static final int KEY_COLOR_TEMPERATURE_ADD = 902;
    public static final int KEY_COLOR_TEMPERATURE_REDUCE = 903;
    public static final int KEY_TIMER_3_HOURS = 904;
    public static final int KEY_TIMER_5_HOURS = 905;
    public static final int KEY_TIMER_8_HOURS = 906;

    /**
     * CANCEL_TIMING at 921 follows the timer run 910 to 920 declared further down, so every value
     * from 900 through 921 is in use.
     */
    public static final int KEY_CANCEL_TIMING = 921;
    public static final int KEY_ANION = 800;
    public static final int KEY_AUTO = 801;

    /**
     * In the TV group PROGRAM_PLUS is 300 and PROGRAM_MINUS 301, so unlike PLUS and MINUS at 34
     * and 35, this pair gives the plus key the lower value.
     */
    public static final int KEY_PROGRAM_PLUS = 300;
    public static final int KEY_PROGRAM_MINUS = 301;
    public static final int KEY_TV_EXIT = 302;
    public static final int KEY_TV_FAVORITE = 303;

    /**
     * CAPTURE at 950 and ALTERNATE at 450 are each alone in their hundred.
     */
    public static final int KEY_CAPTURE = 950;
    public static final int KEY_ALTERNATE = 450;

    /**
     * The fan adjust keys take 850 to 854 in declaration order, apart from the 711 to 752 run that
     * holds the other fan codes.
     */
    public static final int KEY_FAN_SPEED_UP = 850;
    public static final int KEY_FAN_SPEED_DOWN = 851;
    public static final int KEY_FAN_TYPE = 852;
    public static final int KEY_SHAKE_HEAD = 853;
    public static final int KEY_WIND_SPEED = 854;

    public static final int KEY_TIMER_HALF_HOURS = 910;
    public static final int KEY_TIMER_1_HOURS = 911;
    /**
     * The delay keys are numbered out of suffix order: DELAY1 to DELAY3 are 912 to 914 and DELAY0
     * is 917. A suffix cannot be computed from these codes by one subtraction the way the sleep
     * codes allow.
     */
    public static final int KEY_TIMER_DELAY1 = 912;
    public static final int KEY_TIMER_DELAY2 = 913;
    public static final int KEY_TIMER_DELAY3 = 914;
    public static final int KEY_TIMER_10_MINUTES = 915;
    public static final int KEY_TIMER_30_MINUTES = 916;
    public static final int KEY_TIMER_DELAY0 = 917;
    public static final int KEY_TIMER_DELAY_2_MINUTE = 918;
    public static final int KEY_TIMER_DELAY_5_MINUTE = 919;
    public static final int KEY_TIMER_DELAY_20_MINUTE = 920;

    /**
     * Defaults to 0 and setId stores any int, negative included. None of the six instance fields
     * is transient, so all of them are written by default Java serialization, while the static
     * constants are not part of an instance's serialized form.
     */
    private int id;

    /**
     * Null until set. setKeyName accepts any string, not only one of the KEY_NAME_ constants
     * above.
     */
    private String keyName;

    /**
     * Kept as the same String reference the setter received and returned unchanged. Its format is
     * never parsed or checked in this class, and toString leaves it out.
     */
    private String pulse;

    /**
     * Defaults to 0, which matches none of the KEY_ codes declared above because the lowest is
     * KEY_POWER = 1. A key whose map id was never set therefore equals none of them.
     */
    private int mapKeyId;

    /**
     * Null until set. Like keyName, it is a free string that is never checked against the name
     * constants.
     */
    private String mapKeyName;

    /**
     * A plain int with default 0. No unit or range is enforced here, and like pulse it is omitted
     * from toString.
     */
    private int frequency;

    public int getId() {
        return id;
    }

    /**
     * Each setter assigns its argument straight to the field with no validation or notification,
     * so fields can be set in any order, any number of times, including to null for the string
     * fields.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    /**
     * Returns whatever int was last stored, or 0 if setMapKeyId was never called. A caller cannot
     * tell an unset value from an explicit 0.
     */
    public int getMapKeyId() {
        return mapKeyId;
    }

    public void setMapKeyId(int mapKeyId) {
        this.mapKeyId = mapKeyId;
    }

    public String getMapKeyName() {
        return mapKeyName;
    }

    public void setMapKeyName(String mapKeyName) {
        this.mapKeyName = mapKeyName;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Builds the text by string concatenation in the order id, mapKeyId, keyName, mapKeyName, with
     * the two names in single quotes. A null name prints as the word null inside its quotes. For
     * example, id 3, mapKeyId 1, keyName "POWER" and no map name give VivoIrKey{id=3, mapKeyId=1,
     * keyName='POWER', mapKeyName='null'}. Because pulse and frequency are left out, two keys that
     * differ only in those fields print the same text.
     */
    @Override
    public String toString() {
        return "VivoIrKey{" +
                "id=" + id +
                ", mapKeyId=" + mapKeyId +
                ", keyName='" + keyName + '\'' +
                ", mapKeyName='" + mapKeyName + '\'' +
                '}';
    }
}
