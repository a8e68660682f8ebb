/*
 * Shared constants for the HealthKit client: the service package name, the string keys and
 * operation names carried in IPC exchanges, the type codes for data categories, per-call record
 * limits, permission bit flags, and the ServerCode result values that client methods return. The
 * nested classes only group related values and hold no state. The one computed part is the pair of
 * millisecond bounds, DATE_LONG and END_DATE_LONG, which stringToLong parses from the fixed date
 * strings once, when the class is initialized. Everything else is a compile-time constant that the
 * compiler copies into the classes that read it.
 */
package com.vivo.healthservice.kit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Final class used only as a namespace for constants and one private static helper.
 */
public final class HealthKitConstants {

    public static final String SERVICE_PKG = "com.vivo.healthservice";
    /**
     * 存放指纹的key
     */
    public static final String MEAT_KEY_FINGERPRINT = SERVICE_PKG + ".fingerprint";
    /**
     * 指纹的标记
     */
    public static final String FP_TAG = "ValueFingerprint";
    /**
     * 拼接字符
     */
    public static final String JOINING_CHAR = "*";

    /**
     * 开发者版本
     */
    public static final int VERSION = 10022;

    /**
     * String identifiers for the custom IPC setup. Other code compares against the string values,
     * not the field names, so renaming a field is harmless but editing a value changes what is
     * sent and matched.
     */
    public static class CustomIPC {
        public static final String KEY_HEALTH_STUB = "health_manager_stub";
        public static final String KEY_CLIENT_STUB = "health_client_stub";
        public static final String KEY_PACKAGE_NAME = "health_package_name";
        public static final String METHOD_INIT = "init";
    }

    /**
     * One operation name per real-time device action, in publish/unpublish and register/unregister
     * pairs, plus a query and a send.
     */
    public static class RealTimeDeviceOperation {
        public static final String PUBLISH_REAL_TIME_DEVICE = "publishRealTimeDevice";
        public static final String UN_PUBLISH_REAL_TIME_DEVICE = "unPublishRealTimeDevice";
        public static final String QUERY_REAL_TIME_DEVICES = "queryRealTimeDevices";
        public static final String SEND_REAL_TIME_DATA = "sendRealTimeData";
        public static final String REGISTER_REAL_TIME_DATA = "registerRealTimeData";
        public static final String UNREGISTER_REAL_TIME_DATA = "unregisterRealTimeData";
        public static final String REGISTER_STATISTIC_DATA = "registerStatisticData";
        public static final String UNREGISTER_STATISTIC_DATA = "unregisterStatisticData";
    }

    /**
     * Keys for values put into and read from a Bundle. The KEY_EVENT_* group describes one event:
     * its type, action, code, message, source, destination, payload and binder.
     */
    public static class BundleKey {
        public static final String KEY_RESPONSE = "healthResponse";
        public static final String KEY_REQUEST = "healthRequest";
        public static final String KEY_DATA = "healthData";
        public static final String KEY_EVENT_TYPE = "key_event_type";
        public static final String KEY_EVENT_ACTION = "key_event_action";
        public static final String KEY_EVENT_CODE = "key_event_code";
        public static final String KEY_EVENT_MSG = "key_event_msg";
        public static final String KEY_EVENT_FROM = "key_event_from";
        public static final String KEY_EVENT_TO = "key_event_to";
        public static final String KEY_EVENT_DATA = "key_event_data";
        public static final String KEY_EVENT_BINDER = "key_event_binder";
        public static final String KEY_PKG_NAME = "key_pkgName";
    }

    /**
     * The two event type strings. An event carries one of them under BundleKey.KEY_EVENT_TYPE.
     */
    public static class EventType {
        public static final String SIMPLE = "simple";
        public static final String FORWARD = "forward";
    }

    public static class Action {
        public static final String SEND_EVENT = "sendEvent";

        public static final String GET_USER_INFO = "getUserInfo";

