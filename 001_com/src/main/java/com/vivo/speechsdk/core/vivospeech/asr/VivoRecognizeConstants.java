/*
 * Key names and value constants for recognition settings: audio source, format and encoding,
 * sample rate, channels, denoise, punctuation, pinyin, hot words, session, business and user
 * identity, request and ASR modes, server host, VAD and opus switches, timeouts and audio focus.
 * Each KEY_ string is its own Java name in lower case, except KEY_WS_HOST and
 * KEY_REQUEST_AUDIO_FOCUS, so those two can't be derived from the name.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

public class VivoRecognizeConstants {


    /**
     * pcm 音频格式
     */
    public static final String AUDIO_ENCODE_PCM = "pcm";

    /**
     * Together with AUDIO_ENCODE_PCM, these are the two encoding values this class defines.
     */
    public static final String AUDIO_ENCODE_OPUS = "opus";


    public static final String KEY_AUDIO_SOURCE = "key_audio_source";

    /**
     * 音频格式
     */
    public static final String KEY_AUDIO_FORMAT = "key_audio_format";

    /**
     * 存放采样率
     */
    public static final String KEY_SAMPLE_RATE_HZ = "key_sample_rate_hz";

    /**
     * Sample rates are int values in hertz; ServiceEngineImpl.setParameter stores only Strings,
     * and getParameter returns "" for an entry put as an int.
     */
    public static final int VALUE_SAMPLE_RATE_HZ_48000 = 48000;

    public static final int VALUE_SAMPLE_RATE_HZ_16000 = 16000;

    public static final int VALUE_SAMPLE_RATE_HZ_8000 = 8000;


    /**
     * Holds a different string from KEY_AUDIO_FORMAT, so the two are separate entries.
     */
    public static final String KEY_AUDIO_FORMATS_ENCODE = "key_audio_formats_encode";


    public static final String KEY_CHANNEL_CONFIG = "key_channel_config";


    /**
     * 是否降噪,包含回声消除、降噪、自动增益
     */
    public static final String KEY_DENOISE = "key_denoise";

    /**
     *  是否在请求结果时返回标点符号信息
     */
    public static final String KEY_PUNCTUATION = "key_punctuation";

    /**
     *  拼音的格式：支持NO/YES/NUMBER/TONE
     */
    public static final String KEY_PINYIN = "key_pinyin";

    public static final String KEY_CHINESE_TO_DIGITAL = "key_chinese_to_digital";

    /**
     * 用于指定热词的表达语法，指定热词只有第一次音频发送有效：后续的音频发送，不用填写本字段
     */
    public static final String KEY_HOTWORD_CONTENT = "key_hotword_content";

    /**
     * 会话ID
     */
    public static final String KEY_SESSION_ID = "key_session_id";

    /**
     * Matches the businessName that VivoAsrSpeechCore.init stores.
     */
    public static final String KEY_BUSINESS_NAME = "key_business_name";

    /**
     * 业务标识：用于后台性能检测;
     * appid+应用包名信息组装为json字符串
     * appid（必填）是开放平台上申请得到的身份标识
     * pkgname（必填）是APP应用包名信息
     */

    public static final String KEY_BUSINESS_INFO = "key_business_info";

    /**
     * 用户参数： 用于设置附加在每条Log上的业务属性信息；其中，信息定义为：
     * userid 必填，用于标识使用SDK客户端的唯一身份信息;
     * 由客户端用HMAC-MD5加密算法组装后传入
     */
    public static final String KEY_USER_INFO = "key_user_info";

    public static final String KEY_REQUEST_MODE = "key_request_mode";

    /**
     * ASR_CLOUD_NORMAL and ASR_CLOUD_FULL_DUPLEX below are the mode values defined next to this
     * key.
     */
    public static final String KEY_ASR_MODE = "key_asr_mode";

    public static final String ASR_CLOUD_NORMAL = "asr_cloud_normal";

    public static final String ASR_CLOUD_FULL_DUPLEX = "asr_cloud_full_duplex";

    /**
     *  内录开关
     */
    public static final String KEY_INNER_RECORDER = "key_inner_recorder";


    /**
     * 语音识别服务的地址
     */
    public static final String KEY_WS_HOST = "key_websocket_host";

    /**
     * VAD模块是否开启
     */
    public static final String KEY_VAD_MODULE_ENABLE = "key_vad_module_enable";


    /**
     * A separate switch from KEY_VAD_MODULE_ENABLE, with its own key string.
     */
    public static final String KEY_OPUS_MODULE_ENABLE = "key_opus_module_enable";

    /**
     * 当vad被打开，该参数是设置是否开启请求时的vad处理
     */
    public static final String KEY_VAD_ENABLE = "key_vad_enable";

    /**
     * vad 前端点
     */
    public static final String  KEY_VAD_FRONT_TIME = "key_vad_front_time";

    /**
     * vad 后端点
     */
    public static final String KEY_VAD_END_TIME = "key_vad_end_time";

    /**
     * 请求超时时间
     */
    public static final String KEY_ASR_TIME_OUT = "key_asr_time_out";


    /**
     * 请求音频无语音间隔,用户无响应后主动断开时间
     */
    public static final String KEY_ASR_TEXT_OVER_TIME = "key_asr_text_over_time";


    /**
     * nlu 超时时间
     */
    public static final String KEY_NLU_TIME_OUT = "key_nlu_time_out";

    /**
     * tts 超时时间
     */
    public static final String KEY_TTS_TIME_OUT = "key_tts_time_out";

    /**
     * 是否请求焦点
     */
    public static final String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";

    /**
     * 输出vad日志之前n后m,配置vadin日志的格式：n0m0
     */
    public static final String ASR_LOG_VAD_OUT = "asr_log_vad_out";
}
