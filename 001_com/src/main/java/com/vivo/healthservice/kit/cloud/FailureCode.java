package com.vivo.healthservice.kit.cloud;

/**
 *  回调结果失败时的错误code定义.
 */
public final class FailureCode {

    /**
     * 未登录.
     */
    public static final int NOT_LOGIN = 1000;

    /**
     * 授权失败.
     */
    public static final int AUTH_FAIL = 1001;

    /**
     * 取消授权失败.
     */
    public static final int CANCEL_AUTH_FAIL = 1002;

    /**
     * 参数为空.
     */
    public static final int PARAM_EMPTY = 1003;

    /**
     * 未知错误.
     */
    public static final int ERROR_UNKNOWN = 1004;
}
