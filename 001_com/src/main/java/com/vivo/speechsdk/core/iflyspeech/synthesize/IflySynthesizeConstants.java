/*
 * Holds the string keys under which synthesis options are stored in and read from bundles. Only
 * the key strings are defined here, so renaming a value breaks any code that still uses the old
 * string.
 */
package com.vivo.speechsdk.core.iflyspeech.synthesize;

public class IflySynthesizeConstants {

    /**
     * Private so the holder is never instantiated; only its static keys are used.
     */
    private IflySynthesizeConstants() {

    }


    /**
     * 合成文本
     */
    public static final String KEY_TEXT = "key_text";


    public static final String KEY_LOCAL = "key_local";


    /**
     * 数据流格式
     */
    public static final String KEY_AUE = "key_aue";


    /**
     * 是否返回音频流（true:最终结果返回音频流，false:最终结果不返回音频流）
     */
    public static final String KEY_STREAM = "key_stream";


    public static final String KEY_PACKAGE = "key_package";

    /**
     * 是否播放合成的音频（顶层播放）
     */
    public static final String KEY_IS_PLAY = "key_is_play";

    /**
     * 合成音频的音量
     */
    public static final String KEY_VOLUME = "key_volume";

    /**
     * 合成音频的语速
     */
    public static final String KEY_SPEED = "key_speed";


    /**
     * 合成音频的语调
     */
    public static final String KEY_PITCH = "key_pitch";


    /**
     * 发声人
     */
    public static final String KEY_SPEAKER = "key_speaker";

    /**
     * 请求音频焦点
     */
    public static final String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";


    /**
     * TTS 超时
     */
    public static final String KEY_TTS_TIME_OUT = "key_tts_time_out";


    /**
     * 当前会话超时
     */
    public static final String KEY_SESSION_TIME_OUT = "key_session_time_out";


    public static final String KEY_ENGINE_TYPE  = "key_engine_type";

    public static final String KEY_TTS_RES_PATH = "key_tts_res_path";
}
