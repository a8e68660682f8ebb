/*
 * Defines the parameter names, allowed values and event codes of the SDK's public API as string
 * and int constants. Config.setParam matches incoming keys against the global keys here (log
 * level, sensitive-log switch, work and gen directories, app id, app key, auth id, IMEI, IMSI and
 * MAC) using case-sensitive equals. A key must therefore be passed exactly as spelled, e.g.
 * "log_lvl" and not "LOG_LVL", and setParam returns 20012 for every other key in this class. The
 * remaining constants are grouped by banner comments into local ASR, resource, cloud, audio, mixed
 * ASR, TTS and event sections. All are static final compile-time constants, so code that uses them
 * holds its own copies of the values and must be recompiled if a value changes.
 */
package com.iflytek.speechsdk;

public final class SpeechConstant {
    /**
     * The log levels run from 0 to 8, from unknown through verbose, debug, info, warn, error and
     * fatal to silent. Config.setParam reads the log_lvl value with Integer.parseInt, so the text
     * "6" selects LOG_LVL_ERROR.
     */
    public static final int LOG_LVL_UNKNOWN = 0;
    public static final int LOG_LVL_DEFAULT = 1;
    public static final int LOG_LVL_VERBOSE = 2;
    public static final int LOG_LVL_DEBUG = 3;
    public static final int LOG_LVL_INFO = 4;
    public static final int LOG_LVL_WARN = 5;
    public static final int LOG_LVL_ERROR = 6;
    public static final int LOG_LVL_FATAL = 7;
    /**
     * The highest value, named by the log_lvl javadoc as the upper end of the range.
     */
    public static final int LOG_LVL_SILENT = 8;

    /**
     * 日志级别参数，{@link #KEY_LOG_LVL log_lvl}，取值{@link #LOG_LVL_UNKNOWN}~{@link #LOG_LVL_SILENT}。
     */
    public static final String KEY_LOG_LVL = "log_lvl";

    /**
     * 敏感日志开关参数，{@link #KEY_IS_SENSITIVE_LOG_ENABLE is_sensitive_log_enable}，true/false或1/0。
     */
    public static final String KEY_IS_SENSITIVE_LOG_ENABLE = "is_sensitive_log_enable";

    /**
     * 工作目录的绝对路径参数，{@link #KEY_WORK_DIR_PATH work_dir_path}，路径不能为空。
     */
    public static final String KEY_WORK_DIR_PATH = "work_dir_path";

    /**
     * 生成文件目录绝对路径的参数，{@link #KEY_GEN_DIR_PATH gen_dir_path}，路径不能为空。
     */
    public static final String KEY_GEN_DIR_PATH = "gen_dir_path";


    /**
     * 授权ID参数，{@link #KEY_AUTH_ID auth_id}。
     * 设置此参数后，{@link #KEY_IMEI}、{@link #KEY_IMSI}、{@link #KEY_MAC}参数将不再生效。
     */
    public static final String KEY_AUTH_ID = "auth_id";

    /**
     * 应用AppID，{@link #KEY_APPID appid}。
     */
    public static final String KEY_APPID = "appid";

    /**
     * 应用密钥，{@link #KEY_APP_KEY key}。
     */
    public static final String KEY_APP_KEY = "key";

    /**
     * 设备IMEI参数，{@link #KEY_IMEI imei}，不能为空，且长度不少于14个字符。
     */
    public static final String KEY_IMEI = "imei";

    /**
     * 设备IMSI参数，{@link #KEY_IMSI imsi}，不能为空，且长度不少于14个字符。
     */
    public static final String KEY_IMSI = "imsi";

    /**
     * 设备MAC参数，{@link #KEY_MAC mac}，不能为空，且长度为17个字符。
     */
    public static final String KEY_MAC = "mac";


