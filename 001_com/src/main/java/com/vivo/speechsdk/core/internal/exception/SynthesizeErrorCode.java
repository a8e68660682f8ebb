/*
 * Error codes for speech synthesis above BASE 40000: 400xx engine state, 4003x the Ifly engine and
 * resource path, 401xx request and parameter checks plus job state, 402xx HTTP and response
 * handling, and 405xx network. The private constructor keeps the class from being instantiated,
 * and since any subclass would have to call it, from being extended outside this class's own body.
 */
package com.vivo.speechsdk.core.internal.exception;

public class SynthesizeErrorCode {

    private SynthesizeErrorCode() {
    }

    public static final int BASE = 40000;

    public static final int ERROR_SYNTHESIZE_ENGINE_NOT_INIT = 40001;
    public static final int ERROR_SYNTHESIZE_ENGINE_INIT_FAILED = 40002;

    public static final int ERROR_IFLY_NOT_GET_SYNTHESIZEREXT = 40030;

    public static final int ERROR_SYNTHESISE_TTS_RES_PATH_ERROR = 40031;

    public static final int ERROR_PARMAS_REQUEST_NOT_NULL = 40100;
    public static final int ERROR_PARAMS_SYNTHESIZE_TEXT_NOT_NULL = 40101;
    public static final int ERROR_PARAMS_BUSINESS_NAME_NOT_NULL = 40102;
    public static final int ERROR_SYNTHESIZE_NOT_NULL = 40103;
    public static final int ERROR_PARAMS_SYNTHESIZE_TEXT_LENGTH_TOO_LONG = 40104;
    public static final int ERROR_PARAMS_SYNTHESIZE_SPEED_EROOR = 40105;
    public static final int ERROR_PARAMS_SYNTHESIZE_VOLUME_EROOR = 40106;
    public static final int ERROR_PARAMS_SYNTHESIZE_PITCH_EROOR = 40107;
    public static final int ERROR_PARAMS_SYNTHESIZE_PATH_EROOR = 40108;
    /**
     * 40110 to 40112 share the 401xx block with the parameter checks but are not tied to a request
     * field.
     */
    public static final int ERROR_TTS_TIME_OUT = 40110;
    public static final int ERROR_HAVE_A_TTS_JOB_RUNNING = 40111;
    public static final int ERROR_AUDIO_PLAYER_EXCEPTION = 40112;

    //网络部分 错误码
    public static final int ERROR_NETWORK_TIMEOUT = 40501;
    public static final int ERROR_HTTP_REQUEST_FAILED = 40200;
    public static final int ERROR_RESPONSE_JSON_IS_NULL = 40201;
    public static final int ERROR_RESPONSE_READ_FAILED = 40202;
    public static final int ERROR_SERVER_JSON_ILLEGAL = 40203;
    public static final int ERROR_SERVER_PROTOCOL_ILLEGAL = 40204;
    //握手失败
    public static final int ERROR_NET_WS_HANDSHARK_ERROR = 40510;

}
