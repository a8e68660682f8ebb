/*
 * Defines the integer status codes the connect SDK reports, grouped by hundreds: 1xx for
 * advertising and scanning, 2xx for connection, 3xx for transfer, 4xx for authorization and 5xx
 * for P2P link states. getStatusCodeString turns a handful of them into readable names. Everything
 * is static, so there is no instance state and no call order to respect.
 */
package com.vivo.connect;

/**
 * The connect sdk status code about establish connection, transferred data status.
 * 
 * @FileName:
 *		com.vivo.connect.StatusCode.java
 */
public class StatusCode {
    //通用状态码
    public static final int STATUS_SUCCESS = 0; // success

    //广播异常 1xx
    public static final int STATUS_ADVERTISING_FAILED = 101;
    public static final int STATUS_SCANNING_FAILED = 102;
    public static final int STATUS_BLUETOOTH_DISABLED = 103;
    public static final int STATUS_ADVERTISING_EXIST = 104;
    public static final int STATUS_ADD_SESSION_ERROR = 105;
    public static final int STATUS_SCAN_REQUEST_EXIST = 106;
    public static final int STATUS_WIFI_BT_DISABLED = 107;
    //连接异常 2xx
    public static final int STATUS_ALREADY_CONNECTED = 201;
    public static final int STATUS_CONN_SESSION_EXIST = 202;
    public static final int STATUS_CONN_NOT_ESTABLISHED = 203;
    public static final int STATUS_AUTH_REMOTE_REJECTED = 204;
    public static final int STATUS_AUTH_LOCAL_REJECTED = 205;
    public static final int STATUS_CANNOT_FOUND_DEVICE = 206;
    public static final int STATUS_INVALID_DEVICE = 207;
    public static final int STATUS_CONNECT_TIMEOUT = 208;
    public static final int STATUS_AUTH_REMOTE_TIMEOUT = 209;
    public static final int STATUS_GATT_UNKNOWN_ERR = 210;
    public static final int STATUS_CANNOT_FOUND_SERVICE = 211;
    public static final int STATUS_REQUEST_ERROR = 212;
    public static final int STATUS_GATT_SERVER_NOT_OPEN = 213;
    public static final int STATUS_NOT_FIND_CHARACTERISTIC = 214;
    public static final int STATUS_NOTIFY_CHANGE_ERROR = 215;
    public static final int STATUS_SWITCH_LAYER_FAILED = 216;
    public static final int STATUS_AUTH_LOCAL_TIMEOUT = 217;
    public static final int STATUS_LOCAL_WIFI_DISABLE = 218;
    public static final int STATUS_REMOTE_WIFI_DISABLE = 219;
    public static final int STATUS_LOCAL_BT_DISABLE = 220;
    public static final int STATUS_SWITCH_LAYER_TIMEOUT = 221;
    public static final int STATUS_P2P_CONNECT_FAILED = 222;
    public static final int STATUS_REMOTE_CIPHER_NOT_READY = 223;
    public static final int STATUS_LOCAL_DO_KEY_AGREEMENT_FAILED = 224;
    public static final int STATUS_REMOTE_DO_KEY_AGREEMENT_FAILED = 225;
    public static final int STATUS_LOCAL_GET_DEVICE_SESSION_FAILED = 226;
    public static final int STATUS_REMOTE_GET_DEVICE_SESSION_FAILED = 227;
    public static final int STATUS_LOCAL_CIPHER_NOT_READY = 228;
    public static final int STATUS_SOCKET_SERVER_UNREACHABLE = 229;
    public static final int STATUS_IP_ADDRESS_IS_NULL = 230;
    /**
     * Values 233 to 237 are declared out of numeric order, so check the whole 2xx block before
     * choosing a new value. Two equal constants would collide in getStatusCodeString once both
     * appear as switch cases.
     */
    public static final int STATUS_UNKNOWN_ERROR = 234;
    public static final int STATUS_CONNECT_ERROR = 233;
    public static final int STATUS_LOCAL_WIFI_UNREACHABLE = 237;
    public static final int STATUS_BT_DISABLE_ERROR = 236;
    public static final int STATUS_DISCOVERING_ERROR = 235;
    public static final int STATUS_LOCAL_BLE_BUSY = 238;
    public static final int STATUS_LOCAL_P2P_AP_BUSY = 239;
    public static final int STATUS_NOT_THE_SAME_ACCOUNT = 240;
    public static final int STATUS_NO_SEC_WHEN_CONNECT_OLD_VERSION = 241;
    public static final int STATUS_UNKNOWN_FAILURE = 242;
    public static final int STATUS_ALREADY_OTHER_CONNECTED = 243;
    public static final int STATUS_LOCAL_P2P_CONNECTING_CONFLICT = 244;
    public static final int STATUS_REMOTE_P2P_CONNECTING_CONFLICT = 245;
    public static final int STATUS_LOCAL_P2P_CONNECTED_CONFLICT = 246;
    public static final int STATUS_REMOTE_P2P_CONNECTED_CONFLICT = 247;
    public static final int STATUS_INITIATED_ERROR = 248;
    public static final int STATUS_P2P_PCCONFLICT_ERROR = 249;
    /**
     * 251 is a separate value from 228, so a caller that tests only 228 will not match it.
     */
    public static final int STATUS_LOCAL_CIPHER_NOT_READY_ACCOUNT_EXPIRATION = 251;