    /**
     * Like every key outside the global group, this one is not stored by Config.setParam, which
     * returns 20012 for it.
     */
    public static final String KEY_AUDIO_LOG_MAX_COUNT = "audio_log_max_count";
    /**
     * Paired by name with KEY_AUDIO_LOG_MAX_COUNT. Because it is an int, it has to be turned into
     * text such as "10" wherever parameter values are strings, as they are in Config.setParam.
     */
    public static final int DEF_AUDIO_LOG_MAX_COUNT = 10;
    /**
     * Sits with the audio log count key and, like that key, is not among the keys Config.setParam
     * stores.
     */
    public static final String KEY_AUDIO_LOG_PATH = "audio_log_path";


    /**
     * 采样率参数，{@link #KEY_SAMPLE_RATE sample_rate}。
     */
    public static final String KEY_SAMPLE_RATE = "sample_rate";

    /**
     * 音频焦点持续类型参数，{@link #KEY_FOCUS_DURATION_HINT focus_duration_hint}。
     */
    public static final String KEY_FOCUS_DURATION_HINT = "focus_duration_hint";

    /**
     * 音频流类型参数，{@link #KEY_STREAM_TYPE stream_type}。
     */
    public static final String KEY_STREAM_TYPE = "stream_type";

    /**
     * 录音音源参数，{@link #KEY_AUDIO_SOURCE audio_source}。
     */
    public static final String KEY_AUDIO_SOURCE = "audio_source";

    /**
     * 引擎类型参数，{@link #KEY_ENGINE_TYPE engine_type}。
     * 取值：{@link #ENGINE_TYPE_LOCAL}/{@link #ENGINE_TYPE_WAKE}/{@link #ENGINE_TYPE_VPR}/{@link #ENGINE_TYPE_CLOUD}。
     */
    public static final String KEY_ENGINE_TYPE = "engine_type";

    /** 本地引擎 */
    public static final String ENGINE_TYPE_LOCAL = "local";

    /** 唤醒引擎 */
    public static final String ENGINE_TYPE_WAKE = "wake";

    /** 声纹引擎 */
    public static final String ENGINE_TYPE_VPR = "vpr";

    /** 云端引擎 */
    public static final String ENGINE_TYPE_CLOUD = "cloud";

    /**
     * 记录音频参数，{@link #KEY_IS_LOG_AUDIO is_log_audio}。
     */
    public static final String KEY_IS_LOG_AUDIO = "is_log_audio";

    /**
     * 请求音频焦点参数，{@link #KEY_IS_REQUEST_AUDIO_FOCUS is_request_audio_focus}。
     */
    public static final String KEY_IS_REQUEST_AUDIO_FOCUS = "is_request_audio_focus";

    /**
     * Sits in the general audio group, after the audio-log and audio-focus switches.
     */
    public static final String KEY_IS_PLAY_SOUND = "is_play_sound";


    //==================本地、混合ASR相关参数==============================================

    /**
     * 本地识别场景参数，{@link #KEY_LOCAL_SCENE local_scene}。
     */
    public static final String KEY_LOCAL_SCENE = "local_scene";


    //============================资源类型参数========================================

    /** 资源类型：路径 */
    public static final String RES_TYPE_PATH = "path";

    /** 资源类型：Assets */
    public static final String RES_TYPE_ASSETS = "assets";

    /**
     * Placed after the resource type values and before the ASR model resource keys.
     */
    public static final String KEY_ASR_LOCAL_VERSION = "asr_local_version";

    /**
     * 模型资源参数，{@link #KEY_ASR_MODEL_RES_TYPE asr_model_res_type}。
     * 取值：{@link #RES_TYPE_PATH}/{@link #RES_TYPE_ASSETS}。
     */
    public static final String KEY_ASR_MODEL_RES_TYPE = "asr_model_res_type";

    /**
     * 模型资源参数，{@link #KEY_ASR_MODEL_RES_PATH asr_model_res_path}。
     * 取值为识别资源路径。
     */
    public static final String KEY_ASR_MODEL_RES_PATH = "asr_model_res_path";

