/*
 * Error codes shared across the SDK core: the general unknown error, SDK and engine availability,
 * initialization parameter checks, network failures and audio recording failures. Unlike the
 * module classes it has no BASE, and its blocks are not declared in numeric order: 10001, then
 * 200xx, 201xx, 202xx, 15xxx and 121xx. Like the others, the private constructor keeps it from
 * being instantiated.
 */
package com.vivo.speechsdk.core.internal.exception;

public final class SpeechCoreErrorCode {
    private SpeechCoreErrorCode() {

    }

    /**
     * 10001 is the only 1000x code and is the general fallback in this class.
     */
    public static final int ERROR_UNKNOWN_ERROR = 10001;
    /**
     * VivoSpeechSdk 尚未初始化
     */
    public static final int ERROR_VIVO_SPEECH_SDK_NOT_INIT = 20002;
    public static final int ERROR_IFLY_SPEECH_SDK_NOT_INIT = 20003;
    /**
     * 20004 and 20005 sit beside the not-initialized codes 20002 and 20003 in the 200xx
     * availability block.
     */
    public static final int ERROR_CANNOT_FIND_VIVO_SPEECH_CORE = 20004;
    public static final int ERROR_CANNOT_FIND_IFLY_SPEECH_CORE = 20005;

    /**
     * vad 初始化失败
     */
    public static final int ERROR_VAD_INIT_FAILED = 20010;

    /**
     * SDK 初始化错误
     */
    public static final int ERROR_SDK_INIT_NO_CONTEXT = 20101;
    /**
     * Each 201xx code names one missing or invalid init input, from the context at 20101 through
     * the user id at 20117.
     */
    public static final int ERROR_SDK_INIT_NO_IMEI = 20102;
    public static final int ERROR_SDK_INIT_NO_MODEL = 20103;
    public static final int ERROR_SDK_INIT_NO_SYSVER = 20104;
    public static final int ERROR_SDK_INIT_NO_APPVER = 20105;
    public static final int ERROR_SDK_INIT_NO_PRODUCT = 20106;
    public static final int ERROR_SDK_INIT_NO_ANDROID_VERSION = 20107;
    public static final int ERROR_SDK_INIT_INVALID_ENGINE_MODE = 20108;
    public static final int ERROR_SDK_INIT_INVAILD_PACKAGE_NAME = 20109;
    public static final int ERROR_SDK_INIT_PKG_INVALID = 20110;
    public static final int ERROR_SDK_INIT_NO_APPLICATION = 20111;
    public static final int ERROR_SDK_INTI_NO_PARAMS = 20112;
    public static final int ERROR_SDK_INIT_NO_VAID = 20113;
    public static final int ERROR_SDK_INIT_NO_APPID = 20114;
    public static final int ERROR_SDK_INIT_NO_API_KEY = 20115;
    public static final int ERROR_SDK_INIT_INVALID_CONN_KEEP_TIME = 20116;
    public static final int ERROR_SDK_INIT_INVALID_USER_ID = 20117;

    /**
     * 202xx codes cover the parameters handed to the Ifly SDK, e.g. the log level at 20201 and the
     * work directory path at 20202.
     */
    public static final int ERROR_IFLY_SDK_MC_CFG_FILE = 20200;
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_LOG_LVL = 20201;
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_WORK_DIR_PATH = 20202;
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_IS_SENSITIVE_LOG_ENABLE = 20203;
    public static final int ERROR_IFLY_SDK_PARAMS_USER_ID_NULL = 20204;
    public static final int ERROR_IFLY_SDK_PARMAS_KEY_AUTH_ID = 20205;


    /**
     * 网络不可用
     */
    public static final int ERROR_NETWORK_UNAVAILABLE = 15001;

    /**
     * The WS codes form the 151xx block from 15102 to 15105, apart from the 15001 availability
     * code above.
     */
    public static final int ERROR_NETWORK_WS_ON_FAILED = 15102;
    public static final int ERROR_NETWORK_WS_ON_CLOSING = 15103;
    public static final int ERROR_NETWORK_WS_REMOTE_EXCEPTION = 15104;

    public static final int ERROR_NETWORK_WS_DNS_TIME_OUT = 15105;


    //录音错误码

    /**
     * 录音模块 AudioRecord初始化失败
     */
    public static final int ERROR_AUDIO_RECORD_INIT_FAILED = 12101;
    /**
     * Recording codes run from 12101 to 12104: the first three concern creating AudioRecord and
     * sizing its buffer, the last an error while recording is under way.
     */
    public static final int ERROR_AUDIO_RECORD_CREATE_FAILED = 12102;
    public static final int ERROR_AUDIO_RECORD_BUFFER_SIZE_ERROR = 12103;
    /**
     * 录音中出现了异常
     */
    public static final int ERROR_AUDIO_RECORD_RECORDING_OCCUR_ERROR = 12104;


}
