/*
 * Shared constants for talking to the connect-center service. They cover method codes, message
 * kinds, Bundle keys, the intent actions and component names used when binding, device change
 * types, a bind-failure message and callback status codes.
 */
package com.vivo.connbase.connectcenter;

public class ConnectCenterConstants {
    /**
     * Method codes 1 to 12 for requests and state queries. The change notifications continue from
     * 13 to 16 below, and 0 is taken by the bound-device check, so the codes 0 to 16 contain no
     * duplicates.
     */
    public static final int METHOD_ON_REQUEST_START_SCAN = 1;
    public static final int METHOD_ON_CHECK_SUPPORT_SERVICE_LIST = 2;
    public static final int METHOD_ON_DYNAMIC_NAME_REQUEST = 3;
    public static final int METHOD_ON_SUPPORT_SERVICE_REQUEST_BY_DEVICE = 4;
    public static final int METHOD_ON_SUPPORT_OPTION_REQUEST_BY_DEVICE = 5;
    public static final int METHOD_ON_CHECK_SERVICE_IF_USING = 6;
    public static final int METHOD_ON_GET_DEVICE_CONNECTION = 7;
    public static final int METHOD_ON_GET_PROPERTY_INFO = 8;
    public static final int METHOD_ON_GET_SERVICE_SWITCH_STATE = 9;
    public static final int METHOD_ON_SERVICE_DISPATCH = 10;
    public static final int METHOD_ON_DEVICE_STATE_CHANGED = 11;
    public static final int METHOD_ON_SERVICE_SWITCH_STATE_CHANGED = 12;

    public static final int METHOD_ON_BOUND_DEVICE_CHANGED = 13;
    public static final int METHOD_ON_DEVICE_PROPERTY_CHANGE = 14;
    public static final int METHOD_ON_AUTHORIZATION_CHANGE = 15;
    public static final int METHOD_DEVICE_ORDER_CHANGE = 16;

    /**
     * Shares the value 0 with MSG_EXTERNAL_REQUEST below, but the two belong to different code
     * sets and are not compared with each other here.
     */
    public static final int METHOD_ON_CHECK_BOUND_DEVICE_EXIT = 0;

    /**
     * Message kinds that tell an external request from an internal one.
     */
    public static final int MSG_EXTERNAL_REQUEST = 0;
    public static final int MSG_INTERNAL_REQUEST = 1;

    /**
     * Bundle keys. Every key string here is distinct, so values stored under different keys in one
     * Bundle never overwrite each other.
     */
    public static final String BUNDLE_ACTION = "action";
    public static final String BUNDLE_STATE = "state";
    public static final String BUNDLE_SERVICE_ID = "service_id";
    public static final String BUNDLE_SERVICE_ID_LIST = "service_id_list";
    public static final String BUNDLE_DEVICE_ID = "device_id";
    public static final String BUNDLE_DISPATCH_JSON = "dispatch_json";
    public static final String BUNDLE_PKG_NAME = "package_name";
    public static final String BUNDLE_PROPERTY_NAME = "property_name";
    public static final String CALLBACK_CALLER = "callback_caller";
    public static final String CALLED_METHOD = "CALLED_METHOD";
    public static final String BUNDLE_SCAN_RESULT_CALLBACK = "scan_result_callback";
    public static final String BUNDLE_DEVICE_ID_LIST = "device_id_list";
    public static final String BUNDLE_BOUND_DEVICE_INFO = "bound_device_info";
    public static final String BUNDLE_SERVICE_CALLBACK = "service_callback";
    public static final String BUNDLE_SWITCH_INFO = "switch_info";
    
    public static final String BUNDLE_DEVICE_INFO = "device_info";

    /**
     * Used by ConnectCenterConnection.bind for system apps, together with CONN_PACKAGE_NAME and
     * CONN_ACTIVITY_NAME, which names a service class.
     */
    public static final String CONN_SERVICE_ACTION = "com.vivo.connbase.action.VIVO_CONNECT_SERVICE";
    public static final String CONN_PACKAGE_NAME = "com.vivo.connbase";
    public static final String CONN_ACTIVITY_NAME = "com.vivo.connbase.VivoConnectService";
    /**
     * Used by bind for non-system apps with CONN_PACKAGE_NAME as the component package.
     * CONN_CENTER_PACKAGE_NAME is only the prefix of the class name, not the package that is bound
     * to.
     */
    public static final String CONN_CENTER_SERVICE_ACTION = "com.vivo.connbase.action.CONNECT_CENTER_SERVICE";
    public static final String CONN_CENTER_PACKAGE_NAME = "com.vivo.connbase.connectcenter";
    /**
     * The two literals are joined at compile time into one constant.
     */
    public static final String CONN_CENTER_ACTIVITY_NAME = "com.vivo.connbase.connectcenter"
            + ".ConnectCenterService";

    /**
     * Device change types: discovered, connected, or a change in use.
     */
    public static final int CHANGED_TYPE_DISCOVERY = 1;
    public static final int CHANGED_TYPE_CONNECTED = 2;
    public static final int CHANGED_TYPE_USING_CHANGE = 3;

    /**
     * Message sent with bindFailed when a queued register or unregister call in ConnBaseImpl
     * fails.
     */
    public static final String ERROR_BIND_FAILED_DEC = "绑定服务失败";

    /**
     * Status codes offset from 10000. BR connect failed is 10000, succeeded 10001 and rejected
     * 10002. WLAN failed is 10003 and succeeded 10004. Event creation failed is 10005, succeeded
     * 10006, and network unavailable 10007.
     */
    public static class CallbackStatusCode {
        public static final int BR_CONNECT_FAILED = 10000;
        public static final int BR_CONNECT_SUCCEED = BR_CONNECT_FAILED + 1;
        public static final int BR_CONNECT_REJECT = BR_CONNECT_FAILED + 2;
        public static final int WLAN_CONNECT_FAILED = BR_CONNECT_FAILED + 3;
        public static final int WLAN_CONNECT_SUCCEED = BR_CONNECT_FAILED + 4;
        public static final int CRATE_EVENT_FAILED = BR_CONNECT_FAILED + 5;
        public static final int CRATE_EVENT_SUCCEED = BR_CONNECT_FAILED + 6;
        public static final int CRATE_EVENT_NETWORK_UNAVAILABLE = BR_CONNECT_FAILED + 7;
    }

}
