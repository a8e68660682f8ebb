/*
 * Holds the schema strings, package name and message-type values that the bus servers in this
 * package register under or match requests against, plus the JSON keys read from SmartLife
 * payloads.
 */
package com.vivo.vhome.vipc.server;

public class VipcServerConstant {

    /**
     * Iot
     */
    public class IOTSERVER {
        public static final String SCHEMA = "biz_device_schema_remote"; // 目标进程的scheme地址
        public static final String SCHEMA_HEALTH_SERVER =  "biz_sync_schema_server"; //health server scheme
        public static final String SCHEMA_HEALTH_CLIENT =  "biz_sync_schema_client"; //health client scheme
    }

    /**
     * smartLife
     */
    public class SMARTLIFE {
        public static final String PACKAGE = "com.vivo.smartLife";
        public static final String SCHEMA = "com.vivo.vhome.schema.smartlife";

        /**
         * Compared with the type field of a SmartLife request to choose which class its data field
         * is parsed into.
         */
        public static final String TYPE_APP_NOTIFY = "app_notify";
        public static final String TYPE_INCOMING_CALL = "incoming_call";
    }

    //参数timestamp
    public static final String PARAM_TIMESTAMP = "timestamp";
    //参数type
    public static final String P_TYPE = "type";
}
