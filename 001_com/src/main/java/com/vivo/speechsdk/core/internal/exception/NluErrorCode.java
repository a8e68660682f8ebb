/*
 * Error codes for NLU requests, kept as int constants in a class whose private constructor stops
 * it being instantiated; values start at BASE 50000, with 501xx for request and parameter checks,
 * 5011x for timeouts and 505xx for network errors.
 */
package com.vivo.speechsdk.core.internal.exception;

/**
 * NLU错误码以50开始
 */
public final class NluErrorCode {
    private NluErrorCode() {
    }

    /**
     * Being static final int literals, these values are copied into any class that reads them at
     * compile time, so changing one needs those classes recompiled.
     */
    public static final int BASE = 50000;//语义库基础错误码

    public static final int ERROR_NLU_ENGINE_NOT_INIT = 50001;

    public static final int ERROR_NLU_REQUEST_NULL = 50100;

    public static final int ERROR_PARAMS_TTS_TIME_OUT_INVAILD = 50101;
    public static final int ERROR_PARAMS_NLU_TIME_OUT_INVAILD = 50102;
    public static final int ERROR_PARAMS_REQUEST_CODE_INVAILD = 50103;
    public static final int ERROR_PARAMS_NLU_TEXT_NOT_NULL = 50104;
    public static final int ERROR_PARAMS_NLU_BUSINESS_NAME_NULL = 50105;

    /**
     * nlu 超时
     */
    public static final int ERROR_GET_NLU_TIME_OUT = 50110;
    public static final int ERROR_GET_TTST_TIME_OUT = 50111;

    /**
     * 网络相关错误码
     */
    public static final int ERROR_NET_WS_HANDSHARK__ERROR = 50501;


}