        public static final String SET_USER_INFO = "setUserInfo";

        public static final String CANCEL_AUTH = "cancelAuth";
    }

    public static class DataOperation {
        public static final String INSERT = "insert";

        public static final String DELETE = "delete";

        public static final String UPDATE = "update";

        public static final String QUERY = "query";
    }

    /**
     * 数据采集类型
     */
    public static class DataCollectorType {
        //记录
        public static final int SAMPLE = 0;
        //运动记录
        public static final int WORKOUT = 1;
        //医学记录(各类体征)
        public static final int HEALTH = 2;

        public static final int COMMON = 9;
    }

    /**
     * RECORD, WORKOUT_RECORD and HEALTH_RECORD reuse the numbers 0 to 2 in the same order as
     * DataCollectorType. SUMMARY_DATA is 3, which has no counterpart in DataCollectorType.
     */
    public static class DataOperationParamType {
        //记录
        public static final int RECORD = 0;
        //运动
        public static final int WORKOUT_RECORD = 1;
        //体征
        public static final int HEALTH_RECORD = 2;
        //汇总数据
        public static final int SUMMARY_DATA = 3;
    }

    /**
     * Per-call item caps for ordinary records and sub-records. Summary inserts are limited far
     * lower, to 50.
     */
    public static final int INSERT_RECORD_MAX = 1000;
    public static final int INSERT_SUMMARY_RECORD_MAX = 50;
    public static final int QUERY_RECORD_MAX = 1000;
    public static final int INSERT_SUB_RECORD_MAX = 1000;

    /**
     * Workout records have the smallest caps: at most 3 per insert or query.
     */
    public static final int INSERT_WORKOUT_MAX = 3;
    public static final int QUERY_WORKOUT_MAX = 3;

    /**
     * Health (sign) records are capped at 500 per insert or query, half the ordinary record cap.
     */
    public static final int INSERT_HEALTH_MAX = 500;
    public static final int QUERY_HEALTH_MAX = 500;

    /**
     * app对HealthKit数据的权限
     */
    public static class Permission {
        /**
         * Bit flags that are meant to be combined. Read plus write is READ | WRITE = 3, and a
         * single right is tested with a bitwise AND, for example (3 & WRITE) != 0.
         */
        public static final int NONE = 0;
        public static final int READ = 1;
        public static final int WRITE = 1 << 1;
    }

    /**
     * 开发者申请的权限，可读，可写，可读写
     */
    public static class DeveloperPermission {
        /**
         * The bit order here is the reverse of Permission: WRITE is 1 and READ is 2. Values from
         * the two classes cannot be exchanged without mapping them. NO_PERMISSION is -1, which has
         * every bit set, so (-1 & READ) is nonzero; check it with == before any bit test.
         */
        public static final int NO_PERMISSION = -1;
        public static final int WRITE = 1;
        public static final int READ = 1 << 1;
        public static final int READ_WRITE = WRITE | READ;
    }

    /**
     * 用户授予app的权限
     */
    public static class UserPermission {
        /**
         * Same bit layout as DeveloperPermission, except that "no rights" is 0 rather than -1.
         * Here a bitwise test on NONE is correctly zero.
         */
        public static final int NONE = 0;
        public static final int WRITE = 1;
        public static final int READ = 1 << 1;
        public static final int READ_WRITE = WRITE | READ;
    }

    /**
     * Result codes. OK (100) and the two cancel codes (101, 102) are positive. Errors are
     * negative, running from -100 down to -179. No constant here uses -105, -109, -113 or -114, so
     * those codes are free.
     */
    public static class ServerCode {
        public static final int OK = 100;
        public static final int REQUEST_AUTH_CANCEL = 101;
        public static final int REQUEST_LOGIN_CANCEL = 102;

        public static final int ERROR = -100;

        /**
         * the action of request is null;
         */
        public static final int ERROR_ACTION_NULL = -101;

