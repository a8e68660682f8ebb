/*
 * Holds the Bundle key names and sample-rate values that callers use to configure the recognizer.
 * The class only declares constants, and its private constructor prevents instantiation. Of these
 * keys, IflyRecognizeEngine.init reads KEY_VAD_FILE_PATH and reports error 30033 when it is
 * missing.
 */
package com.vivo.speechsdk.core.iflyspeech.recognize;

/**
 * Each key's value is its constant name in lowercase, except KEY_REQUEST_AUDIO_FOCUS, whose value
 * is "key_audio_focus".
 */
public class IflyRecognizeConstants {
    /**
     * 识别超时时间
     */
    public static final String KEY_ASR_TIME_OUT = "key_asr_time_out";

    /**
     * 采样率
     */
    public static final String KEY_SAMPLE_RATE_HZ = "key_sample_rate_hz";

    /**
     * Sample rates in hertz, meant to be passed under KEY_SAMPLE_RATE_HZ.
     */
    public static final int VALUE_SAMPLE_RATE_HZ_8000 = 8000;

    public static final int VALUE_SAMPLE_RATE_HZ_16000 = 16000;

    public static final int VALUE_SAMPLE_RATE_HZ_48000 = 48000;

    /**
     * 是否转换中文数值为阿拉伯数字
     */
    public static final String KEY_CHINESE_TO_DIGITAL = "key_chinese_to_digital";

    /**
     * 是否添加标点符号
     */
    public static final String KEY_PUNCTUATION = "key_punctuation";

    /**
     * 热词
     */
    public static final String KEY_HOTWORD_CONTENT = "key_hotword_content";

    /**
     * 识别的Session Id
     */
    public static final String KEY_SESSION_ID = "key_session_id";

    /**
     * nlu超时时间
     */
    public static final String KEY_NLU_TIME_OUT = "key_nlu_time_out";

    /**
     * tts播报超时时间
     */
    public static final String KEY_TTS_TIME_OUT = "key_tts_time_out";

    /***
     * 音频长度
     */
    public static final String KEY_VAD_END_TIME = "key_vad_end_time";

    /***
     * 前端音频长度
     */
    public static final String KEY_VAD_FRONT_TIME = "key_vad_front_time";

    /***
     * 是否使用vad
     */
    public static final String KEY_VAD_ENABLE = "key_vad_enable";

    /***
     * 离线资源路径
     * */
    public static final String KEY_VAD_FILE_PATH = "key_vad_file_path";

    /***
     *录音通道
     */
    public static final String KEY_CHANNEL_CONFIG = "key_channel_config";

    /***
     *录音格式
     */
    public static final String KEY_AUDIO_FORMAT = "key_audio_format";

    /**
     * 请求模式
     */
    public static final String KEY_REQUEST_MODE = "key_request_mode";

    /**
     * 所使用的audioSource
     */
    public static final String KEY_AUDIO_SOURCE = "key_audio_source";

    /**
     * 是否开启录音机
     */
    public static final String KEY_INNER_RECORDER = "key_inner_recorder";

    /**
     * 是否请求焦点
     */
    public static final String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";

    /**
     * 降噪开关
     */
    public static final String KEY_DENOISE = "key_denoise";

    private IflyRecognizeConstants() {

    }
}