    /**
     * 语法资源参数，{@link #KEY_GRAMMAR_RES_TYPE grammar_res_type}。
     * 取值：{@link #RES_TYPE_PATH}/{@link #RES_TYPE_ASSETS}。
     */
    public static final String KEY_GRAMMAR_RES_TYPE = "grammar_res_type";

    /**
     * 语法资源参数，{@link #KEY_GRAMMAR_RES_PATH grammar_res_path}。
     * 取值为语法资源路径。
     */
    public static final String KEY_GRAMMAR_RES_PATH = "grammar_res_path";

    /**
     * 音效参数，{@link #KEY_EFFECT effect}。
     */
    public static final String KEY_EFFECT = "effect";


    /**
     * 结果类型参数，{@link #KEY_RESULT_TYPE result_type}。
     * 取值：{@link #RESULT_TYPE_JSON}和{@link #RESULT_TYPE_XML}
     */
    public static final String KEY_RESULT_TYPE = "result_type";

    /** 结果类型：JSON */
    public static final String RESULT_TYPE_JSON = "json";

    /** 结果类型：XML */
    public static final String RESULT_TYPE_XML = "xml";

    /**
     * 会话超时参数，{@link #KEY_SESSION_TIMEOUT session_timeout}。
     */
    public static final String KEY_SESSION_TIMEOUT = "session_timeout";

    //=========================云端服务参数=======================================

    /**
     * 云端识别场景参数，{@link #KEY_CLOUD_SCENE cloud_scene}。
     */
    public static final String KEY_CLOUD_SCENE = "cloud_scene";


    //=========================音频相关参数===========================================

    /**
     * 语音播报参数，{@link #KEY_PITCH pitch}。
     * 合成音调。
     */
    public static final String KEY_PITCH = "pitch";

    /**
     * 语音播报参数，{@link #KEY_SPEED speed}。
     * 合成语速。
     */
    public static final String KEY_SPEED = "speed";

    /**
     * 输入音频路径参数，{@link #KEY_INPUT_AUDIO_PATH input_audio_path}。
     */
    public static final String KEY_INPUT_AUDIO_PATH = "input_audio_path";

    /**
     * VAD前端点超时参数，{@link #KEY_VAD_BOS vad_bos}。
     */
    public static final String KEY_VAD_BOS = "vad_bos";

    /**
     * VAD后端点超时参数，{@link #KEY_VAD_EOS vad_eos}。
     */
    public static final String KEY_VAD_EOS = "vad_eos";

    /**
     * Grouped with the vad_bos and vad_eos timeout keys above.
     */
    public static final String KEY_VAD_SPEECH_TIMEOUT = "vad_speech_timeout";

    /**
     * 开启VAD参数，{@link #KEY_IS_VAD_ENABLE is_vad_enable}。
     * 取值true/false。
     */
    public static final String KEY_IS_VAD_ENABLE = "is_vad_enable";

    /**
     * 混合识别等待超时参数，{@link #KEY_MIX_WAIT_TIMEOUT mix_wait_timeout}。
     */
    public static final String KEY_MIX_WAIT_TIMEOUT = "mix_wait_timeout";



    //============================混合ASR相关参数===================================

    /**
     * 占优引擎参数，{@link #KEY_MIX_PRIOR mix_prior}。
     * 取值：{@link #MIX_PRIOR_CLOUD}/{@link #MIX_PRIOR_LOCAL}。
     */
    public static final String KEY_MIX_PRIOR = "mix_prior";

    /**
     * The same string as ENGINE_TYPE_CLOUD, so the value alone cannot tell the two apart. Its
     * meaning comes from KEY_MIX_PRIOR, the key it is set for.
     */
    public static final String MIX_PRIOR_CLOUD = "cloud";

    /**
     * The same string as ENGINE_TYPE_LOCAL. As with MIX_PRIOR_CLOUD, only KEY_MIX_PRIOR gives it
     * this meaning.
     */
    public static final String MIX_PRIOR_LOCAL = "local";

