/*
 * Shared integer result codes and intent extra keys for the IPC layer. Zero and positive codes
 * report a call's outcome and negatives are failures, which ConnectionKeeper treats as grounds to
 * retry.
 */
package com.vivo.iot.sdk.service;

/**
 * 进程间通信常量类
 */
public class IPCConstants {
    // 方法默认返回码
    public static final int DEFAULT_CODE = 0;
    // 调用远程方法成功
    public static final int REMOTE_CALL_SUCCESS = 1;
    // 本地队列请求，等待远程服务连接成功执行
    public static final int PENDING_LIST = 2;
    // 任务取消
    public static final int CANCEL = 3;
    // 参数错误
    public static final int PARAMETER_ERROR = -1;
    // 服务未连接
    public static final int SERVICE_NOT_CONNECT_ERROR = -2;
    // 未预期的错误
    public static final int UNEXPECTED_ERROR = -3;
    // 连接熔断间隔500ms
    public static final int HIGH_FREQUENCY_ERROR = -4;
    // 服务apk不存在
    public static final int APK_SERVER_NOT_EXISTS = -5;
    // 启动的displayId
    public static final String K_LUNCH_DISPLAY_ID = "launch_display_id";
    // 启动动作
    public static final String K_ACTIVITY_ACTION = "activity_action";

    /**
     * Not final, so this display id can be changed at runtime, unlike the other constants.
     */
    public static int VALUE_CAR_LAUNCH_DISPLAY_ID = 80000;
}
