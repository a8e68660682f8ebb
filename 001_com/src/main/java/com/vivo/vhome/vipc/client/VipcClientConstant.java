/*
 * Shared package, schema, JSON keys, actions and result codes for talking to the watch/band
 * provider app over VIPC.
 */
package com.vivo.vhome.vipc.client;

public class VipcClientConstant {

    public class WATCH {
        // 手表/手环提供方包名
        public static final String PACKAGE = "com.vivo.health";
        // 服务方的schema
        public static final String SCHEMA = "biz_device_schema";
        //服务提供方的版本号(如果小于约定版本,说明对方实现接口不一致,这种处理需要双方约定版本号)
        public static final String META_VERSION_SUPPORT = "health.device.manager.version";
        public static final String ACTION_VERSION = "ACTION_VERSION";

        //获取手表列表
        public static final String ACTION_DEVICE_LIST = "ACTION_DEVICE_LIST";

        //添加设备
        public static final String ACTION_DEVICE_ADD = "ACTION_DEVICE_ADD";

        //删除设备
        public static final String ACTION_DEVICE_REMOVE = "ACTION_DEVICE_REMOVE";

        //动态数据同步(电量-tws，手表)
        public static final String ACTION_DEVICE_DYNAMIC = "ACTION_DEVICE_DYNAMIC";
        /**
         * JSON key under which WatchVipcClient.doRequest stores the action name in the request
         * body.
         */
        public static final String ACTION = "action";
        /**
         * JSON key for the nested params object; a request without params leaves it out entirely.
         */
        public static final String PARAMS = "params";
    }

    /**
     * Values of the code field in WatchResponseData; WatchVipcClient treats only SUCCESSED as
     * success and routes every other code, or an unparseable reply, to onError.
     */
    public class CODE{
        //0:成功
        public static final int SUCCESSED = 0;
        //1:意味着版本号不一致,不支持此应用使用
        public static final int ERROR_VERSION_NOSUPPORT = 1;
        //2:意味着数据解析异常
        public static final int ERROR_DATA_ANALYSIS = 2;
        //3:意味着大家约定的请求action在服务方组装数据时候解析不了,或通信异常
        public static final int ERROR_CMD_EXEC = 3;
        //4:意味着手表断开
        public static final int ERROR_DEVICE_DISCONNECTED = 4;
        //5:意味着手表断开任务执行超时
        public static final int ERROR_DEVICE_TIMEOUT = 5;
        //6:意味着手表不存在
        public static final int ERROR_DEVICE_NO_EXIST = 6;
        //-1:意味着其他未知
        public static final int ERROR_OTHER = -1;
    }

}