        /**
         * the data of has null or its size is 0
         */
        public static final int ERROR_DATA_NULL_OR_EMPTY = -102;

        /**
         * the list of request auth for the data type has pass
         */
        public static final int ERROR_REQUEST_AUTH_ALL_PASS = -103;

        /**
         * one of the list of request auth for the data type has not pass
         */
        public static final int ERROR_REQUEST_AUTH_NOT_PASS = -104;

        // the package name of this request is null or can't find app's uid in server.
        public static final int ERROR_PACKAGE_NULL = -106;

        /**
         * Like every code in this class, the value must stay unique, because callers can tell
         * results apart only by the number.
         */
        public static final int ERROR_DEVICE_INFO = -107;

        // failed to update the auth data in database.
        public static final int ERROR_UPDATE_AUTH_DB = -108;

        public static final int ERROR_SERVER_INNER_PACKAGE_CACHE_NULL = -110;

        public static final int ERROR_SERVER_INNER_PERMISSION_ACCESS_NULL = -111;

        public static final int ERROR_PERMISSION_EMPTY = -112;

        public static final int ERROR_UPDATE_AUTH_FAIL = -115;

        /**
         * failed to query data in database
         */
        public static final int ERROR_DB_QUERY_FAIL = -116;

        /**
         * delete data fail;
         */
        public static final int ERROR_DB_DELETE_FAIL = -117;

        /**
         * insert data fail;
         */
        public static final int ERROR_DB_INSERT_FAIL = -118;

        /**
         * update  data fail;
         */
        public static final int ERROR_DB_UPDATE_FAIL = -119;

        public static final int ERROR_GET_HEALTH_MANAGER_FAIL = -120;

        public static final int ERROR_GET_DATA_MANAGER_FAIL = -121;

        /**
         * the call failed.
         */
        public static final int ERROR_CALL_FAIL = -122;

        /**
         * no the permission of this device
         */
        public static final int ERROR_NO_DEV_PERMISSION = -123;

        /**
         * illegal permission
         */
        public static final int ERROR_PERMISSION_ILLEGAL = -124;

        /**
         * no match permission
         */
        public static final int ERROR_PERMISSION_NOT_MATCH = -125;

        /**
         * permission not apply
         */
        public static final int ERROR_PERMISSION_NOT_APPLY = -126;


        /**
         * user not login
         */
        public static final int ERROR_NO_LOGIN = -127;

        public static final int ERROR_GET_APP_INFO = -128;

        public static final int ERROR_GET_APP_ID = -129;

        public static final int ERROR_SYNC_DATA = -130;

        public static final int ERROR_DO_AUTH = -131;
        public static final int ERROR_REVOKE_AUTH = -132;

        public static final int ERROR_SYNC_DEV = -133;

        public static final int ERROR_SYNC_USER = -134;

        public static final int ERROR_ADD_OPERATION = -135;

        public static final int ERROR_GET_AUTH = -136;

        public static final int ERROR_CALL_IN_BACKGROUND = -137;

        public static final int ERROR_CALL_QUICK = -138;

        public static final int ERROR_MEMORY = -139;
        public static final int ERROR_MEMORY_MAX = -140;
        public static final int ERROR_RECORD_MAX = -141;

        public static final int ERROR_PARAMS_NULL = -142;

        public static final int ERROR_TIME_INTERVAL = -143;

        public static final int ERROR_REMOTE_DELETE = -144;

        public static final int ERROR_REQUEST_DATA = -145;

        public static final int ERROR_CALL_IN_SCREEN_OFF = -146;

        public static final int ERROR_INIT_SDK = -147;

        /**
         * Unlike its neighbours, this code has no ERROR_ prefix but is still a negative error
         * value.
         */
        public static final int PARAM_INVALID = -148;

        public static final int ERROR_QUERY_REAL_TIME_DEVICE = -149;

        public static final int ERROR_QUERY_REAL_TIME_DEVICE_EXIST = -150;

