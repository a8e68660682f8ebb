/*
 * Groups the speech-synthesis engine type codes, the Bundle keys for the params passed to
 * ISynthesise.speak, and nested code tables for init results, synthesis errors and synthesis
 * events.
 */
package com.vivo.aisdk.asr.synthesise;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 语音合成的类型
 */
public class SynthesiseConstants {

    /**
     * Source-only marker for the engine type codes below; it lists no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TTS_ENGINE_TYPE {
    }

    // 语音合成引擎
    public static final int TTS_ENGINE_XUNFEI_SDK = 0; // 自己初始化讯飞 合成
    public static final int TTS_ENGINE_XUNFEI_SUITE = 1;// 讯飞做成的语音合成套件


    // 语音合成参数
    public static final String KEY_TEXT = "text"; // 合成文本
    public static final String KEY_SPEAKER = "speaker"; // 发音人
    public static final String KEY_STREAM = "stream"; // 合成音频参数
    public static final String KEY_LOCAL = "local"; // 是否使用本地引擎
    public static final String KEY_REQUEST_AUDIO_FOCUS = "audio_focus"; //是否抢占音频焦点
    public static final String KEY_TTS_RES_PATH = "key_tts_res_path"; //合成本地资源路径

    /**
     * 初始化合成后的回调
     */
    public class InitCode {

        // 初始成功
        public static final int SUCCESS = 0;

        // 初始失败
        public static final int FAILED = 1;

        // 配置参数不可用
        public static final int BUNDLE_INVALID = 2;


    }

    /**
     * 合成过程错误码
     */
    public class SynthesiseCode {
        /**
         * Error codes are offsets from 4000, so they run 4001 to 4004 and UNKNOWN_ERROR is 4000
         * itself; BUNDLE_INVALID here is 4003, not the 2 used by InitCode.BUNDLE_INVALID.
         */
        private static final int BASE = 4000;

        // 合成为空
        public static final int SYNTHESISE_TEXT_NOT_NULL = BASE + 1;

        // 合成资源路径错误
        public static final int SYNTHESISE_TTS_RES_PATH_ERROR = BASE + 2;

        // 参数配置不对
        public static final int BUNDLE_INVALID = BASE + 3;

        // 合成等待超时
        public static final int SYNTHESISE_TIME_OUT = BASE + 4;

        // 未知合成原因
        public static final int UNKNOWN_ERROR = BASE;

    }

    /**
     * 合成过程事件，参数key
     */
    public class SynthesiseEvent {
        /**
         * Event ids are offsets from 5000, and each EVENT_ id pairs with the KEY_ string for its
         * parameter, so EVENT_TTS_SID is 5001 alongside KEY_TTS_SID.
         */
        private static final int BASE = 5000;

        // 事件唯一标识
        public static final String KEY_TTS_SID = "key_tts_sid";
        public static final int EVENT_TTS_SID = BASE + 1;

        /**
         * 讯飞合成回调错误事件
         */
        public static final String KEY_XUNFEI_ERROR_CODE = "key_xunfei_error_code";
        public static final int EVENT_XUNFEI_ERROR_CODE = BASE + 2;

    }
}