    /**
     * A grammar name key, kept apart from the grammar_res_type and grammar_res_path keys in the
     * local ASR section.
     */
    public static final String KEY_GRAMMAR_NAME = "grammar_name";

    /**
     * Lexicon name and lexicon content are two separate keys.
     */
    public static final String KEY_LEXICON_NAME = "lexicon_name";

    public static final String KEY_LEXICON_CONTENT = "lexicon_content";

    /**
     * 本地识别阈值参数，{@link #KEY_LOCAL_THRESHOLD local_threshold}。
     */
    public static final String KEY_LOCAL_THRESHOLD = "local_threshold";

    /**
     * Placed next to local_threshold in the mixed ASR group.
     */
    public static final String KEY_LOCAL_NBEST = "local_nbest";

    public static final String KEY_IS_USE_CAE = "is_use_cae";

    /**
     * 唤醒模型资源参数，{@link #KEY_WAKE_MODEL_RES_TYPE wake_model_res_type}。
     * 取值：{@link #RES_TYPE_PATH}/{@link #RES_TYPE_ASSETS}。
     */
    public static final String KEY_WAKE_MODEL_RES_TYPE = "wake_model_res_type";

    /**
     * 唤醒模型资源参数，{@link #KEY_WAKE_MODEL_RES_PATH wake_model_res_path}。
     * 取值为唤醒资源路径。
     */
    public static final String KEY_WAKE_MODEL_RES_PATH = "wake_model_res_path";

    /**
     * 端点检测模型资源参数，{@link #KEY_VAD_MODEL_RES_TYPE vad_model_res_type}。
     * 取值：{@link #RES_TYPE_PATH}/{@link #RES_TYPE_ASSETS}。
     */
    public static final String KEY_VAD_MODEL_RES_TYPE = "vad_model_res_type";

    /**
     * 端点检测模型资源参数，{@link #KEY_VAD_MODEL_RES_PATH vad_model_res_path}。
     * 取值为端点检测资源路径。
     */
    public static final String KEY_VAD_MODEL_RES_PATH = "vad_model_res_path";

    /**
     * 声纹模型资源参数，{@link #KEY_VPR_MODEL_RES_TYPE vpr_model_res_type}。
     * 取值：{@link #RES_TYPE_PATH}/{@link #RES_TYPE_ASSETS}。
     */
    public static final String KEY_VPR_MODEL_RES_TYPE = "vpr_model_res_type";

    /**
     * 声纹模型资源参数，{@link #KEY_VPR_MODEL_RES_PATH vpr_model_res_path}。
     * 取值为声纹资源路径。
     */
    public static final String KEY_VPR_MODEL_RES_PATH = "vpr_model_res_path";

    /**
     * 声纹模式参数，{@link #KEY_VPR_MODE vpr_mode}。
     * 取值：{@link #VPR_MODE_ENROLL}/{@link #VPR_MODE_VERIFY}。
     */
    public static final String KEY_VPR_MODE = "vpr_mode";

    /**
     * Listed as a value of KEY_VPR_MODE in its javadoc.
     */
    public static final String VPR_MODE_ENROLL = "enroll";

    /**
     * The same string "verify" as WAKE_MODE_VERIFY, so code reading a mode must know whether it
     * came from vpr_mode or wake_mode.
     */
    public static final String VPR_MODE_VERIFY = "verify";

    /**
     * The strings vpr_cm and wake_cm are two distinct keys, one in the voiceprint group and one in
     * the wake group.
     */
    public static final String KEY_VPR_CM = "vpr_cm";

    public static final String KEY_WAKE_CM = "wake_cm";

    /**
     * The voiceprint enrollment keys cover an output audio directory, an enrollment name, and a
     * minimum and a maximum time. Enroll is one of the KEY_VPR_MODE values.
     */
    public static final String KEY_VPR_ENROLL_OUTPUT_AUDIO_DIR_PATH = "vpr_enroll_output_audio_dir_path";