        public static final int ERROR_SEND_REAL_TIME_DATA = -151;

        public static final int ERROR_REGISTER_REAL_TIME_DATA = -152;

        public static final int ERROR_REQUEST_AUTH_ALL_REVOKE = -153;

        public static final int ERROR_SDK_VERSION = -154;

        public static final int ERROR_DATA_TIME_PARAM = -155;

        public static final int ERROR_DATA_VALUE_PARAM = -156;

        public static final int ERROR_BUILD_INSERT = -157;
        public static final int ERROR_BUILD_QUERY = -158;

        public static final int ERROR_QUERY_OTHER_APP = -159;

        public static final int ERROR_REQUEST_ACTION_NULL = -160;

        public static final int ERROR_REQUEST_AUTH = -161;

        public static final int ERROR_REQUEST_DATA_NULL = -162;

        public static final int ERROR_SERVICE_FROZEN = -163;

        public static final int ERROR_FORBID_NON_FOREGROUND = -164;

        public static final int ERROR_UN_TRUSTABLE = -165;

        public static final int ERROR_USER_NULL = -166;

        public static final int ERROR_USER_PARAM = -167;

        public static final int ERROR_USER_APP = -168;

        public static final int ERROR_CANCEL_AUTH = -169;

        public static final int ERROR_ACCOUNT_EXPIRED = -170;

        public static final int ERROR_GET_AUTH_LIST = -171;

        public static final int ERROR_NO_EVENT_TO = -172;

        public static final int ERROR_APP_NOT_ATTACH = -173;
        public static final int ERROR_APP_NOT_REGISTER = -174;

        public static final int ERROR_APP_NOT_HANDLE = -175;

        public static final int ERROR_NET_ACCESS_NOT_ALLOW = -176;

        public static final int ERROR_UNINSTALL_HEALTH_APP = -177;

        public static final int ERROR_NO_APP_ACCESS = -178;

        /**
         * The most negative code defined here. A new code would take -180 to keep the sequence.
         */
        public static final int ERROR_APP_ACCESS_UN_AVAILABLE = -179;
    }

    /**
     * Bit-style values, 1 and 1 << 1 = 2. No value is defined for 0.
     */
    public static class Sex {
        public static final int MALE = 1;
        public static final int FEMALE = 1 << 1;
    }

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, i.e. 10 MiB.
     */
    public static final int MEMORY_MAX = 10 * 1024 * 1024;

    public static final int KIT_VERSION_TWS = 10009;

    /**
     * Lower date bound as text. It has to match the pattern given to stringToLong at DATE_LONG,
     * including the milliseconds part.
     */
    public static final String DATE = "2018-01-01 00:00:00.000";

    public static final String END_DATE = "2068-01-01 00:00:00.000";

    /**
     * Computed once during class initialization. The pattern carries no zone, so SimpleDateFormat
     * reads the text in the device's default time zone, and the resulting milliseconds depend on
     * that zone.
     */
    public static final long DATE_LONG = stringToLong(DATE, "yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * If parsing fails, this receives the same fixed fallback as DATE_LONG, so the two bounds
     * would then be equal.
     */
    public static final long END_DATE_LONG = stringToLong(END_DATE, "yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Parses date with format and returns epoch milliseconds. A null date or a ParseException
     * makes it log (only on the exception) and return the fixed constant at the end.
     */
    private static long stringToLong(String date,String format) {
        if (date != null) {
            try {
                // Creates a new formatter on each call. SimpleDateFormat holds mutable parse
                // state, and a local instance is never shared between threads.
                SimpleDateFormat sf = new SimpleDateFormat(format);
                Date du = sf.parse(date);
                return du.getTime();
            } catch (ParseException e) {
               VLog.e("stringToLong,e:"+e);
            }
        }
        // A fixed fallback that does not depend on the time zone, unlike a successful parse.
        return 1514736000000L;
    }
}
