/*
 * Collects the string and integer constants that name the service packages, intent actions and
 * Bundle keys used by the scan SDK classes. The class holds only static final fields and cannot be
 * instantiated. Several keys share the same string value, so a Bundle read with any of them sees
 * the same entry.
 */
package com.vivo.aiengine.find.device.sdk.impl;

/**
 * A constant values for intent action and key.
 */
public class FindDeviceConstants {
    /**
     * Private so the class is used only through its static fields.
     */
    private FindDeviceConstants() {

    }

    /**
     * Server service package.
     */
    public static final String AIE_PACKAGE = "com.vivo.aiengine";
    /**
     * SdkInfo reads its service version from this package when it is installed as a system or
     * platform-signed app, and from AIE_PACKAGE otherwise.
     */
    public static final String CONNBASE_PACKAGE = "com.vivo.connbase";

    /**
     * Server service action, TRIGGER_SCAN
     */
    public static final String SERVICE_ACTION_TRIGGER_SCAN = "com.vivo.aiengine.finddevice.sdk.TRIGGER_SCAN_SERVICE";

    /**
     * Server service action, when new message incoming.
     */
    public static final String SERVICE_ACTION_SCAN_RESULT = "com.vivo.find.device.sdk.SCAN_RESULT_SERVICE";

    /**
     * Key for one of the TYPE_ values below. Those values run from 1 to 11 with no repeats, so
     * each can be told apart.
     */
    public static final String K_TYPE = "type";
    public static final int TYPE_BLE = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_SERVICE = 3;
    public static final int TYPE_SERVICE_CONN_INITIATED = 4;
    public static final int TYPE_SERVICE_CONN_RESULT = 5;
    public static final int TYPE_SERVICE_CONN_SWITCH_TRANSFER_LAYER = 6;
    public static final int TYPE_SERVICE_CONN_DISCONNECT = 7;
    public static final int TYPE_NFC_SERVICE =8;
    public static final int TYPE_CONNECTIONSTATE_CHANGE = 9;
    public static final int TYPE_CONNECT_CENTER_EVENT = 10;
    public static final int TYPE_GENERIC_EVENT = 11;
    /**
     * ACTION_X100_EVENT and ACTION_RCV_PAYLOAD reuse 1 and 2, the same numbers as TYPE_BLE and
     * TYPE_WIFI, so a bare integer does not say which set it comes from.
     */
    public static final int ACTION_X100_EVENT = 1;
    public static final int ACTION_RCV_PAYLOAD = 2;

    public static final String K_TARGET_ID = "targetId";
    public static final String K_PAYLOAD = "payload";
    public static final String K_ACTION = "action";
    public static final String K_EXTRA = "extra";
    public static final String K_GENERIC_EVENT = "k_generic_event";
    /**
     * This is the same string as K_WIFI_TIMESTAMP and K_SERIVCE_TIMESTAMP, and K_BLE_SCAN_RESULT
     * equals K_WIFI_SCAN_RESULT, so each group addresses one entry in a shared Bundle.
     */
    public static final String K_BLE_TIMESTAMP = "timestamp";
    public static final String K_BLE_NAME = "ble_name";
    public static final String K_BLE_SCAN_RESULT = "scan_result";
    public static final String K_BLE_MAC_ADDRESS = "mac_address";
    public static final String K_BLE_DEVICE = "device";
    public static final String K_RSSI = "k_rssi";
    public static final String K_MAC = "k_mac";

    public static final String K_WIFI_TIMESTAMP = "timestamp";
    public static final String K_WIFI_SCAN_RESULT = "scan_result";

    public static final String K_SERIVCE_TIMESTAMP = "timestamp";
    public static final String K_SERIVCE_BLUETOOTH_CONNECT_STATE = "bluetooth_connect_state";
    public static final String K_SERIVCE_BLUETOOTH_CONNECT_SECOND_CALLBACK = "bluetooth_connect_state_second_callback";
    public static final String K_SERVICE_DATA_AMOUNT = "data_amount";
    public static final String K_SERVICE_ERROR_CODE = "error_code";
    public static final String K_SERVICE_SWITCH_RESULT = "switch_result";
    public static final String K_SERVICE_DEVICE_ID = "device_id";

    public static final String K_CONNECTIONSTATE_CHANGE = "conn_state_change_info";
    public static final String ACTION_CLIENT_REQUEST_STUB = "server_request_stub";
    public static final String K_CLIENT_STUB = "k_client_request";

    /**
     * Each value spells out the constant's own name, so the text seen in a Bundle or log matches
     * the constant.
     */
    public static final String ACTION_REGISTER_BLE_TRIGGER = "ACTION_REGISTER_BLE_TRIGGER";
    public static final String ACTION_REGISTER_WIFI_TRIGGER = "ACTION_REGISTER_WIFI_TRIGGER";
    public static final String ACTION_STORE_CONFIG_BLE_TRIGGER = "ACTION_STORE_CONFIG_BLE_TRIGGER";
    public static final String ACTION_UNREGISTER_BLE_TRIGGER = "ACTION_UNREGISTER_BLE_TRIGGER";
    public static final String ACTION_UNREGISTER_WIFI_TRIGGER = "ACTION_UNREGISTER_WIFI_TRIGGER";
    public static final String ACTION_SET_GENERAL_RSSI = "ACTION_SET_GENERAL_RSSI";

    public static final String K_BLE_CONFIG_STORE = "k_ble_config_store";
    /**
     * K_BLE_CONFIG_JSON, K_WIFI_CONFIG_JSON and K_SERVICE_CONFIG_JSON all map to the same key
     * text.
     */
    public static final String K_BLE_CONFIG_JSON = "config_json";
    public static final String K_BLE_CONFIG_CHANGE = "k_ble_config_change";
    public static final String K_WIFI_CONFIG_CHANGE = "k_wifi_config_change";
    public static final String K_WIFI_CONFIG_JSON = "config_json";
    public static final String K_SERVICE_CONFIG_JSON = "config_json";
    public static final String K_RESULT_BOOL = "K_RESULT_BOOL";

}
