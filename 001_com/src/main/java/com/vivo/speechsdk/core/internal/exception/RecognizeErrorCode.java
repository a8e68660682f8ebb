/*
 * Error codes for speech recognition, kept as int constants in a class that cannot be instantiated
 * and grouped by hundreds above BASE 30000: 300xx engine state, 3003x the Ifly engine, 301xx
 * request and parameter checks, 302xx failures during a recognition, 303xx hot words, 304xx
 * standalone VAD and 305xx network.
 */
package com.vivo.speechsdk.core.internal.exception;

public final class RecognizeErrorCode {
    private RecognizeErrorCode() {

    }

    //语音识别错误码
    public static final int BASE = 30000;

    /**
     * Every code here is BASE plus a small offset, and no two constants in this class share a
     * value, so a code alone is enough to tell errors apart; a new constant must keep that true.
     */
    public static final int ERROR_RECOGNIZE_ENGINE_NOT_INIT = 30001;
    public static final int ERROR_RECOGNIZE_ENGINE_INIT_FAILED = 30002;
    public static final int ERROR_RECOGNIZE_ENGINE_INIT_BUNDLE_NULL = 30003;
    public static final int ERROR_RECOGNIZE_ENGINE_HAVE_BEEN_DESTROY = 30004;

    /**
     * 30031 is declared before 30030, so the Ifly engine block, which runs from 30030 to 30033, is
     * not in numeric order.
     */
    public static final int ERROR_IFLY_RECOGNIZE_ENGINE_INIT_FAILED = 30031;
    public static final int ERROR_RECOGNIZE_IFLY_INTERNAL_UNKNOWN_ERROR = 30030;

    public static final int ERROR_IFLY_RECOGNIZE_INIT_SPEECHRECOGNIZEEXT_NULL = 30032;

    //讯飞引擎初始化
    public static final int ERROR_IFLY_INIT_PARAMS_KEY_VAD_FILE_PATH_NULL = 30033;

    public static final int ERROR_RECOGNIZE_REQUEST_NULL = 30100;

    //参数检查
    public static final int ERROR_PARAMS_SESSION_ID = 30101;
    /**
     * Each 301xx code after the request-null case names the one request field that failed its
     * check, e.g. a bad sample rate gives 30103 and a bad VAD end time gives 30110.
     */
    public static final int ERROR_PARAMS_AUDIO_SOURCE = 30102;
    public static final int ERROR_PARAMS_SAMPLE_RATE_HZ = 30103;
    public static final int ERROR_PARAMS_CHANNEL_CONFIG = 30104;
    public static final int ERROR_PARAMS_AUDIO_FORMAT = 30105;
    public static final int ERROR_PARAMS_TTS_TIME_OUT = 30106;
    public static final int ERROR_PARAMS_NLU_TIME_OUT = 30107;
    public static final int ERROR_PARAMS_ASR_TIME_OUT = 30108;
    public static final int ERROR_PARAMS_VAD_FRONT_TIME = 30109;
    public static final int ERROR_PARAMS_VAD_END_TIME = 30110;
    public static final int ERROR_PARAMS_REQUEST_MODE = 30111;
    public static final int ERROR_PARAMS_BUSINESS_NAME = 30112;
    public static final int ERROR_RECOGNIZER_NULL = 30113;
    public static final int ERROR_PARAMS_WS_TIME_OUT = 30114;
    //开始识别检查
    public static final int ERROR_RECOGNIZING_VAD_BEGINE_CHECK = 30200;
    //获取最后的识别结果超时
    public static final int ERROR_RECOGNIZING_GET_LAST_ASR_RESULT_TIME_OUT = 30201;
    //获取TTS结果失败（没有返回TTS结果）
    public static final int ERROR_RECOGNIZING_GET_TTS_RESULT_TIME_OUT = 30202;
    //获取NLU结果失败（没有返回NLU结果）
    public static final int ERROR_RECOGNIZING_GET_NLU_RESULT_TIME_OUT = 30203;
    //识别的总超时 错误码
    public static final int ERROR_RECOGNIZE_TOTAL_TIME_OUT = 30205;

    //说话超时
    public static final int ERROR_RECOGNIZING_NO_SPEAK = 30206;
    //识别过程被中断
    public static final int ERROR_RECOGNIZING_INTERRUPTED = 30207;

    /**
     * Codes from 30206 onward follow the timeout codes in the same 302xx block for failures that
     * happen while a recognition runs.
     */
    public static final int ERROR_RECOTNIZING_MSP_TIMEOUT = 30208;

    public static final int ERROR_RECOGNIZING_VAD_END_CHECK = 30209;

    //PcmPoolThread的讯飞接口执行的异常
    public static final int ERROR_RECOGNIZING_PCM_POLL_THREAD_EXCEPTION = 30210;
    //讯飞接口返回已经有一个进行中的识别任务
    public static final int ERROR_ALREADY_HAVE_A_RECONIZE_JOB_RUNNING = 30211;

    //多讯飞接口返回了结果，但是结果中为空(data 为null)
    public static final int ERROR_RECOGNIZE_NO_RESULT_DATA = 30213;

    //解析多讯飞接口返回的识别结果的异常
    public static final int ERROR_RECOGNIZING_PARSE_RESULT_EXCEPTION = 30212;

    //热词
    public static final int ERROR_HOT_WORD_UPDATE_FAILED = 30300;
    public static final int ERROR_HOT_WORD_PARAMS_INVAILD = 30301;

    //网络相关错误码
    public static final int ERROR_NET_WS_HANDSHARK_PARAMS_ENCODE_ERROR = 30501;

    //vad 单独初始化错误码
    public static final int ERROR_RECOGNIZE_VAD_INIT_ERROR = 30401;
}