    public static final String KEY_VPR_ENROLL_NAME = "vpr_enroll_name";

    public static final String KEY_VPR_ENROLL_MIN_TIME = "vpr_enroll_min_time";

    public static final String KEY_VPR_ENROLL_MAX_TIME = "vpr_enroll_max_time";

    /**
     * 唤醒模式参数，{@link #KEY_WAKE_MODE wake_mode}。
     * 取值：{@link #WAKE_MODE_VERIFY}/{@link #WAKE_MODE_IVW_ASR}。
     */
    public static final String KEY_WAKE_MODE = "wake_mode";

    /** 唤醒模式：唤醒验证 */
    public static final String WAKE_MODE_VERIFY = "verify";

    /** 唤醒模式：唤醒后识别 */
    public static final String WAKE_MODE_IVW_ASR = "ivw_asr";

    /**
     * 唤醒识别模式参数，{@link #KEY_IVW_ASR_MODE ivw_asr_mode}。
     * 取值：{@link #IVW_ASR_MODE_ZERO_SHOT}/{@link #IVW_ASR_MODE_ONE_SHOT}。
     */
    public static final String KEY_IVW_ASR_MODE = "ivw_asr_mode";

    /**
     * Zero-shot and one-shot are the two values listed by the KEY_IVW_ASR_MODE javadoc.
     */
    public static final String IVW_ASR_MODE_ZERO_SHOT = "zero_shot";

    public static final String IVW_ASR_MODE_ONE_SHOT = "one_shot";

    /**
     * Placed right after the ivw_asr_mode values.
     */
    public static final String KEY_IVW_ASR_PARAMS = "ivw_asr_params";

    /**
     * The one-character text ";", kept as a constant beside the ivw_asr keys.
     */
    public static final String SEMICOLON = ";";

    //=================================TTS相关参数===============================================

    /**
     * 合成音量参数，{@link #KEY_VOLUME volume}。
     */
    public static final String KEY_VOLUME = "volume";

    /**
     * A role name key for TTS, next to the synthesis volume key.
     */
    public static final String KEY_ROLE_NAME = "role_name";

    /**
     * Its values follow the same RES_TYPE pattern as the ASR, wake, VAD and voiceprint model type
     * keys.
     */
    public static final String KEY_TTS_MODEL_RES_TYPE = "tts_model_res_type";

    /**
     * Unlike the ASR, wake, VAD and voiceprint model keys, which end in res_path, this key's
     * string ends in res_dir_path.
     */
    public static final String KEY_TTS_MODEL_RES_DIR_PATH = "tts_model_res_dir_path";

    //==========================事件类型=============================================

    /** 语音事件：录音数据 */
    public static final int EVENT_RECORD_AUDIO_DATA = 10002;


    /**
     * The string key record_audio_data sits beside event code 10002, whose javadoc names recorded
     * audio data.
     */
    public static final String KEY_EVENT_RECORD_AUDIO_DATA = "record_audio_data";

    /**
     * An event key with the string sid, placed among the event codes.
     */
    public static final String KEY_EVENT_SID = "sid";

    /**
     * Event codes are plain ints, separate from the string keys and distinct from one another:
     * 10002, 10101, 10102 and 10701.
     */
    public static final int EVENT_TTS_SESSION_INFO = 10101;

    /**
     * The key tts_audio_data sits beside EVENT_TTS_AUDIO_DATA, just as record_audio_data sits
     * beside EVENT_RECORD_AUDIO_DATA.
     */
    public static final String KEY_EVENT_TTS_AUDIO_DATA = "tts_audio_data";

    public static final int EVENT_TTS_AUDIO_DATA = 10102;

    public static final int EVENT_ASR_SESSION_INFO = 10701;


    /**
     * Private and empty, and the class is final, so it is never instantiated or subclassed and
     * serves only as a namespace for constants.
     */
    private SpeechConstant() {
    }
}
