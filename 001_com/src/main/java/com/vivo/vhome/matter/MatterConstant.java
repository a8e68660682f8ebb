/*
 * Holds compile-time constants for the Matter feature: a Wi-Fi placeholder, commissioning values,
 * intent request codes and extra keys, numeric cluster identifiers, and bounds for light color
 * temperature and brightness. None of it has behavior; other code reads these values to build
 * intents, match cluster IDs and keep light values in range.
 */
package com.vivo.vhome.matter;

public class MatterConstant {
    /**
     * Matches the placeholder text Android's WifiManager reports when the SSID cannot be read, so
     * comparing a connection's SSID against it shows that no real name is available.
     */
    public static final String WIFI_UNKNOWN_SSID = "<unknown ssid>";
    /**
     * Declared as a boxed Long rather than a primitive, so it can be passed directly where a Long
     * object is expected.
     */
    public static final Long COMMISSION_ITERATIONS = 1000L;

    public static final int VENDOR_ID = 0x142c;

    /**
     * 4096 is 2 to the 12th power, so values from 0 to 4095 stay below this bound.
     */
    public static final int MAX_DISCRIMINATOR = 4096;

    public static class IntentConstant {
        /**
         * The two request codes must stay distinct so a result callback can tell which launched
         * screen returned.
         */
        public static final int REQUEST_CODE_CONNECTED_APP = 100;
        public static final int REQUEST_CODE_SHARE_PAGE = 101;
    }

    public static class IntentExtra {
        /**
         * These strings are the keys that extras are put into and read from intents under;
         * changing one breaks any sender or receiver still using the old key.
         */
        public static final String VIVO_MATTER_UUID = "uuid";
        public static final String CHIP_DEVICE_INFO = "chipDeviceInfo";
        public static final String NODE_ID = "nodeId";
        public static final String ENDPOINT_ID = "endpointId";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String DEVICE_NAME = "deviceName";
        public static final String CONNECTED_APP = "connectedApp";
    }




    /**
     * The identifiers mix hex and decimal notation but every value is distinct, so they can serve
     * together as case labels in one switch; for example 0x0006 is 6 and 1024 is 0x400.
     */
    public static class CLUSTER_ID {
        public static final int ID_ONOFF = 0x0006;//开关
        public static final int ID_OCCUPANCYSENSING = 0x406;//人体感应
        public static final int ID_SCENES = 0x0005;
        public static final int ID_LEVELCONTROL = 0x0008;//灯亮度
        public static final int ID_COLOR_CONTROL = 0x0300;//灯光
        public static final int ID_WINDOW_COVER = 0x0102;
        public static final int ID_BASIC_INFORMATION = 0x0028;//基础信息
        public static final int ID_IDENTIFY = 0x3;//识别
        public static final int ID_TEMPERATURE = 0x402;
        public static final int ID_TARGET_NAVIGA = 0x505;
        public static final int ID_MEDIA_PLAY = 0x506;
        public static final int ID_DESCRIPTOR = 0x1D;
        public static final int ID_ONOFF_SWITCH = 0x7;
        public static final int ID_BINDING = 0x1E;//绑定
        public static final int ID_ACCESS_CONTROL = 0x1F;
        public static final int ID_GROUP = 0x4;

        /**
         * From here on the values are written in decimal, for example 514 is 0x202 and 257 is
         * 0x101.
         */
        public static final int ID_FAN_CONTROL = 514;
        public static final int ID_USER_LABEL = 65;
        public static final int ID_PUMP = 512;
        public static final int ID_THERMOSTAT = 513;
        public static final int ID_THERMOSTAT_USER = 516;
        public static final int ID_GROUP_KEY_MANAGEMENT = 63;
        public static final int ID_GENERAL_DIAGNOSTICS = 51;
        public static final int ID_DOORLOCK = 257;
        public static final int ID_BARRIER_CONTROL = 259;
        public static final int ID_GENERAL_COMMISSION = 48;
        public static final int ID_NETWORK_COMMISSION = 49;
        public static final int ID_POWER_SOURCE = 47;
        public static final int ID_OPERATIONAL_CREDENTIAL = 62;
        public static final int ID_BOOLEAN_STATE = 69;
        public static final int ID_FIXED_LABEL = 64;
        public static final int ID_ADMINISTRATOR = 60;
        public static final int ID_WIFI_NETWORK_DIAGNOSTICS = 54;
        public static final int ID_LOCALIZATION_CONFIGURATION = 43;
        public static final int ID_TIME_FORMAT_LOCALIZATION = 44;
        public static final int ID_UNIT_LOCALIZATION = 45;
        public static final int ID_SWITCH = 59;
        public static final int ID_ILLUMINANCE = 1024;
        public static final int ID_PRESSURE = 1027;
        public static final int ID_FLOWMEASUREMENT = 1028;
        public static final int ID_RELATIVE_HUMIDITY = 1029;
        public static final int ID_BRIDGED_DEVICE_BASIC_INFORMATION = 57;
        public static final int ID_ELECTRICAL = 2820;
        public static final int ID_WAKE_ONLAN = 1283;
        public static final int ID_CHANNEL = 1284;
        public static final int ID_MEDIA_OUTPUT = 1287;
        public static final int ID_LOW_POWER = 1288;
        public static final int ID_KEYPAD_INPUT = 1289;
        public static final int ID_CONTENT_LAUNCHER = 1290;
        public static final int ID_AUDIO_OUTPUT = 1291;
        public static final int ID_APPLICATION_LAUNCHER = 1292;
        public static final int ID_APPLICATION_BASIC = 1293;


    }

    /**
     * Color temperature in Matter is carried in mireds, where 1000000 divided by a kelvin value
     * gives the mired value: the kelvin bounds below give 1000000 / 1000 = 1000 and 1000000 / 8000
     * = 125, so a higher kelvin means a smaller number.
     */
    public static final int MATTER_TEMP_SPEC = 1000000;
    public static final int DEFAULT_MIN_COLOR_KELVINS = 1000;
    public static final int DEFAULT_MAX_COLOR_KELVINS = 8000;
    /**
     * In decimal the brightness range runs from 1 to 254.
     */
    public static final int MATTER_MAX_BRIGHTNESS = 0xFE;
    public static final int MATTER_MIN_BRIGHTNESS = 0x01;

}
