/*
 * Collects the integers and Bundle keys used by the synthesis code: two engine types, the string
 * keys a synthesis Bundle can carry, init result codes, synthesis error codes, and event ids with
 * their Bundle keys. Error codes and event ids are built on separate bases, so their ranges do not
 * overlap each other or the small init codes.
 */
package com.vivo.agentsdk.speech.iflyoffline.synthesise;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SynthesiseConstants {
    /**
     * The IntDef has source retention only, so tools flag an int annotated with TTS_ENGINE_TYPE
     * unless it is 0 or 1. Nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TTS_ENGINE_XUNFEI_SDK, TTS_ENGINE_XUNFEI_SUITE})
    public @interface TTS_ENGINE_TYPE {
    }

    //=========================value 配置======================================

    /*
     * 讯飞SDK方式的TTS合成
     */
    public static final int TTS_ENGINE_XUNFEI_SDK = 0;

    /*
     * 讯飞语音套件方式的TTS合成
     */
    public static final int TTS_ENGINE_XUNFEI_SUITE = 1;


    //=========================合成参数配置======================================

    // 合成文本参数
    public static final String KEY_TEXT = "text";

    // 是否进行播报同路
    public static final String KEY_SPEAKER = "speaker";

    // 播放流的类型参数
    public static final String KEY_STREAM = "stream";

    // 是否拿音频焦点
    public static final String KEY_REQUEST_AUDIO_FOCUS = "audio_focus";

    // 离线TTS播报是否用本地缓存
    public static final String KEY_LOCAL = "local";

    // 离线TTS检查资源路径
    public static final String KEY_TTS_RES_PATH = "key_tts_res_path";


    //=========================错误码==========================================

    public class InitCode {
        /**
         * Init codes run from 0 to 2. BUNDLE_INVALID here is 2, which differs from
         * SynthesiseCode.BUNDLE_INVALID at 4003, so compare a code against the class that matches
         * where it came from.
         */
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;
        public static final int BUNDLE_INVALID = 2;
    }

    public class SynthesiseCode {
        /**
         * Codes run from 4000 for UNKNOWN_ERROR to 4004 for SYNTHESISE_TIME_OUT. BASE is private,
         * so callers use the named codes.
         */
        private static final int BASE = 4000;
        public static final int UNKNOWN_ERROR = BASE;

        public static final int SYNTHESISE_TEXT_NOT_NULL = BASE + 1;

        public static final int SYNTHESISE_TTS_RES_PATH_ERROR = BASE + 2;

        public static final int BUNDLE_INVALID = BASE + 3;

        public static final int SYNTHESISE_TIME_OUT = BASE + 4;
    }


    //=========================合成事件==========================================
    public class SynthesiseEvent {
        /**
         * Event ids start at BASE plus one, giving 5001 and 5002. The two Bundle keys below share
         * their names.
         */
        private static final int BASE = 5000;
        public static final int EVENT_TTS_SID = BASE + 1;
        public static final int EVENT_XUNFEI_ERROR_CODE = BASE + 2;

        //=========================合成事件：bundle 参数==========================================
        // 讯飞 TTS sid 参数
        public static final String KEY_TTS_SID = "key_tts_sid";
        public static final String KEY_XUNFEI_ERROR_CODE = "key_xunfei_error_code";
    }
}