    //传输异常 3xx
    public static final int STATUS_TRANSFERRING = 301;
    public static final int STATUS_TRANSFER_FAILED = 302;
    public static final int STATUS_TRANSFER_CANCEL = 303;
    public static final int STATUS_LOW_SPEED_CHANNEL_NOT_BUILD = 304;
    public static final int STATUS_HIGH_SPEED_CHANNEL_NOT_BUILD = 305;
    public static final int STATUS_PAYLOAD_TYPE_WRONG = 306;
    public static final int STATUS_BYTES_EXCEED_MAX_LENGTH = 307;
    public static final int STATUS_LOW_SPEED_CHANNEL_NOT_SUPPORT = 308;
    public static final int STATUS_CHANNEL_IS_SWITCHING = 309;
    public static final int STATUS_TRNASFER_NULL_SECRET_KEY = 310;
    public static final int STATUS_TRNASFER_ENCRYPT_FAILED = 311;
    public static final int STATUS_TRNASFER_DECRYPT_FAILED = 312;
    public static final int STATUS_TRANSFER_DELETE_ERROR = 313;
    public static final int STATUS_DATA_EMPTY = 314;

    //授权异常 4xx
    public static final int STATUS_APP_NOT_AUTHORIZATION = 401;
    public static final int STATUS_PARAMETER_AUTHORIZATION = 402;
    /**
     * From here the 4xx constants drop the STATUS_ prefix but still belong to the authorization
     * block, which runs from 401 to 410.
     */
    public static final int BIND_ERROR_STATUS = 403;
    public static final int SERVICE_ID_INVALID = 404;
    public static final int CHANNEL_ID_INVALID = 405;
    public static final int REJECT_SCREEN_OFF = 406;

    public static final int NOT_RUN_IN_CURRENT_USER = 407;

    public static final int ONLY_SUPPORT_ON_PAD = 408;

    public static final int MDC_NOT_SUPPORT = 409;
    public static final int OBTAIN_NICK_NAME_AVATAR_URL_FAILED = 410;

    //p2p连接状态
    public static final int STATUS_P2P_NOT_CREATE = 500;
    public static final int STATUS_P2P_CREATING = 501;
    public static final int STATUS_P2P_CREATED = 502;
    public static final int STATUS_P2P_CREATE_FAIL = 503;
    public static final int STATUS_P2P_ACCEPT_FAIL = 504;
    public static final int STATUS_P2P_DISCONNECTED = 505;
    public static final int STATUS_P2P_CONNECTING = 506;
    public static final int STATUS_P2P_DISBANDED = 507;
    public static final int STATUS_P2P_BUSY = 508;

    //属性
    public static final int NEWSTATUS_LOCAL_P2P_AP_BUSY = 270;
    /**
     * Finds a name by exact match on the code. Only eight codes have a case, and every other code
     * reaches the fallback return.
     */
    public static String getStatusCodeString(int code){
        // Every case label is a compile-time constant, so two constants with the same value used
        // as cases here would fail to compile.
        switch (code) {
            case STATUS_SUCCESS:				return "STATUS_SUCCESS";
            case STATUS_ADVERTISING_FAILED:     return "STATUS_ADVERTISING_FAILED";
            case STATUS_SCANNING_FAILED:        return "STATUS_SCANNING_FAILED";
            // The returned label differs from the constant's own name: code 204 yields
            // "STATUS_CONNECTION_REJECTED".
            case STATUS_AUTH_REMOTE_REJECTED:   return "STATUS_CONNECTION_REJECTED";
            case STATUS_CONNECT_ERROR:          return "STATUS_CONNECT_ERROR";
            case STATUS_TRANSFERRING:           return "STATUS_TRANSFERRING";
            case STATUS_TRANSFER_FAILED:        return "STATUS_TRANSFER_FAILED";
            case STATUS_TRANSFER_CANCEL:        return "STATUS_TRANSFER_CANCEL";
        }
        // This line is reached for any code without a case, including defined ones:
        // getStatusCodeString(103) and getStatusCodeString(500) both return "UNKNOWN STATUS".
        return "UNKNOWN STATUS";
    }
}
