/*
 * Holds string keys shared by the connect-center card code: the prefix CCUtils puts before IoT
 * device ids, service ids sent as dispatch actions, and event ids passed to ConnCenterCardSdk
 * trackers.
 */
package com.vivo.vhome.connectcenter.card;

public class CCConstant {
    public static final String CC_TYPE_IOT = "IOT";

    /**
     * serviceId values for CCDeviceDispatch; CCDeviceCardView.refreshData sends UPDATE_CARD.
     */
    public static class DISPATCH_ACTION {
        public static String POWER = "vhome_power";
        public static String MULTI_POWER = "vhome_multi_power";
        public static String TEMPERATURE = "vhome_temperature";
        public static String UPDATE_CARD = "update_card";

        public static String LIGHT_LEVEL = "vhome_light_level";
        public static String MATTER_LIGHT_LEVEL = "vhome_matter_light_level";

        public static String MATTER_SOCKET_POWER = "vhome_matter_socket_power";

        public static String CAMERA_POWER = "vhome_camera_power";

    }

    /**
     * CCUtils picks the CONNECT or CONTROL id of each pair from where the card data was loaded.
     */
    public static class DATA_REPORT {
        public static String ID_CONNECT_CARD_CLICK = "A797|10004";
        public static String ID_CONNECT_OPERATE_RESULT = "A797|10005";

        public static String ID_CONTROL_CARD_CLICK = "A797|10023";
        public static String ID_CONTROL_OPERATE_RESULT = "A797|10024";

        public static String ID_ADD_DEVICE_EXPOSURE = "A797|10008";
        public static String ID_ADD_DEVICE_CLICK = "A797|10009";
        public static String ID_ADD_DEVICE_RESULT = "A797|10010";
    }


}
