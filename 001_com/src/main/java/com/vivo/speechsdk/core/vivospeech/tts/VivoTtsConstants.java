/*
 * Holds the string keys and fixed values that callers put into a synthesis or init Bundle, so the
 * engine, client and services all read the same names. Keys pair with value constants: sample rate
 * with audio format strings, engine type with engine names, and audio encoding with small ints.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

public final class VivoTtsConstants {
    public static final String KEY_LANGUAGE = "key_language";
    public static final String KEY_SPEED = "key_speed";
    public static final String KEY_VOLUME = "key_volume";
    public static final String KEY_PITCH = "key_pitch";
    public final static String KEY_SPEAKER = "key_speaker";
    public final static String KEY_RDN = "key_rdn";
    public final static String KEY_TEXT = "key_text";
    public static final String KEY_TEXT_ENCODING = "key_text_encoding";
    public final static String KEY_APPID = "key_appid";
    public final static String KEY_APPKEY = "key_appkey";
    // 采样率 8K 16K 48K
    public final static String KEY_SAMPLE_RATE = "key_sample_rate";
    /**
     * Each sample value is a linear 16-bit PCM media type whose rate parameter gives the sample
     * rate in hertz, matching the 8K, 16K and 48K options above.
     */
    public static final String VALUE_SAMPLE_48K = "audio/L16;rate=48000";
    public static final String VALUE_SAMPLE_16K = "audio/L16;rate=16000";
    public static final String VALUE_SAMPLE_8K = "audio/L16;rate=8000";

    public final static String KEY_ENGINE_TYPE = "key_engine_type";
    public final static String VALUE_ENGINE_AI_SOUND = "value_ai_sound";
    public final static String VALUE_ENGINE_INTP65 = "value_engine_intp65";
    public final static String VALUE_ENGINE_INTP65_EN = "value_engine_intp65_en";

    // 音频编码的格式 pcm opus wav mp3
    public final static String KEY_AUDIO_ENCODE = "key_audio_encode";
    /**
     * Encoding values are read with Bundle.getInt, so an absent key reads as 0, which is PCM;
     * VivoTtsClient compares against the literal 3, which must stay equal to VALUE_ENCODE_MP3.
     */
    public static final int VALUE_ENCODE_PCM = 0;
    public static final int VALUE_ENCODE_OPUS = 1;
    public static final int VALUE_ENCODE_WAV = 2;
    public static final int VALUE_ENCODE_MP3 = 3;

    public final static String KEY_WS_HOST = "key_websocket_host";
    public final static String KEY_SERVER_URL = "key_server_url";
    public final static String KEY_REG = "key_reg";
    // 播放音频的 stream type
    public final static String KEY_AUDIO_STREAM_TYPE = "key_audio_stream_type";
    // websocket 连接超时的时间
    public final static String KEY_TTS_TIME_OUT = "key_tts_time_out";
    // 请求音频焦点
    public final static String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";

    // xtts engine target
    public final static String VALUE_ENGINE_XTTS = "value_engine_xtts";
    // 使用Opus功能开关
    public final static String KEY_OPUS_MODULE_ENABLE = "key_opus_module_enable";
    /**
     * 保存文件路径[可选]
     */
    public final static String KEY_SAVE_AUDIO_PATH = "key_save_audio_path";
    /**
     * 是否使用系统播放
     */
    public final static String KEY_IS_PLAY_SOUND = "key_is_play_sound";

    /**
     * The private constructor keeps the class a constant holder that is never instantiated.
     */
    private VivoTtsConstants() {

    }
}
